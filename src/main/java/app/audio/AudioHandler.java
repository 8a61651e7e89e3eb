/*
 * Records 16-bit mono microphone audio into WAV files on a dedicated looper thread, steered
 * through a Handler bound to that thread. startRecorder starts an AudioThread, whose run() creates
 * the looper and AudioHandler and hands the handler back through a wait/notify handshake on a
 * shared lock. A record request travels as MSG_RECORD to handleMessage, which runs recordToFile on
 * the looper thread. There a placeholder header is written, blocking reads are copied to the file
 * while the volatile recording flag holds, then the header sizes are patched and RecordCallback is
 * told. Stop, cancel and release only flip volatile flags or post to the queue, so they act once
 * the current read returns.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

import timer.AudioTimer;
import timer.Result;

public final class AudioHandler extends Handler {

    public static final String TAG = "AudioHandler";

    public static final int BUFFER_MULTIPLIER = 96;

    public static final int STATE_ACTIVE = 1;
    public static final int STATE_IDLE = 2;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_RECORDING = 3;

    /**
     * Codes for Message.what; handleMessage acts on MSG_RECORD alone and ignores every other code.
     */
    public static final int MSG_RECORD = 1;
    public static final int MSG_STOP = 2;
    public static final int MSG_TIMER = 3;
    public static final int MSG_CANCEL = 4;
    public static final int MSG_PAUSE = 5;
    public static final int MSG_RESUME = 6;
    public static final int MSG_SHUTDOWN = 7;
    public static final int MSG_ERROR = 8;

    /**
     * Blocks the caller until run() has published the handler; returns null if the thread ended
     * first.
     */
    public static AudioHandler startRecorder(SampleRate sampleRate) {
        AudioThread audioThread = new AudioThread(sampleRate);
        audioThread.start();

        return audioThread.getHandler();
    }

    /**
     * Ends the loop with cancelled set, so recordToFile deletes the file and passes null to
     * onFinished.
     */
    public void cancel() {
        AudioThread audioThread = handlerRef.get();
        if (audioThread != null)
            audioThread.cancel();
    }

    public boolean isSupported() {
        AudioThread audioThread = handlerRef.get();
        if (audioThread != null)
            return audioThread.supported;
        return false;
    }

    /**
     * Asks the AudioRecord, not the recording flag, so this stays true until the recorder is
     * stopped after the loop.
     */
    public boolean isRecording() {
        AudioThread audioThread = handlerRef.get();
        if (audioThread != null)
            return audioThread.isRecording();
        return false;
    }

    /**
     * Stopping only clears the flag, so this MSG_RECORD waits in the queue until the running
     * recordToFile returns on the same thread; the earlier file is kept.
     */
    public void startRecord(RecordCallback recordCallback) {
        if(isRecording()) stopRecording();
        Message message = obtainMessage(MSG_RECORD);
        message.obj = recordCallback;
        sendMessage(message);
    }

    /**
     * Pending record messages behind the posted quit task are discarded when the looper quits.
     */
    public void release() {
        AudioThread audioThread = handlerRef.get();
        if (audioThread != null) {
            audioThread.quit();
        }
    }

    /**
     * The file is kept and reaches onFinished; the loop exits once the current read returns.
     */
    public void stopRecording() {
        AudioThread audioThread = handlerRef.get();
        if (audioThread != null) {
            audioThread.stopReadLoop();
        }
    }

    /**
     * recordToFile and run execute on this thread; callers' threads touch only the volatile flags
     * and, under lock, handler and looper.
     */
    public static final class AudioThread extends Thread {

        public static final int[] SAMPLE_RATES = new int[]{44100, 22050, 16000, 11025, 8000};

        /**
         * Guards handler and looper while run() publishes or clears them and getHandler or quit
         * reads them.
         */
        public final Object lock = new Object();

        public AudioHandler handler;
        public final int priority;
        public boolean supported;
        public int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        public int sampleRate;
        public int bufferSize;
        /**
         * Set just before the read loop and cleared from any thread to end it.
         */
        public volatile boolean recording;
        /**
         * Cleared when capture starts; read after the loop to decide whether the file is deleted.
         */
        public volatile boolean cancelled;

        public Looper looper;

        public String timerTag = "AudioTimerTag";
        public int threadId;
        public AudioRecord audioRecord;
        public SimpleDateFormat dateFormat;
        /**
         * Written by the timer callback and passed to onFinished.
         */
        public double durationSeconds = 0d;

        public AudioThread(SampleRate sampleRate) {
            this.priority = 0;
            this.sampleRate = sampleRate.getSampleRate();
            // Supported means getMinBufferSize returned a positive size rather than a negative
            // error code.
            this.supported = isSampleRateSupported(this.sampleRate);
            Log.e(TAG, "FREQUENCY " + this.sampleRate);
            dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
            if (supported) {
                bufferSize = AudioRecord.getMinBufferSize(this.sampleRate, channelConfig, audioFormat);
                Log.e(TAG, String.format("buffer size %d", bufferSize));
            }
            // Registered once here; each recording only starts and stops it by timerTag.
            startTimer();
        }

        public AudioHandler getHandler() {
            // Before start() the thread is not alive, so this returns null instead of waiting.
            if (!isAlive())
                return null;
            synchronized (lock) {
                // Loops past spurious wakeups and interrupts until run() sets handler or the
                // thread dies.
                while (isAlive() && handler == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                return handler;
            }
        }

        /**
         * Returns the highest rate in SAMPLE_RATES with a positive minimum buffer size, or -1 if
         * none has one.
         */
        public int findSupportedSampleRate() {
            for (int i = 0; i < SAMPLE_RATES.length; i++) {
                int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATES[i],
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                if (bufferSize > 0) {
                    return SAMPLE_RATES[i];
                }
            }
            return -1;
        }

        /**
         * Registers with zero delay; durationSeconds is count / 10, so count 25 gives 2.5 seconds.
         */
        public final void startTimer() {
            AudioTimer.getInstance()
                    .setTag(timerTag)
                    .setDelay(0L)
                    .setPeriod(100L)
                    .setCallback(new Result() {
                        @Override
                        public void onTick(long count) {
                            // The timer ticks every 100 ms
                            durationSeconds = count / 10d;
                        }
                    })
                    .register();
        }

        public boolean isSampleRateSupported(int sampleRate) {
            return AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) > 0;
        }

        public boolean isRecording() {
            if (audioRecord == null)
                return false;
            if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED)
                return false;
            return audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        }

        /**
         * Ends the read loop. Once a running recording has returned, the recorder is released on
         * this thread, idle or not, and the looper quits.
         */
        public void quit() {
            stopReadLoop();
            synchronized (lock) {
                if (handler != null) {
                    // Runs right after the current message, normally a recording, returns;
                    // releaseRecorder keeps a stopped recorder, hence the second release.
                    handler.postAtFrontOfQueue(() -> {
                        releaseRecorder();
                        if (audioRecord != null) {
                            audioRecord.release();
                            audioRecord = null;
                        }
                        looper.quit();
                    });
                }
            }
        }

        /**
         * Releases only an uninitialized or still-recording recorder; an initialized, stopped one
         * is kept and reused by recordToFile.
         */
        public final void releaseRecorder() {
            stopReadLoop();
            if (audioRecord != null) {
                if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                    audioRecord.release();
                    audioRecord = null;
                }

                if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                }
            }
        }

        public void cancel() {
            cancelled = true;
            stopReadLoop();
        }

        public void stopReadLoop() {
            recording = false;
        }

        /**
         * Runs on the looper thread and blocks it for the whole recording. An unsupported rate, a
         * failed initialization or an existing output file end it without onFinished.
         */
        public final void recordToFile(RecordCallback recordCallback) {

            durationSeconds = 0d;
            AudioTimer.start(timerTag);
            Log.e(TAG, "call start record");

            if (!supported) {
                AudioTimer.stop(timerTag);
                return;
            }

            File recordedFile = null;
            byte[] buffer = new byte[bufferSize];
            BufferedOutputStream bufferedOutputStream = null;

            releaseRecorder();
            // Reuses a recorder kept by releaseRecorder; a new one gets ten times the read buffer
            // internally, 40960 bytes if the minimum were 4096.
            if (audioRecord == null)
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                        audioFormat, bufferSize * 10);

            // A failed construction shows as this state, not as an exception; no callback fires.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                releaseRecorder();
                AudioTimer.stop(timerTag);
                return;
            }


            File tempRecording = null;
            if (recordCallback != null) {
                String outputPath = recordCallback.getOutputPath();
                // For example, take1 becomes take1.wav.
                if (!outputPath.endsWith(".wav"))
                    outputPath += ".wav";
                tempRecording = new File(outputPath);
            }

            //开始写入PCM数据
            try {
                if (recordCallback != null) {
                    // False when the file already exists, so a recording is never overwritten; -20
                    // is reported.
                    if (!tempRecording.createNewFile()) {
                        recordCallback.onError(-20);
                        releaseRecorder();
                        AudioTimer.stop(timerTag);
                        return;
                    }
                    // The header's zero sizes are filled in by patchHeader after the stream
                    // closes.
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(tempRecording));
                    // 16-bit mono PCM
                    WavWriter.writeHeader(bufferedOutputStream, sampleRate, 16, 1);
                }

                // Capture starts before onStart, so the callback sees a running recorder.
                audioRecord.startRecording();
                cancelled = false;
                //Callback before recording loop start
                if (recordCallback != null) recordCallback.onStart();

                Log.e(TAG, "start recording");

                boolean skip = false;
                // Set only now because the releaseRecorder calls above clear it.
                recording = true;
                while (recording) {
                    //Stop recording when finish looping
                    if (!(audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING))
                        break;
                    // Blocks until data arrives; a stop request is noticed only after it returns.
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    // Negative results are error codes: logged by name, passed to onError, and the
                    // file written so far still goes on to onFinished.
                    if (read < 0) {
                        String error = read == AudioRecord.ERROR_INVALID_OPERATION
                                ? "ERROR_INVALID_OPERATION"
                                : read == AudioRecord.ERROR_BAD_VALUE
                                ? "ERROR_BAD_VALUE"
                                : read == AudioRecord.ERROR
                                ? "ERROR"
                                : String.valueOf(read);
                        Log.e(TAG, error);
                        if (recordCallback != null) recordCallback.onError(read);
                        break;
                    }

                    //Write each buffer read
                    if (bufferedOutputStream != null)
                        bufferedOutputStream.write(buffer, 0, read);

                    // Report the level for every second buffer
                    if (recordCallback != null) {
                        // skip starts false, so buffers 2, 4, 6 and on are reported, never the
                        // first.
                        if (skip) recordCallback.onLevel(toDecibels(buffer));
                        skip = !skip;
                    }


                }

            } catch (Throwable t) {
                // Any throwable, such as a failed write, is reported as AudioRecord.ERROR and the
                // file still goes through the finish steps.
                t.printStackTrace();
                if (recordCallback != null) recordCallback.onError(AudioRecord.ERROR);
            } finally {
                // Closing before patchHeader puts every buffered byte on disk so the file length
                // used for the sizes is final.
                releaseRecorder();
                FileUtils.closeQuietly(bufferedOutputStream);
            }

            AudioTimer.stop(timerTag);
            //Callback when recording finish
            if (recordCallback != null) {
                // The header is patched even when cancelled. A cancelled file is removed, and
                // onFinished gets null.
                WavWriter.patchHeader(tempRecording);
                if (cancelled)
                    tempRecording.delete();
                else
                    recordedFile = tempRecording;
                recordCallback.onFinished(recordedFile, durationSeconds);
            }
        }

        @Override
        public void run() {
            // Native thread id while the looper runs; -1 afterwards.
            threadId = android.os.Process.myTid();

            Log.e(TAG, "thread start running");

            // Looper and handler are made on this thread and published under the lock; notifyAll
            // wakes getHandler.
            Looper.prepare();
            synchronized (lock) {
                looper = Looper.myLooper();
                handler = new AudioHandler(this);
                lock.notifyAll();
            }

            android.os.Process.setThreadPriority(priority);
            // Handles messages here until the task posted by quit() calls looper.quit().
            Looper.loop();

            // Clearing handler under the lock and notifying lets waiting getHandler callers
            // recheck.
            synchronized (lock) {
                handler = null;
                lock.notifyAll();
            }
            threadId = -1;
        }

        /**
         * 20 times log10 of the RMS: an RMS of 1000 gives 60 dB; a constant buffer gives RMS 0 and
         * so negative infinity.
         */
        public final double toDecibels(byte[] buffer) {
            double db = 20.0 * Math.log10(pcmRms(buffer, 0, buffer.length));
            return db;
        }

        /**
         * Calculate the Root Mean Square (RMS)
         *
         * @param signal the PCM signal / vector (tab data points)
         * @return the RMS value of the signal passed in
         */
        public static double rms(final double[] signal) {
            // The mean is removed first, so {1, 3} has mean 2, squared deviations 1 and 1, and
            // result 1; an empty signal gives NaN.
            double mean = 0.0;
            for (double v : signal) {
                mean += v;
            }

            mean /= (double) signal.length;

            // Calculate the sum of squares
            double sumSquare = 0.0;
            for (double v : signal) {
                sumSquare += (v - mean) * (v - mean);
            }

            // Calculate the average of the squares
            double meanSquare = sumSquare / (double) signal.length;

            // Calculate the square root of mean square is  root mean square
            return Math.sqrt(meanSquare);
        }

        /**
         * Little-endian: b1 is the low byte, masked to stay unsigned, and b2 the high byte, whose
         * sign carries; 0x34, 0x12 gives 4660 and 0xF0, 0xFF gives -16.
         */
        public static short bytesToShort(byte b1, byte b2) {
            return (short) ((b1 & 0xff) | (b2 << 8));
        }

        /**
         * This function will read two by two the bytes
         */
        public static double pcmRms(byte[] pcmData, int from, int sizeInBytes) {
            // An odd trailing byte is dropped so each sample has both bytes.
            if (sizeInBytes % 2 != 0)
                --sizeInBytes;

            // Bytes 0x10 0x00 0xF0 0xFF become samples 16 and -16, mean 0, RMS 16.
            double[] signal = new double[sizeInBytes / 2];
            for (int i = from; i < from + sizeInBytes; i += 2) {
                int b1 = pcmData[i];
                int b2 = pcmData[i + 1];
                short s = bytesToShort((byte) b1, (byte) b2);
                // For some reason, putting 2 bytes in a short (audioData[] is byte, so 1 byte width)
                // gives a signed short -32,768 <= s <= 32,767
                double d = 1d * s;
                if (d != 0d)
                    signal[i / 2] = d;
            }

            return rms(signal);
        }

    }

    /**
     * Writes a 44-byte PCM header with zero sizes before the samples, then rewrites both size
     * fields in place from the final file length.
     */
    public static class WavWriter {

        public static void writeHeader(OutputStream out, int sampleRate, int bitsPerSample, int channels) throws IOException {
            writeWavHeader(out, sampleRate, bitsPerSample, channels);
        }

        public static void patchHeader(File wav) {
            patchWavHeader(wav);
        }

        /**
         * Shifts apply after multiplying: 44100 Hz mono 16-bit gives byteRate 88200 and blockAlign
         * 2. The fields total 44 bytes, the size patchWavHeader assumes.
         */
        public static void writeWavHeader(OutputStream out, int sampleRate, int bitsPerSample, int channels) throws IOException {
            int longSampleRate = sampleRate;
            int byteRate = longSampleRate * channels * bitsPerSample >> 3;
            short blockAlign = (short) (channels * bitsPerSample >> 3);


            writeAscii(out, "RIFF");
            writeInt(out, 0); // Final file size not known yet, write 0
            writeAscii(out, "WAVE");
            writeAscii(out, "fmt ");
            writeInt(out, 16); // 16 for PCM. This is the size of the rest of the Subchunk which follows this number.
            writeShort(out, (short) 1); // Format = 1 for PCM
            writeShort(out, (short) channels); // Mono or Stereo
            writeInt(out, longSampleRate);
            writeInt(out, byteRate);
            writeShort(out, blockAlign);
            writeShort(out, (short) bitsPerSample);
            writeAscii(out, "data");
            writeInt(out, 0); // Data chunk size not known yet, write 0
        }

        // Multi-byte integers are written in little endian format as required by the spec
        public static void writeInt(final OutputStream output, final int value) throws IOException {
            // write keeps the low 8 bits, so 88200 = 0x00015888 goes out as 88 58 01 00.
            output.write(value >> 0);
            output.write(value >> 8);
            output.write(value >> 16);
            output.write(value >> 24);
        }

        public static void writeShort(final OutputStream output, final short value) throws IOException {
            output.write(value >> 0);
            output.write(value >> 8);
        }

        public static void writeAscii(final OutputStream output, final String value) throws IOException {
            for (int i = 0; i < value.length(); i++) {
                // Only each char's low byte is written, which suits the ASCII chunk IDs.
                output.write(value.charAt(i));
            }
        }

        public static void patchWavHeader(File wav) {
            // A 44-byte header plus 88200 data bytes makes 88244, so RIFF size 88236 at offset 4
            // and data size 88200 at offset 40.
            long filesize = wav.length();
            long wavSize = filesize - 8;
            long wavDataSize = filesize - 44;
            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(wav, "rw");
                randomAccessFile.seek(4); // Write size to RIFF header
                randomAccessFile.write((int) (wavSize >> 0));
                randomAccessFile.write((int) (wavSize >> 8));
                randomAccessFile.write((int) (wavSize >> 16));
                randomAccessFile.write((int) (wavSize >> 24));

                randomAccessFile.seek(40); // Write size to Subchunk2Size field
                randomAccessFile.write((int) (wavDataSize >> 0));
                randomAccessFile.write((int) (wavDataSize >> 8));
                randomAccessFile.write((int) (wavDataSize >> 16));
                randomAccessFile.write((int) (wavDataSize >> 24));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                FileUtils.closeQuietly(randomAccessFile);
            }
        }

    }

    /**
     * The rate picked is checked against the device in the AudioThread constructor.
     */
    public enum SampleRate {
        F_44100(44100),
        F_22050(22050),
        F_16000(16000),
        F_11025(11025),
        F_8000(8000);

        SampleRate(int i) {
            this.sampleRate = i;
        }

        public int sampleRate;

        public int getSampleRate() {
            return this.sampleRate;
        }
    }

    /**
     * Called on the recording thread: getOutputPath, onStart, repeated onLevel, then onFinished;
     * onError may come before onFinished, or alone when the output file exists.
     */
    public interface RecordCallback {

        String getOutputPath();

        void onStart();

        /**
         * file is null after a cancel; value is elapsed seconds in 0.1 s steps.
         */
        void onFinished(File file, Double value);

        /**
         * Receives -20 for an existing file, a negative AudioRecord read code, or
         * AudioRecord.ERROR for a thrown error.
         */
        void onError(int error);

        void onLevel(double value);
    }

    /**
     * Every public method re-reads this and returns false or does nothing once the thread object
     * is gone.
     */
    public final WeakReference<AudioThread> handlerRef;

    public AudioHandler(AudioThread audioRecorder) {
        handlerRef = new WeakReference<>(audioRecorder);
    }

    /**
     * Runs on the AudioThread, so MSG_RECORD holds that thread until recordToFile returns.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        AudioThread audioThread = handlerRef.get();
        if (audioThread == null) return;
        RecordCallback recordCallback = null;
        switch (msg.what) {
            case MSG_RECORD:

                try {
                    // A non-callback obj leaves null, so the microphone is still read but no file
                    // is written and nothing is reported.
                    recordCallback = (RecordCallback) msg.obj;
                } catch (Throwable ignore) {
                }
                audioThread.recordToFile(recordCallback);
                break;
        }
    }

}
