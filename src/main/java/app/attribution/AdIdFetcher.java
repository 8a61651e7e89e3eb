package app.attribution;

import android.content.Context;

/**
 * The advertising id. Ad services are outside this library and it has no client for them, so it
 * answers as a device without the ad-id service does: no id.
 */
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
