package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;

/**
 * 趣味赛表 Fun。
 */
public class Fun extends BmobObject {
}
