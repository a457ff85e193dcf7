/*
 * Wraps a received TIMMessage in the matching Message subclass. The wrapper is chosen by the type
 * of the first element only, and later elements play no part.
 */
package com.selrorix.galtenex.lib.im.model;

import com.tencent.TIMMessage;

public class MessageFactory {

    private MessageFactory() {
    }

    public static Message getMessage(TIMMessage data) {
    	Message message = null;
        switch (data.getElement(0).getType()) {
            case Text:
            case Face:
                message = new TextMessage(data);
                break;
            case Image:
                message = new ImageMessage(data);
                break;
            case Sound:
                message = new VoiceMessage(data);
                break;
            case GroupTips:
                message = new GroupTipMessage(data);
                break;
            case File:
                message = new FileMessage(data);
                break;
            case Custom:
                message = new CustomMessage(data);
                break;
        }
        // Element types not listed above leave message null, so callers must handle a null return.
        return message;
    }
}
