/*
 * Host-activity callback through which login fragments report the one currently showing.
 */
package com.selrorix.galtenex.ui.fragment.login;

public interface LoginListener {
    void setSelectedFragment(AbstractLoginFragment selectedFragment);
}
