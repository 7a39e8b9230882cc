// Stand-in for the Bmob SDK's BmobTableSchema: a table's name and its columns' attributes.
package cn.bmob.v3.datatype;

import java.util.Map;

public class BmobTableSchema {
    private final String className;
    private final Map<String, Map<String, Object>> fields;

    public BmobTableSchema(String className, Map<String, Map<String, Object>> fields) {
        this.className = className;
        this.fields = fields;
    }

    public String getClassName() {
        return className;
    }

    public Map<String, Map<String, Object>> getFields() {
        return fields;
    }
}
