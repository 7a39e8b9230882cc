/*
 * Holds static file helpers: a check that external storage is mounted, creation of a directory
 * path or an empty file, and a batch upload passed straight to BmobFile.uploadBatch.
 */
package cn.bmob.app.pkball.support.utils;

import android.content.Context;
import android.os.Environment;

import cn.bmob.v3.datatype.BmobFile;

import com.c.c.d.l;

import java.io.File;
import java.io.IOException;

/**
 * 文件与目录的创建，以及批量上传
 */
public class FileUtil {

    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 目录不存在时连同上级目录一起创建
     */
    public static File createDirFile(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 创建新文件（已存在时直接返回它），失败时返回 null
     */
    public static File createNewFile(String path) {
        File file = new File(path);
        try {
            // An existing file is returned as is; a false result from createNewFile or an
            // IOException both give null.
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /**
     * 依次上传这些本地文件，进度和结果交给 listener
     */
    public static void uploadBatchFile(Context context, String[] filePaths, l listener) {
        BmobFile.uploadBatch(context, filePaths, listener);
    }
}
