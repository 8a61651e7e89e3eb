/*
 * Wraps the two zip structures a channel can be written to, and sends setSignature to exactly one
 * of them.
 */
package app.attribution;

/** The parts of an APK that carry a channel: its signing block, when it has one, and its end of central directory. */
public class ApkZipParts {
    private final ApkSigningBlock signingBlock;
    private final EndOfCentralDirectory endOfCentralDirectory;

    /**
     * With no signing block, setSignature writes into the comment of the end of central directory
     * instead.
     */
    public ApkZipParts(EndOfCentralDirectory endOfCentralDirectory) {
        this(null, endOfCentralDirectory);
    }

    public ApkZipParts(ApkSigningBlock signingBlock, EndOfCentralDirectory endOfCentralDirectory) {
        this.signingBlock = signingBlock;
        this.endOfCentralDirectory = endOfCentralDirectory;
    }

    public void setSignature(byte[] signature) {
        // The signing block wins whenever it is present, and the comment is used only as the
        // fallback. The two are never both written.
        if (signingBlock != null) {
            signingBlock.setSignature(signature);
        } else {
            endOfCentralDirectory.setComment(signature);
        }
    }

    public ApkSigningBlock getSigningBlock() {
        return signingBlock;
    }

    public EndOfCentralDirectory getEndOfCentralDirectory() {
        return endOfCentralDirectory;
    }
}
