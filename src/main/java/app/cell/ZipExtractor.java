/*
 * Extracts a zip file from a source path into a target directory and reports the run through a
 * TaskCallback. execute checks the paths, then extractArchive reads the archive twice: first to
 * gather file names for the task's result path and sum entry sizes, then to write each entry while
 * a ProgressListener turns byte counts into percentages. A volatile CancelFlag held by the task is
 * polled between entries and between buffer reads, so cancel may be called from another thread
 * while start runs on the caller's.
 */
package app.cell;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipExtractor
{
    /**
     * Built once in the constructor; start and cancel act on this same task, so a cancel from
     * another thread reaches a running start.
     */
    public ExtractTask task;

    public ZipExtractor(SourceConfig config, TaskCallback direction)
    {
        this.task = new ExtractTask(config, direction);
    }

    /**
     * Runs on the calling thread. The callback gets onStart first, then any onProgress calls, and
     * at the end onCancel if the flag is set, otherwise onError or onFinish.
     */
    public static void execute(ExtractTask task)
    {
        if (task == null) {
            return;
        }
        TaskCallback callback = task.getCallback();
        if (callback != null) {
            callback.onStart();
        }
        String src = task.getSourcePath();
        String dest = task.getTargetDir();
        // An empty source path, an empty target directory or a missing source file each end with
        // onCancel if already cancelled, otherwise with onError, and nothing is extracted.
        if (!TextUtils.isEmpty(src))
        {
            if (TextUtils.isEmpty(dest)) {
                if (task.getCancelFlag().cancelled)
                {
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onError();
                }
                return;
            }
            File srcFile = new File(src);
            if (!srcFile.exists())
            {
                if (task.getCancelFlag().cancelled)
                {
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onError();
                }
                return;
            }
            File desFile = new File(dest);
            if (!desFile.exists())
            {
                // Creates the target directory with any missing parents before extraction starts.
                desFile.mkdirs();
            }
            // Forwards percentages to the callback and collapses repeated entry errors into a
            // single onError.
            var listener = new ZipExtractor.ProgressListener()
            {
                // Set once an error was reported: it is reported once and no onFinish follows.
                boolean failed;

                @Override
                public final void onProgress(long offset)
                {
                    // Exceptions from the callback's onProgress are swallowed, so they cannot
                    // abort the write loop.
                    try
                    {
                        if (callback != null) {
                            callback.onProgress(offset);
                        }
                        return;
                    }
                    catch (Exception ignored) {}
                }

                @Override
                public final void onError()
                {
                    if (!failed && callback != null) {
                        callback.onError();
                    }
                    failed = true;
                }
            };
            try
            {
                // The flag is checked both before and after extraction, so a cancel arriving at
                // any point reports onCancel instead of onFinish.
                if (task.getCancelFlag().cancelled) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                extractArchive(srcFile, desFile, listener, task);
                if (task.getCancelFlag().cancelled)
                {
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                // onFinish needs both no exception and no error reported through the listener, so
                // a run never gets both onError and onFinish.
                if (callback != null && !listener.failed) {
                    callback.onFinish(task.getResultPath());
                }
                return;
            }
            catch (Throwable ex)
            {
                // Any Throwable, including a failure to open the archive, ends in onCancel or
                // onError by the same cancel check.
                if (task.getCancelFlag().cancelled)
                {
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onError();
                }
                return;
            }
        }
        else
        {
            if (task.getCancelFlag().cancelled)
            {
                if (callback != null) {
                    callback.onCancel();
                }
                return;
            }
            if (callback != null) {
                callback.onError();
            }
        }
    }

    public final void start()
    {
        if (this.task != null) {
            execute(this.task);
        }
    }

    public final void cancel()
    {
        if (this.task != null) {
            this.task.cancel();
        }
    }

    /**
     * Expects a path with a parent. It recurses up to the first existing ancestor, then creates
     * each missing directory on the way back down; for a/b/c.txt with only a present, it makes
     * a/b.
     */
    public static void ensureParentDir(File outputFile)
    {
        File parent = outputFile.getParentFile();
        if (!parent.exists())
        {
            ensureParentDir(parent);
            parent.mkdir();
        }
    }

    /**
     * The first pass lists file names into the task's result path and sums entry sizes; the second
     * pass writes entries, with progress measured against that sum.
     */
    public static void extractArchive(File zipFile, File dest, ZipExtractor.ProgressListener listener, ExtractTask task)
        throws Exception
    {
        StringBuffer resultPath = new StringBuffer();
        ZipExtractor.CancelFlag cancelFlag = task.getCancelFlag();
        long totalUncompressedSize = 0;
        // Exceptions in the first pass are printed and ignored, and the second pass still runs
        // with whatever size total was reached.
        try
        {
            FileInputStream fis = new FileInputStream(zipFile);
            CheckedInputStream checksum = new CheckedInputStream(fis, new CRC32());
            ZipInputStream zis = new ZipInputStream(checksum);

            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null)
            {
                // On cancel, the partial name list is still stored as the result path after the
                // loop.
                if ((cancelFlag != null) && (cancelFlag.cancelled))
                {
                    zis.closeEntry();
                    zis.close();
                    checksum.close();
                    fis.close();
                    break;
                }
                if (!ze.isDirectory())
                {
                    // An unsafe name stops the listing and fires the listener's onError; the names
                    // read before it stay in the result path.
                    if (!isSafeEntryName(ze.getName()))
                    {
                        listener.onError();
                        break;
                    }
                    // Example: files a.txt and b.txt produce "a.txt;b.txt;".
                    resultPath.append(ze.getName());
                    resultPath.append(";");
                }
                // getSize is -1 when the size is unknown and is added as is. A total of 0 or less
                // turns off progress reporting in writeEntry.
                totalUncompressedSize += ze.getSize();

                zis.closeEntry();
            }
            task.setResultPath(resultPath.toString());
            zis.close();
            checksum.close();
            fis.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Fresh streams are needed because a ZipInputStream only reads forward; the finally block
        // closes them even when extraction throws.
        FileInputStream fis = new FileInputStream(zipFile);
        CheckedInputStream checksum = new CheckedInputStream(fis, new CRC32());
        ZipInputStream zis = new ZipInputStream(checksum);

        try {
            extractEntries(dest, zis, totalUncompressedSize, listener, cancelFlag);
        } finally {
            zis.close();
            checksum.close();
            fis.close();
        }
    }

    /**
     * The second pass reads the archive anew, so each name is checked again before anything is
     * written; the first unsafe name fires onError and stops the loop.
     */
    public static void extractEntries(File dest, ZipInputStream zis, long totalUncompressedSize, ZipExtractor.ProgressListener listener, ZipExtractor.CancelFlag cancelFlag)
        throws Exception
    {
        ZipEntry ze;
        long completedSize = 0;
        while ((ze = zis.getNextEntry()) != null)
        {
            if ((cancelFlag != null) && (cancelFlag.cancelled))
            {
                zis.closeEntry();
                break;
            }
            // Entry names are joined to dest as given; the check below refuses names containing
            // separators, "..", or "%".
            String outputName = dest.getPath() + File.separator + ze.getName();
            if (!isSafeEntryName(ze.getName()))
            {
                if (listener != null) {
                    listener.onError();
                }
                break;
            }
            File outputFile = new File(outputName);

            // Parents are created for directory entries too, before mkdirs makes the entry itself.
            ensureParentDir(outputFile);
            if (!ze.isDirectory())
            {
                // The running total is passed into writeEntry so its percentages count bytes from
                // all earlier entries.
                completedSize += writeEntry(outputFile, zis, completedSize, totalUncompressedSize, listener, cancelFlag);
            }
            else
            {
                outputFile.mkdirs();
            }
            zis.closeEntry();
        }
    }

    /**
     * Copies the current entry in 1024-byte chunks and returns the bytes written, which is a
     * partial count if cancelled.
     */
    public static int writeEntry(File outputFile, ZipInputStream zis, long completedSize, long totalUncompressedSize, ZipExtractor.ProgressListener listener, ZipExtractor.CancelFlag cancelFlag)
        throws Exception
    {
        BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(outputFile));
        byte[] buffer = new byte[1024];
        int byteCount = 0;
        int totalCount = 0;
        while ((byteCount = zis.read(buffer, 0, 1024)) != -1)
        {
            // On cancel, the output file is closed as it stands, left partly written, and the
            // count so far is returned.
            if ((cancelFlag != null) && (cancelFlag.cancelled))
            {
                outStream.close();
                return totalCount;
            }
            outStream.write(buffer, 0, byteCount);
            totalCount += byteCount;
            if ((totalUncompressedSize > 0L) && (listener != null))
            {
                // Example: 500 bytes from earlier entries, 250 in this one, and a total of 1000
                // give 750 * 100 / 1000 = 75.
                long percentage = (completedSize + totalCount) * 100L / totalUncompressedSize;
                // A cancel set during the chunk skips the report; the next read then reaches the
                // cancel check above and returns.
                if ((cancelFlag != null) && (cancelFlag.cancelled))
                {
                    continue;
                }
                listener.onProgress(percentage);
            }
        }
        outStream.close();
        return totalCount;
    }

    // Rejects entry names that could point outside the target directory.
    public static boolean isSafeEntryName(String name)
    {
        // Any '/' is refused, so only names without directory parts pass: "map.dat" passes, while
        // "data/map.dat", "..x" and "a%b" fail.
        return (!name.contains("..")) && (!name.contains("/")) && (!name.contains("\\")) && (!name.contains("%"));
    }

    /**
     * Holds the paths, callback and cancel flag of one extraction; the first pass of
     * extractArchive fills in the result path.
     */
    public static final class ExtractTask
    {
        public String resultPath;
        public TaskCallback callback = null;
        public ZipExtractor.CancelFlag cancelFlag = new ZipExtractor.CancelFlag();
        public String sourcePath;
        public String targetDir;

        public ExtractTask(SourceConfig config, TaskCallback c)
        {
            this.sourcePath = config.getSourcePath();
            this.targetDir = config.getTargetDir();
            this.callback = c;
        }

        public final void setResultPath(String path)
        {
            // Strings of length 0 or 1 are ignored, so an empty listing leaves resultPath null;
            // one file "a" gives "a;", which is kept.
            if (path.length() > 1) {
                this.resultPath = path;
            }
        }

        public final String getSourcePath()
        {
            return this.sourcePath;
        }

        public final String getTargetDir()
        {
            return this.targetDir;
        }

        public final String getResultPath()
        {
            return this.resultPath;
        }

        public final ZipExtractor.CancelFlag getCancelFlag()
        {
            return this.cancelFlag;
        }

        public final TaskCallback getCallback()
        {
            return this.callback;
        }

        public final void cancel()
        {
            // Only sets the flag; running loops notice it at their next entry or buffer read.
            this.cancelFlag.cancelled = true;
        }
    }

    public static final class CancelFlag
    {
        /**
         * Volatile, so a cancel set on one thread is seen by extraction loops running on another.
         */
        public volatile boolean cancelled = false;
    }

    /**
     * Receives byte-based percentages from writeEntry and unsafe-name errors from both passes.
     */
    public static abstract interface ProgressListener
    {
        public abstract void onError();

        public abstract void onProgress(long progress);
    }
}
