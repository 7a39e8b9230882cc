// Stand-in for the Bmob SDK's GetAllTableSchemaListener (cn.bmob.v3.listener): every table's schema, or the error.
package cn.bmob.v3.listener;

import cn.bmob.v3.datatype.BmobTableSchema;
import cn.bmob.v3.exception.BmobException;

import java.util.List;

public abstract class GetAllTableSchemaListener {
    public abstract void done(List<BmobTableSchema> schemas, BmobException e);
}
