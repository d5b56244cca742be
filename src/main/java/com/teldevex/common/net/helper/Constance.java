/*
 * Holds shared network constants and keys. These are the base URL, an update URL derived from it,
 * and integer codes that tag each network call. The rest are preference keys, a broadcast action,
 * push-data keys, a page size and a distance threshold.
 */
package com.teldevex.common.net.helper;

public interface Constance {

    /**
     * Read once when the interface is initialised; the default applies when the system property
     * "api.url" is unset. RetrofitManager uses it as Retrofit's base URL, which Retrofit requires
     * to end in "/".
     */
    String API_URL = System.getProperty("api.url", "http://api.backend.example/wl/");  //正式地址，api.url 可指向别的服务器

    /**
     * Built by plain concatenation, so it changes with an overridden API_URL and depends on its
     * trailing slash.
     */
    String API_UPDATE_URL = API_URL+"api/info/getVersion";


    /**
     * The request codes are not declared in numeric order. Each value shown is distinct, so check
     * the whole list before choosing a new one.
     */
    int NET_POST_MSG_CODE = 10000;
    int NET_POST_REGISTER = 10001;
    int NET_POST_LOGIN = 10002;
    int NET_POST_RESET_PWD = 10003;
    int NET_POST_MINE_INFO = 10010;

    int NET_HOME_HEADER = 10050;
    int NET_HOME_FACTORY_LOACATION = 10051; //获取订单的仓库地址
    int NET_POST_DRIVE_DETAIL_NEW = 10052; //工厂详情


    int NET_POST_GET_VERSION = 10046;//获取版本信息
    int NET_POST_CHECK_TASK = 10047;//检查更新任务
    int NET_POST_REGIST_ID = 10048;//极光推送，获取userId
    int NET_POST_HOME_WEEK_MILEAGE = 10049; //本周里程
    int NET_POST_UPDATE_LOCATION = 10045;//汇报定位信息，有当前订单信息


    int NET_POST_UPLOAD_TRACK = 10044;//上传轨迹
    int NET_POST_ERROR_STROKE_DETAIL = 10043;//问题程碑详情
    int NET_POST_ERROR_STROKE_LIST = 10042;

    int NET_POST_USER_ALL_CAR = 10041;
    int NET_POST_MILEAGE_LIST = 10040; //累计旅程列表

    int NET_POST_UPDATE_INFO = 10039; //修改个人资料
    int NET_POST_FILE_UPLOAD = 10038;

    int NET_POST_APPLY_CHANGE = 10037;

    int NET_POST_CHANGE_ADD_CELL_COUNT = 10036;
    int NET_POST_CHANGE_DRIVE_STATUS = 10035;  //修改驾驶里程状态
    int NET_POST_UPLOAD_MILEAGE = 10034;//上传行驶里程
    int NET_POST_DRIVE_DETAIL = 10033;  //查询订单详情，有运输轨迹信息
    int NET_POST_RECEIVE_ORDER = 10032;
    int NET_POST_REFUSE_ORDER = 10031;
    int NET_POST_RECEIVE_DETAIL = 10030;
    int NET_POST_DELETE_MSG = 10029;//删除消息
    int NET_POST_NEAR_STORE = 10028; //附近仓库
    int NET_POST_READ_MSG = 10027; //消息阅读
    int NET_POST_STROKE_DETAIL = 10026; //点击里程碑
    int NET_POST_STROKE_LIST = 10025; //获取里程碑组织状态
    int NET_POST_SWITCH_CAR_STATUS = 10024; //切换车辆运输状态
    int NET_POST_INFO_CONTENT = 10023; //获取消息详情
    int NET_POST_SWITCH_RECEIVE = 10022; //切换接单开关
    int NET_POST_CHANGE_PWD = 10021; //修改密码
    int NET_POST_HOME_MSG = 10020;  //获取消息
    int NET_POST_PUBLIC_SIGN = 10016; //公共签名接口



    /**
     * Keys for stored preferences; changing a value orphans data already saved under the old key.
     */
    String SP_RECEIVE_NAVIGATION_CHANGE_ID = "key_navigation_id";
    String SP_RECEIVE_NOTIFY_ID = "key_notify_id";
    String SP_SEARCH_HIS = "sp_his_search";



    /**
     * Broadcast action that DialogUtil sends when the re-login dialog cannot be shown.
     */
    String NEED_LOGIN = "com.teldevex.ltwl.need_login";

    String KEY_SERVICE_PUB = "key_pub_service";

    String KEY_PUSH_TYPE = "key_push_type";
    String KEY_PUSH_DATA = "key_push_data";

    /**
     * Number of items requested per page.
     */
    int PAGE_SIZE = 15;
    float MAX_AUTO_FINISH_DISTANCE = 100f;
}
