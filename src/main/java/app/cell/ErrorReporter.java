/*
 * Each write opens the target file in append mode, adds one line and closes it. A class-wide lock
 * stops concurrent writers from interleaving lines. Newlines in the text become spaces, so a
 * multi-line stack trace stays on one line. LogUploader reads the same directory and posts each
 * file under its name.
 */
package app.cell;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes the SDK's logs as lines appended to files under the app's files dir, one file per kind:
 * "crash" (type 0), "error" (type 1 exceptions), "log" (errors and warnings), "event".
 */
public final class ErrorReporter {
    public static final String DIR = "amap_logs";

    private ErrorReporter() {
    }

    public static File dir(Context context) {
        return new File(context.getFilesDir(), DIR);
    }

    private static synchronized void append(Context context, String file, String line) {
        // Without a context there is no files dir, so the entry is dropped.
        if (context == null) {
            return;
        }
        File dir = dir(context);
        // Creates the directory on first use; if that fails, the write below throws an
        // IOException, which is ignored.
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, file), true)) {
            out.write(line.replace('\n', ' ') + "\n");
        } catch (IOException ignored) {
        }
    }

    public static void writeLog(Context context, AppConfig sdk, String className, int type, String method, String trace) {
        // Type 0 is tagged "E" and every other type "W".
        append(context, "log", (type == 0 ? "E " : "W ") + (sdk == null ? "" : sdk.getName()) + " " + className + "."
                + method + ": " + trace);
    }

    public static void writeException(Context context, Throwable t, int type, String className, String method) {
        StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        // The stack trace text is flattened to one line by append; type 0 goes to "crash" and any
        // other type to "error".
        append(context, type == 0 ? "crash" : "error", className + "." + method + ": " + trace);
    }

    public static void writeEvent(AppConfig sdk, Context context, String method, String trace) {
        append(context, "event", (sdk == null ? "" : sdk.getName()) + " " + method + ": " + trace);
    }

    /** Logs are written as they come, so nothing waits to be written. */
    public static void flush(Context context) {
    }
}
