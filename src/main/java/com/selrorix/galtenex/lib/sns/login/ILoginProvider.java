package com.selrorix.galtenex.lib.sns.login;

import com.selrorix.galtenex.lib.sns.ISnsProvider;

public interface ILoginProvider extends ISnsProvider {

    /**
     * Opens the third-party app's sign-in; the answer comes back asynchronously.
     */
    void loginBySnsApp();
}
