/*
 * Hooks a web fragment supplies: its first URL, its own back handling, a notice after each
 * finished page, and JavaScript handlers keyed by call type.
 */
package com.selrorix.galtenex.ui.fragment.base.web;

import android.webkit.WebView;

import com.selrorix.galtenex.lib.jscall.JsCallNativeInterface;
import com.selrorix.galtenex.lib.jscall.JsCallType;

import java.util.Map;

public interface IGalteNexWebPage {

    String loadStartWebUrl();

    boolean onWebBackPressed();

    void onWebPageChanged(WebView view,String url);

    Map<JsCallType,JsCallNativeInterface> initJavaScriptEvent();
}
