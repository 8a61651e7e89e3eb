/*
 * Wraps a JSONObject of install data. It parses from text without ever throwing and turns back
 * into text.
 */
package app.attribution;

import org.json.JSONException;
import org.json.JSONObject;

/** The install data an app read from the clipboard, kept as JSON. */
public class ClipPayload {
    public final JSONObject data;

    public ClipPayload(JSONObject data) {
        this.data = data;
    }

    /** An empty payload for "" or text that isn't a JSON object. */
    public static ClipPayload fromJson(String json) {
        try {
            // Null and empty text are checked first, because new JSONObject("") throws. Text such
            // as "[1]" or "abc" throws JSONException and ends in the catch.
            return new ClipPayload(json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json));
        } catch (JSONException e) {
            return new ClipPayload(new JSONObject());
        }
    }

    public String toJson() {
        // An empty payload serializes as {}.
        return data.toString();
    }
}
