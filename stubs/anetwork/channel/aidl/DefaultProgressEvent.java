// Stand-in for the network SDK class of this name, written from this project's callers.
package anetwork.channel.aidl;

import app.network.api.Callbacks;

/** One received chunk of a body; its bytes start at offset 0 of the buffer. */
public class DefaultProgressEvent implements Callbacks.DataChunk {
    public final int index;
    public final int size;
    public final int total;
    public final byte[] bytes;

    public DefaultProgressEvent(int index, int size, int total, byte[] bytes) {
        this.index = index;
        this.size = size;
        this.total = total;
        this.bytes = bytes;
    }

    @Override
    public int getOffset() {
        return 0;
    }

    /** Chunks carry no type of their own. */
    @Override
    public String getType() {
        return null;
    }

    @Override
    public byte[] getData() {
        return bytes;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public int getSize() {
        return size;
    }
}
