// Stand-in for the afinal HTTP client (library not served here): plain GET on a thread, answer on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class FinalHttp {

    private final Map<String, String> headers = new LinkedHashMap<>();
    private String charset = "UTF-8";

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void configCharset(String charset) {
        this.charset = charset;
    }

    /**
     * Ignores the store in this stub, unlike afinal, which puts it in its HTTP context so that
     * later requests keep and send cookies.
     */
    public void configCookieStore(Object cookieStore) {
    }

    public void get(final String url, final AjaxCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    final int code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int read;
                    while (in != null && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    connection.disconnect();
                    final String body = out.toString(charset);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code < 400) {
                                callBack.onSuccess(body);
                            } else {
                                callBack.onFailure(null, code, body);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, 0, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }
}
