package com.selrorix.galtenex.lib.util;

/**
 * Account input rules shared by the login and register screens.
 */
public class UserUtils {

    /**
     * A password is 6 to 16 letters, digits or underscores.
     */
    public static boolean checkPassword(String password) {
        return password != null && password.matches("[A-Za-z0-9_]{6,16}");
    }
}
