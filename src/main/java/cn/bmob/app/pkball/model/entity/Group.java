/*
 * Holds a group's icon, name, summary and list of member strings, with no accessors.
 */
package cn.bmob.app.pkball.model.entity;

import java.util.List;

public class Group {
    private String icon; //群头像
    private String name; //群名
    private String summary; //群简介
    private List<String> members;
}
