/*
 * Bmob row linking one player to one event with an operation type code.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;

/**
 * 球员动态表 OperateRecord：发起、报名活动等操作的记录。
 */
public class OperateRecord extends BmobObject {
    private MyUser player;// 球员
    private Event event;// 活动
    /**
     * The same kind of code as the values that MyUser.operatingRecord lists.
     */
    private Integer type;// 操作类型

    public MyUser getPlayer() {
        return player;
    }

    public void setPlayer(MyUser player) {
        this.player = player;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
