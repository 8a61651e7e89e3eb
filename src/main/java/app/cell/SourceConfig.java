/*
 * Holds the path of the zip and the directory its files go to; both are fixed at construction and
 * only read back.
 */
package app.cell;

/** The zip to extract and the directory to put its files in. */
public class SourceConfig {
    public final String sourcePath;
    public final String targetDir;

    public SourceConfig(String sourcePath, String targetDir) {
        this.sourcePath = sourcePath;
        this.targetDir = targetDir;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getTargetDir() {
        return targetDir;
    }
}
