// Stand-in for the Bmob SDK's BmobPointer: a reference to a row, {"__type":"Pointer","className":..,"objectId":..}.
package cn.bmob.v3.datatype;

import cn.bmob.v3.BmobObject;

import java.io.Serializable;

public class BmobPointer implements Serializable {
    private String __type = "Pointer";
    private String className;
    private String objectId;

    public BmobPointer(BmobObject object) {
        this.className = object.getTableName();
        this.objectId = object.getObjectId();
    }
}
