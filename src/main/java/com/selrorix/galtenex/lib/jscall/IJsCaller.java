/*
 * The single method that WebView JavaScript calls, passing a text argument.
 */
package com.selrorix.galtenex.lib.jscall;

import android.webkit.JavascriptInterface;

public interface IJsCaller {

    @JavascriptInterface
    void jsCallAndroid(String jsonText);
}
