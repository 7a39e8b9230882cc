/*
 * mContext is filled from App.getInstance() each time a subclass instance is constructed.
 */
package cn.bmob.app.pkball.model.impl;

import android.content.Context;

import cn.bmob.app.pkball.app.App;

/**
 * Model层实现类的父类，为子类提供应用Context.
 */
public class ModelManager {
    protected Context mContext = App.getInstance();
}
