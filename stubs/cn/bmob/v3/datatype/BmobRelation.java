// Stand-in for the Bmob SDK's BmobRelation: adds rows to or removes rows from a relation field,
// sent through BmobObject.put as {"__op":"AddRelation"|"RemoveRelation","objects":[pointers]}.
package cn.bmob.v3.datatype;

import cn.bmob.v3.BmobObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BmobRelation implements Serializable {
    private String __op;
    private List<BmobPointer> objects = new ArrayList<BmobPointer>();

    public void add(BmobObject object) {
        __op = "AddRelation";
        objects.add(new BmobPointer(object));
    }

    public void remove(BmobObject object) {
        __op = "RemoveRelation";
        objects.add(new BmobPointer(object));
    }
}
