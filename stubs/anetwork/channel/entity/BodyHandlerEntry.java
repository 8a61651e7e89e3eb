// Stand-in for the network SDK class of this name, written from this project's callers.
package anetwork.channel.entity;

import anet.channel.request.BodyEntry;

import app.network.api.ReadableBody;

import java.io.IOException;
import java.io.OutputStream;

/** A body read from a ReadableBody until its end. */
public class BodyHandlerEntry implements BodyEntry {
    private final ReadableBody body;

    public BodyHandlerEntry(ReadableBody body) {
        this.body = body;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public int writeTo(OutputStream out) throws IOException {
        int total = 0;
        byte[] buf = new byte[8192];
        while (body != null && !body.isEndOfStream()) {
            int n = body.read(buf);
            if (n < 0) {
                break;
            }
            out.write(buf, 0, n);
            total += n;
        }
        return total;
    }
}
