/*
 * Holds reporting switches, a report period and an install id, with a JSON round trip for storage.
 * Boolean fields stay null until set, and the is...Enabled accessors read null as true, so an
 * unknown switch means enabled. fromJson copies only the keys present. equals and hashCode compare
 * all six fields.
 */
package app.attribution;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsConfig {
    public Boolean wakeupStatsEnabled;
    public Boolean aliveStatsEnabled;
    public Boolean registerStatsEnabled;
    public Boolean eventStatsEnabled;
    public Long reportPeriod;
    public String installId;

    public static StatsConfig fromJson(String jsonValue) {
        StatsConfig config = new StatsConfig();
        // Null or empty input gives an all-null config, which the accessors read as every switch
        // enabled.
        if(TextUtils.isEmpty(jsonValue)){
            return config;
        }
        try {
            JSONObject object = new JSONObject(jsonValue);
            if(object.has("wakeupStatsEnabled")){
                // The true fallback applies only when the value is neither a boolean nor a
                // "true"/"false" string. For example, "false" reads as false and 5 reads as true.
                config.setWakeupStatsEnabled(object.optBoolean("wakeupStatsEnabled", true));
            }
            if(object.has("aliveStatsEnabled")) {
                config.aliveStatsEnabled = object.optBoolean("aliveStatsEnabled", true);
            }
            if(object.has("registerStatsEnabled")) {
                config.setRegisterStatsEnabled(object.optBoolean("registerStatsEnabled", true));
            }
            if(object.has("eventStatsEnabled")) {
                config.setEventStatsEnabled(object.optBoolean("eventStatsEnabled", true));
            }
            if(object.has("reportPeriod")) {
                // Without a fallback, optLong gives 0 for a value that cannot be read as a number.
                config.setReportPeriod(object.optLong("reportPeriod"));
            }
            if(object.has("installId")) {
                config.setInstallId(object.optString("installId"));
            }
        }catch (JSONException ignored){
        }
        return config;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so unset fields are left out and
            // come back null through fromJson.
            object.put("wakeupStatsEnabled", wakeupStatsEnabled);
            object.put("registerStatsEnabled", registerStatsEnabled);
            object.put("eventStatsEnabled", eventStatsEnabled);
            object.put("reportPeriod", reportPeriod);
            object.put("installId", installId);
        }catch (JSONException ignored){
        }
        return object.toString();
    }

    public boolean isWakeupStatsEnabled() {
        return valueOrTrue(wakeupStatsEnabled);
    }

    public final boolean valueOrTrue(Boolean value) {
        // Unboxes a set value and treats null as enabled.
        return value==null?true:value;
    }

    public boolean isRegisterStatsEnabled() {
        return valueOrTrue(registerStatsEnabled);
    }

    public boolean isEventStatsEnabled() {
        return valueOrTrue(eventStatsEnabled);
    }

    public String getInstallId() {
        return installId;
    }

    public void setInstallId(String installId) {
        this.installId = installId;
    }

    /**
     * Null when never set or absent from the stored JSON, and 0 when the stored value was not
     * numeric.
     */
    public Long getReportPeriod() {
        return reportPeriod;
    }

    public void setReportPeriod(Long reportPeriod) {
        this.reportPeriod = reportPeriod;
    }

    public Boolean getEventStatsEnabled() {
        return eventStatsEnabled;
    }

    public void setEventStatsEnabled(Boolean eventStatsEnabled) {
        this.eventStatsEnabled = eventStatsEnabled;
    }

    public Boolean getRegisterStatsEnabled() {
        return registerStatsEnabled;
    }

    public void setRegisterStatsEnabled(Boolean registerStatsEnabled) {
        this.registerStatsEnabled = registerStatsEnabled;
    }

    public Boolean getWakeupStatsEnabled() {
        return wakeupStatsEnabled;
    }

    public void setWakeupStatsEnabled(Boolean wakeupStatsEnabled) {
        this.wakeupStatsEnabled = wakeupStatsEnabled;
    }

    /**
     * Copies every field, nulls included, so a null in the source clears the matching value here.
     * A null argument throws NullPointerException.
     */
    public void copyFrom(StatsConfig statsConfig) {
        this.wakeupStatsEnabled = statsConfig.getWakeupStatsEnabled();
        this.aliveStatsEnabled = statsConfig.aliveStatsEnabled;
        this.registerStatsEnabled = statsConfig.getRegisterStatsEnabled();
        this.eventStatsEnabled = statsConfig.getEventStatsEnabled();
        this.reportPeriod = statsConfig.getReportPeriod();
        this.installId = statsConfig.getInstallId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StatsConfig that = (StatsConfig) o;

        if (wakeupStatsEnabled != null ? !wakeupStatsEnabled.equals(that.wakeupStatsEnabled) : that.wakeupStatsEnabled != null)
            return false;
        if (aliveStatsEnabled != null ? !aliveStatsEnabled.equals(that.aliveStatsEnabled) : that.aliveStatsEnabled != null)
            return false;
        if (registerStatsEnabled != null ? !registerStatsEnabled.equals(that.registerStatsEnabled) : that.registerStatsEnabled != null)
            return false;
        if (eventStatsEnabled != null ? !eventStatsEnabled.equals(that.eventStatsEnabled) : that.eventStatsEnabled != null)
            return false;
        if (reportPeriod != null ? !reportPeriod.equals(that.reportPeriod) : that.reportPeriod != null)
            return false;
        return installId != null ? installId.equals(that.installId) : that.installId == null;
    }

    @Override
    public int hashCode() {
        // Folds the six fields with a multiplier of 31 in the same order as equals. Null fields
        // add 0, so an all-null config hashes to 0.
        int result = wakeupStatsEnabled != null ? wakeupStatsEnabled.hashCode() : 0;
        result = 31 * result + (aliveStatsEnabled != null ? aliveStatsEnabled.hashCode() : 0);
        result = 31 * result + (registerStatsEnabled != null ? registerStatsEnabled.hashCode() : 0);
        result = 31 * result + (eventStatsEnabled != null ? eventStatsEnabled.hashCode() : 0);
        result = 31 * result + (reportPeriod != null ? reportPeriod.hashCode() : 0);
        result = 31 * result + (installId != null ? installId.hashCode() : 0);
        return result;
    }
}
