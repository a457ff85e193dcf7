/*
 * Downloads a file from the UpdateModel's URL to a given path. Each startDownload call spawns its
 * own thread running download, with no queue and no check for a download already running. download
 * opens an HttpURLConnection with 60-second timeouts and rejects any status but 200. It then
 * creates the parent folders and copies the body in 8 KB chunks. Progress, success and failure are
 * posted through mainHandler, so listeners run on the main thread. The single instance is created
 * lazily by the synchronized getInstance.
 */
package com.selrorix.galtenex.manager;

import android.os.Handler;
import android.os.Looper;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.model.UpdateModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update APK on a background thread; every callback arrives on the main thread.
 */
public class DownloadManager {

    private static DownloadManager instance;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whatever thread posts
     * them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ILogger log = LoggerFactory.getLogger(getClass());

    /**
     * onLoading fires only when the server sends a content length; each download call ends by
     * posting one of onSuccess or onFailure.
     */
    public interface OnDownloadListener {
        void onSuccess(File file);

        void onLoading(long total, long current);

        void onFailure(String strMsg);
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Returns at once; fileName is used as a file path.
     */
    public void startDownload(final UpdateModel updateModel, final String fileName, final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(updateModel.getUrl(), new File(fileName), listener);
            }
        }).start();
    }

    private void download(String url, final File file, final OnDownloadListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            // Any other status, such as 404 or 206, becomes an exception and reaches onFailure
            // with text like "HTTP 404".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength gives -1 when the length is unknown, and the total > 0 check below
            // then skips all progress posts.
            final long total = connection.getContentLength();
            File parent = file.getParentFile();
            // The mkdirs result is not checked; if the folder still cannot be created,
            // FileOutputStream throws and the download ends in onFailure.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            // Opening FileOutputStream this way replaces any existing file at the path.
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                int read;
                // read may return fewer than 8192 bytes, so only the count actually read is
                // written and added.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (total > 0) {
                        // current keeps changing, so each posted Runnable gets its own final copy:
                        // after three full reads it sees 24576.
                        final long done = current;
                        // One post per chunk read, so the main thread gets many progress updates
                        // for a large file.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoading(total, done);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // Posted only after both streams are closed, so the file is complete when onSuccess
            // receives it.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(file);
                }
            });
        } catch (final Exception e) {
            log.error(e);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // String.valueOf turns a null message into the text "null" instead of passing
                    // null.
                    listener.onFailure(String.valueOf(e.getMessage()));
                }
            });
        } finally {
            if (connection != null) {
                // Runs on success and on failure, so the connection is released either way.
                connection.disconnect();
            }
        }
    }
}
