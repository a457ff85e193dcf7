/*
 * Holds the key strings for a session object and its id.
 */
package com.selrorix.galtenex.lib.constants;

public class SessionConstant {
    public static final String SESSION = "session";
    public static final String SESSION_ID = "id";
}
