/*
 * Lists the request types JavaScript may send, each paired with a wire name that always matches
 * the constant's own name. getType maps an incoming name back to its constant.
 */
package com.selrorix.galtenex.lib.jscall;

public enum JsCallType {

    show_article("show_article"),
    upload_assay_report("upload_assay_report"),//诊断单检测项反馈，网页跳转native
    upload_assay_report_feedback("upload_assay_report_feedback"),//检测项的反馈表单提交完成
    show_diet_advice("show_diet_advice"),
    show_assay_report_value("show_assay_report_value"),//检测项趋势图
    today_diet_jump("today_diet_jump"),//今日饮食H5
    diet_detail_jump("diet_detail_jump"),//今日饮食每餐详情
    member_update("member_update"),//用户信息更新
    diet_detail("diet_detail"),//膳食详情
    data_detail("data_detail"),//数据详情
    member_extend("member_extend"),//问答
    ask_doctor("ask_doctor");

    private String name;

    public String getName() {
        return name;
    }

    /**
     * Linear search over values(); an unknown or null name matches nothing and ends in a
     * RuntimeException, which JsCallerFactory catches and logs.
     */
    public static JsCallType getType(String name){
        for(JsCallType item : JsCallType.values()){
            if(item.getName().equals(name)){
                return item;
            }
        }
        throw new RuntimeException("no_have_name" + name);
    }

    JsCallType(String name) {
        this.name = name;
    }
}
