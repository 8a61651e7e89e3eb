/*
 * Maps availability error codes to strings from the app's resources. Message texts, and so
 * notification contents, take the app's label as a format argument, while titles and button texts
 * are plain strings. A code with no case of its own falls back: the message to the unknown-issue
 * text, the title to null, the button to the platform's OK, and the notification title to the
 * ticker text.
 */
package util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.jiarenapp.im.R;

/** The texts of the availability dialogs and notifications, naming the calling app. */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    /**
     * The application's label as the package manager resolves it, the name users see.
     */
    private static String appName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getErrorMessage(Context context, int errorCode) {
        int text;
        // SERVICE_UPDATING has a message of its own but no title or button case, so its title is
        // null and its button text the platform's OK.
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
                text = R.string.common_google_play_services_install_text;
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                text = R.string.common_google_play_services_update_text;
                break;
            case ConnectionResult.SERVICE_DISABLED:
                text = R.string.common_google_play_services_enable_text;
                break;
            case ConnectionResult.SERVICE_UPDATING:
                text = R.string.common_google_play_services_updating_text;
                break;
            default:
                text = R.string.common_google_play_services_unknown_issue;
        }
        // The app name fills the string's format argument; a string with no placeholder simply
        // ignores it.
        return context.getString(text, appName(context));
    }

    /** The dialog's title, or null for codes that have none. */
    public static String getErrorTitle(Context context, int errorCode) {
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
                return context.getString(R.string.common_google_play_services_install_title);
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                return context.getString(R.string.common_google_play_services_update_title);
            case ConnectionResult.SERVICE_DISABLED:
                return context.getString(R.string.common_google_play_services_enable_title);
            default:
                return null;
        }
    }

    /** The text of the button that starts the resolution. */
    public static String getPositiveButtonText(Context context, int errorCode) {
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
                return context.getString(R.string.common_google_play_services_install_button);
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                return context.getString(R.string.common_google_play_services_update_button);
            case ConnectionResult.SERVICE_DISABLED:
                return context.getString(R.string.common_google_play_services_enable_button);
            default:
                return context.getString(android.R.string.ok);
        }
    }

    public static String getNotificationTitle(Context context, int errorCode) {
        String title = getErrorTitle(context, errorCode);
        // Codes with no dialog title, such as SERVICE_UPDATING, take the ticker text.
        return title != null ? title : context.getString(R.string.common_google_play_services_notification_ticker);
    }

    public static String getNotificationContent(Context context, int errorCode) {
        // The same text as the dialog message, app name included.
        return getErrorMessage(context, errorCode);
    }

    public static String getChannelName(Context context) {
        // The same name for every code.
        return context.getString(R.string.common_google_play_services_notification_channel_name);
    }
}
