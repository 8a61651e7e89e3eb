/*
 * Parses a server reply body once, in the constructor, and keeps the raw body together with its
 * code and msg fields.
 */
package app.attribution;

import org.json.JSONObject;

/**
 * A reply of the stats server: a JSON object with "code" (0 when the server accepted the call),
 * "msg", and the config fields (the StatsConfig flags and installId).
 */
public class ApiResponse implements ApiResult {
    public final String body;
    public final int code;
    public final String message;

    public ApiResponse(String body) {
        this.body = body;
        // Starts from an empty object, so a body that fails to parse, such as "oops", gives code 0
        // and message "" instead of throwing.
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(body);
        } catch (Exception ignored) {
        }
        this.code = json.optInt("code", 0);
        this.message = json.optString("msg", "");
    }

    /** True: a reply came, so there is no need to switch hosts. */
    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    /** The StatsConfig JSON the reply carries. */
    public String getConfig() {
        // Returns the whole raw body, not a sub-object of it.
        return body;
    }
}
