package cn.bmob.app.pkball.model.entity;

import com.activeandroid.Model;

/**
 * 描述：本地持久化数据库需继承此类
 */
public class Entity extends Model {
}
