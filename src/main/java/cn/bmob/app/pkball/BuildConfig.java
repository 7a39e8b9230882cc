package cn.bmob.app.pkball;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.bmob.app.pkball";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Official";
  public static final int VERSION_CODE = 1509231930;
  public static final String VERSION_NAME = "2.0";
}
