/*
 * Callbacks for one extraction run: its start, its progress as a percent and its outcome.
 */
package app.cell;

public interface TaskCallback {
    void onStart();

    void onProgress(long percent);

    /** The names of the extracted files, each followed by ';'. */
    void onFinish(String names);

    void onError();

    void onCancel();
}
