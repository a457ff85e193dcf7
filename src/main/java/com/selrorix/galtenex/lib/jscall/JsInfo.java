/*
 * Holds a bridge name constant and format templates for web pages. Each getter picks one of two
 * hosts by isReleaseVersion and leaves identifiers as placeholders for String.format.
 */
package com.selrorix.galtenex.lib.jscall;

public class JsInfo {

    public final static String JS_CALL_METHOD = "jsCaller";
    /**
     * Comparing two string literals fixes this flag when the class loads; it decides which of the
     * two hosts every getter below returns.
     */
    private final static boolean isReleaseVersion = "cn.galtenex".equals("cn.galtenex");

    public static String getTrendAnalysisUrl() {
        return isReleaseVersion ?
                "http://backend.vendor.example/app-server/wechat/trendAnaysis.do?memberId=%s" :
                "http://backend.stage.vendor.example/app-server/wechat/trendAnaysis.do?memberId=%s";
    }

    public static String getLabSheetUrl() {
        return isReleaseVersion ?
                "http://backend.vendor.example/app-server/wechat/showAssayReport.do?memberId=%s&version=%s" :
                "http://backend.stage.vendor.example/app-server/wechat/showAssayReport.do?memberId=%s&version=%s";
    }

    /**
     * %d needs an integer argument; String.format throws IllegalFormatConversionException if it is
     * given a string.
     */
    public static String getAnswerQuestionUrl() {
        return isReleaseVersion ?
                "http://backend.vendor.example/app-server/wechat/memberExtend.do?mid=%d" :
                "http://backend.stage.vendor.example/app-server/wechat/memberExtend.do?mid=%d";
    }

    public static String getCommunityUrl() {
        return isReleaseVersion ?
                "http://backend.vendor.example/app-server/wechat/bbsLogin.do?aid=%s" :
                "http://backend.stage.vendor.example/app-server/wechat/bbsLogin.do?aid=%s";
    }

    /**
     * Takes two arguments in order, an integer for %d and then any object for %s, e.g.
     * String.format(getDataDetailUrl(), 7, "x").
     */
    public static String getDataDetailUrl() {
        return isReleaseVersion ?
                "http://backend.vendor.example/app-server/wechat/dataDetail.do?aid=%d&data_id=%s" :
                "http://backend.stage.vendor.example/app-server/wechat/dataDetail.do?aid=%d&data_id=%s";
    }

    public static String getDietRecommendUrl() {
        return isReleaseVersion ?
                "http://backend.vendor.example/app-server/wechat/dietRecommend.do?memberId=%d" :
                "http://backend.stage.vendor.example/app-server/wechat/dietRecommend.do?memberId=%d";
    }
}
