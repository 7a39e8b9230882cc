/*
 * Wraps a list of City2 entries in its sub field, reached through a plain getter and setter.
 */
package cn.bmob.app.pkball.model.entity;

import java.util.ArrayList;

/**
 * 描述：二级省市列表
 */
public class Citys2 {
    private ArrayList<City2> sub;

    public ArrayList<City2> getSub() {
        return sub;
    }

    public void setSub(ArrayList<City2> sub) {
        this.sub = sub;
    }

}
