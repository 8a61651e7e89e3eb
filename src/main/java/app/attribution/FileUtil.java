/*
 * Reads and writes whole text files, swallowing every exception so callers never see a failure.
 * Writes create any missing parent directories first and can either append or overwrite. Reads
 * join all lines with no separator, so line breaks in stored text are lost.
 */
package app.attribution;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {
    public static void createFileWithParents(File file) {
        try {
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            // createNewFile returns false without an error when the file already exists, so
            // repeated writes go ahead as normal.
            file.createNewFile();
        } catch (Exception e) {
        }
    }

    public static void writeString(File file, String str, boolean append) {
        writeStringAppend(file, str, false, append);
    }

    public static void writeStringAppend(File file, String str, boolean newLine, boolean append) {
        createFileWithParents(file);
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // With append true the text is added at the end; with false the whole file is
            // replaced, which is how EventCache empties and rewrites its files.
            fileWriter = new FileWriter(file, append);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(str);
            if (newLine) {
                bufferedWriter.newLine();
            }
            // If an IOException is thrown before this point, whatever was already written stays in
            // the file and the caller is not told.
            bufferedWriter.flush();
        } catch (IOException e) {
        } finally {
            // A failure closing the buffered writer skips closing the file writer.
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public static String readString(File file) {
        StringBuilder sb = new StringBuilder();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            // A missing file throws FileNotFoundException, which is an IOException, so the result
            // is then "".
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
        } catch (IOException e) {
        } finally {
            // A failure closing the file reader skips closing the buffered reader.
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }
}
