// Stand-in for the advertising-id service client, written from this project's callers.
package app.attribution;

import android.content.Context;

/** The advertising id: it answers as a device without the ad-id service does, with no id. */
public final class AdIdFetcher {

    public static final class Info {
        public final String id;
        public final boolean limited;

        public Info(String id, boolean limited) {
            this.id = id;
            this.limited = limited;
        }

        public String getId() {
            return id;
        }

        public boolean isLimited() {
            return limited;
        }
    }

    private AdIdFetcher() {
    }

    public static Info fetch(Context context) {
        return null;
    }
}
