package cn.bmob.app.pkball.ui.listener;

/**一个简单操作监听器
 */
public interface OnActionListener {
    /**开始*/
    void onStart();

    /*
    成功
     */
    void onSuccess();

    /**Exception回调
     */
    void onFailure(int code, String msg);

    /**最后调用一次
     */
    void onEnd();
}
