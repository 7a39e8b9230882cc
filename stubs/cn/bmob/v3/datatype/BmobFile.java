// Stand-in for the Bmob SDK's BmobFile: a file kept by the back end, {"__type":"File","filename":..,"url":..};
// the local back end copies each upload into its store folder and gives a file:// URL.
package cn.bmob.v3.datatype;

import android.content.Context;

import cn.bmob.v3.http.request.ApiRequest;
import cn.bmob.v3.listener.XListener;
import cn.bmob.v3.requestmanager.RequestManager;

import com.google.gson.JsonElement;
import com.c.c.d.l;

import java.io.Serializable;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class BmobFile implements Serializable {
    private String __type = "File";
    private String filename;
    private String url;

    public BmobFile(String filename, String url) {
        this.filename = filename;
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public String getUrl() {
        return url;
    }

    /** Uploads the files one after another; the listener hears of each and, at the end, of all. */
    public static void uploadBatch(Context context, String[] paths, l listener) {
        upload(context, paths, 0, new BmobFile[paths.length], listener);
    }

    private static void upload(final Context context, final String[] paths, final int index,
                               final BmobFile[] files, final l listener) {
        if (index == paths.length) {
            String[] names = new String[files.length];
            String[] urls = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                names[i] = files[i].filename;
                urls[i] = files[i].url;
            }
            listener.onSuccess(true, names, urls, files);
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("data", new JSONObject().put("path", paths[index]));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, 1, "api", "/8/upload",
                Collections.<String, Object>singletonMap("params", params));
        RequestManager.getInstance(context).sendAfterInit(request, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                files[index] = new BmobFile(response.getAsJsonObject().get("filename").getAsString(), response.getAsJsonObject().get("url").getAsString());
                // Each file's own percent is a fixed 100, given only once that file is done, and
                // the total percent steps per file: with 3 paths it goes 33, 66, 100. The Bmob SDK
                // reports progress while a file is still uploading.
                listener.onProgress(index + 1, 100, paths.length, 100 * (index + 1) / paths.length);
                upload(context, paths, index + 1, files, listener);
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }
}
