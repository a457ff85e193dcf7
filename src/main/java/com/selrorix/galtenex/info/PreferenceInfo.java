/*
 * Holds string constants that name stored preference entries, such as account, session, member,
 * device, location, push and upload flags, so every writer and reader uses the same key. APP_NAME
 * is a plain name value rather than an entry key.
 */
package com.selrorix.galtenex.info;

/**
 * 保存项目用到的系统变量信息
 */
public class PreferenceInfo {

    /**
     * 应用名称
     */
    public static final String APP_NAME = "galtenex";

    /**
     * Key for a stored app version code; it is a separate entry from VERSION_CODE, whose key is
     * assest_database_version_code.
     */
    public static final String APP_VER_CODE = "app_ver_code";

    /**
     * 用户号码或邮箱
     */
    public static final String ACCOUNT_ID = "account_id";

    /**
     * 用户密码
     */
    public static final String ACCOUNT_PASS = "account_pass";

    /**
     * 用户登录 session
     */
    public static final String SESSION = "user_session";

    /**
     * 成员id
     */
    public static final String MEMBER_ID = "member_id";


    /**
     * 是否是第一次进入应用界面的标识
     */
    public static final String FIRST_INTO_APP = "first_into_app";

    /**
     * 设备类型
     */
    public static final String DEVICE_TYPE = "device_type";

    /**
     * 设备id
     */
    public static final String DEVICE_ID = "device_id";

    /**
     * 第一次注册，用于设置默认的成员，主用户，与设备
     */
    public static final String FIRST_REGISTER = "first_register";

    /**
     * 用于短时间内记录当前所处的地址
     */
    public static final String LOCATION_LATITUDE = "latitude";
    /**
     * Paired with LOCATION_LATITUDE; the keys are plain "latitude" and "longitude", with no
     * prefix.
     */
    public static final String LOCATION_LONGITUDE = "longitude";

    /** 极光推送的id*/
    public static final String MOBILE_ID = "mobile_id";


    /** 主用户id*/
    public static final String MAIN_MEMBER_ID = "main_id";

    /** assets 数据库版本号 */
    public static final String VERSION_CODE = "assest_database_version_code";

    /** 临时用户的唯一性id*/
    public static final String NEW_USER_ID = "new_user_id";

    /**是否已付费咨询医生*/
    public static final String IF_PAY_DOCTOR = "is_pay_doctor";

    /** 病历库,病情信息*/
    public static final String ILLNESS_LIST_IS_INIT = "illness_list_is_init";

    /** 解绑定的时间*/
    public static final String UNBING_TIME = "unbind_time";

    /**极光推送是否已经设置alias*/
    public static final String SET_ALIAS_SUCCESS ="set_alias_success";

    public static final String BUG_FILE_NAME = "bug_file_name";
    /**第三方信息url，name，sex，tag*/
    public static final String THIRD_MEMBER_URL = "third_member_url";
    /**
     * With THIRD_MEMBER_URL, these are four separate keys, each written and read on its own.
     */
    public static final String THIRD_MEMBER_NAME = "third_member_name";
    public static final String THIRD_MEMBER_SEX = "third_member_sex";
    public static final String THIRD_MEMBER_TAG = "third_member_tag";

    /**是否已经上传日志文件*/
    public static final String IS_UPLOAD_OK = "is_upload_bug_ok";
    /**
     * Stored beside IS_UPLOAD_OK, whose key string is is_upload_bug_ok rather than a form of its
     * field name.
     */
    public static final String UPLOAD_NUM = "upload_num";

}
