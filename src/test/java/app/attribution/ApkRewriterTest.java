/*
 * Tests ApkRewriter.writeSigned, which writes a channel value into a copy of an archive. When the
 * archive has a signing block before its central directory, the channel goes into that block and
 * the existing pairs are kept. Otherwise the channel becomes the zip comment, and input with no
 * end record is copied unchanged. Helpers build a minimal zip, splice a signing block into it, and
 * read the result back through readApkZipParts.
 */
package app.attribution;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApkRewriterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A one-entry zip with no comment, so its end-of-central-directory record is exactly the last
     * 22 bytes.
     */
    private static byte[] zip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("a"));
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** The zip with a signing block holding one pair (id 1, "v") before its central directory. */
    private static byte[] withSigningBlock(byte[] zip) {
        ByteBuffer z = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = zip.length - 22;
        // Offset 16 in the end record holds the start offset of the central directory.
        int cd = z.getInt(eocd + 16);
        // Block layout: an 8-byte size, then one pair of 13 bytes (8-byte length 5, 4-byte id 1,
        // one value byte), then the size repeated and two fixed 8-byte values. size counts
        // everything after the leading field: 45 - 8 = 37.
        ByteBuffer block = ByteBuffer.allocate(8 + 13 + 24).order(ByteOrder.LITTLE_ENDIAN);
        long size = block.capacity() - 8;
        block.putLong(size).putLong(5).putInt(1).put((byte) 'v')
                .putLong(size).putLong(2334950737559900225L).putLong(3617552046287187010L);
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The block is spliced in between the entries and the central directory. The end record's
        // offset field then moves forward by the block length, so zip readers still find the
        // central directory.
        out.put(zip, 0, cd).put(block.array()).put(zip, cd, zip.length - cd);
        out.putInt(eocd + block.capacity() + 16, cd + block.capacity());
        return out.array();
    }

    private File write(byte[] channel, byte[] content) throws Exception {
        File in = tmp.newFile();
        Files.write(in.toPath(), content);
        File out = tmp.newFile();
        ApkRewriter.writeSigned(channel, in, out);
        return out;
    }

    private static ApkZipParts read(File f) throws Exception {
        try (RandomAccessFile r = new RandomAccessFile(f, "r")) {
            return ApkRewriter.readApkZipParts(r.getChannel());
        }
    }

    @Test
    public void channelGoesIntoTheSigningBlock() throws Exception {
        // Opening the output with ZipFile shows the archive is still readable after the rewrite.
        // The channel becomes the block's signature, and pair 1 survives.
        File out = write("one".getBytes(), withSigningBlock(zip()));
        new ZipFile(out).close();
        ApkSigningBlock block = read(out).getSigningBlock();
        assertArrayEquals("one".getBytes(), block.getSignature());
        assertArrayEquals("v".getBytes(), block.getPair(1));

        // Writing again replaces the earlier channel. A null channel removes it and restores
        // exactly the length of the block-only archive.
        File replaced = write("two".getBytes(), Files.readAllBytes(out.toPath()));
        assertArrayEquals("two".getBytes(), read(replaced).getSigningBlock().getSignature());
        File removed = write(null, Files.readAllBytes(replaced.toPath()));
        assertNull(read(removed).getSigningBlock().getSignature());
        assertEquals(withSigningBlock(zip()).length, removed.length());
    }

    @Test
    public void withoutSigningBlockTheChannelIsTheComment() throws Exception {
        byte[] small = zip();
        // With no signing block, the channel is written as the zip comment, the single entry is
        // kept, and no block is created.
        File out = write("chan".getBytes(), small);
        try (ZipFile z = new ZipFile(out)) {
            assertEquals("chan", z.getComment());
            assertEquals(1, z.size());
        }
        assertNull(read(out).getSigningBlock());

        // Input without an end record is copied byte for byte.
        byte[] notZip = "no end record here, just text".getBytes();
        assertArrayEquals(notZip, Files.readAllBytes(write("x".getBytes(), notZip).toPath()));
    }
}
