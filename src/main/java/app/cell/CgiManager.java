/*
 * Collects the device's serving and neighbouring mobile cells into two ObservedCell lists and a
 * bit-packed cgiState. refresh() drives a lookup: refreshLocation() tries several sources for a
 * CellLocation in turn. updateCellsFromLocation() then turns the stored location into the cells
 * list through a GSM or CDMA path, and loadAllCellInfo() fills cachedCells from getAllCellInfo and
 * feeds the CellStatsCollector. A PhoneStateListener registered on the main looper, and a
 * CellInfoCallback on newer platforms, push the same updates when location, signal or service
 * state changes. checkLocation() tests a location and also zeroes cgiState when the test fails, so
 * many lookup paths reset the state as a side effect.
 */
package app.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthNr;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public final class CgiManager {
    /**
     * Set to true by the CellInfoCallback on every delivery, whether or not the delivered cells
     * yield a usable location.
     */
    public boolean cellInfoReceived;
    /**
     * Shared by destroy() and the registration task posted in init(). It guards only the destroyed
     * flag; the cell lists rely on the instance monitor.
     */
    public Object cellLock;
    /**
     * Last location that passed the usefulness check. refreshLocation() keeps it for up to 60
     * seconds after lastUpdateTime while no newer useful one is found, then drops it.
     */
    public CellLocation cellLocation;
    @SuppressLint("NewApi")
    public TelephonyManager.CellInfoCallback cellInfoCallback;
    public Context context;
    /**
     * Message of the last SecurityException from a telephony query. Successful getCellLocation and
     * getAllCellInfo calls reset it to null.
     */
    public String errorMessage;
    public String networkOperator;
    public boolean destroyed;
    /**
     * Holds the value returned by DeviceUtils.isAirplaneModeOn on each refresh(). While it is
     * true, refreshLocation() skips every lookup, needsRefresh() is false, getLocationType()
     * returns 0 and refresh() ends by clearing all cells.
     */
    public boolean locationPermitted;
    public PhoneStateListener phoneStateListener;
    public TelephonyManager telephonyManager;
    /**
     * Cells built from the single stored CellLocation, with the serving cell first and then any
     * neighbours. getCells() hands out this list itself rather than a copy.
     */
    public ArrayList<ObservedCell> cells;
    public ArrayList<Cell> cellInfoList;
    /**
     * Cells built from getAllCellInfo by loadAllCellInfo(). They are kept apart from cells and are
     * replaced only when the platform returns a non-empty list.
     */
    public ArrayList<ObservedCell> cachedCells;
    // Low two bits: cell type (1 GSM, 2 CDMA); 4: neighbour cells present; 8: network operator known.
    public int cgiState;
    /**
     * Time of the last refreshLocation() started by refresh(). needsRefresh() measures its 10
     * second window from here.
     */
    public long lastRefreshTime;
    /**
     * Time a useful location was last stored. It is zero until then, so the 60 second expiry in
     * refreshLocation() applies at once on the first failed lookup.
     */
    public long lastUpdateTime;
    /**
     * Secondary telephony service looked up by name in init() according to simSlot.
     * getSimCellLocation() and the embedded-GSM probe in updateCdmaCells() run only when it is
     * non-null.
     */
    public Object secondaryTelephony;
    public boolean refreshed;
    /**
     * Signal in dBm. -113 is both the initial and the reset value, and listeners apply it when
     * they can't derive a reading for the current cell type.
     */
    public int signalDbm;
    public static boolean simFallbackTried;
    /**
     * Static slot index, starting at 0, shared by all instances. It chooses the service name in
     * init() and the class name in loadSimTelephonyClass().
     */
    public static int simSlot;
    public StringBuilder logBuffer;
    /**
     * Receives cachedCells after each non-empty load and supplies each cell's age. destroy()
     * clears it.
     */
    public CellStatsCollector reporter;
    /**
     * Its report() runs on every signal-strengths and cell-info change. The constructor links it
     * back to this instance and gives it a TimeSource.
     */
    public ReportTask changeListener;

    /**
     * Sets defaults and fetches the telephony service, then runs init(). init() reads an initial
     * cell type and posts listener registration to the main looper. The reporter and change
     * listener are created after init(), and registration itself only happens when the main looper
     * runs the posted task.
     */
    public CgiManager(Context context) {
        this.cgiState = 0;
        this.cells = new ArrayList<ObservedCell>();
        this.cellInfoList = new ArrayList<Cell>();
        this.networkOperator = null;
        this.cachedCells = new ArrayList<ObservedCell>();
        this.signalDbm = -113;
        this.telephonyManager = null;
        this.reporter = null;
        this.lastRefreshTime = 0L;
        this.lastUpdateTime = 0L;
        this.refreshed = false;
        this.phoneStateListener = null;
        this.cellInfoReceived = false;
        this.errorMessage = null;
        this.locationPermitted = false;
        this.logBuffer = null;
        this.destroyed = false;
        this.cellLock = new Object();
        this.context = context;
        this.telephonyManager = (TelephonyManager) DeviceUtils.getSystemService(context, "phone");
        // init() returns at once if the service lookup gave null, which leaves cgiState at 0 and
        // posts no registration.
        this.init();
        this.reporter = new CellStatsCollector();
        this.changeListener = new ReportTask();
        this.changeListener.session = this;
        this.changeListener.timer = new TimeSource();
    }

    public final ArrayList<ObservedCell> getCachedCells() {
        return this.cachedCells;
    }

    /**
     * Masks off the flag bits. For example, a cgiState of 13 (8 | 4 | 1) gives cell type 1.
     */
    public final int getCellType() {
        return this.cgiState & 3;
    }

    public final int getCgiState() {
        return this.cgiState;
    }

    /**
     * The lock covers only the return of the live list. Callers that keep it will see later clears
     * and additions made by refresh() or listener callbacks.
     */
    public final synchronized ArrayList<ObservedCell> getCells() {
        return this.cells;
    }

    public final String getNetworkOperator() {
        return this.networkOperator;
    }

    public final TelephonyManager getTelephonyManager() {
        return this.telephonyManager;
    }

    public final void init() {
        if (this.telephonyManager == null) {
            return;
        }
        try {
            // At construction locationPermitted is still false, so any non-null location is typed
            // 1 for GSM or 2 otherwise. A SecurityException leaves cgiState at its initial 0 and
            // records the message.
            this.cgiState = this.getLocationType(this.telephonyManager.getCellLocation());
        } catch (SecurityException ex) {
            this.errorMessage = ex.getMessage();
        } catch (Throwable e) {
            this.errorMessage = null;
            ExceptionReporter.report(e, "CgiManager", "CgiManager");
            this.cgiState = 0;
        }
        try {
            // Slot 1 looks up "phone_msim". Slot 2 and every other value, including the default 0,
            // look up "phone2". A failure leaves secondaryTelephony null, which turns off the
            // secondary-SIM fallbacks.
            switch (simSlot) {
                case 1: {
                    this.secondaryTelephony = DeviceUtils.getSystemService(this.context, "phone_msim");
                    break;
                }
                case 2: {
                    this.secondaryTelephony = DeviceUtils.getSystemService(this.context, "phone2");
                    break;
                }
                default: {
                    this.secondaryTelephony = DeviceUtils.getSystemService(this.context, "phone2");
                }
            }
        } catch (Throwable e) {}
        // Registration runs on the main looper (a PhoneStateListener needs one) under cellLock. The
        // destroyed check there means a destroy() that already ran prevents registration.
        // destroy() sets the flag under the same lock, so no listener is added after it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                synchronized (CgiManager.getCellLock(CgiManager.this)) {
                    if (!CgiManager.isDestroyed(CgiManager.this)) {
                        CgiManager.registerListeners(CgiManager.this);
                    }
                }
            }
        });
    }

    /**
     * Clears both lists and the stored location and zeroes cgiState, flags included, through
     * clearCells().
     */
    public final void reset() {
        this.clearCells();
    }

    /**
     * The destroyed flag is set under cellLock before the listener is removed, so a registration
     * still queued on the main looper does nothing. listen with 0 stops every event for the
     * listener. Afterwards telephonyManager is null, so lookups that check it return early, but
     * getAllCells() needs it non-null.
     */
    public final void destroy() {
        this.reporter.clear();
        this.lastUpdateTime = 0L;
        synchronized (this.cellLock) {
            this.destroyed = true;
        }
        if (this.telephonyManager != null && this.phoneStateListener != null) {
            try {
                this.telephonyManager.listen(this.phoneStateListener, 0);
            } catch (Throwable throwable) {
                ExceptionReporter.report(throwable, "CgiManager", "destroy");
            }
        }
        this.phoneStateListener = null;
        this.signalDbm = -113;
        this.telephonyManager = null;
        this.secondaryTelephony = null;
    }

    /**
     * Queries the platform directly. errorMessage is cleared as soon as the query succeeds, before
     * the check. The result is stored and returned only if checkLocation accepts it; a rejection
     * also zeroes cgiState.
     */
    public final CellLocation getCellLocation() {
        if (this.telephonyManager != null) {
            try {
                CellLocation cellLocation = this.telephonyManager.getCellLocation();
                this.errorMessage = null;
                if (this.checkLocation(cellLocation)) {
                    this.cellLocation = cellLocation;
                    return cellLocation;
                }
            } catch (SecurityException ex) {
                this.errorMessage = ex.getMessage();
            } catch (Throwable e) {
                this.errorMessage = null;
                ExceptionReporter.report(e, "CgiManager", "getCellLocation");
            }
        }
        return null;
    }

    @SuppressLint("NewApi")
    public final CellLocation locationFromCells(final List<CellInfo> list) {
        synchronized (this) {
            // A null or empty list gives null without touching any state.
            if (list == null || list.isEmpty()) {
                return null;
            }
            Object location = null;
            ObservedCell observed = null;
            // Takes the first entry that cellFromInfo turns into a record. Entries that throw or
            // fail validation are skipped, so the order of the platform list decides which cell
            // wins.
            for (int i = 0; i < list.size(); ++i) {
                final CellInfo cellInfo = list.get(i);
                if (cellInfo != null) {
                    try {
                        observed = this.cellFromInfo(cellInfo);
                        if (observed != null) {
                            break;
                        }
                    } catch (Throwable ignored) {}
                }
            }
            if (observed != null) {
                try {
                    // Type 2 (CDMA) becomes a CdmaCellLocation. Every other type (GSM, WCDMA, LTE
                    // and NR) is packed into a GsmCellLocation from lac and cid. An NR record has
                    // cid 0, so a location built from it fails isValidCid when it is checked
                    // later.
                    if (observed.type == 2) {
                        final CdmaCellLocation cdmaCellLocation = new CdmaCellLocation();
                        try {
                            // Arguments follow the platform order: base station id, latitude,
                            // longitude, system id, network id. The object is returned even if
                            // this throws, and then keeps its default fields.
                            cdmaCellLocation.setCellLocationData(observed.bid, observed.latitude, observed.longitude, observed.sid, observed.nid);
                            location = cdmaCellLocation;
                        } catch (Throwable ignored) {
                            location = cdmaCellLocation;
                        }
                    } else {
                        final GsmCellLocation gsmCellLocation = new GsmCellLocation();
                        try {
                            gsmCellLocation.setLacAndCid(observed.lac, observed.cid);
                            location = gsmCellLocation;
                        } catch (Throwable ignored) {
                            location = gsmCellLocation;
                        }
                    }
                } catch (Throwable ignored) {}
            }
            return (CellLocation) location;
        }
    }

    /**
     * Maps each platform CellInfo to a Cell subclass by copying raw identity and signal fields,
     * without the lac/cid checks the ObservedCell builders apply. NR and other types are left out,
     * and frequency fields are read only from API 24. A SecurityException from getAllCellInfo
     * reaches the caller.
     */
    public final List<Cell> getAllCells() {
        final List<Cell> list = new ArrayList<>();
        final List<CellInfo> allCellInfo = this.telephonyManager.getAllCellInfo();
        if (allCellInfo != null) {
            for (final CellInfo cellInfo : allCellInfo) {
                if (cellInfo instanceof CellInfoCdma) {
                    final CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
                    final CellIdentityCdma cellIdentity = cellInfoCdma.getCellIdentity();
                    final CellCdma cell = new CellCdma(cellInfo.isRegistered(), true);
                    cell.latitude = cellIdentity.getLatitude();
                    cell.longitude = cellIdentity.getLongitude();
                    cell.sid = cellIdentity.getSystemId();
                    cell.nid = cellIdentity.getNetworkId();
                    cell.bid = cellIdentity.getBasestationId();
                    cell.asuLevel = cellInfoCdma.getCellSignalStrength().getAsuLevel();
                    // CDMA takes its signal from getCdmaDbm; the other branches use getDbm.
                    cell.signalStrength = cellInfoCdma.getCellSignalStrength().getCdmaDbm();
                    list.add(cell);
                } else if (cellInfo instanceof CellInfoGsm) {
                    final CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                    final CellIdentityGsm cellIdentity = cellInfoGsm.getCellIdentity();
                    final CellGsm cell = new CellGsm(cellInfo.isRegistered(), true);
                    cell.mcc = String.valueOf(cellIdentity.getMcc());
                    cell.mnc = String.valueOf(cellIdentity.getMnc());
                    cell.lac = cellIdentity.getLac();
                    cell.cid = cellIdentity.getCid();
                    cell.signalStrength = cellInfoGsm.getCellSignalStrength().getDbm();
                    cell.asuLevel = cellInfoGsm.getCellSignalStrength().getAsuLevel();
                    if (Build.VERSION.SDK_INT >= 24) {
                        cell.arfcn = cellIdentity.getArfcn();
                        cell.bsic = cellIdentity.getBsic();
                    }
                    list.add(cell);
                } else if (cellInfo instanceof CellInfoLte) {
                    final CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                    final CellIdentityLte cellIdentity = cellInfoLte.getCellIdentity();
                    final CellLte cell = new CellLte(cellInfo.isRegistered());
                    cell.mcc = String.valueOf(cellIdentity.getMcc());
                    cell.mnc = String.valueOf(cellIdentity.getMnc());
                    cell.pci = cellIdentity.getPci();
                    cell.asuLevel = cellInfoLte.getCellSignalStrength().getAsuLevel();
                    cell.cid = cellIdentity.getCi();
                    // LTE TAC and CI are stored in the lac and cid fields.
                    cell.lac = cellIdentity.getTac();
                    cell.timingAdvance = cellInfoLte.getCellSignalStrength().getTimingAdvance();
                    cell.signalStrength = cellInfoLte.getCellSignalStrength().getDbm();
                    if (Build.VERSION.SDK_INT >= 24) {
                        cell.earfcn = cellIdentity.getEarfcn();
                    }
                    list.add(cell);
                } else if (cellInfo instanceof CellInfoWcdma) {
                    final CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                    final CellIdentityWcdma cellIdentity = cellInfoWcdma.getCellIdentity();
                    final CellWcdma cell = new CellWcdma(cellInfo.isRegistered(), true);
                    cell.mcc = String.valueOf(cellIdentity.getMcc());
                    cell.mnc = String.valueOf(cellIdentity.getMnc());
                    cell.lac = cellIdentity.getLac();
                    cell.cid = cellIdentity.getCid();
                    cell.psc = cellIdentity.getPsc();
                    cell.asuLevel = cellInfoWcdma.getCellSignalStrength().getAsuLevel();
                    cell.signalStrength = cellInfoWcdma.getCellSignalStrength().getDbm();
                    if (Build.VERSION.SDK_INT >= 24) {
                        cell.uarfcn = cellIdentity.getUarfcn();
                    }
                    list.add(cell);
                }
            }
        }
        return list;
    }

    /**
     * Dispatches on the concrete CellInfo type to the builder that validates it. The registered
     * flag marks the serving cell. It returns null for unknown types, for NR below API 29, and
     * when validation fails.
     */
    @SuppressLint("NewApi")
    public final ObservedCell cellFromInfo(final CellInfo cellInfo) {
        final boolean registered = cellInfo.isRegistered();
        if (cellInfo instanceof CellInfoCdma) {
            return this.cdmaCell((CellInfoCdma) cellInfo, registered);
        }
        if (cellInfo instanceof CellInfoGsm) {
            return gsmCell((CellInfoGsm) cellInfo, registered);
        }
        if (cellInfo instanceof CellInfoWcdma) {
            return wcdmaCell((CellInfoWcdma) cellInfo, registered);
        }
        if (cellInfo instanceof CellInfoLte) {
            return lteCell((CellInfoLte) cellInfo, registered);
        }
        if (Build.VERSION.SDK_INT >= 29 && cellInfo instanceof CellInfoNr) {
            return nrCell((CellInfoNr) cellInfo, registered);
        }
        return null;
    }

    public final synchronized void refresh() {
        try {
            this.locationPermitted = DeviceUtils.isAirplaneModeOn(this.context);
            // refreshLocation() runs once 10 seconds have passed, or sooner while the cells list
            // is empty, so an empty list is retried on every call.
            if (!this.needsRefresh()) {
                if (this.cells.isEmpty()) {
                    this.refreshLocation();
                    this.lastRefreshTime = DeviceUtils.now();
                }
            } else {
                this.refreshLocation();
                this.lastRefreshTime = DeviceUtils.now();
            }
            // While locationPermitted is true, everything just gathered is cleared again.
            // Otherwise cgiState is zeroed only when its GSM or CDMA type has no cells.
            if (this.locationPermitted) {
                this.reset();
            } else {
                this.resetStatusIfEmpty();
            }
            // Flags 4 and 8 are applied last because the resets above may have zeroed them.
            this.updateStatusFlags();
        } catch (SecurityException ex) {
            this.errorMessage = ex.getMessage();
        } catch (Throwable throwable) {
            ExceptionReporter.report(throwable, "CgiManager", "refresh");
        }
    }

    public final synchronized void clearCells() {
        this.errorMessage = null;
        this.cellLocation = null;
        this.cgiState = 0;
        this.cells.clear();
        this.cachedCells.clear();
    }

    public final boolean isLocationUseful(final CellLocation cellLocation) {
        if (cellLocation == null) {
            return false;
        }
        // The type comes from getLocationType, which returns 0 while locationPermitted is true. In
        // that state any non-null location counts as useful through the default branch.
        switch (this.getLocationType(cellLocation)) {
            case 1: {
                try {
                    final GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                    // For example, lac 0 or cid 65535 is rejected, while lac 4660 with cid 20000
                    // is accepted. A cast or read failure counts as useful.
                    return isValidLacCid(gsmCellLocation.getLac(), gsmCellLocation.getCid());
                } catch (Throwable throwable) {
                    ExceptionReporter.report(throwable, "CgiManager", "cgiUseful Cgi.I_GSM_T");
                    return true;
                }
            }
            case 2: {
                try {
                    // CDMA ids are read through reflection: sid must be positive, and nid and bid
                    // non-negative. A reflection failure counts as useful, as in the GSM branch.
                    return ReflectUtils.invokeInt(cellLocation, "getSystemId") > 0 && ReflectUtils.invokeInt(cellLocation, "getNetworkId") >= 0 && ReflectUtils.invokeInt(cellLocation, "getBaseStationId") >= 0;
                } catch (Throwable throwable) {
                    ExceptionReporter.report(throwable, "CgiManager", "cgiUseful Cgi.I_CDMA_T");
                    return true;
                }
            }
            default: {
                return true;
            }
        }
    }

    /**
     * A null or rejected location zeroes the whole cgiState, flags included. Every failed step of
     * a lookup chain that goes through this method therefore resets the state.
     */
    public final boolean checkLocation(final CellLocation cellLocation) {
        final boolean locationUseful = this.isLocationUseful(cellLocation);
        if (!locationUseful) {
            this.cgiState = 0;
        }
        return locationUseful;
    }

    /**
     * Returns 1 for a GsmCellLocation and 2 for any other non-null location once the CDMA class
     * loads. It returns 0 for null, while locationPermitted is true, or when that class can't be
     * loaded.
     */
    public final int getLocationType(final CellLocation cellLocation) {
        if (!this.locationPermitted && cellLocation != null) {
            if (cellLocation instanceof GsmCellLocation) {
                return 1;
            }
            try {
                Class.forName("android.telephony.cdma.CdmaCellLocation");
                return 2;
            } catch (Throwable throwable) {
                ExceptionReporter.report(throwable, "Utils", "getCellLocT");
            }
        }
        return 0;
    }

    /**
     * Rejects only -1, 0 and values above 65535, so other negative values pass. For example, 65535
     * passes and 65536 fails.
     */
    public static boolean isValidLac(final int n) {
        return n != -1 && n != 0 && n <= 65535;
    }

    /**
     * Rejects -1, 0, 65535 and anything from 268435455 up. 65535 is therefore a valid LAC but not
     * a valid CID, and 268435454 is the largest CID accepted.
     */
    public static boolean isValidCid(final int n) {
        return n != -1 && n != 0 && n != 65535 && n < 268435455;
    }

    public static boolean isValidLacCid(final int n, final int n2) {
        return isValidLac(n) && isValidCid(n2);
    }

    public static boolean isValidLevel(final int n) {
        return n > 0 && n <= 15;
    }

    /**
     * Shared factory for the per-technology builders. The type codes used are 1 GSM, 2 CDMA, 3
     * LTE, 4 WCDMA and 5 NR; the first two match the low bits of cgiState.
     */
    public static ObservedCell newCellRecord(final int type, final boolean registered, final int mcc, final int mnc, final int lac, final int cid, final int signal) {
        final ObservedCell observed = new ObservedCell(type, registered);
        observed.mcc = mcc;
        observed.mnc = mnc;
        observed.lac = lac;
        observed.cid = cid;
        observed.signal = signal;
        return observed;
    }

    /**
     * Validates lac and cid before building. The BSIC goes into the shared pci field, the ARFCN
     * into arfcn, and the timing advance is copied.
     */
    @SuppressLint("NewApi")
    public static ObservedCell gsmCell(final CellInfoGsm cellInfoGsm, final boolean b) {
        if (cellInfoGsm != null && cellInfoGsm.getCellIdentity() != null) {
            final CellIdentityGsm cellIdentity = cellInfoGsm.getCellIdentity();
            if (isValidLac(cellIdentity.getLac()) && isValidCid(cellIdentity.getCid())) {
                final ObservedCell newCellRecord = newCellRecord(1, b, cellIdentity.getMcc(), cellIdentity.getMnc(), cellIdentity.getLac(), cellIdentity.getCid(), cellInfoGsm.getCellSignalStrength().getDbm());
                newCellRecord.pci = cellInfoGsm.getCellIdentity().getBsic();
                newCellRecord.arfcn = cellInfoGsm.getCellIdentity().getArfcn();
                newCellRecord.timingAdvance = cellInfoGsm.getCellSignalStrength().getTimingAdvance();
                return newCellRecord;
            }
        }
        return null;
    }

    /**
     * An instance method because mcc and mnc come from the operator through telephonyManager. It
     * requires sid > 0 and nid, bid >= 0, and sets lac and cid to 0. If the first parse fails,
     * both codes stay 0; for ["310","abc"], mcc is 310 and mnc is 0.
     */
    public final ObservedCell cdmaCell(final CellInfoCdma cellInfoCdma, final boolean b) {
        if (cellInfoCdma != null && cellInfoCdma.getCellIdentity() != null) {
            final android.telephony.CellIdentityCdma cellIdentity = cellInfoCdma.getCellIdentity();
            if (cellIdentity.getSystemId() > 0 && cellIdentity.getNetworkId() >= 0 && cellIdentity.getBasestationId() >= 0) {
                final android.telephony.CellIdentityCdma cellIdentity2 = cellInfoCdma.getCellIdentity();
                final String[] mccMnc = DeviceUtils.getMccMnc(this.telephonyManager);
                int mcc = 0;
                int mnc;
                try {
                    mcc = Integer.parseInt(mccMnc[0]);
                    mnc = Integer.parseInt(mccMnc[1]);
                }
                catch (Throwable t) {
                    mnc = 0;
                }
                final ObservedCell newCellRecord = newCellRecord(2, b, mcc, mnc, 0, 0, cellInfoCdma.getCellSignalStrength().getCdmaDbm());
                newCellRecord.sid = cellIdentity2.getSystemId();
                newCellRecord.nid = cellIdentity2.getNetworkId();
                newCellRecord.bid = cellIdentity2.getBasestationId();
                newCellRecord.latitude = cellIdentity2.getLatitude();
                newCellRecord.longitude = cellIdentity2.getLongitude();
                return newCellRecord;
            }
        }
        return null;
    }

    /**
     * The TAC is checked as a lac and the CI as a cid, so a CI of 268435455 gives null. The PCI
     * and EARFCN go into pci and arfcn.
     */
    public static ObservedCell lteCell(final CellInfoLte cellInfoLte, final boolean b) {
        if (cellInfoLte != null && cellInfoLte.getCellIdentity() != null) {
            final CellIdentityLte cellIdentity = cellInfoLte.getCellIdentity();
            if (isValidLac(cellIdentity.getTac()) && isValidCid(cellIdentity.getCi())) {
                final ObservedCell newCellRecord = newCellRecord(3, b, cellIdentity.getMcc(), cellIdentity.getMnc(), cellIdentity.getTac(), cellIdentity.getCi(), cellInfoLte.getCellSignalStrength().getDbm());
                newCellRecord.pci = cellIdentity.getPci();
                newCellRecord.arfcn = cellIdentity.getEarfcn();
                newCellRecord.timingAdvance = cellInfoLte.getCellSignalStrength().getTimingAdvance();
                return newCellRecord;
            }
        }
        return null;
    }

    /**
     * The PSC is stored in the shared pci field and the UARFCN in arfcn. No timing advance is set
     * for this type.
     */
    @SuppressLint("NewApi")
    public static ObservedCell wcdmaCell(final CellInfoWcdma cellInfoWcdma, final boolean b) {
        if (cellInfoWcdma != null && cellInfoWcdma.getCellIdentity() != null) {
            final android.telephony.CellIdentityWcdma cellIdentity = cellInfoWcdma.getCellIdentity();
            if (isValidLac(cellIdentity.getLac()) && isValidCid(cellIdentity.getCid())) {
                final ObservedCell newCellRecord = newCellRecord(4, b, cellIdentity.getMcc(), cellIdentity.getMnc(), cellIdentity.getLac(), cellIdentity.getCid(), cellInfoWcdma.getCellSignalStrength().getDbm());
                newCellRecord.pci = cellIdentity.getPsc();
                newCellRecord.arfcn = cellInfoWcdma.getCellIdentity().getUarfcn();
                return newCellRecord;
            }
        }
        return null;
    }

    /**
     * Only a non-null identity is required; no lac/cid check applies. If the TAC reads
     * Integer.MAX_VALUE on the one manufacturer tested, it is re-read through a reflective
     * getHwTac, and a failure keeps MAX_VALUE. The NCI goes into cellKey and cid stays 0. A null
     * or non-numeric MCC string makes both codes 0.
     */
    @SuppressLint("NewApi")
    public static ObservedCell nrCell(final CellInfoNr cellInfoNr, final boolean b) {
        if (cellInfoNr != null) {
            if (cellInfoNr.getCellIdentity() != null) {
                final CellIdentityNr cellIdentityNr = (CellIdentityNr) cellInfoNr.getCellIdentity();
                int tac = cellIdentityNr.getTac();
                if (tac == Integer.MAX_VALUE && "HUAWEI".equals(Build.MANUFACTURER)) {
                    try {
                        tac = ReflectUtils.invokeInt(cellIdentityNr, "getHwTac");
                    }
                    catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                final long nci = cellIdentityNr.getNci();
                int mcc = 0;
                int mnc;
                try {
                    mcc = Integer.parseInt(cellIdentityNr.getMccString());
                    mnc = Integer.parseInt(cellIdentityNr.getMncString());
                }
                catch (Throwable t) {
                    t.printStackTrace();
                    mnc = 0;
                }
                // The record starts with the raw getTac() value, and lac is overwritten just below
                // from tac, which may come from the reflective read. The signal is the SS-RSRP.
                final ObservedCell newCellRecord = newCellRecord(5, b, mcc, mnc, cellIdentityNr.getTac(), 0, ((CellSignalStrengthNr) cellInfoNr.getCellSignalStrength()).getSsRsrp());
                newCellRecord.cellKey = nci;
                // TACs above 16 bits are kept outside the lac field
                if (tac > 16777215) {
                    newCellRecord.lac = 65535;
                }
                else if (tac > 65535) {
                    newCellRecord.lac = 65535;
                    newCellRecord.timingAdvance = tac;
                }
                else {
                    newCellRecord.lac = tac;
                }
                newCellRecord.pci = cellIdentityNr.getPci();
                newCellRecord.arfcn = cellIdentityNr.getNrarfcn();
                return newCellRecord;
            }
        }
        return null;
    }

    /**
     * Builds the serving-cell record from a legacy GsmCellLocation. array holds mcc then mnc as
     * strings, as DeviceUtils.getMccMnc returns them. The signal is the last signalDbm applied by
     * the listeners.
     */
    public final ObservedCell gsmCellFromLocation(final CellLocation cellLocation, final String[] array) {
        final GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
        final ObservedCell observed = new ObservedCell(1, true);
        observed.mcc = DeviceUtils.toInt(array[0]);
        observed.mnc = DeviceUtils.toInt(array[1]);
        observed.lac = gsmCellLocation.getLac();
        observed.cid = gsmCellLocation.getCid();
        observed.signal = this.signalDbm;
        return observed;
    }

    public final void updateGsmCells(final CellLocation cellLocation, final String[] array) {
        synchronized (this) {
            if (cellLocation == null || this.telephonyManager == null) {
                return;
            }
            // The list is cleared before the check, so a rejected location leaves it empty and,
            // through checkLocation, leaves cgiState at zero.
            this.cells.clear();
            if (!this.checkLocation(cellLocation)) {
                return;
            }
            // Assigning 1 drops flags 4 and 8 until updateStatusFlags runs again.
            this.cgiState = 1;
            this.cells.add(this.gsmCellFromLocation(cellLocation, array));
            // getNeighboringCellInfo is reached through reflection and only up to API 28, the last
            // level that has it. Neighbours are marked unregistered, and duplicates are skipped
            // through ObservedCell equality.
            if (Build.VERSION.SDK_INT <= 28) {
                final List list = (List) ReflectUtils.invoke(this.telephonyManager, "getNeighboringCellInfo");
                if (list != null && !list.isEmpty()) {
                    for (final NeighboringCellInfo neighboringCellInfo : (List<NeighboringCellInfo>) list) {
                        if (neighboringCellInfo != null && isValidLacCid(neighboringCellInfo.getLac(), neighboringCellInfo.getCid())) {
                            final ObservedCell neighbourCell = neighbourCell(neighboringCellInfo, array);
                            if (neighbourCell == null || this.cells.contains(neighbourCell)) {
                                continue;
                            }
                            this.cells.add(neighbourCell);
                        }
                    }
                }
            }
        }
    }

    /**
     * Not synchronized itself; its one caller, updateCellsFromLocation, holds the instance lock.
     * array holds mcc then mnc as strings.
     */
    public final void updateCdmaCells(final CellLocation cellLocation, final String[] array) {
        if (cellLocation == null) {
            return;
        }
        this.cells.clear();
        try {
            boolean handled = false;
            // With a secondary service present, the location is probed for a private mGsmCellLoc
            // field. If that embedded GSM location passes the check, the GSM path builds the list
            // and this method returns.
            if (this.secondaryTelephony != null) {
                try {
                    final Field declaredField = cellLocation.getClass().getDeclaredField("mGsmCellLoc");
                    if (!declaredField.isAccessible()) {
                        declaredField.setAccessible(true);
                    }
                    final GsmCellLocation gsmCellLocation = (GsmCellLocation) declaredField.get(cellLocation);
                    if (gsmCellLocation != null && this.checkLocation(gsmCellLocation)) {
                        this.updateGsmCells(gsmCellLocation, array);
                        handled = true;
                    }
                }
                catch (Throwable ignored) {}
                if (handled) {
                    return;
                }
            }
            if (!this.checkLocation(cellLocation)) {
                return;
            }
            // Assigning 2 drops flags 4 and 8. If parsing mcc or mnc below throws, the catch
            // reports it and the list stays empty with cgiState still 2, which
            // resetStatusIfEmpty() then zeroes during refresh().
            this.cgiState = 2;
            final ObservedCell observed = new ObservedCell(2, true);
            observed.mcc = Integer.parseInt(array[0]);
            observed.mnc = Integer.parseInt(array[1]);
            observed.sid = ReflectUtils.invokeInt(cellLocation, "getSystemId");
            observed.nid = ReflectUtils.invokeInt(cellLocation, "getNetworkId");
            observed.bid = ReflectUtils.invokeInt(cellLocation, "getBaseStationId");
            observed.signal = this.signalDbm;
            observed.latitude = ReflectUtils.invokeInt(cellLocation, "getBaseStationLatitude");
            observed.longitude = ReflectUtils.invokeInt(cellLocation, "getBaseStationLongitude");
            // The coordinates are discarded as a pair when either is negative or
            // Integer.MAX_VALUE, or when both are equal and positive. Latitude 5 with longitude 5
            // becomes 0 and 0, while 0 and 0 stays.
            if (observed.latitude < 0 || observed.longitude < 0 || observed.latitude == Integer.MAX_VALUE || observed.longitude == Integer.MAX_VALUE || (observed.latitude == observed.longitude && observed.latitude > 0)) {
                observed.latitude = 0;
                observed.longitude = 0;
            }
            if (!this.cells.contains(observed)) {
                this.cells.add(observed);
            }
        }
        catch (Throwable throwable) {
            ExceptionReporter.report(throwable, "CgiManager", "hdlCdmaLocChange");
        }
    }

    /**
     * Neighbours are marked as not registered. The lac is read through reflection and the RSSI in
     * ASU is converted by asuToDbm. Any failure, such as an unparsable operator string, returns
     * null and the caller skips the entry.
     */
    public static ObservedCell neighbourCell(final NeighboringCellInfo cellInfo, final String[] array) {
        try {
            final ObservedCell observed = new ObservedCell(1, false);
            observed.mcc = Integer.parseInt(array[0]);
            observed.mnc = Integer.parseInt(array[1]);
            observed.lac = ReflectUtils.invokeInt(cellInfo, "getLac");
            observed.cid = cellInfo.getCid();
            observed.signal = DeviceUtils.asuToDbm(cellInfo.getRssi());
            return observed;
        }
        catch (Throwable t) {
            ExceptionReporter.report(t, "CgiManager", "getGsm");
            return null;
        }
    }

    /**
     * Only ORs bits in and never clears them: 4 when cachedCells has entries, 8 when the operator
     * string is non-empty. It also refreshes networkOperator as a side effect.
     */
    public final void updateStatusFlags() {
        if (this.cachedCells != null && this.cachedCells.size() > 0) {
            this.cgiState |= 0x4;
        }
        if (this.telephonyManager != null && !TextUtils.isEmpty(this.networkOperator = this.telephonyManager.getNetworkOperator())) {
            this.cgiState |= 0x8;
        }
    }

    /**
     * Runs on the main looper through init()'s posted task. 16 is LISTEN_CELL_LOCATION. The
     * signal-strengths constant is read reflectively and ORed in when found; otherwise only
     * cell-location events are requested. A failing listen is swallowed, which leaves
     * phoneStateListener set but not registered.
     */
    public final void listenPhoneState() {
        this.phoneStateListener = new PhoneStateCallback();
        int n = 0;
        try {
            n = ReflectUtils.getStaticInt("android.telephony.PhoneStateListener", "LISTEN_SIGNAL_STRENGTHS");
        }
        catch (Throwable ignored) {}
        if (n == 0) {
            try {
                this.telephonyManager.listen(this.phoneStateListener, 16);
            }
            catch (Throwable ignored) {}
            return;
        }
        try {
            this.telephonyManager.listen(this.phoneStateListener, n | 0x10);
        }
        catch (Throwable ignored) {}
    }

    /**
     * For example, with the last refresh at 5000 ms, a call at 14999 gives false and one at 15000
     * gives true.
     */
    public final boolean needsRefresh() {
        return !this.locationPermitted && DeviceUtils.now() - this.lastRefreshTime >= 10000L;
    }

    /**
     * Zeroes the whole state, flags included, when the type is GSM or CDMA and cells is empty.
     * Type 0 is left alone.
     */
    public final synchronized void resetStatusIfEmpty() {
        final int cellType = this.getCellType();
        if (cellType != 1) {
            if (cellType == 2) {
                if (this.cells.isEmpty()) {
                    this.cgiState = 0;
                }
            }
        }
        else if (this.cells.isEmpty()) {
            this.cgiState = 0;
            return;
        }
    }

    @SuppressLint("NewApi")
    public final synchronized void refreshLocation() {
        if (!this.locationPermitted && this.telephonyManager != null) {
            // On API 29 and above, with a target of 29 or more, an asynchronous update is
            // requested. Its result arrives later through CellInfoListener on the executor from
            // CrashHandler.getExecutor(), while the synchronous lookups below still run now.
            if (android.os.Build.VERSION.SDK_INT >= 29 && this.context.getApplicationInfo().targetSdkVersion >= 29) {
                if (this.cellInfoCallback == null) {
                    this.cellInfoCallback = new CellInfoListener();
                }
                this.telephonyManager.requestCellInfoUpdate(CrashHandler.getExecutor(), this.cellInfoCallback);
            }
            // The chain in findCellLocation runs first, then the secondary SIM. Each failed
            // checkLocation zeroes cgiState along the way.
            CellLocation cellLocation = this.findCellLocation();
            if (!this.checkLocation(cellLocation)) {
                cellLocation = this.getSimCellLocation();
            }
            if (this.checkLocation(cellLocation)) {
                this.cellLocation = cellLocation;
                this.lastUpdateTime = DeviceUtils.now();
            }
            else if (DeviceUtils.now() - this.lastUpdateTime > 60000L) {
                this.cellLocation = null;
                this.cells.clear();
                this.cachedCells.clear();
            }
        }
        this.refreshed = true;
        // The stored location, which may be an older one still inside the 60 second window, is
        // checked again and expanded into cells.
        if (this.checkLocation(this.cellLocation)) {
            this.updateCellsFromLocation();
        }
        try {
            // Failures while loading all cell info are swallowed, so the operator flag below is
            // still applied.
            if (DeviceUtils.getSdkInt() >= 18) {
                this.loadAllCellInfo();
            }
        }
        catch (Throwable ignored) {}
        if (this.telephonyManager != null && !TextUtils.isEmpty(this.networkOperator = this.telephonyManager.getNetworkOperator())) {
            this.cgiState |= 0x8;
        }
    }

    /**
     * Picks the CDMA or GSM builder by location type. Type 0, from a null location or while
     * locationPermitted is true, leaves the lists untouched.
     */
    public final synchronized void updateCellsFromLocation() {
        final String[] mccMnc = DeviceUtils.getMccMnc(this.telephonyManager);
        switch (this.getLocationType(this.cellLocation)) {
            case 2: {
                this.updateCdmaCells(this.cellLocation, mccMnc);
                break;
            }
            case 1: {
                this.updateGsmCells(this.cellLocation, mccMnc);
                break;
            }
            default: {}
        }
    }

    /**
     * The first result is tested with isLocationUseful, so a rejected all-cell-info location
     * doesn't zero cgiState; the later steps go through checkLocation. Only a SecurityException
     * from getAllCellInfo is caught here, and other exceptions reach refresh()'s catch. Both
     * reflective fallbacks pass 1 as their argument.
     */
    @SuppressLint("NewApi")
    public final CellLocation findCellLocation() {
        if (this.telephonyManager == null) {
            return null;
        }
        CellLocation locationFromCells = null;
        if (DeviceUtils.getSdkInt() >= 18) {
            try {
                locationFromCells = this.locationFromCells(this.telephonyManager.getAllCellInfo());
            }
            catch (SecurityException ex) {
                this.errorMessage = ex.getMessage();
            }
        }
        if (this.isLocationUseful(locationFromCells)) {
            return locationFromCells;
        }
        final CellLocation cellLocation = this.getCellLocation();
        if (this.checkLocation(cellLocation)) {
            return cellLocation;
        }
        final CellLocation invokeCellLocation = this.invokeCellLocation(this.telephonyManager, "getCellLocationExt", 1);
        if (invokeCellLocation != null) {
            return invokeCellLocation;
        }
        return this.invokeCellLocation(this.telephonyManager, "getCellLocationGemini", 1);
    }

    /**
     * Casts the secondary service to the class chosen by simSlot, then tries four reflective
     * methods in order. The first result accepted by invokeCellLocation wins, and null means none
     * passed.
     */
    public final CellLocation getSimCellLocation() {
        if (!CgiManager.simFallbackTried) {
            CgiManager.simFallbackTried = true;
        }
        if (this.secondaryTelephony == null) {
            return null;
        }
        try {
            final Class<?> simTelephonyClass = loadSimTelephonyClass();
            if (simTelephonyClass.isInstance(this.secondaryTelephony)) {
                final Object cast = simTelephonyClass.cast(this.secondaryTelephony);
                CellLocation cellLocation;
                if ((cellLocation = this.invokeCellLocation(cast, "getCellLocation")) == null && (cellLocation = this.invokeCellLocation(cast, "getCellLocation", 1)) == null && (cellLocation = this.invokeCellLocation(cast, "getCellLocationGemini", 1)) == null) {
                    cellLocation = this.invokeCellLocation(cast, "getAllCellInfo", 1);
                }
                return cellLocation;
            }
        }
        catch (Throwable throwable) {
            ExceptionReporter.report(throwable, "CgiManager", "getSim2Cgi");
        }
        return null;
    }

    /**
     * Maps slots 0 to 2 to a class name loaded through the system class loader. A load failure is
     * reported and yields null, and the isInstance call in getSimCellLocation then throws into
     * that method's catch.
     */
    public static Class<?> loadSimTelephonyClass() {
        final ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
        String s;
        switch (CgiManager.simSlot) {
            case 0: {
                s = "android.telephony.TelephonyManager";
                break;
            }
            case 1: {
                s = "android.telephony.MSimTelephonyManager";
                break;
            }
            case 2: {
                s = "android.telephony.TelephonyManager2";
                break;
            }
            default: {
                s = null;
                break;
            }
        }
        try {
            return systemClassLoader.loadClass(s);
        }
        catch (Throwable t) {
            ExceptionReporter.report(t, "CgiManager", "getSim2TmClass");
            return null;
        }
    }

    /**
     * Invokes a named method reflectively and returns the result only if it is a CellLocation that
     * passes checkLocation. A result of any other type makes the cast throw, and a missing method
     * fails too; both are swallowed and give null.
     */
    public final CellLocation invokeCellLocation(final Object o, final String s, final Object... args) {
        if (o == null) {
            return null;
        }
        try {
            final Object result = ReflectUtils.invoke(o, s, args);
            CellLocation checkLocation;
            if (result != null) {
                checkLocation = (CellLocation) result;
            }
            else {
                checkLocation = null;
            }
            if (this.checkLocation(checkLocation)) {
                return checkLocation;
            }
        }
        catch (Throwable ignored) {}
        return null;
    }

    @SuppressLint("NewApi")
    public final void loadAllCellInfo() {
        if (this.telephonyManager == null) {
            return;
        }
        final ArrayList<ObservedCell> cachedCells = this.cachedCells;
        final CellStatsCollector reporter = this.reporter;
        List<CellInfo> allCellInfo = null;
        try {
            allCellInfo = this.telephonyManager.getAllCellInfo();
            this.errorMessage = null;
        }
        catch (SecurityException ex) {
            this.errorMessage = ex.getMessage();
        }
        if (allCellInfo != null) {
            final int size = allCellInfo.size();
            // The previous cache is cleared only when the platform returns at least one entry.
            // After a null or empty result the old cells stay, and flag 4 and reporter.update
            // below run on them again.
            if (size != 0) {
                if (cachedCells != null) {
                    cachedCells.clear();
                }
                for (int i = 0; i < size; ++i) {
                    final CellInfo cellInfo = allCellInfo.get(i);
                    if (cellInfo != null) {
                        try {
                            final ObservedCell cellFromInfo = this.cellFromInfo(cellInfo);
                            if (cellFromInfo != null) {
                                // The age is capped at 65535 and then cast to short, so values
                                // above 32767 are stored negative: an age of 40000 is stored as
                                // -25536.
                                cellFromInfo.age = (short) Math.min(65535L, reporter.getAge(cellFromInfo));
                                cachedCells.add(cellFromInfo);
                            }
                        }
                        catch (Throwable ignored) {}
                    }
                }
            }
        }
        if (cachedCells != null && cachedCells.size() > 0) {
            this.cgiState |= 0x4;
            reporter.update(cachedCells);
        }
    }

    /**
     * Always returns true, since it returns the assigned value.
     */
    public static boolean markCellInfoReceived(final CgiManager cgiManager) {
        return cgiManager.cellInfoReceived = true;
    }

    /**
     * Passes the raw list on to locationFromCells as an unchecked cast.
     */
    public static CellLocation locateFromCells(final CgiManager cgiManager, final List list) {
        return cgiManager.locationFromCells((List<CellInfo>) list);
    }

    /**
     * Used by init()'s posted task, so registration and destroy() share one lock.
     */
    public static Object getCellLock(final CgiManager cgiManager) {
        return cgiManager.cellLock;
    }

    public static ReportTask getChangeListener(final CgiManager cgiManager) {
        return cgiManager.changeListener;
    }

    public static void refreshCellsFromLocation(final CgiManager cgiManager) {
        cgiManager.updateCellsFromLocation();
    }

    public static long setLastUpdateTime(final CgiManager cgiManager, final long lastUpdateTime) {
        return cgiManager.lastUpdateTime = lastUpdateTime;
    }

    public static void refreshStatusFlags(final CgiManager cgiManager) {
        cgiManager.updateStatusFlags();
    }

    /**
     * Called only from init()'s posted task, while it holds cellLock.
     */
    public static void registerListeners(final CgiManager cgiManager) {
        cgiManager.listenPhoneState();
    }

    /**
     * Used by both signal handlers of PhoneStateCallback.
     */
    public static void applySignal(final CgiManager cgiManager, final int signalDbm) {
        cgiManager.setSignalDbm(signalDbm);
    }

    public static boolean isDestroyed(final CgiManager cgiManager) {
        return cgiManager.destroyed;
    }

    /**
     * -113 is stored without touching any cell, so the first cell keeps its last real reading. Any
     * other value is stored and, for GSM or CDMA, copied into cells.get(0), which both paths fill
     * with the serving cell first.
     */
    public final synchronized void setSignalDbm(final int signalDbm) {
        if (signalDbm == -113) {
            this.signalDbm = -113;
            return;
        }
        this.signalDbm = signalDbm;
        // The cell type ignores the flag bits 4 and 8, so the first cell's signal is copied
        // whatever flags are set.
        if ((this.getCellType() == 1 || this.getCellType() == 2) && this.cells != null && !this.cells.isEmpty()) {
            try {
                this.cells.get(0).signal = this.signalDbm;
            }
            catch (Throwable ignored) {}
        }
    }

    /**
     * Receives the asynchronous result of requestCellInfoUpdate. A location derived from the
     * delivered list replaces the stored one only when it passes isLocationUseful, and then
     * rebuilds cells; flags are applied again either way. It writes fields directly outside the
     * instance lock, while the methods it calls take that lock.
     */
    @SuppressLint("NewApi")
    public final class CellInfoListener extends TelephonyManager.CellInfoCallback
    {
        @Override
        public final void onCellInfo(List<CellInfo> list) {
            try {
                CgiManager.this.cellInfoReceived = true;
                final CellLocation locateFromCells = CgiManager.this.locationFromCells(list);
                if (CgiManager.this.isLocationUseful(locateFromCells)) {
                    CgiManager.this.cellLocation = locateFromCells;
                    CgiManager.this.refreshed = true;
                    CgiManager.this.updateCellsFromLocation();
                    CgiManager.this.lastUpdateTime = DeviceUtils.now();
                }
                CgiManager.this.updateStatusFlags();
            }
            catch (SecurityException ex) {
                CgiManager.this.errorMessage = ex.getMessage();
            }
            catch (Throwable t) {
                ExceptionReporter.report(t, "Cgi", "cellInfo");
            }
        }
    }
    
    /**
     * Registered on the main looper by listenPhoneState(). Each callback swallows its exceptions,
     * so one bad reading doesn't stop later events.
     */
    public final class PhoneStateCallback extends PhoneStateListener
    {
        @Override
        public final void onCellLocationChanged(final CellLocation cellLocation) {
            try {
                if (!CgiManager.this.isLocationUseful(cellLocation)) {
                    return;
                }
                CgiManager.this.cellLocation = cellLocation;
                CgiManager.this.refreshed = true;
                CgiManager.this.updateCellsFromLocation();
                CgiManager.this.lastUpdateTime = DeviceUtils.now();
                CgiManager.this.updateStatusFlags();
            }
            catch (Throwable ignored) {}
        }
        
        @Override
        public final void onCellInfoChanged(final List<CellInfo> list) {
            try {
                if (CgiManager.this.changeListener != null) {
                    CgiManager.this.changeListener.report();
                }
            }
            catch (Throwable ignored) {}
        }

        @Override
        public final void onSignalStrengthChanged(final int n) {
            int signalDbm = -113;
            try {
                // The legacy callback reports ASU, which is converted only while the cell type is
                // GSM or CDMA. Otherwise -113 is applied.
                if (CgiManager.this.getCellType() == 1 || CgiManager.this.getCellType() == 2) {
                    signalDbm = DeviceUtils.asuToDbm(n);
                }
                CgiManager.applySignal(CgiManager.this, signalDbm);
            }
            catch (Throwable ignored) {}
        }
        
        @Override
        public final void onSignalStrengthsChanged(final SignalStrength signalStrength) {
            if (signalStrength == null) {
                return;
            }
            int signalDbm = -113;
            try {
                // The switch is on the cell type, so flags 4 and 8 don't matter. Other types
                // apply -113.
                switch (CgiManager.this.getCellType()) {
                    case 1: {
                        signalDbm = DeviceUtils.asuToDbm(signalStrength.getGsmSignalStrength());
                        break;
                    }
                    case 2: {
                        signalDbm = signalStrength.getCdmaDbm();
                        break;
                    }
                }
                CgiManager.applySignal(CgiManager.this, signalDbm);
                // Reported after every strengths update, including ones where -113 was applied.
                if (CgiManager.this.changeListener != null) {
                    CgiManager.this.changeListener.report();
                }
            }
            catch (Throwable ignored) {}
        }
        
        @Override
        public final void onServiceStateChanged(final ServiceState serviceState) {
            try {
                switch (serviceState.getState()) {
                    case 0: {
                        CgiManager.this.refresh();
                        break;
                    }
                    case 1: {
                        CgiManager.this.clearCells();
                        break;
                    }
                }
            }
            catch (Throwable ignored) {}
        }
    }
}
