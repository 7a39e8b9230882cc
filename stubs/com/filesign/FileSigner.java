// Stand-in for the Bmob file URL signer. The stand-in back end serves its files without access
// control, so a file's URL needs no signature and comes back as it is.
package com.filesign;

import android.content.Context;

public class FileSigner {
    private static final FileSigner INSTANCE = new FileSigner();

    public static FileSigner getInstance(Context context) {
        return INSTANCE;
    }

    public String signUrl(String fileName, String url, String accessKey, long validSeconds, String extra) {
        return url;
    }
}
