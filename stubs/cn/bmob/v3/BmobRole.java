// Stand-in for the Bmob SDK's BmobRole: a row of the "_Role" table, named when created.
package cn.bmob.v3;

public class BmobRole extends BmobObject {
    private String name;

    public BmobRole(String name) {
        super("_Role");
        this.name = name;
    }
}
