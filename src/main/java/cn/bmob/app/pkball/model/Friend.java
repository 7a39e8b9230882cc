/*
 * Plain holder for one friend row, with a derived letter that groups the list.
 */
package cn.bmob.app.pkball.model;

/**
 * 好友列表中的一个好友：用户 objectId、显示名和头像。
 */
public class Friend {
    private String userId;
    private String nickname;
    private String portrait;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    /**
     * 分组用的索引字母：显示名的首字母（大写），不是英文字母时为 '#'
     */
    public char getSearchKey() {
        // 'alice' gives 'A'. A name starting with '张' or a digit keeps its own character, fails
        // the A–Z test and gives '#'. A null or empty name gives '#' directly.
        char c = nickname == null || nickname.isEmpty() ? '#' : Character.toUpperCase(nickname.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : '#';
    }
}
