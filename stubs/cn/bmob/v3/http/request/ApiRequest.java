// Stand-in for the Bmob SDK's ApiRequest (also named cn.bmob.v3.a.b.This in its obfuscated
// files): the same request as Request, under the name BmobObject uses.
package cn.bmob.v3.http.request;

import android.content.Context;

import java.util.Map;

public class ApiRequest extends Request {
    public ApiRequest(Context context, int type, String api, String path, Map<String, Object> map) {
        super(context, type, api, path, map);
    }
}
