/*
 * The androidx counterpart of ErrorDialogFragment: it shows a dialog built elsewhere and forwards
 * only cancel to the given listener.
 */
package availability;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** Hosts an availability dialog in a FragmentActivity. */
public final class Result extends DialogFragment {
    private Dialog dialog;
    private DialogInterface.OnCancelListener cancelListener;

    public static Result newInstance(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        Result fragment = new Result();
        // Clearing the dialog's listeners leaves the fragment as the sole handler of cancel and
        // dismiss.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        fragment.dialog = dialog;
        fragment.cancelListener = cancelListener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After the system recreates the fragment the field is empty, so it stops showing as a
        // dialog rather than showing a blank one.
        if (dialog == null) {
            setShowsDialog(false);
            return super.onCreateDialog(savedInstanceState);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
    }
}
