/*
 * Holds the id/value pairs of a signing block in memory, each stored as its ready-to-write
 * serialized entry, and can reproduce the whole block for output. Pairs keep insertion order, and
 * putPair replaces an existing id in place. getPayloadSize, getEndOffset and toBuffers all derive
 * their sizes from the stored entries.
 */
package app.attribution;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ApkSigningBlock implements Cloneable {
    /**
     * Each Payload's data is the full entry: an 8-byte length, a 4-byte id, then the value.
     */
    public final List<Pair<Integer, Payload>> pairs = new ArrayList();
    public final long blockOffset;

    public ApkSigningBlock(long blockOffset) {
        this.blockOffset = blockOffset;
    }

    public final void removePair(int id) {
        Iterator<Pair<Integer, Payload>> it = this.pairs.iterator();
        while (it.hasNext()) {
            if (it.next().first.intValue() == id) {
                it.remove();
            }
        }
    }

    public long getEndOffset() {
        return this.blockOffset + getPayloadSize();
    }

    /**
     * The length field counts the id and the value, value.length + 4, which matches the parsing in
     * ApkRewriter; a 100-byte value yields a 112-byte entry with length 104.
     */
    public void putPair(int id, byte[] value) {
        int length = value.length + 8 + 4;
        byte[] entry = new byte[length];
        ByteBuffer order = ByteBuffer.wrap(entry).order(ByteOrder.LITTLE_ENDIAN);
        int sizeField = length - 8;
        Pair<Integer, Payload> pair = new Pair<>(id, new Payload(entry));
        order.putLong(sizeField).putInt(id);
        order.put(value);
        ListIterator<Pair<Integer, Payload>> listIterator = this.pairs.listIterator();
        while (listIterator.hasNext()) {
            if (listIterator.next().first.intValue() == id) {
                listIterator.set(pair);
                return;
            }
        }
        this.pairs.add(pair);
    }

    public void setSignature(byte[] signature) {
        if (signature == null) {
            removePair(987894612);
        } else {
            putPair(987894612, signature);
        }
    }

    public final byte[] getPair(int id) {
        for (Pair<Integer, Payload> pair : this.pairs) {
            if (pair.first.intValue() == id) {
                return pair.second.getValue();
            }
        }
        return null;
    }

    public long getBlockOffset() {
        return this.blockOffset;
    }

    /**
     * Total block bytes: the 8-byte leading size, the 24-byte footer, plus every entry; one
     * 112-byte entry gives 144.
     */
    public long getPayloadSize() {
        long size = 32;
        for (Pair<Integer, Payload> pair : this.pairs) {
            size += (long) pair.second.data.length;
        }
        return size;
    }

    public byte[] getSignature() {
        return getPair(987894612);
    }

    /**
     * Returns flipped buffers for the leading size, each entry and the footer; both size fields
     * hold the total minus the leading 8 bytes, which is 136 in the example above. The entry
     * buffers wrap the stored arrays.
     */
    public ByteBuffer[] toBuffers() {
        ByteBuffer[] buffers = new ByteBuffer[(this.pairs.size() + 2)];
        long payloadSize = getPayloadSize() - 8;
        ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
        int i = 1;
        buffers[0] = (ByteBuffer) ((Buffer) ByteBuffer.allocate(8).order(byteOrder).putLong(payloadSize)).flip();
        for (Pair<Integer, Payload> pair : this.pairs) {
            buffers[i] = ByteBuffer.wrap(pair.second.data);
            i++;
        }
        buffers[i] = (ByteBuffer) ((Buffer) ByteBuffer.allocate(24).order(byteOrder).putLong(payloadSize).putLong(2334950737559900225L).putLong(3617552046287187010L)).flip();
        return buffers;
    }

    /**
     * The pair list is new, but the Payload objects are shared with this block.
     */
    public ApkSigningBlock copy() {
        ApkSigningBlock apkSigningBlock = new ApkSigningBlock(this.blockOffset);
        for (Pair<Integer, Payload> pair : this.pairs) {
            apkSigningBlock.pairs.add(new Pair<>(pair.first, pair.second));
        }
        return apkSigningBlock;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public static class Payload {
        public byte[] data;

        public Payload(byte[] data) {
            this.data = data;
        }

        /**
         * Returns a copy of the bytes after the 12-byte entry header.
         */
        public byte[] getValue() {
            byte[] raw = this.data;
            byte[] value = new byte[(raw.length - 12)];
            System.arraycopy(raw, 12, value, 0, value.length);
            return value;
        }
    }
}
