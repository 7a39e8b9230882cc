// Stand-in for Baidu LBS's LBSAuthManagerListener: told the result of the key check (0 is passed).
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
    void onAuthResult(int status, String msg);
}
