/*
 * Holds the string constants used as Intent parameter keys, plus one boolean flag. A value is only
 * found when sender and receiver use the same key string, and several strings differ in spelling
 * or style from their field names.
 */
package com.selrorix.galtenex.info;

/**
 * intent 参数
 */
public class IntentInfo {

    /**
     * 调试类调用的，其他的Intent调用使用该字段为HTML页面打开一个地址跳转
     */
    public static final String WEB_URL = "web_url";

    /**
     * 更新首页的实时wifi
     */
    public static final String UPDATE_WIFI = "update_wifi";
    /**
     * The key string is camelCase "historyData", not derived from the field name, so search by
     * this value when tracing who sends and reads it.
     */
    public static final String HISTORY_TIME_DATA = "historyData";



    public static final String QR_DECODE_HANDLE = "qr_decode_handle";


    /**
     * 手机号码
     */
    public static final  String PHONE_NUMBER = "phone_number" ;

    /**
     * 用户信息，使用AccountModel
     */
    public static final String USER_MODEL = "user_model";

    /**
     * 成员信息
     */
    public static final String MEMBER_MODEL = "memberModel";

    public static final String WIFI = "wifi" ;


    public static final String COLOR = "color" ;
    /**
     * A separate key from COLOR, so both values can travel independently in the same Intent.
     */
    public static final String COLOR_FINAL = "color_final" ;


    /**
     * 打开控制列表并提示添加，在主界面显示
     */
    public static final String ADDNEW = "add_new" ;


    public static final String DEVICE_ADD = "device_add" ;

    /**
     * 进行数据比较是否需要上传
     */
    public static final String  IS_UPLOAD = "is_upload";

    /**
     * 刷新主界面
     */
    public static final String REFRESH_HOME = "refresh_home";

    public static final String DEVICE_MODEL = "device_model";

    public static final String ITEM_ID = "item_id";

    public static final String COLOR_MODEL = "color_model";

    /** 是否初始化过账号*/
    public static final String IS_ACCOUNT_INIT = "is_account_init";

    /** 睡眠数据类型id*/
    public static final String DATA_ID = "data_id";

    /** 完善信息的后续动作，是否直接跳到主页界面*/
    public static final String HAVE_JUMP_BUTTON = "have_jump_button";

    /** 用药提醒*/
    public static final String DRUG_REMIND = "drug_remind";

    /** 用药提醒内容*/
    public static final String DRUG_REMIND_CONTENT = "drug_remind_content";

    public static final String DOCTOR_INFO = "doctor_info";
    public static final String ILLNESS_INFO = "illness_info";

    public static final String AGE_INFO = "age_info";
    public static final String SEX_INFO = "sex_info";

    /**
     * The field name is spelled DRGUS, but the key string reads sync_drugs_remind; both sides must
     * use this field or that exact string.
     */
    public static final String SYNC_DRGUS_REMIND = "sync_drugs_remind";

    /** 微信支付*/
    public static final String WX_PAY_RESPONSE = "wx_pay_response";

    /** 成员id*/
    public static final String MEMBER_ID = "member_id";

    /**
     * The key value is "ClassId", capitalized and unrelated to the field name.
     */
    public static final String MEDICINE_CLASS_ID = "ClassId";

    /** 查看用药结果*/
    public static final String UPLOAD_MEMBER_DRUG_RESULT = "upload_member_drug_result";

    /**病历内界面话跳转*/
    public static final String SYNC_DRUGS = "sync_member_drugs";

    /**
     * A compile-time constant, so Java inlines it into every class that reads it; changing it
     * means recompiling those classes.
     */
    public static final boolean isTestOpen = true;

    public static final String SMART_LINK_PAGE_TYPE = "smart_link_page_type";

    public static final String UPLOAD_DATA_MODEL = "upload_data_model";

    /**
     * The key is camelCase "remindModel", like MEMBER_MODEL's "memberModel", while most other keys
     * use snake_case.
     */
    public static final String MEDICINE_REMIND_MODEL = "remindModel";

    public static final String NOTICE_MODEL = "notice_model";

    public static final String FOOD_RECOMMEND = "food_recommend";

    public static final String NEWS_LIST = "news_list";

    /**
     * The key string is spelled data_fragment_type, although the field name is spelled
     * differently.
     */
    public static final String DATA_FRAGMETN_TYPE = "data_fragment_type";


    public static final String SHOW_THIRD_BIND = "show_third_bind";

}
