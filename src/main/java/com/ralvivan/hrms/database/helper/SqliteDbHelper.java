/*
 * Supplies the app's SQLite database by copying a prebuilt file from the assets when none exists
 * on the device, then opening it into the shared static handle dbFile. initializeDatabase must run
 * first. It checks for the file, lets the helper create and close an empty one, overwrites that
 * with the asset copy, then opens the file at dbPath read-write. The helper's own connections pass
 * through onOpen, which turns off write-ahead logging. They also pass through onUpgrade, which
 * rebuilds a few tables when the stored version is below DB_VERSION.
 */
package com.ralvivan.hrms.database.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SqliteDbHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this with the version stored in the file. Raising it to 10 calls
     * onUpgrade with oldVersion 9, which falls to the default branch and throws unless a case 9 is
     * added.
     */
    private static final int DB_VERSION = 9;
    private static final String TAG = SqliteDbHelper.class.getSimpleName();
    /**
     * Public static handle opened by initializeDatabase and shared by the rest of the app. It
     * stays null until that method has run, and close() on this helper does not close it.
     */
    public static SQLiteDatabase dbFile;
    /**
     * Set by copyDatabase; input holds the asset stream only while one copy runs.
     */
    AssetManager manager;
    InputStream input;

    /**
     * File from getDatabasePath, used only for the existence check. Copy and open use dbPath
     * instead, so both must name the same file for the copy to replace the one the helper creates.
     */
    private final File database;
    private final String dbPath = "/data/data/com.ralvivan.hrms/databases/eastern_hrms.sqlite";
    Context context;

    /**
     * The name, factory and version arguments are not used: the super call always passes the fixed
     * file name, a null factory and DB_VERSION.
     */
    public SqliteDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, "eastern_hrms.sqlite", null, DB_VERSION);
        this.context = context;

        database = context.getDatabasePath("eastern_hrms.sqlite");
    }

    /**
     * Left empty. When no file exists, the helper makes an empty database with only its version
     * set, and initializeDatabase then overwrites that file with the asset copy.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    public void initializeDatabase() throws IOException {

        // Checked before getReadableDatabase, because that call creates the file when it is
        // missing and would make this check always true.
        boolean dbExist = checkDatabase();
        SQLiteDatabase db_Read = this.getReadableDatabase();

        // Closed at once so the helper holds no connection while the file is overwritten.
        db_Read.close();

        if (!dbExist) {
            // Replace the empty database with the bundled copy from assets
            try {
                copyDatabase();
                Log.e("copyDataBase:", "test");
            } catch (Exception knf) {
                Log.e(TAG, "Database eastern_hrms.sqlite does not exists and there is no Original Version in Asset dir");
            }
        }

        // Always we will open the data base connection
        dbFile = SQLiteDatabase.openDatabase(this.dbPath, null, SQLiteDatabase.OPEN_READWRITE);

        //Only for debugging the DB list
        Cursor mCursor = dbFile.rawQuery("select * from sqlite_master", null);
        // The cursor over sqlite_master is only moved to its first row and closed. Nothing is read
        // from it, so this block has no effect on dbFile or its data.
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
        }
        mCursor.close();
        //end of debug

    }


    // Check if the database already exists
    private boolean checkDatabase() {

            // Only tests that the path exists. A present but empty or partial file counts as
            // existing, so no copy is made on later runs.
            return   database.exists();
    }

    // Copy the original database from assets directory to the new application directory
    private void copyDatabase() throws IOException {
        // The asset must carry the same file name. A missing asset makes open throw an
        // IOException, which the caller catches.
        manager = context.getAssets();
        input = manager.open("eastern_hrms.sqlite");
        // FileOutputStream truncates the file the helper created, so the asset's bytes replace it
        // rather than being appended.
        OutputStream output = new FileOutputStream(dbPath);
        byte[] buffer = new byte[1024];
        int length;

        // read returns -1 at end of stream, which ends the loop. Each pass writes only the length
        // bytes read, e.g. a 2500-byte asset goes out as 1024, 1024 and 452.
        while ((length = input.read(buffer)) > 0)
            output.write(buffer, 0, length);
        output.flush();
        output.close();
        input.close();
    }

    @Override
    public synchronized void close() {

        // Closes only the helper's own connection; the static dbFile opened in initializeDatabase
        // is left open.
        super.close();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // disableWriteAheadLogging exists from API 16 onward, so older devices skip it. With it,
        // the database keeps a rollback journal instead of a separate -wal file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            db.disableWriteAheadLogging();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Runs when the stored version is below DB_VERSION, inside the helper's upgrade
        // transaction. An exception here rolls the whole upgrade back and leaves the stored
        // version unchanged.
        Log.e("onUpgrade", "onUpgrade :" + oldVersion + "-" + newVersion);
        Log.d("oldVersion", "oldVersion :" + oldVersion);
        Log.d("newVersion", "oldVersion :" + newVersion);
        // Every case ends in break, so only the block for oldVersion runs. An upgrade from 5 to 9
        // runs case 5 alone, so each block must bring the schema to its version 9 form by itself.
        switch (oldVersion) {
            case 2:
                // Drops and recreates tb_Notifications and tb_GroupCompanies empty, so their rows
                // are lost on this path.
                db.execSQL("DROP TABLE IF EXISTS tb_Notifications");
                db.execSQL("DROP TABLE IF EXISTS tb_GroupCompanies");
                db.execSQL("CREATE TABLE tb_Notifications (Accountno VARCHAR, Date DATETIME, Message VARCHAR, FileName VARCHAR)");
                db.execSQL("CREATE TABLE tb_GroupCompanies (Company VARCHAR, Department VARCHAR, Designation VARCHAR, Email VARCHAR, GroupCompany VARCHAR, LiveMessage VARCHAR, LiveStatus VARCHAR, LiveStatusCode INTEGER, LiveStatusDate DATETIME, Location VARCHAR, Mobile INTEGER, empCode VARCHAR, empName VARCHAR, empUserCode INTEGER)");
                // This six-column table is dropped a few statements later and replaced by the
                // eight-column form that the other cases create.
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_UserPermission (apLApprove INTEGER, apLeave INTEGER, apMGDIn INTEGER, apPLI INTEGER, apPunch INTEGER, apSCMIn INTEGER)");
                // These inserts need tb_sync_table to exist already; if it is missing, execSQL
                // throws and the upgrade fails.
                db.execSQL("INSERT INTO tb_sync_table(sync_name) VALUES ('groupcompany_sync')");
                db.execSQL("INSERT INTO tb_sync_table(sync_name) VALUES ('pendingfp_approvals_sync')");
                db.execSQL("INSERT INTO tb_sync_table(sync_name) VALUES ('pendingfp_approvals_sync')");
                db.execSQL("DROP TABLE IF EXISTS tb_UserPermission");
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_UserPermission (apLApprove INTEGER, apLeave INTEGER, apMGDIn INTEGER, apPLI INTEGER, apPunch INTEGER, apSCMIn INTEGER, apNT INTEGER,apOT INTEGER)");
                // Wrapped so a SQLException, for example when a column is already present, is
                // printed and the upgrade goes on. A failure on one ALTER skips the ALTERs after
                // it in this block, and existing rows get an empty string in each added column.
                try {
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cAccuracy VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cAppVersion VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cModel VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cDeviceId VARCHAR DEFAULT ''");
                } catch (SQLException error) {
                    error.printStackTrace();
                }
                // tb_locationlog is dropped and recreated with the four extra columns, which
                // discards any stored rows rather than altering the table.
                db.execSQL("DROP TABLE IF EXISTS tb_locationlog");
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_locationlog (cAddress VARCHAR, cCardId VARCHAR, cDate DATETIME, cEmpCode VARCHAR, cLatitude VARCHAR, cLongitude VARCHAR, cReader VARCHAR,cStatus VARCHAR,cTime DATETIME,cInternetStatus VARCHAR,cAccuracy VARCHAR,cAppVersion VARCHAR,cModel VARCHAR,cDeviceId VARCHAR)");
                break;

            case 3:
                // Same steps as case 2 from tb_UserPermission onward: the table is rebuilt with
                // eight columns, including apNT and apOT, and its old rows are dropped.
                db.execSQL("DROP TABLE IF EXISTS tb_UserPermission");
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_UserPermission (apLApprove INTEGER, apLeave INTEGER, apMGDIn INTEGER, apPLI INTEGER, apPunch INTEGER, apSCMIn INTEGER, apNT INTEGER,apOT INTEGER)");
                db.execSQL("INSERT INTO tb_sync_table(sync_name) VALUES ('pendingfp_approvals_sync')");
                db.execSQL("INSERT INTO tb_sync_table(sync_name) VALUES ('pendingfp_approvals_sync')");
                try {
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cAccuracy VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cAppVersion VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cModel VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cDeviceId VARCHAR DEFAULT ''");
                } catch (SQLException error) {
                    error.printStackTrace();
                }
                db.execSQL("DROP TABLE IF EXISTS tb_locationlog");
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_locationlog (cAddress VARCHAR, cCardId VARCHAR, cDate DATETIME, cEmpCode VARCHAR, cLatitude VARCHAR, cLongitude VARCHAR, cReader VARCHAR,cStatus VARCHAR,cTime DATETIME,cInternetStatus VARCHAR,cAccuracy VARCHAR,cAppVersion VARCHAR,cModel VARCHAR,cDeviceId VARCHAR)");
                break;

            case 4:
                // Cases 4 to 8 run the same statements as case 3, except that they add one
                // tb_sync_table row. Cases 5 to 8 add that row before rebuilding
                // tb_UserPermission.
                db.execSQL("DROP TABLE IF EXISTS tb_UserPermission");
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_UserPermission (apLApprove INTEGER, apLeave INTEGER, apMGDIn INTEGER, apPLI INTEGER, apPunch INTEGER, apSCMIn INTEGER, apNT INTEGER,apOT INTEGER)");
                db.execSQL("INSERT INTO tb_sync_table(sync_name) VALUES ('pendingfp_approvals_sync')");
                try {
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cAccuracy VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cAppVersion VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cModel VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cDeviceId VARCHAR DEFAULT ''");
                } catch (SQLException error) {
                    error.printStackTrace();
                }
                db.execSQL("DROP TABLE IF EXISTS tb_locationlog");
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_locationlog (cAddress VARCHAR, cCardId VARCHAR, cDate DATETIME, cEmpCode VARCHAR, cLatitude VARCHAR, cLongitude VARCHAR, cReader VARCHAR,cStatus VARCHAR,cTime DATETIME,cInternetStatus VARCHAR,cAccuracy VARCHAR,cAppVersion VARCHAR,cModel VARCHAR,cDeviceId VARCHAR)");
                break;

            case 5:
                db.execSQL("INSERT INTO tb_sync_table(sync_name) VALUES ('pendingfp_approvals_sync')");
                db.execSQL("DROP TABLE IF EXISTS tb_UserPermission");
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_UserPermission (apLApprove INTEGER, apLeave INTEGER, apMGDIn INTEGER, apPLI INTEGER, apPunch INTEGER, apSCMIn INTEGER, apNT INTEGER,apOT INTEGER)");
                try {
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cAccuracy VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cAppVersion VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cModel VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cDeviceId VARCHAR DEFAULT ''");
                } catch (SQLException error) {
                    error.printStackTrace();
                }
                db.execSQL("DROP TABLE IF EXISTS tb_locationlog");
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_locationlog (cAddress VARCHAR, cCardId VARCHAR, cDate DATETIME, cEmpCode VARCHAR, cLatitude VARCHAR, cLongitude VARCHAR, cReader VARCHAR,cStatus VARCHAR,cTime DATETIME,cInternetStatus VARCHAR,cAccuracy VARCHAR,cAppVersion VARCHAR,cModel VARCHAR,cDeviceId VARCHAR)");
                break;

            case 6:
                db.execSQL("INSERT INTO tb_sync_table(sync_name) VALUES ('pendingfp_approvals_sync')");
                db.execSQL("DROP TABLE IF EXISTS tb_UserPermission");
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_UserPermission (apLApprove INTEGER, apLeave INTEGER, apMGDIn INTEGER, apPLI INTEGER, apPunch INTEGER, apSCMIn INTEGER, apNT INTEGER,apOT INTEGER)");
                try {
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cAccuracy VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cAppVersion VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cModel VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cDeviceId VARCHAR DEFAULT ''");
                } catch (SQLException error) {
                    error.printStackTrace();
                }
                db.execSQL("DROP TABLE IF EXISTS tb_locationlog");
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_locationlog (cAddress VARCHAR, cCardId VARCHAR, cDate DATETIME, cEmpCode VARCHAR, cLatitude VARCHAR, cLongitude VARCHAR, cReader VARCHAR,cStatus VARCHAR,cTime DATETIME,cInternetStatus VARCHAR,cAccuracy VARCHAR,cAppVersion VARCHAR,cModel VARCHAR,cDeviceId VARCHAR)");
                break;

            case 7:
                db.execSQL("INSERT INTO tb_sync_table(sync_name) VALUES ('pendingfp_approvals_sync')");
                db.execSQL("DROP TABLE IF EXISTS tb_UserPermission");
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_UserPermission (apLApprove INTEGER, apLeave INTEGER, apMGDIn INTEGER, apPLI INTEGER, apPunch INTEGER, apSCMIn INTEGER, apNT INTEGER,apOT INTEGER)");
                try {
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cAccuracy VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cAppVersion VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cModel VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cDeviceId VARCHAR DEFAULT ''");
                } catch (SQLException error) {
                    error.printStackTrace();
                }
                db.execSQL("DROP TABLE IF EXISTS tb_locationlog");
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_locationlog (cAddress VARCHAR, cCardId VARCHAR, cDate DATETIME, cEmpCode VARCHAR, cLatitude VARCHAR, cLongitude VARCHAR, cReader VARCHAR,cStatus VARCHAR,cTime DATETIME,cInternetStatus VARCHAR,cAccuracy VARCHAR,cAppVersion VARCHAR,cModel VARCHAR,cDeviceId VARCHAR)");
                break;

            case 8:
                // Last case, for a file at version 8. A version 9 file never reaches onUpgrade
                // while DB_VERSION stays 9.
                db.execSQL("INSERT INTO tb_sync_table(sync_name) VALUES ('pendingfp_approvals_sync')");
                db.execSQL("DROP TABLE IF EXISTS tb_UserPermission");
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_UserPermission (apLApprove INTEGER, apLeave INTEGER, apMGDIn INTEGER, apPLI INTEGER, apPunch INTEGER, apSCMIn INTEGER, apNT INTEGER,apOT INTEGER)");
                try {
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cAccuracy VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cAppVersion VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cModel VARCHAR DEFAULT ''");
                    db.execSQL("ALTER TABLE tb_gps_offline_location ADD COLUMN cDeviceId VARCHAR DEFAULT ''");
                } catch (SQLException error) {
                    error.printStackTrace();
                }

                db.execSQL("DROP TABLE IF EXISTS tb_locationlog");
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_locationlog (cAddress VARCHAR, cCardId VARCHAR, cDate DATETIME, cEmpCode VARCHAR, cLatitude VARCHAR, cLongitude VARCHAR, cReader VARCHAR,cStatus VARCHAR,cTime DATETIME,cInternetStatus VARCHAR,cAccuracy VARCHAR,cAppVersion VARCHAR,cModel VARCHAR,cDeviceId VARCHAR)");

                break;
            // Any other old version, such as 1, throws. The open that triggered the upgrade then
            // fails, and the file keeps its old version.
            default:
                throw new IllegalStateException(
                        "onUpgrade() with unknown oldVersion " + oldVersion);
        }

    }

}
