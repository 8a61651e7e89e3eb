// Stand-in for the network SDK class of this name, written from this project's callers.
package anet.channel.request;

import java.io.IOException;
import java.io.OutputStream;

/** A request body. */
public interface BodyEntry {
    String getContentType();

    /** Writes the body; returns the bytes written. */
    int writeTo(OutputStream out) throws IOException;
}
