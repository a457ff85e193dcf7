/*
 * Event carrying a result type and a NoticeDataModel. The field holds the reference it was given,
 * so the receiver works on the same object the sender built.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;
import com.selrorix.galtenex.model.NoticeDataModel;

public class DataDetailChangeMemberIdEvent extends AbstractEventProtocolBase {

    private NoticeDataModel noticeDataModel;

    public DataDetailChangeMemberIdEvent(int resultType, NoticeDataModel noticeDataModel) {
        super(resultType);
        this.noticeDataModel = noticeDataModel;
    }

    public NoticeDataModel getNoticeDataModel() {
        return noticeDataModel;
    }
}
