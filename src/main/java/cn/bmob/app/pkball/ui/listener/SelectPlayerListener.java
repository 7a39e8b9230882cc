package cn.bmob.app.pkball.ui.listener;

import cn.bmob.app.pkball.model.entity.MyUser;

/**
 * 选择人的监听接口
 */
public interface SelectPlayerListener {
    /**
     * 选中某个人
     */
    public void selectTeam(MyUser teamInfo);

    /**
     * 从布局中删除某个人
     */
    public void removeTeam(MyUser teamInfo);
}
