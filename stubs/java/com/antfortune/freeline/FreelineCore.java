// Stand-in for the Freeline hot-reload runtime (not available here): nothing to set up.
package com.antfortune.freeline;

import android.app.Application;

public final class FreelineCore {
    public static void init(Application application, Application realApplication) {
    }
}
