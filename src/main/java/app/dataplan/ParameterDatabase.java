/*
 * Keeps app settings as rows of one SQLite table, parameters, where each row has a fixed integer
 * id, a name and a text value, and every lookup is by id. The constructor opens a writable
 * connection, and SQLiteOpenHelper then runs onCreate on first use, which creates the empty table
 * and raises a static flag, or onUpgrade, which applies numbered steps that insert, update or
 * delete rows. The typed getters read through getString, directly or via getLong, and fall back to
 * false or zero when the text does not fit. notifyDatabaseCreated is called after construction to
 * pass a first-creation event to AppDataStore once.
 */
package app.dataplan;

import app.dataplan.type.TaskStatus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.AppLogger;
import com.midevan.clientmdm.domain.enums.DownloadMethod;
import okhttp3.Protocol;
import app.prefs.AppDataStore;

import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

import java.util.Calendar;
import java.util.Date;

/**
 * SQLiteOpenHelper subclass whose private add and migrate helpers are called only from onUpgrade;
 * insertAppDownloadParameters is the one public migration step.
 */
public final class ParameterDatabase extends SQLiteOpenHelper {
    /**
     * The only instance of the empty nested Companion, which exposes no members.
     */
    public static final Companion Companion = new Companion();
    // Set when the parameters table has just been created; consumed by notifyDatabaseCreated()
    private static boolean isDatabaseCreated = false;

    /**
     * Shared connection used by getString, updateParameter and insertParameter. It is still null
     * while the constructor's getWritableDatabase call is running, until onUpgrade fills it in.
     */
    private SQLiteDatabase database;
    /**
     * Application context rather than the caller's, used for logging and by notifyDatabaseCreated.
     */
    private final Context appContext;

    /**
     * Opens or creates the database named pushmanager at schema version 35, so any file found at a
     * lower version goes through onUpgrade with that old version.
     */
    public ParameterDatabase(Context context) {
        super(context, "pushmanager", null, 35);
        // Assigned before getWritableDatabase because onCreate and onUpgrade, which that call can
        // trigger, log through appContext.
        this.appContext = context.getApplicationContext();
        // getWritableDatabase returns only after any onCreate or onUpgrade has finished, so this
        // field is set once all migration steps have run.
        this.database = getWritableDatabase();
    }

    /**
     * Step for databases at version 14 or older: adds row 96 with an empty value.
     * SQLiteDatabase.insert returns -1 instead of throwing when the id already exists, so a second
     * run leaves the first row as it was.
     */
    private final void addRestrictionsWhitelistParameter(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(96));
        contentValues.put("name", "applicationsRestrictionsWhitelist");
        contentValues.put("value", "");
        db.insert("parameters", null, contentValues);
    }

    /**
     * Step for version 15 or older; the value is the text false, which getBoolean reads as false.
     */
    private final void addSecureKioskQuitParameter(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(97));
        contentValues.put("name", "hasSecureKioskBeenQuit");
        contentValues.put("value", "false");
        db.insert("parameters", null, contentValues);
    }

    /**
     * Step for version 16 or older; row 98 starts with an empty value.
     */
    private final void addPremiumLicenseKeyParameter(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(98));
        contentValues.put("name", "premiumLicenseKey");
        contentValues.put("value", "");
        db.insert("parameters", null, contentValues);
    }

    /**
     * Step for version 17 or older: rows 99 and 100 both start empty, so getBoolean on either
     * returns false until a value is written.
     */
    private final void addConstructorApiParameters(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(99));
        contentValues.put("name", "useContructorApiWithDo");
        contentValues.put("value", "");
        db.insert("parameters", null, contentValues);
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("id", Integer.valueOf(100));
        contentValues2.put("name", "isRevokedOn401");
        contentValues2.put("value", "");
        db.insert("parameters", null, contentValues2);
    }

    /**
     * Step for version 18 or older: row 101 starts as false.
     */
    private final void addBcryptParameter(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(101));
        contentValues.put("name", "isHashedWithBcrypt");
        contentValues.put("value", "false");
        db.insert("parameters", null, contentValues);
    }

    /**
     * Step for version 19 or older: row 102 starts as empty text and row 103 as false.
     */
    private final void addApnParameters(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(102));
        contentValues.put("name", "apnString");
        contentValues.put("value", "");
        db.insert("parameters", null, contentValues);
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("id", Integer.valueOf(103));
        contentValues2.put("name", "areApnInstalledWithDo");
        contentValues2.put("value", "false");
        db.insert("parameters", null, contentValues2);
    }

    /**
     * First migration step, run for databases at version 1 or older. Rows 57, 58 and 59 all start
     * as true, so getBoolean returns true for them until they are updated.
     */
    private final void addHideBarsParameters(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(57));
        contentValues.put("name", "hideNavigationBar");
        contentValues.put("value", "true");
        db.insert("parameters", null, contentValues);
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("id", Integer.valueOf(58));
        contentValues2.put("name", "hideStatusBar");
        contentValues2.put("value", "true");
        db.insert("parameters", null, contentValues2);
        ContentValues contentValues3 = new ContentValues();
        contentValues3.put("id", Integer.valueOf(59));
        contentValues3.put("name", "hideSystemBars");
        contentValues3.put("value", "true");
        db.insert("parameters", null, contentValues3);
    }

    /**
     * Step for version 20 or older: rows 104 to 106. Row 105 is empty text and the other two start
     * false.
     */
    private final void addWebclipListParameters(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(104));
        contentValues.put("name", "isWebclipListActivated");
        contentValues.put("value", "false");
        db.insert("parameters", null, contentValues);
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("id", Integer.valueOf(105));
        contentValues2.put("name", "appCatalogIcon");
        contentValues2.put("value", "");
        db.insert("parameters", null, contentValues2);
        ContentValues contentValues3 = new ContentValues();
        contentValues3.put("id", Integer.valueOf(106));
        contentValues3.put("name", "isWebclipsListMigrationDone");
        contentValues3.put("value", "false");
        db.insert("parameters", null, contentValues3);
    }

    /**
     * Step for version 2 or older: inserts row 60 as false, then rewrites row 0 through update,
     * which changes nothing if no row 0 exists.
     */
    private final void addEncryptInternalMemoryParameter(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(60));
        contentValues.put("name", "encryptInternalMemory");
        contentValues.put("value", "false");
        db.insert("parameters", null, contentValues);
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("name", Integer.valueOf(1));
        contentValues2.put("value", "maxSupportedVersionByServer");
        db.update("parameters", contentValues2, "id = ?", new String[]{String.valueOf(0)});
    }

    /**
     * Step for version 3 or older: inserts an empty row 61 before building row 62.
     */
    private final void addLicenseKeyParameters(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(61));
        contentValues.put("name", "licenseKey");
        contentValues.put("value", "");
        db.insert("parameters", null, contentValues);
        Cursor cursor = null;
        // Stays empty if the query throws and the exception is logged, which makes row 62 be
        // stored as true.
        String value = "";
        try {
            // Queries the db passed to the migration rather than this.database, so it works while
            // the constructor's getWritableDatabase call is still running.
            cursor = db.query("parameters", new String[]{"id", "name", "value"}, "id=?", new String[]{"24"}, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                value = cursor.getString(2);
            }
        } catch (Exception e) {
            AppLogger.logException(this.appContext, e);
        } finally {
            // Closed in finally so the cursor is released even when reading from it throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        // The migration flag depends on the status stored in parameter 24
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("id", Integer.valueOf(62));
        contentValues2.put("name", "isMigrationDone");
        // The comparison ignores letter case. If row 24 holds the success status text in any case,
        // row 62 gets false; any other text, including empty, gives true.
        if (StringsKt.equals(value, TaskStatus.Success.toString(), true)) {
            contentValues2.put("value", "false");
        } else {
            contentValues2.put("value", "true");
        }
        db.insert("parameters", null, contentValues2);
    }

    /**
     * Step for version 4 or older: row 63 starts at 0, which getInt and getLong parse as zero.
     */
    private final void addPoolingIntervalParameter(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(63));
        contentValues.put("name", "poolingInterval");
        contentValues.put("value", "0");
        db.insert("parameters", null, contentValues);
    }

    /**
     * Step for version 21 or older: rows 107 to 110. Row 109 starts at 15, and row 110 holds the
     * literal text NETWORK_TYPE_LTE. Row 108 is later read and reset by the version 26 step.
     */
    private final void addNetworkMonitoringParameters(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(107));
        contentValues.put("name", "getIsAdvancedSettingsActivated");
        contentValues.put("value", "false");
        db.insert("parameters", null, contentValues);
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("id", Integer.valueOf(108));
        contentValues2.put("name", "getIsMonitoringNetworkTaskRunning");
        contentValues2.put("value", "false");
        db.insert("parameters", null, contentValues2);
        ContentValues contentValues3 = new ContentValues();
        contentValues3.put("id", Integer.valueOf(109));
        contentValues3.put("name", "getMonitoringNetworkTaskFrequency");
        contentValues3.put("value", "15");
        db.insert("parameters", null, contentValues3);
        ContentValues contentValues4 = new ContentValues();
        contentValues4.put("id", Integer.valueOf(110));
        contentValues4.put("name", "getMonitoredNetworkType");
        contentValues4.put("value", "NETWORK_TYPE_LTE");
        db.insert("parameters", null, contentValues4);
    }

    /**
     * Step for version 22 or older: rows 111 to 120. Row 111 is empty text and the other nine all
     * start false.
     */
    private final void addKioskParameters(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(111));
        contentValues.put("name", "getAllowedAppBundleIds");
        contentValues.put("value", "");
        db.insert("parameters", null, contentValues);
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("id", Integer.valueOf(112));
        contentValues2.put("name", "getIsPushManagerAplicationAllowed");
        contentValues2.put("value", "false");
        db.insert("parameters", null, contentValues2);
        ContentValues contentValues3 = new ContentValues();
        contentValues3.put("id", Integer.valueOf(113));
        contentValues3.put("name", "getIsAnyWebclipDisplayed");
        contentValues3.put("value", "false");
        db.insert("parameters", null, contentValues3);
        ContentValues contentValues4 = new ContentValues();
        contentValues4.put("id", Integer.valueOf(114));
        contentValues4.put("name", "getAreOtherApplicationsAllowed");
        contentValues4.put("value", "false");
        db.insert("parameters", null, contentValues4);
        ContentValues contentValues5 = new ContentValues();
        contentValues5.put("id", Integer.valueOf(115));
        contentValues5.put("name", "isKioskNativePhoneAvailable");
        contentValues5.put("value", "false");
        db.insert("parameters", null, contentValues5);
        ContentValues contentValues6 = new ContentValues();
        contentValues6.put("id", Integer.valueOf(116));
        contentValues6.put("name", "isKioskNativeContactAvailable");
        contentValues6.put("value", "false");
        db.insert("parameters", null, contentValues6);
        ContentValues contentValues7 = new ContentValues();
        contentValues7.put("id", Integer.valueOf(117));
        contentValues7.put("name", "isKioskNativeInternetAvailable");
        contentValues7.put("value", "false");
        db.insert("parameters", null, contentValues7);
        ContentValues contentValues8 = new ContentValues();
        contentValues8.put("id", Integer.valueOf(118));
        contentValues8.put("name", "isKioskNativeCameraAvailable");
        contentValues8.put("value", "false");
        db.insert("parameters", null, contentValues8);
        ContentValues contentValues9 = new ContentValues();
        contentValues9.put("id", Integer.valueOf(119));
        contentValues9.put("name", "isKioskNativeEmailAvailable");
        contentValues9.put("value", "false");
        db.insert("parameters", null, contentValues9);
        ContentValues contentValues10 = new ContentValues();
        contentValues10.put("id", Integer.valueOf(120));
        contentValues10.put("name", "isKioskNativeMessagingAvailable");
        contentValues10.put("value", "false");
        db.insert("parameters", null, contentValues10);
    }

    /**
     * Step for version 23 or older: row 121 starts empty and row 122 starts false.
     */
    private final void addDeviceImeiParameters(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(121));
        contentValues.put("name", "deviceImei");
        contentValues.put("value", "");
        db.insert("parameters", null, contentValues);
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("id", Integer.valueOf(122));
        contentValues2.put("name", "hasBackgroundLocationPermissionBeenRequested");
        contentValues2.put("value", "false");
        db.insert("parameters", null, contentValues2);
    }

    /**
     * Step for version 5 or older: removes two rows by name rather than by id. LIKE without
     * wildcards matches the whole name, ignoring ASCII letter case. Deleting a name that is not
     * present is a no-op.
     */
    private final void removeTouchdownParameters(SQLiteDatabase db) {
        String[] whereArgs = new String[1];
        whereArgs[0] = "touchdownXml";
        db.delete("parameters", "name LIKE ?", whereArgs);
        String[] whereArgs2 = new String[1];
        whereArgs2[0] = "mustInstallTouchdown";
        db.delete("parameters", "name LIKE ?", whereArgs2);
    }

    /**
     * Step for version 24 or older: rows 123 to 127. Row 123 starts false, row 127 starts at 0 and
     * the other three are empty.
     */
    private final void addMdmMigrationParameters(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(123));
        contentValues.put("name", "isMdmMigrationRunning");
        contentValues.put("value", "false");
        db.insert("parameters", null, contentValues);
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("id", Integer.valueOf(124));
        contentValues2.put("name", "newMdmCommandId");
        contentValues2.put("value", "");
        db.insert("parameters", null, contentValues2);
        ContentValues contentValues3 = new ContentValues();
        contentValues3.put("id", Integer.valueOf(125));
        contentValues3.put("name", "newMdmServerUrl");
        contentValues3.put("value", "");
        db.insert("parameters", null, contentValues3);
        ContentValues contentValues4 = new ContentValues();
        contentValues4.put("id", Integer.valueOf(126));
        contentValues4.put("name", "newMdmServerCertificatePassword");
        contentValues4.put("value", "");
        db.insert("parameters", null, contentValues4);
        ContentValues contentValues5 = new ContentValues();
        contentValues5.put("id", Integer.valueOf(127));
        contentValues5.put("name", "newPoolingInterval");
        contentValues5.put("value", "0");
        db.insert("parameters", null, contentValues5);
    }

    /**
     * Step for version 25 or older: row 128 starts empty and row 129 at 0, so getDate on row 129
     * gives the epoch instant until it is set.
     */
    private final void addDeviceLocationParameters(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(128));
        contentValues.put("name", "currentGetDeviceLocationId");
        contentValues.put("value", "");
        db.insert("parameters", null, contentValues);
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("id", Integer.valueOf(129));
        contentValues2.put("name", "currentGetDeviceLocationCreationDate");
        contentValues2.put("value", "0");
        db.insert("parameters", null, contentValues2);
    }

    /**
     * Step for version 26 or older. It also goes through getString and updateParameter, which use
     * this.database rather than db, so it depends on onUpgrade having assigned that field first.
     */
    private final void addTaskStateParameters(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(130));
        contentValues.put("name", "isMonitoringTaskEnabled");
        // Copies the current text of row 108 into the new row 130 before row 108 is reset. For
        // example, if row 108 held true, row 130 becomes true and row 108 becomes false. Swapping
        // this with the next call would copy false instead.
        contentValues.put("value", getString(108));
        db.insert("parameters", null, contentValues);
        // The same name is passed again because updateParameter rewrites the name column as well
        // as the value.
        updateParameter(108, "getIsMonitoringNetworkTaskRunning", "false");
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("id", Integer.valueOf(131));
        contentValues2.put("name", "isBlockingTaskRunning");
        contentValues2.put("value", "false");
        // Rows 131 to 136 all start false.
        db.insert("parameters", null, contentValues2);
        ContentValues contentValues3 = new ContentValues();
        contentValues3.put("id", Integer.valueOf(132));
        contentValues3.put("name", "isBlockingWarningTaskRunning");
        contentValues3.put("value", "false");
        db.insert("parameters", null, contentValues3);
        ContentValues contentValues4 = new ContentValues();
        contentValues4.put("id", Integer.valueOf(133));
        contentValues4.put("name", "isDataPlanTaskRunning");
        contentValues4.put("value", "false");
        db.insert("parameters", null, contentValues4);
        ContentValues contentValues5 = new ContentValues();
        contentValues5.put("id", Integer.valueOf(134));
        contentValues5.put("name", "isPoolingTaskRunning");
        contentValues5.put("value", "false");
        db.insert("parameters", null, contentValues5);
        ContentValues contentValues6 = new ContentValues();
        contentValues6.put("id", Integer.valueOf(135));
        contentValues6.put("name", "isSecureKioskRelaunchTaskRunning");
        contentValues6.put("value", "false");
        db.insert("parameters", null, contentValues6);
        ContentValues contentValues7 = new ContentValues();
        contentValues7.put("id", Integer.valueOf(136));
        contentValues7.put("name", "isCommandProcessTaskPaused");
        contentValues7.put("value", "false");
        db.insert("parameters", null, contentValues7);
    }

    /**
     * Step for version 27 or older: row 137 starts false.
     */
    private final void addRestrictionsMigrationParameter(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(137));
        contentValues.put("name", "isRestrictionsMigrationDone");
        contentValues.put("value", "false");
        db.insert("parameters", null, contentValues);
    }

    /**
     * Step for version 6 or older: rows 65 to 73. Rows 65, 66 and 71 start false and the other six
     * start true. Insertion order does not matter because rows are read by id.
     */
    private final void addHardwareButtonParameters(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(65));
        contentValues.put("name", "allowEdgeScreen");
        contentValues.put("value", "false");
        db.insert("parameters", null, contentValues);
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("id", Integer.valueOf(66));
        contentValues2.put("name", "allowMultiWindowMode");
        contentValues2.put("value", "false");
        db.insert("parameters", null, contentValues2);
        ContentValues contentValues3 = new ContentValues();
        contentValues3.put("id", Integer.valueOf(67));
        contentValues3.put("name", "allowHomeButton");
        contentValues3.put("value", "true");
        db.insert("parameters", null, contentValues3);
        ContentValues contentValues4 = new ContentValues();
        contentValues4.put("id", Integer.valueOf(68));
        contentValues4.put("name", "allowVolumeUpButton");
        contentValues4.put("value", "true");
        db.insert("parameters", null, contentValues4);
        ContentValues contentValues5 = new ContentValues();
        contentValues5.put("id", Integer.valueOf(69));
        contentValues5.put("name", "allowVolumeDownButton");
        contentValues5.put("value", "true");
        db.insert("parameters", null, contentValues5);
        ContentValues contentValues6 = new ContentValues();
        contentValues6.put("id", Integer.valueOf(71));
        contentValues6.put("name", "allowAppSwitchButton");
        contentValues6.put("value", "false");
        db.insert("parameters", null, contentValues6);
        ContentValues contentValues7 = new ContentValues();
        contentValues7.put("id", Integer.valueOf(70));
        contentValues7.put("name", "allowPowerButton");
        contentValues7.put("value", "true");
        db.insert("parameters", null, contentValues7);
        ContentValues contentValues8 = new ContentValues();
        contentValues8.put("id", Integer.valueOf(72));
        contentValues8.put("name", "allowBackButton");
        contentValues8.put("value", "true");
        db.insert("parameters", null, contentValues8);
        ContentValues contentValues9 = new ContentValues();
        contentValues9.put("id", Integer.valueOf(73));
        contentValues9.put("name", "allowScreenSleep");
        contentValues9.put("value", "true");
        db.insert("parameters", null, contentValues9);
    }

    /**
     * Step for version 28 or older: stores a fixed calendar day as epoch milliseconds, which
     * getLong returns as a number and getDate turns back into a Date.
     */
    private final void addEnrolmentDateParameter(SQLiteDatabase db) {
        Calendar calendar = Calendar.getInstance();
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, and MONTH is zero-based.
        // Hour, minute, second and millisecond keep the current time of day, so the stored number
        // depends on when the step runs and in which time zone.
        calendar.set(1, 2011);
        calendar.set(2, 1);
        calendar.set(5, 1);
        Date time = calendar.getTime();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(138));
        contentValues.put("name", "enrolmentDate");
        // Written as the decimal text of the millisecond count, so getLong can parse it directly.
        contentValues.put("value", String.valueOf(time.getTime()));
        db.insert("parameters", null, contentValues);
    }

    /**
     * Step for version 29 or older: row 139 starts false.
     */
    private final void addCatalogRefreshParameter(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(139));
        contentValues.put("name", "isCatalogRefreshWorkerRunning");
        contentValues.put("value", "false");
        db.insert("parameters", null, contentValues);
    }

    /**
     * Step for version 30 or older: row 140 starts false.
     */
    private final void addDownloadRequestRefreshParameter(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(140));
        contentValues.put("name", "isDownloadRequestRefreshTaskRunning");
        contentValues.put("value", "false");
        db.insert("parameters", null, contentValues);
    }

    /**
     * Step for version 31 or older: rows 141 and 142 both start empty.
     */
    private final void addUserNameParameters(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(141));
        contentValues.put("name", "userFirstname");
        contentValues.put("value", "");
        db.insert("parameters", null, contentValues);
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("id", Integer.valueOf(142));
        contentValues2.put("name", "userLastname");
        contentValues2.put("value", "");
        db.insert("parameters", null, contentValues2);
    }

    /**
     * Step for version 7 or older: row 75 starts false.
     */
    private final void addNotificationDisplayParameter(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(75));
        contentValues.put("name", "allowNotificationDisplay");
        contentValues.put("value", "false");
        db.insert("parameters", null, contentValues);
    }

    /**
     * Step for version 32 or older: row 143 starts empty.
     */
    private final void addKioskConfigurationParameter(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(143));
        contentValues.put("name", "kioskConfiguration");
        contentValues.put("value", "");
        db.insert("parameters", null, contentValues);
    }

    // Upgrading from version 8 needs no changes
    private final void migrateFromVersion8(SQLiteDatabase db) {
    }

    /**
     * Last migration step, run for version 34 or older, and public so it can also be called from
     * outside. It goes through insertParameter and writes via this.database, and a repeated call
     * leaves existing rows 146 to 151 untouched because duplicate ids make insert return -1.
     */
    public final void insertAppDownloadParameters() {
        // Stored as the toString text of the enum constant and of the OkHttp Protocol value, not
        // as ordinals.
        insertParameter(146, "appDownloadMethod", DownloadMethod.DOWNLOAD_MANAGER.toString());
        insertParameter(147, "httpRequestProtocol", Protocol.HTTP_1_1.toString());
        // The call timeout starts at 0 and the other three timeouts at 10. getInt parses these as
        // plain integers.
        insertParameter(148, "httpRequestCallTimeout", "0");
        insertParameter(149, "httpRequestConnectTimeout", "10");
        insertParameter(150, "httpRequestReadTimeout", "10");
        insertParameter(151, "httpRequestWriteTimeout", "10");
    }

    /**
     * Step for version 33 or older: rows 144 and 145 both start empty.
     */
    private final void addSamsungLicenceParameters(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(144));
        contentValues.put("name", "sha256SamsungKpeLicence");
        contentValues.put("value", "");
        db.insert("parameters", null, contentValues);
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("id", Integer.valueOf(145));
        contentValues2.put("name", "sha256SamsungBackwardLicence");
        contentValues2.put("value", "");
        db.insert("parameters", null, contentValues2);
    }

    /**
     * Step for version 9 or older: row 77 starts empty.
     */
    private final void addInstalledContactsParameter(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(77));
        contentValues.put("name", "installedContacts");
        contentValues.put("value", "");
        db.insert("parameters", null, contentValues);
    }

    /**
     * Step for version 10 or older: row 78 starts empty.
     */
    private final void addWebClipsParameter(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(78));
        contentValues.put("name", "webcClipsNew");
        contentValues.put("value", "");
        db.insert("parameters", null, contentValues);
    }

    /**
     * Step for version 11 or older: deletes five rows by name, then adds row 79 as empty text and
     * row 80 as false.
     */
    private final void migrateToFcmParameters(SQLiteDatabase db) {
        // The deletes run before the inserts and match by name, so a row with one of these names
        // is removed whatever its id, and absent names are skipped without error.
        db.delete("parameters", "name LIKE ?", new String[]{"registrationId"});
        db.delete("parameters", "name LIKE ?", new String[]{"senderMail"});
        db.delete("parameters", "name LIKE ?", new String[]{"registrationInterval"});
        db.delete("parameters", "name LIKE ?", new String[]{"gcmRegistrationId"});
        db.delete("parameters", "name LIKE ?", new String[]{"gcmSenderId"});
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(79));
        contentValues.put("name", "fcmRegistrationId");
        contentValues.put("value", "");
        db.insert("parameters", null, contentValues);
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("id", Integer.valueOf(80));
        contentValues2.put("name", "fcmRegistrationIdSend");
        contentValues2.put("value", "false");
        db.insert("parameters", null, contentValues2);
    }

    private final void addCatalogCertPasswordParameter(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(82));
        contentValues.put("name", "catalogcertpwd");
        contentValues.put("value", "");
        db.insert("parameters", null, contentValues);
    }

    /**
     * Step for version 13 or older: rows 83 to 95. Row 83 starts at 0, rows 87 and 88 start false
     * and the rest start empty. Row 86 is inserted before 84, which does not matter since lookups
     * are by id.
     */
    private final void addEnrolmentParameters(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Integer.valueOf(83));
        contentValues.put("name", "enrolmentType");
        contentValues.put("value", "0");
        db.insert("parameters", null, contentValues);
        ContentValues contentValues2 = new ContentValues();
        // A plain int is autoboxed here, which stores the same as Integer.valueOf used elsewhere.
        contentValues2.put("id", 86);
        contentValues2.put("name", "enrolmentActivationCode");
        contentValues2.put("value", "");
        db.insert("parameters", null, contentValues2);
        ContentValues contentValues3 = new ContentValues();
        contentValues3.put("id", 84);
        contentValues3.put("name", "enrolmentSecurityCode");
        contentValues3.put("value", "");
        db.insert("parameters", null, contentValues3);
        ContentValues contentValues4 = new ContentValues();
        contentValues4.put("id", Integer.valueOf(85));
        contentValues4.put("name", "enrolmentUserName");
        contentValues4.put("value", "");
        db.insert("parameters", null, contentValues4);
        ContentValues contentValues5 = new ContentValues();
        contentValues5.put("id", Integer.valueOf(87));
        contentValues5.put("name", "isMultiuser");
        contentValues5.put("value", "false");
        db.insert("parameters", null, contentValues5);
        ContentValues contentValues6 = new ContentValues();
        contentValues6.put("id", Integer.valueOf(88));
        contentValues6.put("name", "isConfigScreenLocked");
        contentValues6.put("value", "false");
        db.insert("parameters", null, contentValues6);
        ContentValues contentValues7 = new ContentValues();
        contentValues7.put("id", Integer.valueOf(89));
        contentValues7.put("name", "loggedUser");
        contentValues7.put("value", "");
        db.insert("parameters", null, contentValues7);
        ContentValues contentValues8 = new ContentValues();
        contentValues8.put("id", Integer.valueOf(90));
        contentValues8.put("name", "loginInProgressUser");
        contentValues8.put("value", "");
        db.insert("parameters", null, contentValues8);
        ContentValues contentValues9 = new ContentValues();
        contentValues9.put("id", Integer.valueOf(91));
        contentValues9.put("name", "installedApplication");
        contentValues9.put("value", "");
        db.insert("parameters", null, contentValues9);
        ContentValues contentValues10 = new ContentValues();
        contentValues10.put("id", Integer.valueOf(92));
        contentValues10.put("name", "passwordResetToken");
        contentValues10.put("value", "");
        db.insert("parameters", null, contentValues10);
        ContentValues contentValues11 = new ContentValues();
        contentValues11.put("id", Integer.valueOf(93));
        contentValues11.put("name", "configuredApplications");
        contentValues11.put("value", "");
        db.insert("parameters", null, contentValues11);
        ContentValues contentValues12 = new ContentValues();
        contentValues12.put("id", Integer.valueOf(94));
        contentValues12.put("name", "configuredUserApplications");
        contentValues12.put("value", "");
        db.insert("parameters", null, contentValues12);
        ContentValues contentValues13 = new ContentValues();
        contentValues13.put("id", Integer.valueOf(95));
        contentValues13.put("name", "logoutUserCommandId");
        contentValues13.put("value", "");
        db.insert("parameters", null, contentValues13);
    }

    /**
     * Overwrites both the name and the value of the row with id i. If no row has that id, update
     * affects zero rows and nothing is inserted. Exceptions are logged and swallowed, so callers
     * get no failure result. Example: updateParameter(108, "getIsMonitoringNetworkTaskRunning",
     * "false") sets row 108 to false and keeps its name only because the same name is passed.
     */
    public final void updateParameter(int i, String parameterName, String value) {
        AppLogger.logDebug(this.appContext, "Update parameter " + parameterName + " with id " + i);
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", parameterName);
            contentValues.put("value", value);
            // Uses the shared connection, so during a migration it relies on onUpgrade having
            // assigned this.database.
            SQLiteDatabase db = this.database;
            db.update("parameters", contentValues, "id = ?", new String[]{String.valueOf(i)});
        } catch (Exception e) {
            AppLogger.logException(this.appContext, e);
        }
    }

    /**
     * Adds a row with the given id. A duplicate id makes insert return -1 and leaves the existing
     * row as it was, without reaching the catch block. Other exceptions are logged and swallowed.
     */
    public final void insertParameter(int i, String parameterName, String value) {
        AppLogger.logDebug(this.appContext, "Insert parameter " + parameterName + " with id " + i);
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", Integer.valueOf(i));
            contentValues.put("name", parameterName);
            contentValues.put("value", value);
            SQLiteDatabase db = this.database;
            db.insert("parameters", null, contentValues);
        } catch (Exception e) {
            AppLogger.logException(this.appContext, e);
        }
    }

    /**
     * Boolean.parseBoolean returns true only for the text true in any letter case. Empty text, a
     * missing row or any other text gives false.
     */
    public final boolean getBoolean(int i) {
        try {
            return Boolean.parseBoolean(getString(i));
        } catch (Exception e) {
            AppLogger.logException(this.appContext, e);
            return false;
        }
    }

    /**
     * Reads the stored text as epoch milliseconds. A missing, empty or non-numeric value becomes
     * 0, which is the epoch instant.
     */
    public final Date getDate(int i) {
        return new Date(getLong(i));
    }

    /**
     * Empty text returns 0 without parsing. Non-numeric text, or a number outside the int range,
     * throws NumberFormatException, which is logged before 0 is returned. Example: "15" gives 15,
     * while "abc" is logged and gives 0.
     */
    public final int getInt(int i) {
        try {
            String string = getString(i);
            if (string.length() > 0) {
                return Integer.parseInt(string);
            }
        } catch (Exception e) {
            AppLogger.logException(this.appContext, e);
        }
        return 0;
    }

    /**
     * Has no empty check, unlike getInt, so empty text also takes the exception path and is logged
     * before 0L is returned.
     */
    public final long getLong(int i) {
        try {
            return Long.parseLong(getString(i));
        } catch (Exception e) {
            AppLogger.logException(this.appContext, e);
            return 0L;
        }
    }

    /**
     * SQLiteOpenHelper calls this only when the database does not exist yet, and then skips
     * onUpgrade. A fresh database therefore starts with an empty table and none of the rows that
     * the migration steps insert.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            AppLogger.logDebug(this.appContext, "Create table parameters");
            db.execSQL("CREATE TABLE parameters (id INTEGER PRIMARY KEY,name TEXT,value TEXT)");
            // Set only after the table exists. If execSQL throws, the error is logged and the flag
            // stays false, so notifyDatabaseCreated does nothing.
            isDatabaseCreated = true;
        } catch (Exception e) {
            AppLogger.logException(this.appContext, e);
        }
    }

    // Applies every migration step newer than the old version, in order
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The constructor assigns this.database only after getWritableDatabase returns, so the
        // field is still null during that call. Setting it here lets steps that use getString,
        // updateParameter or insertParameter work on the connection being upgraded.
        if (this.database == null) {
            this.database = db;
        }
        AppLogger.logDebug(this.appContext, "Migrate from version " + oldVersion + " to version " + newVersion);
        // Each guard tests only oldVersion, so every step whose bound is at least oldVersion runs,
        // in ascending order. Example: oldVersion 30 runs the steps for 30 through 34 and adds
        // rows 140 to 151. newVersion is only logged.
        if (oldVersion <= 1) {
            addHideBarsParameters(db);
        }
        if (oldVersion <= 2) {
            addEncryptInternalMemoryParameter(db);
        }
        if (oldVersion <= 3) {
            addLicenseKeyParameters(db);
        }
        if (oldVersion <= 4) {
            addPoolingIntervalParameter(db);
        }
        if (oldVersion <= 5) {
            removeTouchdownParameters(db);
        }
        if (oldVersion <= 6) {
            addHardwareButtonParameters(db);
        }
        if (oldVersion <= 7) {
            addNotificationDisplayParameter(db);
        }
        if (oldVersion <= 8) {
            migrateFromVersion8(db);
        }
        if (oldVersion <= 9) {
            addInstalledContactsParameter(db);
        }
        if (oldVersion <= 10) {
            addWebClipsParameter(db);
        }
        if (oldVersion <= 11) {
            migrateToFcmParameters(db);
        }
        if (oldVersion <= 12) {
            addCatalogCertPasswordParameter(db);
        }
        if (oldVersion <= 13) {
            addEnrolmentParameters(db);
        }
        if (oldVersion <= 14) {
            addRestrictionsWhitelistParameter(db);
        }
        if (oldVersion <= 15) {
            addSecureKioskQuitParameter(db);
        }
        if (oldVersion <= 16) {
            addPremiumLicenseKeyParameter(db);
        }
        if (oldVersion <= 17) {
            addConstructorApiParameters(db);
        }
        if (oldVersion <= 18) {
            addBcryptParameter(db);
        }
        if (oldVersion <= 19) {
            addApnParameters(db);
        }
        if (oldVersion <= 20) {
            addWebclipListParameters(db);
        }
        if (oldVersion <= 21) {
            addNetworkMonitoringParameters(db);
        }
        if (oldVersion <= 22) {
            addKioskParameters(db);
        }
        if (oldVersion <= 23) {
            addDeviceImeiParameters(db);
        }
        if (oldVersion <= 24) {
            addMdmMigrationParameters(db);
        }
        if (oldVersion <= 25) {
            addDeviceLocationParameters(db);
        }
        if (oldVersion <= 26) {
            // Reads row 108, which the version 21 step inserts earlier in this same pass or in an
            // earlier upgrade.
            addTaskStateParameters(db);
        }
        if (oldVersion <= 27) {
            addRestrictionsMigrationParameter(db);
        }
        if (oldVersion <= 28) {
            addEnrolmentDateParameter(db);
        }
        if (oldVersion <= 29) {
            addCatalogRefreshParameter(db);
        }
        if (oldVersion <= 30) {
            addDownloadRequestRefreshParameter(db);
        }
        if (oldVersion <= 31) {
            addUserNameParameters(db);
        }
        if (oldVersion <= 32) {
            addKioskConfigurationParameter(db);
        }
        if (oldVersion <= 33) {
            addSamsungLicenceParameters(db);
        }
        if (oldVersion <= 34) {
            // The only step a version 34 database receives. It writes through this.database rather
            // than db.
            insertAppDownloadParameters();
        }
    }

    /**
     * Queries the single row with id i and returns its value column. Any exception, including one
     * from the query itself, is logged and leaves the result as empty text. Example: after the
     * version 4 step, getString(63) returns "0".
     */
    public final String getString(int i) {
        String str = "";
        try {
            SQLiteDatabase db = this.database;
            Cursor cursor = db.query("parameters", new String[]{"id", "name", "value"}, "id=?", new String[]{String.valueOf(i)}, null, null, null, null);
            try {
                // moveToFirst returns false on an empty result, so a missing id leaves str empty.
                // Index 2 is value because the projection lists id, name and value in that order.
                if (cursor != null && cursor.moveToFirst()) {
                    str = cursor.getString(2);
                }
            } catch (Throwable th) {
                // closeFinally closes the cursor while keeping the original exception. The
                // exception is then rethrown to the outer catch, which logs it if it is an
                // Exception.
                CloseableKt.closeFinally(cursor, th);
                throw th;
            }
            // Normal path: closes the cursor with no exception pending.
            CloseableKt.closeFinally(cursor, null);
        } catch (Exception e) {
            AppLogger.logException(this.appContext, e);
        }
        return str;
    }

    /**
     * The static flag is cleared before initializeDefaults runs. Later calls, from this or any
     * other instance, therefore do nothing until onCreate runs again, and this also holds if
     * initializeDefaults throws.
     */
    public final void notifyDatabaseCreated() {
        if (isDatabaseCreated) {
            isDatabaseCreated = false;
            AppDataStore.INSTANCE.initializeDefaults(this.appContext);
        }
    }

    /**
     * Holds nothing; its private constructor makes the static Companion field the only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
