/*
 * Tests AudioHandler recording with ShadowAudioRecord fed by a synthetic sine source. startRecord
 * reports onStart, level updates, and then either onFinished or onError on the handler's own audio
 * thread. The test thread waits on latches, stops or cancels, and then inspects the WAV file
 * written. setUp creates one 8000 Hz handler per test, and tearDown releases it and clears the
 * fake source.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class AudioHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AudioHandler handler;

    /**
     * Callbacks arrive on the audio thread, so latches let the test thread wait for them.
     * onFinished and onError both release finished, so success and failure are awaited the same
     * way.
     */
    static class Callback implements AudioHandler.RecordCallback {
        final String path;
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(1);
        final AtomicReference<File> file = new AtomicReference<>();
        final AtomicInteger error = new AtomicInteger();
        final AtomicInteger levels = new AtomicInteger();

        Callback(String path) {
            this.path = path;
        }

        @Override public String getOutputPath() { return path; }
        @Override public void onStart() { started.countDown(); }
        @Override public void onFinished(File f, Double seconds) { file.set(f); finished.countDown(); }
        @Override public void onError(int e) { error.set(e); finished.countDown(); }
        @Override public void onLevel(double value) { levels.incrementAndGet(); }
    }

    @Before
    public void setUp() {
        // The fake source fills each buffer with a 16-bit little-endian sine wave, so level
        // callbacks see nonzero input. n keeps the phase across reads, each read sleeps 5 ms to
        // pace recording, and every requested byte is reported as read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int n;
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // The i + 1 bound keeps each sample pair inside the range, so an odd trailing byte
                // is left as it was.
                for (int i = offset; i + 1 < offset + size; i += 2, n++) {
                    short s = (short) (10000 * Math.sin(n / 5.0));
                    buffer[i] = (byte) s;
                    buffer[i + 1] = (byte) (s >> 8);
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        handler = AudioHandler.startRecorder(AudioHandler.SampleRate.F_8000);
    }

    @After
    public void tearDown() {
        handler.release();
        ShadowAudioRecord.clearSource();
    }

    private Callback record(String path, boolean cancel) throws Exception {
        Callback cb = new Callback(path);
        handler.startRecord(cb);
        assertTrue(cb.started.await(5, TimeUnit.SECONDS));
        // About 200 ms of audio is gathered before stopping or canceling.
        Thread.sleep(200);
        if (cancel) handler.cancel(); else handler.stopRecording();
        assertTrue(cb.finished.await(5, TimeUnit.SECONDS));
        return cb;
    }

    @Test
    public void recordsWavWithMatchingHeader() throws Exception {
        // A path without an extension gets ".wav" appended.
        Callback cb = record(new File(tmp.getRoot(), "take").getPath(), false);
        File wav = cb.file.get();
        assertEquals("take.wav", wav.getName());
        assertTrue(cb.levels.get() > 0);
        byte[] header = new byte[44];
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            f.readFully(header);
        }
        // Checks the 44-byte WAV header: the RIFF size is the file length minus 8, the format is 1
        // (PCM), the rate is 8000 Hz, samples are 16 bits, and the data size is the file length
        // minus 44.
        ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(header, 0, 4));
        assertEquals(wav.length() - 8, b.getInt(4));
        assertEquals("WAVE", new String(header, 8, 4));
        assertEquals(1, b.getShort(22));
        assertEquals(8000, b.getInt(24));
        assertEquals(16, b.getShort(34));
        assertEquals(wav.length() - 44, b.getInt(40));
        assertTrue(wav.length() > 44);
    }

    @Test
    public void cancelGivesNoFileAndExistingPathIsAnError() throws Exception {
        // Cancel finishes with no file. A path that already exists yields error -20 without any
        // start-and-stop from the test.
        assertNull(record(new File(tmp.getRoot(), "c.wav").getPath(), true).file.get());

        Callback cb = new Callback(tmp.newFile("exists.wav").getPath());
        handler.startRecord(cb);
        assertTrue(cb.finished.await(5, TimeUnit.SECONDS));
        assertEquals(-20, cb.error.get());
    }

    @Test
    public void releaseOnTheMainThreadEndsTheAudioThread() throws Exception {
        // The handler's looper runs on its own thread, and release must end that thread within 5
        // s.
        Thread audio = handler.getLooper().getThread();
        handler.release();
        audio.join(5000);
        assertFalse(audio.isAlive());
    }
}
