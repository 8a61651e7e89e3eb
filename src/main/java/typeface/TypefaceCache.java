/*
 * Loads font files into Typeface objects kept in a static map keyed by the hash string that
 * ResultBuffer.digest reports for the file's stream. Registering a file whose id is already
 * present returns that id without loading again. getTypeface looks up an id returned earlier, or
 * gives null.
 */
package typeface;

import android.graphics.Typeface;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import digest.ResultBuffer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypefaceCache {
    public static final Map<String, Typeface> typefaces = new HashMap<>();
    public static int nextId = -1;
    public static String registerFont(String filePath) throws IOException {
        String typefaceId;
        // Files.newInputStream is available from API 26; older versions use FileInputStream.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            typefaceId = ResultBuffer.digest(Files.newInputStream(Paths.get(filePath))).getHash();
        }else{
            typefaceId = ResultBuffer.digest(new FileInputStream(filePath)).getHash();
        }
        // With no hash, ids come from the counter, which starts at -1: the first such file gets
        // "0" and the next gets "1".
        if(typefaceId == null){
            typefaceId = String.valueOf(++nextId);
        }
        if(typefaces.containsKey(typefaceId)){
            return typefaceId;
        }
        File file = new File(filePath);
        Typeface typeface = Typeface.createFromFile(file);
        typefaces.put(typefaceId,typeface);
        return typefaceId;
    }
    @Nullable
    public static Typeface getTypeface(@NotNull String typefaceId){
        return typefaces.get(typefaceId);
    }
}
