/*
 * Shared constants: share text and link, preference keys, intent actions, request codes, command
 * and state codes for messages and events, the photo folder, the GreenDAO database name and a
 * cache lifetime. Numeric codes repeat between groups; for example, 0x7 is both CHOOSE_PLACE and
 * COMMAND_SCORE, and 0x4 is both COMMAND_PK and TEXT_TEAM_NAME_RESULT. A value therefore has
 * meaning only within its own group.
 */
package cn.bmob.app.pkball.app;

public interface Constants {
  /* 分享相关 */
  final String DESCRIPTOR = "com.umeng.share";
  String SHARE_CONTENT = "酷爱运动的小伙伴们，一起来PKball约球吧。";
  String SHARE_URL = "http://share-site.example/AppShare/adalbum";
  String SHARE_TITLE = "约球就用PKball";
  /* common constants */
  String KEY_FIRST = "First";
  String KEY_LAST_UPDATE_TIME = "lastUpdateTime";
  String KEY_PLATFORM = "platform";
  String ACTION_TO_NEAR = "action_to_near";
  String ACTION_TO_FINDTEAM = "action_to_findTeam";
  int CHOOSE_PLACE = 0x7;
  int DEFAULT_LOADING_ITEM_COUNT = 15;
  int DEFAULT_DIST = 50;
  String DEFAULT_PASSWORD = "<DEFAULT_PASSWORD>";
  int COMMAND_APPLY_FOR_TEAM = 0x1;
  int COMMAND_AGREE_APPLY_FOR_TEAM = 0x2;
  int COMMAND_REFUSE_APPLY_FOR_TEAM = 0x3;
  int COMMAND_PK = 0x4;
  int COMMAND_REG_EVENT = 0x5;
  int COMMAND_REG_GAME = 0x6;
  int COMMAND_SCORE = 0x7;
  int RCM_TYPE_EVENT = 0x1;
  int RCM_TYPE_GAME = 0x2;
  int RCM_TYPE_PLAYER = 0x3;
  int EVENT_STATE_SIGNUP_IN = 0x1;// 报名中
  int EVENT_STATE_SIGNUP_END = 0x2;// 报名终止
  int EVENT_STATE_CHALLENGES = 0x3;// 比赛中
  int EVENT_STATE_UPCOMING = 0x4;// 比赛开始
  int EVENT_STATE_WAIT_SCORE = 0x5;// 等待比分
  int EVENT_STATE_GAME_END = 0x6;// 比赛结束
  int EVENT_TYPE_EVENT = 0x1;// 活动
  int EVENT_TYPE_GAME = 0x2;// 比赛
  int AD_TYPE_PK_PAGE = 0x0;// pk主页广告条
  int AD_TYPE_DISCOVER = 0x1;// 发现界面广告头
  /* 操作类型 */
  int OPERATING_TYPE_AVATAR = 0x1;// 头像
  int OPERATING_TYPE_NICKNAME = 0x2;// 昵称
  int OPERATING_TYPE_JOIN_TEAM = 0x3;// 加入球队
  int OPERATING_TYPE_ADD_FRIENDS = 0x4;// 加好友
  int OPERATING_TYPE_CREATE_TEAM = 0x5;// 创建球队
  int TEAM_REQUEST_CREATE = 0x6;// 球队创建
  int TEXT_TEAM_NAME_RESULT = 0x4;
  int TEXT_TEAM_ABOUT_RESULT = 0x5;
  /* 广播消息 */
  String ACTION_RECEIVE_MESSAGE = "action_receive_message";// 收到消息广播
  /* 图片相关 */
  int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
  int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
  int PHOTO_REQUEST_CUT = 3;// 裁剪
  /**
   * Relative path, created as a folder by App.initialize at startup.
   */
  String PHOTO_PATH = "sdcard/pkball/";
  String KEY_RONGCLOUD_USER_TOKEN = "RongCloudUserToken";
  String KEY_QINIU_TOKEN = "qiniu_token";
  /* greendao相关 */
  String DB_NAME = "pkball_db";
  /* 查询缓存的有效期，毫秒 */
  long MAX_CACHE_AGE = 1000 * 60 * 60;
  String PHONE = "PHONE";
  String RESULT = "result";
  String LATITUDE = "latitude";
  String LONGITUDE = "longitude";
  String ADDRESS = "address";
  String NAME = "NAME";
  String PASSWORD = "PASSWORD";
  String TITLE = "title";
}
