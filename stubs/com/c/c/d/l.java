// Stand-in for the Bmob file service's batch-upload listener under its obfuscated name
// com.c.c.d.l; BmobFile.uploadBatch reports to it.
package com.c.c.d;

import cn.bmob.v3.datatype.BmobFile;

public interface l {
    /** isFinish is true once every file is up; fileNames and urls hold one entry per file. */
    void onSuccess(boolean isFinish, String[] fileNames, String[] urls, BmobFile[] files);

    void onProgress(int curIndex, int curPercent, int total, int totalPercent);

    void onError(int statuscode, String errormsg);
}
