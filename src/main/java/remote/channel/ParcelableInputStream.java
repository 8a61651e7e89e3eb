/*
 * Provides a blocking input stream over a chain of ByteArray chunks, exposed through a binder
 * stub. A producer appends chunks with addBuffer and ends them with markEnd, while readers consume
 * them through readBytes, readByte and skip under one ReentrantLock. readIndex and readOffset
 * together point at the next unread byte, and each fully read chunk is recycled and replaced in
 * the list by the end marker. Readers wait on dataAvailable for up to readTimeout milliseconds for
 * more chunks, and a timeout or interrupt closes the stream before throwing.
 */
package remote.channel;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;


import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import net.rentarex.RequestConfig;

public class ParcelableInputStream extends anetwork.channel.aidl.ParcelableInputStream.Stub {
    public static final String TAG = "anet.ParcelableInputStreamImpl";

    // Sentinel that marks the end of the data; consumed buffers are also replaced by it.
    public static final ByteArray EOF_MARKER = ByteArray.create(0);

    /**
     * Set once by close and checked outside the lock, so late buffers are dropped and reads fail
     * at once.
     */
    public final AtomicBoolean closed = new AtomicBoolean(false);

    /**
     * Index into buffers of the chunk being read; it equals buffers.size() when the reader has
     * caught up with the producer.
     */
    public int readIndex;
    public int readOffset;
    /**
     * Expected content length set by initialize and reported by length(); it does not limit reads.
     */
    public int totalLength;

    public LinkedList<ByteArray> buffers = new LinkedList<>();
    /**
     * Milliseconds that each single wait for new data may last before a read gives up.
     */
    public int readTimeout = 10000;

    public String sourceUrl = "";


    public final ReentrantLock lock = new ReentrantLock();
    public final Condition dataAvailable = lock.newCondition();

    /**
     * Must run before reading, so that the request's readTimeout replaces the 10000 ms default.
     */
    public void initialize(RequestConfig req, int length) {
        this.totalLength = length;
        this.sourceUrl = req.getUrlString();
        this.readTimeout = req.readTimeout;
    }

    public final void recycleCurrent() {
        lock.lock();
        try {
            // Swapping in the shared marker instead of removing the chunk keeps later indices
            // stable, and set returns the old chunk so it can be recycled; the lock is reentrant,
            // so calls from inside a read are fine.
            this.buffers.set(this.readIndex, EOF_MARKER).recycle();
        } finally {
            lock.unlock();
        }
    }

    public void addBuffer(ByteArray ba) {
        // After close the list is null, so buffers offered later are discarded here.
        if (closed.get()) {
            return;
        }
        lock.lock();
        try {
            this.buffers.add(ba);
            // Wakes one reader blocked in readBytes or readByte.
            dataAvailable.signal();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int length() throws RemoteException {
        return this.totalLength;
    }

    @Override
    public int available() throws RemoteException {
        if (closed.get()) {
            throw new RuntimeException("Stream is closed");
        }
        lock.lock();
        try {
            int readIndex = this.readIndex;
            if (readIndex == this.buffers.size()) {
                return 0;
            }
            int len = 0;
            // Sums the current and all later chunks, then subtracts what was already read from the
            // current one; e.g. chunks of 4 and 6 bytes with readOffset 1 give 9. Only received
            // data counts, so this never waits.
            ListIterator<ByteArray> it = this.buffers.listIterator(readIndex);
            while (it.hasNext()) {
                ByteArray ba = it.next();
                len += ba.getDataLength();
            }
            len -= this.readOffset;
            return len;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void close() throws RemoteException {
        // compareAndSet lets only the first caller tear down, so the buffers are recycled once.
        if (closed.compareAndSet(false, true)) {
            lock.lock();
            try {
                for (ByteArray buf : buffers) {
                    // The marker is shared by every stream and must not be recycled.
                    if (buf != EOF_MARKER) {
                        buf.recycle();
                    }
                }
                buffers.clear();
                buffers = null;
                readIndex = -1;
                readOffset = -1;
                totalLength = 0;
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public int read(byte[] b) throws RemoteException {
        return this.readBytes(b, 0, b.length);
    }

    @Override
    public int readBytes(byte[] b, int off, int len) throws RemoteException {
        if (closed.get()) {
            throw new RuntimeException("Stream is closed");
        }
        Objects.requireNonNull(b);
        if (off < 0 || len < 0 || len + off > b.length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // readLen runs as an absolute index into b from off up to readLimit; off is subtracted at
        // the end to get the count.
        int readLen = off;
        final int readLimit = off + len;
        lock.lock();
        try {
            while (readLen < readLimit) {
                // Caught up with the producer, so wait for the signal from addBuffer; a timeout
                // closes the stream and fails the read instead of returning a partial count.
                if (this.readIndex == buffers.size()) {
                    if (!dataAvailable.await(readTimeout, TimeUnit.MILLISECONDS)) {
                        close();
                        throw new RuntimeException("await timeout.");
                    }
                }
                ByteArray byteArray = this.buffers.get(this.readIndex);
                // End reached: stop and return whatever was copied so far.
                if (byteArray == EOF_MARKER) {
                    break;
                }
                int remain = byteArray.getDataLength() - this.readOffset;
                int needRead = readLimit - readLen;
                // The chunk holds fewer bytes than are still needed, so copy all of it and move
                // on. E.g. with chunks of 5 and 3 bytes and len 6, copy 5, advance, then copy 1
                // from the second chunk, leaving readOffset at 1 and returning 6.
                if (remain < needRead) {
                    System.arraycopy(byteArray.getBuffer(), this.readOffset, b, readLen, remain);
                    readLen += remain;
                    // current byteArray has been read up, move on to the next byteArray.
                    recycleCurrent();
                    this.readIndex++;
                    this.readOffset = 0;
                    continue;
                }

                // There are enough bytes here to finish; the chunk stays current even if it is now
                // used up, and the next read moves past it.
                System.arraycopy(byteArray.getBuffer(), this.readOffset, b, readLen, needRead);
                this.readOffset += needRead;
                readLen += needRead;
            }
        } catch (InterruptedException e) {
            close();
            throw new RuntimeException("await interrupt");
        } finally {
            lock.unlock();
        }

        readLen -= off;
        // When nothing was copied, either at the end marker or for a zero len, the result is -1.
        return readLen <= 0 ? -1 : readLen;
    }

    @Override
    public int readByte() throws RemoteException {
        if (closed.get()) {
            throw new RuntimeException("Stream is closed");
        }

        lock.lock();
        try {
            // Goes on at once when a chunk exists at readIndex; otherwise it waits once, and a
            // timed-out wait leaves the loop to close the stream and throw.
            while (this.readIndex != buffers.size() || dataAvailable.await(readTimeout, TimeUnit.MILLISECONDS)) {
                ByteArray byteArray = this.buffers.get(this.readIndex);

                if (byteArray == EOF_MARKER) {
                    return -1;
                }

                if (this.readOffset < byteArray.getDataLength()) {
                    // Masked to 0..255 so that -1 stays free to mean end of stream.
                    int b = byteArray.getBuffer()[this.readOffset] & 0xFF;
                    this.readOffset++;
                    return b;
                }
                // The current chunk is used up: recycle it and retry with the next one.
                recycleCurrent();
                this.readIndex++;
                this.readOffset = 0;
            }
            close();
            throw new RuntimeException("await timeout.");
        } catch (InterruptedException e) {
            close();
            throw new RuntimeException("await interrupt");
        } finally {
            lock.unlock();
        }
    }

    @Override
    public long skip(int n) throws RemoteException {
        int skipBytes = 0;
        lock.lock();
        try {
            // Unlike reads, skipping never waits: it stops at the end marker or when no more
            // chunks have arrived, so it can return fewer than n.
            while (skipBytes < n && this.readIndex != buffers.size()) {
                ByteArray ba = this.buffers.get(this.readIndex);
                if (ba == EOF_MARKER) {
                    break;
                }
                // If the rest of this chunk is smaller than what remains to skip, consume it and
                // advance; otherwise move readOffset within this chunk and finish.
                if ((ba.getDataLength() - this.readOffset) < n - skipBytes) {
                    skipBytes += (ba.getDataLength() - this.readOffset);
                    recycleCurrent();
                    this.readIndex++;
                    this.readOffset = 0;
                } else {
                    this.readOffset += n - skipBytes;
                    skipBytes = n;
                }
            }
        } finally {
            lock.unlock();
        }
        return skipBytes;
    }

    public void markEnd() {
        // Appends the end marker so that readers reaching it get -1 instead of waiting.
        addBuffer(EOF_MARKER);
    }
}
