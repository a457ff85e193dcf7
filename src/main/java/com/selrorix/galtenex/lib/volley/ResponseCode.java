/*
 * Maps the numeric code field of a server reply to a named constant; VolleyListener looks codes up
 * here to choose between success, forced logout and onResponseElse.
 */
package com.selrorix.galtenex.lib.volley;

/**
 * 用于请求获取返回的错误码
 */
public enum ResponseCode {
    /**
     * 请求成功
     */
    SUCCESS(1),
    /**
     * 密码错误，登陆失败
     */
    PASSWORD_ERROR_LOGIN_FAILED(2),
    /**
     * session失效
     */
    SESSION_FAILED(3),
    /**
     * 数据类型错误
     */
    TYPE_ERROR(4),
    /**
     * 设备密码错误
     */
    DEVICE_PASSWORD_ERROR(5),

    /**
     * Codes are not contiguous: 8, 22, 25 and 28 to 98 have no constant.
     */
    DEVICE_ALREADY_BIND(6),
    LOGIN_ACCOUNT_FORMAT_ERROR(7),
    EMAIL_ALREADY_REGISTERED(9),
    PHONE_ALREADY_REGISTERED(10),
    PHONE_AND_EMAIL_IS_EMPTY(11),
    EMALI_FORMAT_ERROR(12),
    PHONE_FORMAT_ERROR(13),
    OFFLINE_NOTICE(14),

    /**
     * 用户达到上限
     */
    MAX_MEMBER(15),

    SEND_SMS_FAILED(16),
    SMS_ERROR(17),
    SMS_TIMEOUT(18),
    SMS_EMPTY(19),
    SMS_PHONE_DIFFERENCE(20),
    /**
     * 账号不存在
     */
    ACCOUNT_NOT_EXIST(21),
    CAN_NOT_BIND_THE_ACCOUNT(23),
    NOT_BIND_DEVICE(24),
    ACCOUNT_HAVE_BIND_DEVICE(26),
    DEVICE_NULL_BIND_DATA(27),
    DATA_UNRECOGNITION(99),
    SERVER_ERROR(100);



    public int getCode () {
        return code;
    }

    /**
     * Linear scan over values(); an unlisted code such as 8 throws RuntimeException instead of
     * returning null, and VolleyListener catches that and turns it into onVolleyError.
     */
    public static ResponseCode getResponseCodeByCode(int code)  {
        for(ResponseCode product : ResponseCode.values()){
            if(product.getCode() == code){
                return product;
            }
        }
        throw new RuntimeException("no_have_code:" + code);
    }

    private ResponseCode(int code) {
        this.code = code;
    }

    private int code;

}
