/*
 * Describes an SDK as a record that can be written to JSON and read back, and that is compared by
 * value. Instances come only from Builder or from fromJson. Builder requires a non-empty name and
 * defaults values to an empty array and code to empty text. fromJson is used when saved configs
 * are read back. equals and hashCode cover every field and compare values element by element, so
 * OfflineConfigStore can recognise a config it has already saved.
 */
package app.cell;

import com.amap.api.mapcore.util.eu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Objects;

/** What an SDK is: its name, version and product, the values it was started with, and a code. */
public final class AppConfig {
    public final String name;
    public final String version;
    public final String product;
    public final String[] values;
    public final String code;

    private AppConfig(String name, String version, String product, String[] values, String code) {
        this.name = name;
        this.version = version;
        this.product = product;
        this.values = values;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    /**
     * Writes the five fields under the same keys fromJson reads, with values as a JSON array in
     * the same order. values must not be null; Builder and fromJson both guarantee that.
     */
    JSONObject toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (String v : values) {
            array.put(v);
        }
        return new JSONObject().put("name", name).put("version", version).put("product", product)
                .put("values", array).put("code", code);
    }

    /**
     * optString reads missing keys as empty text, and a missing values array gives an empty array,
     * so a partial object still loads. The name check in build is not applied on this path.
     */
    static AppConfig fromJson(JSONObject json) {
        JSONArray array = json.optJSONArray("values");
        String[] values = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optString(i);
        }
        return new AppConfig(json.optString("name"), json.optString("version"), json.optString("product"), values,
                json.optString("code"));
    }

    /**
     * Arrays.equals compares values element by element, so configs built from separate but equal
     * arrays are equal. hashCode uses Arrays.hashCode to stay consistent with that.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppConfig)) {
            return false;
        }
        AppConfig other = (AppConfig) o;
        return Objects.equals(name, other.name) && Objects.equals(version, other.version)
                && Objects.equals(product, other.product) && Arrays.equals(values, other.values)
                && Objects.equals(code, other.code);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version, product, Arrays.hashCode(values), code);
    }

    public static final class Builder {
        private final String name;
        private final String version;
        private final String product;
        private String[] values = new String[0];
        private String code = "";

        public Builder(String name, String version, String product) {
            this.name = name;
            this.version = version;
            this.product = product;
        }

        /**
         * Stores a copy, so later changes to the caller's array don't reach the built config; null
         * becomes an empty array.
         */
        public Builder setValues(String[] values) {
            this.values = values == null ? new String[0] : values.clone();
            return this;
        }

        public Builder setCode(String code) {
            this.code = code == null ? "" : code;
            return this;
        }

        /**
         * Only the name is checked: a null or empty name throws eu, while a null version or
         * product passes through.
         */
        public AppConfig build() throws eu {
            if (name == null || name.isEmpty()) {
                throw new eu("sdk name is invalid");
            }
            return new AppConfig(name, version, product, values, code);
        }
    }
}
