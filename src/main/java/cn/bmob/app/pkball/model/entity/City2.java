package cn.bmob.app.pkball.model.entity;

/**
 * 省市列表中的一项。
 */
public class City2 {
}
