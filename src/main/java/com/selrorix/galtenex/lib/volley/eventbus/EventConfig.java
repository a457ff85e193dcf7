/*
 * Shared integer result-type codes; TRUE_CHANGE_MEMBER is 1 << 8, which is 256, and
 * FALSE_CHANGE_MEMBER is 0.
 */
package com.selrorix.galtenex.lib.volley.eventbus;

public class EventConfig {
    public static final int FALSE_CHANGE_MEMBER = 0;
    public static final int TRUE_CHANGE_MEMBER = 1 << 8;
    public static final int FORCE_EXIT = 9999;

    public static final int SHOW_VIEW_FROM_DATA_DETAIL = 0x999990;

    public static final int FAILED = 0x999991;
}
