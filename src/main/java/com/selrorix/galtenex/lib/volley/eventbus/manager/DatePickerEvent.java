/*
 * Immutable event carrying a result type plus a date split into year, month and day, and a member
 * age, all set once in the constructor.
 */
package com.selrorix.galtenex.lib.volley.eventbus.manager;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;

public class DatePickerEvent extends AbstractEventProtocolBase {

    /**
     * Values are stored exactly as passed with no range check, so whether month counts from zero
     * or one depends on the sender.
     */
    private final int year, month, day, memberAge;

    public DatePickerEvent(int resultType, int year, int month, int day, int memberAge) {
        super(resultType);
        this.year = year;
        this.month = month;
        this.day = day;
        this.memberAge = memberAge;
    }

    public int getMemberAge() {
        return memberAge;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
