/*
 * Holds the channel code and bind with public fields and matching getters and setters.
 * InstallParamsTask fills one and passes it to the caller's callback.
 */
package app.attribution;

/** The channel an install came from, and the data bound to it. */
public class ChannelInfo {
    public String channelCode;
    public String bind;

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getBind() {
        return bind;
    }

    public void setBind(String bind) {
        this.bind = bind;
    }
}
