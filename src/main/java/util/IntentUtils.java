/*
 * Builds intents that open the store app's pages. setPackage binds each one to the store's
 * package, so no other app receives it.
 */
package util;

import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {
    private static final String STORE_PACKAGE = "com.android.vending";

    private IntentUtils() {
    }

    public static Intent getPlayStoreIntent() {
        // Opens the store's home page.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://category/homepage")).setPackage(STORE_PACKAGE);
    }

    public static Intent getPackageIntent(String packageName) {
        return getPackageIntent(packageName, null);
    }

    /** The store's page of a package; the tracking value goes in as the campaign. */
    public static Intent getPackageIntent(String packageName, String tracking) {
        Uri.Builder uri = Uri.parse("market://details").buildUpon().appendQueryParameter("id", packageName);
        if (tracking != null) {
            uri.appendQueryParameter("pcampaignid", tracking);
        }
        // The clear-when-task-reset flag lets the store page be removed from the task when that
        // task is reset.
        return new Intent(Intent.ACTION_VIEW, uri.build())
                .setPackage(STORE_PACKAGE)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    }
}
