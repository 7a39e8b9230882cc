// Stand-in for the Bmob SDK's GetTableSchemaListener (cn.bmob.v3.listener): one table's schema, or the error.
package cn.bmob.v3.listener;

import cn.bmob.v3.datatype.BmobTableSchema;
import cn.bmob.v3.exception.BmobException;

public abstract class GetTableSchemaListener {
    public abstract void done(BmobTableSchema schema, BmobException e);
}
