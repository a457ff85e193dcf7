// Stand-in for the Testin crash/analytics agent (not available here): reports nothing.
package com.testin.agent;

import android.content.Context;

public final class TestinAgent {
    public static void init(Context context) {
    }
}
