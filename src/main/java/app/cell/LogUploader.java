/*
 * Sends bodies by HTTP POST to serverUrl plus a path and counts only a 2xx reply as success.
 * Cached logs go one file per request, to a path made from the file name. The SDK config goes as
 * JSON to /sdk. Every failure is swallowed, so callers never see an error.
 */
package app.cell;

import android.content.Context;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * Posts the SDK's logs to the log server the app names (serverUrl, a setting: the library names
 * no host). A log file is deleted once the server took it; without a server nothing is sent.
 */
public final class LogUploader {
    public static volatile String serverUrl;

    private LogUploader() {
    }

    private static boolean post(String path, byte[] body) {
        // Reads the volatile setting once, so one request never mixes two hosts if the setting
        // changes meanwhile.
        String url = serverUrl;
        if (url == null) {
            return false;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Integer division groups codes by hundreds, so 200 and 204 pass while 304 or 500
            // fail.
            return connection.getResponseCode() / 100 == 2;
        } catch (Exception e) {
            return false;
        }
    }

    /** Tells the server an SDK started. */
    public static void upload(AppConfig sdk) {
        try {
            // Serialization or send failures are dropped, and the result of post is not checked.
            post("/sdk", sdk.toJson().toString().getBytes("UTF-8"));
        } catch (Exception ignored) {
        }
    }

    public static void uploadCached(Context context) {
        File[] files = ErrorReporter.dir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                if (post("/" + file.getName(), Files.readAllBytes(file.toPath()))) {
                    // A file that fails to send stays for a later call; nothing retries here.
                    file.delete();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
