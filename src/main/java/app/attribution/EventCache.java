/*
 * Keeps a persistent queue of event records in two files in the app's files directory. New records
 * are appended to the primary file, and drainBackup moves a batch from it into a ".t" backup file
 * and returns that file's contents. Each record is a set of comma-separated fields ending in ';',
 * so record counts come from counting ';' characters. recordCount is an in-memory total across
 * both files: it is read from disk at construction and then kept in step by add, clear and
 * trimBackup.
 */
package app.attribution;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventCache {
    public final File primaryFile;
    public final File backupFile;
    public int recordCount;

    public EventCache(Context context, String fileName) {
        this.primaryFile = new File(context.getFilesDir(), fileName);
        this.backupFile = new File(context.getFilesDir(), fileName + ".t");
        this.recordCount = countRecords(this.primaryFile) + countRecords(this.backupFile);
    }

    public void clear() {
        this.primaryFile.delete();
        this.backupFile.delete();
        this.recordCount = 0;
    }

    public final int countRecords(final File file) {
        // A missing file reads as "" and counts zero. For example, "a,1;b;" counts 2.
        String content = FileUtil.readString(file);
        int index = 0;
        int count = 0;
        while (true) {
            index = content.indexOf(";", index);
            if (index == -1) {
                return count;
            }
            count++;
            index++;
        }
    }

    // Returns the offset just past the given number of ';'-terminated records.
    public final int skipRecords(final String str, int recordLimit) {
        int offset = 0;
        int count = 0;
        // Example: "a;b;c" with a limit of 2 returns 4, the offset just past "b;". A trailing "c"
        // with no ';' is never included.
        do {
            int indexOf = str.indexOf(";", offset);
            if (indexOf == -1) {
                return offset;
            }
            count++;
            offset = indexOf + 1;
        } while (count < recordLimit);
        return offset;
    }

    public void appendToFile(final String str) {
        FileUtil.writeString(this.primaryFile, str, true);
        this.primaryFile.length();
    }

    public void add(EventRecord eventRecord) {
        appendToFile(encodeRecord(eventRecord));
        this.recordCount++;
    }

    /**
     * Fields are the name, value, extra and the encrypted JSON of the params, each added only when
     * present and followed by ','. The last ',' is then turned into ';'. For name "buy", value "5"
     * and nothing else, the result is "buy,5;". A JSONException drops only the params field.
     */
    public final String encodeRecord(EventRecord eventRecord) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(eventRecord.getName())) {
            sb.append(eventRecord.getName());
            sb.append(",");
        }
        if (eventRecord.getValue() != null) {
            sb.append(eventRecord.getValue());
            sb.append(",");
        }
        if (eventRecord.getExtra() != null) {
            sb.append(eventRecord.getExtra());
            sb.append(",");
        }
        if (eventRecord.getParams() != null && eventRecord.getParams().size() > 0) {
            try {
                JSONObject jSONObject = new JSONObject();
                for (Map.Entry<String, String> entry : eventRecord.getParams().entrySet()) {
                    jSONObject.put(entry.getKey(), entry.getValue());
                }
                sb.append(StringCipher.encrypt(jSONObject.toString()));
                sb.append(",");
            } catch (JSONException e) {
            }
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
            sb.append(";");
        }
        String record = sb.toString();
        // The size check uses the UTF-8 byte length and only logs; a long record is still returned
        // and stored.
        int length = record.getBytes(EncodingConstants.UTF_8).length;
        if (length >= 1024 && Logger.enabled) {
            Logger.warn("效果点 %s 过长 : %d", eventRecord.getName(), length);
        }
        return record;
    }

    public boolean isEmpty() {
        return this.recordCount <= 0;
    }

    public boolean isFull() {
        return this.recordCount >= 300;
    }

    public void trimBackup() {
        // The backup count is read before the file is emptied, so recordCount drops by exactly the
        // number of records removed.
        int countRecords = countRecords(this.backupFile);
        FileUtil.writeString(this.backupFile, "", false);
        this.recordCount -= countRecords;
    }

    // Tops up the backup file with records from the primary file unless it already
    // holds more than 150, and returns the backup contents.
    public String drainBackup() {
        int countRecords = countRecords(this.backupFile);
        String backupContent = FileUtil.readString(this.backupFile);
        if (countRecords > 150) {
            return backupContent;
        }
        String primaryContent = FileUtil.readString(this.primaryFile);
        // Takes at most 300 minus the backup count from the front of the primary file. For
        // example, backup 100 and primary 250 moves 200 records, leaving backup at 300 and primary
        // at 50.
        String substring = primaryContent.substring(0, skipRecords(primaryContent, 300 - countRecords));
        String str = backupContent + substring;
        FileUtil.writeString(this.backupFile, str, false);
        // The primary file is rewritten only after the backup write, so the moved records are
        // already in the backup before they leave the primary.
        FileUtil.writeString(this.primaryFile, primaryContent.substring(substring.length()), false);
        return str;
    }
}
