/*
 * Holds one cached group (team) row: a boxed key plus objectId, name and avatar strings.
 * GroupInfoDao fills it from the GROUP_INFO table and writes it back.
 */
package cn.bmob.app.greendao;

/**
 * 群组（球队）信息缓存，表 GROUP_INFO。
 */
public class GroupInfo {

    private Long id;
    private String objectId;
    private String name;
    private String avatar;

    public GroupInfo() {
    }

    /**
     * Leaves the key null, which GroupInfoDao treats as a new row whose key the database will
     * assign.
     */
    public GroupInfo(String objectId, String name, String avatar) {
        this.objectId = objectId;
        this.name = name;
        this.avatar = avatar;
    }

    public GroupInfo(Long id, String objectId, String name, String avatar) {
        // Chains to the three-value constructor first, so the key is set after the other fields.
        this(objectId, name, avatar);
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
