// Stand-in for the Bmob SDK's BmobInstallation: a device's row of the "_Installation" table,
// which push conditions are matched against.
package cn.bmob.v3;

public class BmobInstallation extends BmobObject {
    private String installationId;
    private String deviceType = "android";

    public BmobInstallation(String installationId) {
        super("_Installation");
        this.installationId = installationId;
    }
}
