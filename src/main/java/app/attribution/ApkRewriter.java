/*
 * Rewrites an APK-style ZIP file so that its signing block carries a new signature value, copying
 * every other byte range through file channels. readApkZipParts first finds the
 * end-of-central-directory record with findEndOfCentralDirectory. It then uses that record's
 * central directory offset to find and parse the signing block, which sits directly before the
 * central directory. writeSigned writes those parts back out in order: the entries, the rebuilt
 * signing block, the central directory, and a regenerated end record whose central directory
 * offset points past the new block. Every read and copy from the input uses an explicit file
 * position.
 */
package app.attribution;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;

public class ApkRewriter {
    /**
     * Repeats positional reads until the buffer is full or the file ends, leaving the channel's
     * own position untouched; the returned byte count falls short of the buffer's remaining space
     * only at end of file.
     */
    public static int readFully(FileChannel fileChannel, long filePos, ByteBuffer byteBuffer) throws IOException {
        int c;
        int readCount = 0;
        while (byteBuffer.hasRemaining() && (c = fileChannel.read(byteBuffer, filePos)) != -1) {
            readCount += c;
            filePos += c;
        }
        return readCount;
    }

    /**
     * Same loop for a slice of a byte array: the wrapped buffer's position tracks progress, so
     * each read targets filePos plus the bytes already read, and a short count means end of file
     * was reached.
     */
    public static int readFully(FileChannel fileChannel, long filePos, byte[] buffer, int offset, int length) throws IOException {
        ByteBuffer wrap = ByteBuffer.wrap(buffer, offset, length);
        int total = 0;
        while (total < length) {
            int read = fileChannel.read(wrap, total + filePos);
            if (read != -1) {
                total += read;
            } else {
                return total;
            }
        }
        return total;
    }

    /**
     * Returns null when no end record is found, an instance holding only the end record when no
     * valid signing block precedes the central directory, and otherwise both parts.
     */
    public static ApkZipParts readApkZipParts(FileChannel fileChannel) throws IOException {
        EndOfCentralDirectory parseEndOfCentralDirectory = findEndOfCentralDirectory(fileChannel);
        if (parseEndOfCentralDirectory == null) {
            return null;
        }
        long cdOffset = parseEndOfCentralDirectory.cdOffset;
        // A signing block needs at least 32 bytes before the central directory (an 8-byte leading
        // size plus the 24-byte footer); with less room there is nothing to look for.
        if (cdOffset < 32) {
            return new ApkZipParts(parseEndOfCentralDirectory);
        }
        // Footer of the signing block: block size followed by the two magic words
        byte[] footer = new byte[24];
        readFully(fileChannel, cdOffset - 24, footer, 0, 24);
        ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
        long blockSize = ByteUtils.readLong(footer, 0, byteOrder);
        long magicLow = ByteUtils.readLong(footer, 8, byteOrder);
        long magicHigh = ByteUtils.readLong(footer, 16, byteOrder);
        if (magicLow == 2334950737559900225L && magicHigh == 3617552046287187010L) {
            // The size field counts everything after itself, so adding its own 8 bytes gives the
            // whole block; e.g. a stored size of 1000 means the block spans the 1008 bytes that
            // end at cdOffset.
            int totalSize = ((int) blockSize) + 8;
            long cdStart = parseEndOfCentralDirectory.cdOffset;
            long blockStart = cdStart - totalSize;
            if (totalSize < 32 || blockStart < 0) {
                return new ApkZipParts(parseEndOfCentralDirectory);
            }
            // Blocks over 20971520 bytes (20 MiB) are treated as absent rather than allocated.
            if (totalSize > 20971520) {
                return new ApkZipParts(parseEndOfCentralDirectory);
            }
            // Reads the leading size field plus all pairs, but not the 24-byte footer already in
            // hand; in the example above that is 984 bytes.
            ByteBuffer allocate = ByteBuffer.allocate(totalSize - 24);
            allocate.order(byteOrder);
            if (readFully(fileChannel, blockStart, allocate) != allocate.capacity()) {
                return new ApkZipParts(parseEndOfCentralDirectory);
            }
            // Flipping makes the bytes just read readable from the start; the leading size must
            // equal the footer's copy, or the block is ignored.
            if (((ByteBuffer) ((Buffer) allocate).flip()).getLong() != blockSize) {
                return new ApkZipParts(parseEndOfCentralDirectory);
            }
            ApkSigningBlock apkSigningBlock = new ApkSigningBlock(blockStart);
            // Each pair is an 8-byte length, a 4-byte id and a value of length minus 4 bytes;
            // parsing stops at the first pair whose length is negative or runs past the data, and
            // the pairs already read are kept.
            while (allocate.remaining() >= 12) {
                long pairLength = allocate.getLong();
                int pairId = allocate.getInt();
                int valueLength = (int) (pairLength - 4);
                if (valueLength < 0 || valueLength > allocate.remaining()) {
                    break;
                }
                byte[] value = new byte[valueLength];
                allocate.get(value, 0, valueLength);
                apkSigningBlock.putPair(pairId, value);
            }
            return new ApkZipParts(apkSigningBlock, parseEndOfCentralDirectory);
        }
        return new ApkZipParts(parseEndOfCentralDirectory);
    }

    /**
     * transferTo may move fewer bytes than asked, so this loops and advances the source offset;
     * the target's position advances with each write, which lets writeSigned append ranges one
     * after another.
     */
    public static void copyRange(FileChannel source, FileChannel target, long filePos, long count) throws IOException {
        while (count > 0) {
            long transferTo = source.transferTo(filePos, count, target);
            filePos += transferTo;
            count -= transferTo;
        }
    }

    /**
     * Scans backwards from the end of the file in 128-byte windows for the end record, whose fixed
     * part is 22 bytes and which may be followed by a comment of up to 65535 bytes.
     */
    public static EndOfCentralDirectory findEndOfCentralDirectory(FileChannel fileChannel) throws IOException {
        byte[] chunk = new byte[128];
        long size = fileChannel.size();
        if (size < 22) {
            return null;
        }
        // 65557 is 22 plus the longest comment, so the record cannot start before size - 65557; a
        // window at pos checks start offsets up to pos + 106, so the lowest window begins 106
        // bytes below that limit.
        long max = (size > 65557 ? size - 65557 : 0) - 128 + 22;
        long pos = size - 128;
        while (pos >= max) {
            int skip = 0;
            // For windows reaching before offset 0, the leading bytes are zeroed and the file is
            // read into the rest; e.g. a 22-byte file gives pos -106, so its bytes fill
            // chunk[106..127] and index 106 maps to offset 0.
            if (pos < 0) {
                int padding = -((int) pos);
                Arrays.fill(chunk, 0, padding, (byte) 0);
                skip = padding;
            }
            readFully(fileChannel, pos < 0 ? 0 : pos, chunk, skip, 128 - skip);
            // Only indexes up to 106 are tried, so all 22 bytes of a candidate lie inside the
            // window; scanning downward finds the latest match first.
            for (int index = 128 - 22; index >= 0; index--) {
                // End of central directory signature "PK\5\6"
                if (chunk[index] == 80 && chunk[index + 1] == 75 && chunk[index + 2] == 5 && chunk[index + 3] == 6) {
                    ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
                    int commentLength = ByteUtils.readUnsignedShort(chunk, index + 20, byteOrder) & 65535;
                    long eocdOffset = pos + index;
                    // The comment must end exactly at end of file, which rejects signature bytes
                    // that turn up inside a comment or other data; for a 1000-byte file without a
                    // comment, the match at offset 978 passes because 22 + 978 + 0 = 1000.
                    if (22 + eocdOffset + commentLength == size) {
                        EndOfCentralDirectory endOfCentralDirectory = new EndOfCentralDirectory();
                        endOfCentralDirectory.eocdOffset = eocdOffset;
                        endOfCentralDirectory.diskNumber = ByteUtils.readUnsignedShort(chunk, index + 4, byteOrder) & 65535;
                        endOfCentralDirectory.cdDisk = ByteUtils.readUnsignedShort(chunk, index + 6, byteOrder) & 65535;
                        endOfCentralDirectory.entriesOnDisk = ByteUtils.readUnsignedShort(chunk, index + 8, byteOrder) & 65535;
                        endOfCentralDirectory.totalEntries = 65535 & ByteUtils.readUnsignedShort(chunk, index + 10, byteOrder);
                        endOfCentralDirectory.cdSize = ByteUtils.readUnsignedInt(chunk, index + 12, byteOrder) & 4294967295L;
                        endOfCentralDirectory.cdOffset = ByteUtils.readUnsignedInt(chunk, index + 16, byteOrder) & 4294967295L;
                        if (commentLength > 0) {
                            byte[] comment = new byte[commentLength];
                            endOfCentralDirectory.comment = comment;
                            readFully(fileChannel, endOfCentralDirectory.eocdOffset + 22, comment, 0, commentLength);
                        }
                        return endOfCentralDirectory;
                    }
                }
            }
            // Steps back 106 bytes, so consecutive windows overlap by 22 and no record is split
            // between two windows.
            pos -= (long) (128 - 22);
        }
        return null;
    }

    /**
     * With no end record the input is copied verbatim; otherwise the signature is applied to the
     * parsed parts before anything is written, and the output is produced strictly in file order.
     */
    public static void writeSigned(byte[] signature, File inputFile, File outputFile) throws IOException {
        FileInputStream inputStream = new FileInputStream(inputFile);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(outputFile);
            FileChannel inputChannel = inputStream.getChannel();
            FileChannel outputChannel = fileOutputStream.getChannel();
            ApkZipParts apkZipParts = readApkZipParts(inputChannel);
            inputChannel.position(0);
            if (apkZipParts == null) {
                copyRange(inputChannel, outputChannel, 0, inputChannel.size());
                return;
            }
            apkZipParts.setSignature(signature);
            ApkSigningBlock signingBlock = apkZipParts.getSigningBlock();
            EndOfCentralDirectory endOfCentralDirectory = apkZipParts.getEndOfCentralDirectory();
            if (signingBlock != null) {
                // Copies the entries up to the old block's start, writes the rebuilt block, then
                // copies the central directory; the old block's bytes between blockOffset and
                // cdOffset are dropped because the rebuilt block replaces them.
                copyRange(inputChannel, outputChannel, 0, signingBlock.getBlockOffset());
                ByteBuffer[] buffers = signingBlock.toBuffers();
                int length = buffers.length;
                for (int i = 0; i < length; i++) {
                    ByteBuffer byteBuffer = buffers[i];
                    while (byteBuffer.hasRemaining()) {
                        outputChannel.write(byteBuffer);
                    }
                }
                long cdOffset = endOfCentralDirectory.cdOffset;
                copyRange(inputChannel, outputChannel, cdOffset, endOfCentralDirectory.eocdOffset - cdOffset);
            } else {
                copyRange(inputChannel, outputChannel, 0, endOfCentralDirectory.eocdOffset);
            }
            // The rebuilt block may differ in size from the old one, so the end record's central
            // directory offset is set to where the new block ends, which is where the copied
            // central directory now starts.
            ByteBuffer eocdBuffer = endOfCentralDirectory.toBuffer(signingBlock != null ? signingBlock.getEndOffset() : endOfCentralDirectory.cdOffset);
            while (eocdBuffer.hasRemaining()) {
                outputChannel.write(eocdBuffer);
            }
        } finally {
            // The input stream is opened before the try, so it is closed here even when opening
            // the output fails.
            inputStream.close();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }
}
