// Stand-in for the Bmob SDK's BmobSmsState: whether an SMS went out and whether its code was verified.
package cn.bmob.v3.datatype;

public class BmobSmsState {
    private final String smsState;
    private final String verifyState;

    public BmobSmsState(String smsState, String verifyState) {
        this.smsState = smsState;
        this.verifyState = verifyState;
    }

    public String getSmsState() {
        return smsState;
    }

    public String getVerifyState() {
        return verifyState;
    }
}
