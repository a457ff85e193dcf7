/*
 * Event that passes a result type to the event base class and carries a fixed problem id, plus a
 * message that stays null until setMsg is called.
 */
package com.selrorix.galtenex.lib.im.event;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;

public class CreateQuestionEvent extends AbstractEventProtocolBase
{
    private final int problemId;
    private String msg;

    public CreateQuestionEvent(int resultType, int problemId)
    {
        super(resultType);

        this.problemId = problemId;
    }

    public int getProblemId()
    {
        return problemId;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public String getMsg()
    {
        return msg;
    }
}
