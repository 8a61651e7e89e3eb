/*
 * Robolectric tests for the cell scan in CgiManager, Wi-Fi MAC parsing, zip extraction with
 * progress callbacks, CrashHandler's logging and log upload, and MapInitializer's event recording.
 * The cell test feeds a shadow TelephonyManager a fixed operator and three cells. It waits for the
 * crash handler's worker and the main looper to finish, then reads the serving cell, the cached
 * cells and the listener-driven updates. Crash, error, log and event records land in separate
 * files under ErrorReporter.dir. flushLogs posts each file to a path named after it and leaves the
 * directory empty. The crash test swaps the default uncaught-exception handler and restores it in
 * finally.
 */
package app.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CellTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void scanFindsServingAndAllCellsAndFollowsUpdates() throws Exception {
        // The shadow supplies one registered GSM cell and unregistered LTE and NR neighbours, all
        // under the same MCC and MNC.
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        ShadowTelephonyManager shadow = shadowOf(tm);
        shadow.setNetworkOperator("46001");
        List<CellInfo> cells = new ArrayList<>();
        cells.add(CellInfoGsmBuilder.newBuilder().setRegistered(true).setCellIdentity(
                CellIdentityGsmBuilder.newBuilder().setMcc("460").setMnc("01").setLac(100).setCid(200).build()).build());
        cells.add(CellInfoLteBuilder.newBuilder().setRegistered(false).setCellIdentity(
                CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("01").setCi(400).setTac(300).setPci(7).build()).build());
        cells.add(CellInfoNrBuilder.newBuilder().setRegistered(false).setCellIdentity(
                CellIdentityNrBuilder.newBuilder().setMcc("460").setMnc("01").setNci(12345).setTac(5).setPci(9).build()).build());
        shadow.setAllCellInfo(cells);
        // Both the synchronous list and the callback list are set, so either way of scanning sees
        // the same three cells.
        shadow.setCallbackCellInfos(cells);

        CgiManager manager = new CgiManager(app);
        manager.refresh();
        // The fresh scan answers on the crash handler's single worker: wait for it.
        CrashHandler.getExecutor().submit(() -> { }).get(5, TimeUnit.SECONDS);
        // Runs whatever the scan posted to the main thread before its results are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The registered GSM cell becomes the serving cell, of type 1, with its lac and cid
        // carried over.
        assertEquals(1, manager.getCellType());
        ObservedCell serving = manager.getCells().get(0);
        assertEquals(100, serving.lac);
        assertEquals(200, serving.cid);
        assertEquals("46001", manager.getNetworkOperator());
        // Both bits of mask 0xC must be set in the CGI state after a successful scan.
        assertEquals(0xC, manager.getCgiState() & 0xC);
        List<Integer> types = new ArrayList<>();
        for (ObservedCell c : manager.getCachedCells()) {
            types.add(c.type);
        }
        // Cached cells keep the input order, and GSM, LTE and NR map to types 1, 3 and 5.
        assertEquals(List.of(1, 3, 5), types);
        // For an NR cell, the nci (12345) becomes the cellKey.
        assertEquals(12345, manager.getCachedCells().get(2).cellKey);
        List<Cell> all = manager.getAllCells();
        // getAllCells yields two entries for the three inputs. The second is the LTE cell, whose
        // ci 400 is stored as cid.
        assertEquals(2, all.size());
        assertEquals(400, ((CellLte) all.get(1)).cid);

        PhoneStateListener listener = shadow.getListener();
        // A GSM strength of 20 ASU reaches the serving cell as 2 × 20 − 113 = −73 dBm.
        listener.onSignalStrengthsChanged(new SignalStrength() {
            @Override public int getGsmSignalStrength() { return 20; }
        });
        // The signal update also publishes the latest cells through TimeSource's static field.
        assertTrue(TimeSource.latestCells != null);
        assertEquals(-73, manager.getCells().get(0).signal);
        // Two NR cells that differ only in mnc hash and compare as equal, so the set keeps one.
        ObservedCell nr = new ObservedCell(5, false);
        ObservedCell otherNetwork = new ObservedCell(5, false);
        otherNetwork.mnc = 2;
        assertEquals(1, new java.util.HashSet<>(List.of(nr, otherNetwork)).size());

        // With airplane mode on, a refresh leaves the cell list empty.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        manager.refresh();
        assertTrue(manager.getCells().isEmpty());
        manager.destroy();
    }

    @Test
    public void securityExceptionIsKeptAsTheErrorMessage() {
        // getCellLocation throws, and the wrapper returns this manager only for the "phone"
        // service.
        TelephonyManager denied = new TelephonyManager(app) {
            @Override public android.telephony.CellLocation getCellLocation() {
                throw new SecurityException("no location permission");
            }
        };
        CgiManager manager = new CgiManager(new android.content.ContextWrapper(app) {
            @Override public Object getSystemService(String name) {
                return "phone".equals(name) ? denied : super.getSystemService(name);
            }
        });
        // The constructor keeps the SecurityException's message in errorMessage instead of letting
        // it propagate.
        assertEquals("no location permission", manager.errorMessage);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiMacParses() {
        // Colon or pipe separators and hex digits in either case are accepted. The six octets are
        // packed big-endian into a long.
        assertEquals(0x0011223344aaL, WifiInfo.parseMac("00:11:22:33:44:aa"));
        assertEquals(0x0011223344aaL, WifiInfo.parseMac("00|11|22|33|44|AA"));
        // Five octets or dash separators give 0.
        assertEquals(0L, WifiInfo.parseMac("00:11:22:33:44"));
        assertEquals(0L, WifiInfo.parseMac("00-11-22-33-44-aa"));
    }

    /**
     * Records callbacks in the order they arrive. Progress is kept once, since its count depends
     * on the data.
     */
    static final class Events implements TaskCallback {
        final List<String> seen = new ArrayList<>();
        @Override public void onStart() { seen.add("start"); }
        @Override public void onProgress(long percent) { if (!seen.contains("progress")) seen.add("progress"); }
        @Override public void onFinish(String names) { seen.add("finish " + names); }
        @Override public void onError() { seen.add("error"); }
        @Override public void onCancel() { seen.add("cancel"); }
    }

    private File zip(String... names) throws Exception {
        File file = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                byte[] data = ("content of " + name).getBytes();
                ZipEntry entry = new ZipEntry(name);
                // STORED entries need their size and CRC set before putNextEntry, or
                // ZipOutputStream rejects them.
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(data.length);
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                crc.update(data);
                entry.setCrc(crc.getValue());
                out.putNextEntry(entry);
                out.write(data);
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void zipExtractsWithProgressOrCancelsOrRefusesDirectories() throws Exception {
        File dest = tmp.newFolder();
        Events ok = new Events();
        new ZipExtractor(new SourceConfig(zip("a.txt", "b.txt").getPath(), dest.getPath()), ok).start();
        // Extraction reports start, then progress, then finish with every name followed by ';'.
        assertEquals(List.of("start", "progress", "finish a.txt;b.txt;"), ok.seen);
        assertEquals("content of b.txt", new String(Files.readAllBytes(new File(dest, "b.txt").toPath())));

        Events canceled = new Events();
        ZipExtractor extractor = new ZipExtractor(new SourceConfig(zip("c.txt").getPath(), tmp.newFolder().getPath()), canceled);
        // A cancel requested before start ends the run straight after start with onCancel.
        extractor.cancel();
        extractor.start();
        assertEquals(List.of("start", "cancel"), canceled.seen);

        Events unsafe = new Events();
        // An entry with a directory part in its name ends the run with onError.
        new ZipExtractor(new SourceConfig(zip("dir/x.txt").getPath(), tmp.newFolder().getPath()), unsafe).start();
        assertEquals(List.of("start", "error"), unsafe.seen);
    }

    @Test
    public void crashHandlerLogsAndHandsOnTheException() throws Exception {
        List<Throwable> previous = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The handler installed here stands in for the previous default, so the test can see what
        // CrashHandler passes on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e));
        try {
            // Drops any instance left by earlier tests, so getInstance builds one from this app
            // and sdk.
            CrashHandler.destroy();
            AppConfig sdk = new AppConfig.Builder("map", "8.1.0", "map").setValues(new String[]{"k"}).build();
            CrashHandler handler = CrashHandler.getInstance(app, sdk);
            RuntimeException boom = new RuntimeException("boom");
            // The crash is written to the "crash" file and then handed to the previous default
            // handler, exactly once.
            handler.uncaughtException(Thread.currentThread(), boom);
            assertEquals(List.of(boom), previous);
            CrashHandler.reportException(new IllegalStateException("caught"), "Cls", "method");
            CrashHandler.logError(app, sdk, "Cls", "m", "trace-e");
            CrashHandler.logWarning(app, sdk, "Cls", "m", "trace-w");
            CrashHandler.recordEvent(sdk, "opened", "start");
            File logs = ErrorReporter.dir(app);
            assertTrue(new String(Files.readAllBytes(new File(logs, "crash").toPath())).contains("boom"));
            assertTrue(new String(Files.readAllBytes(new File(logs, "error").toPath())).contains("caught"));
            String log = new String(Files.readAllBytes(new File(logs, "log").toPath()));
            // Log lines take the form "<E|W> <sdk name> <class>.<method>: <trace>".
            assertTrue(log.contains("E map Cls.m: trace-e") && log.contains("W map Cls.m: trace-w"));
            // Event lines take the form "<sdk name> <action>: <detail>".
            assertTrue(new String(Files.readAllBytes(new File(logs, "event").toPath())).contains("map start: opened"));

            com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                    new java.net.InetSocketAddress("127.0.0.1", 0), 0);
            List<String> posted = new java.util.concurrent.CopyOnWriteArrayList<>();
            server.createContext("/", exchange -> {
                posted.add(exchange.getRequestURI().getPath());
                exchange.getRequestBody().readAllBytes();
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            server.start();
            // flushLogs posts to this static URL. The test sets it to the local server and clears
            // it afterwards so later tests do not post here.
            LogUploader.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            CrashHandler.setContext(app);
            CrashHandler.flushLogs();
            server.stop(0);
            LogUploader.serverUrl = null;
            // Each log kind is posted to a path named after its file, and the directory is empty
            // afterwards.
            assertTrue(posted.containsAll(List.of("/crash", "/error", "/log", "/event")));
            assertEquals(0, logs.list().length);

            CrashHandler.destroy();
            // After destroy, getInstance builds a new handler instead of returning nothing.
            assertTrue(CrashHandler.getInstance(app, sdk) != null);
        } finally {
            CrashHandler.destroy();
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void mapInitializerStoresTheConfigAndShowCityRecordsIt() throws Exception {
        MapInitializer initializer = new MapInitializer();
        // Before init there is no config, so showCity writes no event file.
        initializer.showCity("116.3", "39.9");
        assertFalse(new File(ErrorReporter.dir(app), "event").exists());
        initializer.init(app, false, "user1", "2024", "code", new String[]{"a", "b"});
        initializer.init(app, false, "user1", "2024", "code", new String[]{"a", "b"});
        initializer.showCity("116.3", "39.9");
        String events = new String(Files.readAllBytes(new File(ErrorReporter.dir(app), "event").toPath()));
        // After two inits and one showCity, the file holds a single line, naming the user given to
        // init and the two coordinates joined by a comma.
        assertEquals("user1 showCity: 116.3,39.9\n", events);
        // The config belongs to each instance, so a new initializer starts with none.
        assertNull(new MapInitializer().config);
    }
}
