/*
 * Persists queued location records and geofences in a SQLite file named location.db at schema
 * version 4, through one helper that keeps a single writable handle in the database field. The
 * constructor opens that handle at once, caps it at 10 MB and creates the locations and geofence
 * tables if absent; a version change in either direction drops locations and recreates both
 * tables. Location records enter through writeToDB, are read back oldest first in batches by
 * readFromDb, and leave through deleteTrackFromDb or through updateTimeoutCount, which bumps a
 * retry counter and deletes a row on its fourth failure. Geofences are stored as serialized bytes
 * keyed by their id and read back at most 100 at a time.
 */
package com.tallano.location.toolkit.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tallano.location.toolkit.e.CrashHandlers;
import com.tallano.location.toolkit.e.LogUtil;
import com.tallano.location.toolkit.e.PackageUtils;
import com.tallano.location.toolkit.e.SerializeUtils;
import com.tallano.location.toolkit.model.GeoFence;
import com.tallano.location.toolkit.model.TrackPoint;
import com.tallano.location.toolkit.model.TrackResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Among the public methods only writeToDB reopens the handle; after close the others do nothing or
 * return an empty, zero or false result.
 */
public class GeoFenceStorage extends SQLiteOpenHelper {

    /**
     * Needed by getWritableDatabase to build the temp-store directory under the app's files
     * directory, and assigned before openDatabase runs.
     */
    private Context context;//在类成员变量中保存应用程序上下文

    /**
     * The one handle every read and write uses; null until openDatabase succeeds.
     */
    private SQLiteDatabase database;

    public GeoFenceStorage(Context context) {
        // With version 4, opening a file stored at a lower version calls onUpgrade and at a higher
        // one calls onDowngrade.
        super(context, "location.db", null, 4);
        this.context = context;
        // Opens eagerly so the tables exist before any caller uses them; a failure is only logged
        // and leaves database null.
        openDatabase();
    }

    private void openDatabase() {
        try{

            // Skips the work while a live handle is held, which lets writeToDB call this on every
            // write.
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
                // Caps the file at 10 * 1024 * 1024 = 10,485,760 bytes; inserts beyond that fail
                // and writeToDB then reports false.
                database.setMaximumSize(10 * 1024 * 1024);//10M
                // Needed besides onCreate because onCreate runs only for a new file; the
                // if-not-exists clauses make the repeat a no-op.
                createTables(database);
            }
        }catch (Throwable t){
            LogUtil.e("TAG_SQL", Log.getStackTraceString(t));
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    private void createTables(SQLiteDatabase db){
        // Each table gets its own try, so a failure creating locations still lets geofence be
        // created.
        try{
            if (db != null && db.isOpen()) {
                // timestamp, the insert time in milliseconds, is the primary key, so a second
                // record written in the same millisecond is rejected.
                db.execSQL("create table if not exists locations (timestamp INTEGER PRIMARY KEY,location BLOB,sensor BLOB,TYPE TEXT,timeoutcount INTEGER)");
            }
        }catch (Throwable t){
            CrashHandlers.writeException2File(t);
        }

        //地理围栏表
        try{
            if (db != null && db.isOpen()) {
                // json is declared TEXT, but addGeoFence writes serialized bytes; SQLite keeps
                // them as a blob, which getAllGeoFence reads with getBlob.
                db.execSQL("create table if not exists geofence (id TEXT PRIMARY KEY,json TEXT)");
            }
        }catch (Throwable t){
            CrashHandlers.writeException2File(t);
        }

    }


    @Override
    public void close() {
        // Afterwards database stays non-null but closed, which openDatabase treats as needing a
        // reopen.
        super.close();
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.e("TAG_SQL", "sqlite onDowngrade oldVersion:"+oldVersion+" newVersion:"+newVersion);
        // A downgrade is handled like an upgrade: the queued locations are discarded rather than
        // migrated.
        resetDb(db);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.e("TAG_SQL", "sqlite onUpgrade oldVersion:"+oldVersion+" newVersion:"+newVersion);
        resetDb(db);
    }


    private void dropTables(SQLiteDatabase db){

        try{
            if (db != null && db.isOpen()) {
                // Only locations is dropped; geofence rows survive a version change because
                // createTables leaves an existing table alone.
                db.execSQL("DROP TABLE locations");
            }
        }catch (Throwable t){
            CrashHandlers.writeException2File(t);
        }
    }

    /**
     * Counts resetDb calls across all instances in the process; nothing in this class reads it.
     */
    public static int resetCount = 0;
    @Override
    public SQLiteDatabase getWritableDatabase() {
        try{
            String packageId = PackageUtils.getPackageId(context);
            String path = context.getFilesDir().getPath() + "/" + packageId + "/databases/main";//暂存库目录
            File file = new File(path);
            file.mkdirs();
            if(file.exists()){
                super.getWritableDatabase().execSQL("PRAGMA temp_store_directory='" +path+"'");
            }
        }catch (Throwable t){
            // A failure here is written to the crash file and the plain handle is still returned.
            CrashHandlers.writeException2File(t);
        }

        return super.getWritableDatabase();
    }

    /*----------------------------------location table ------------------------------------------*/
    /**
     * 写入一条位置记录到数据库
     */
    public boolean writeToDB(TrackResult trackPoint) {
        boolean retFlag = false;

        try{
            if(trackPoint != null){
                if(database == null || !database.isOpen()){
                    this.openDatabase();
                }

                if(database != null && database.isOpen()){
                    ContentValues cv = new ContentValues();
                    // The key is the write time, not any time carried by trackPoint.
                    cv.put("timestamp",System.currentTimeMillis());
                    // The record is stored as JSON in location with TYPE marking the format;
                    // sensor is left null.
                    cv.put("location", trackPoint.toJsonString());
                    cv.put("TYPE", "json");
                    // New rows start at zero failed attempts; updateTimeoutCount counts up from
                    // here.
                    cv.put("timeoutcount", 0);
                    // insert returns -1 on a constraint failure, such as a second row in the same
                    // millisecond.
                    if(database.insert("locations", "timestamp", cv) != -1){
                        retFlag = true;
                    }
                }
            }
        }catch (Throwable t){

        }

        return retFlag;
    }

    /**
     * Counts by fetching every row and taking the cursor size; returns 0 when the handle is
     * missing or the query fails.
     */
    public long getRowCount(){
        long rowCount = 0;

        Cursor cursor = null;
        try{
            if(database != null && database.isOpen()){
                cursor = database.query("locations", new String[]{"timestamp", "location"}, null, null, null, null, null, null);
            }
        }catch (Throwable t){

        }
        if (cursor != null) {
            try{
                rowCount = cursor.getCount();
            }catch (Throwable t){
            }
            try{
                cursor.close();
            }catch (Throwable t){

            }
        }
        return rowCount;
    }

    /*
    * query from db
    * */
    public List<TrackPoint> readFromDb(int limitCount){
        List<TrackPoint> trackData = new ArrayList<>();

        Cursor cursor = null;
        try{
            if(database != null && database.isOpen()){
                // Ordered by timestamp ascending and limited to limitCount: with 120 queued rows
                // and limitCount 50, the 50 earliest come back.
                cursor = database.query("locations", new String[]{"timestamp", "location", "sensor","timeoutcount"}, null, null, null, null, "timestamp"
                        , String.valueOf(limitCount));
            }
        }catch (Throwable t){

        }
        if (cursor != null) {
            try{
                if(cursor.getCount() > 0){
                    // An exception partway through ends the loop and is logged; points already
                    // added are still returned and the cursor is closed in finally.
                    while (cursor.moveToNext()) {
                        Long timeStamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                        String location = cursor.getString(cursor.getColumnIndex("location"));
                        String sensor = cursor.getString(cursor.getColumnIndex("sensor"));
                        int timeOutCount = cursor.getInt(cursor.getColumnIndex("timeoutcount"));
                        trackData.add(new TrackPoint(timeStamp, location, sensor, timeOutCount));
                    }
                }
            }catch (Throwable t){
                CrashHandlers.writeException2File(t);
            }finally {
                try{
                    cursor.close();
                }catch (Throwable t){

                }
            }

        }

        return trackData;
    }

    /**
     * delete cache data from the table
     * @param trackBatch
     */
    public int deleteTrackFromDb(List<TrackPoint> trackBatch){
        // Deletes each point's row by timestamp in one transaction and returns the rows removed;
        // points with no matching row add 0, so the total can be below the batch size.
        int deleteRows = 0;

        // trackBatch must not be null, since size() is called outside the try.
        if(trackBatch.size() > 0){
            try{
                database.beginTransaction();
                for (TrackPoint tp : trackBatch) {
                    deleteRows += database.delete("locations","timestamp =? ", new String[]{String.valueOf(tp.timeStamp)});
                }
                database.setTransactionSuccessful();
            }catch (Throwable e){
                // Reset because the deletes counted so far are rolled back when endTransaction
                // runs without setTransactionSuccessful.
                deleteRows = 0;
            }finally {
                try{
                    database.endTransaction();
                }catch (Throwable t){

                }
            }
        }

        return deleteRows;
    }

    /**
     * reset db ,drop it ,when updage to a new version
     */
    public void resetDb(SQLiteDatabase db){
        // Works on the db handle passed to the upgrade callbacks; the database field is not set yet.
        resetCount++;
        LogUtil.e("TAG_SQL", "resetDb");
        // Drop must come before create, or the if-not-exists statement would keep the old
        // locations table.
        dropTables(db);
        createTables(db);
    }

    public void destroy() {
        // Closes both handles; later reads return empty results until writeToDB reopens the
        // database.
        this.close();
    }

    /**
     * Records one more failed attempt per point in one transaction: a count of 2 becomes 3, while
     * a count of 3 gives 3 + 1 = 4 and the row is deleted.
     */
    public void updateTimeoutCount(List<TrackPoint> trackBatch){
        if(trackBatch != null && trackBatch.size() > 0){
            try{
                database.beginTransaction();
                for (TrackPoint tp : trackBatch) {
                    if(tp.count + 1 >= 4){//超过3次就直接删除
                        database.delete("locations","timestamp =? ", new String[]{String.valueOf(tp.timeStamp)});
                    }else{
                        ContentValues cv = new ContentValues();
                        cv.put("timeoutcount", 1 + tp.count);
                        database.update("locations", cv, "timestamp =? ", new String[]{String.valueOf(tp.timeStamp)});
                    }
                }
                // Any failure before this line rolls back the whole batch, leaving every counter
                // as it was.
                database.setTransactionSuccessful();
            }catch (Throwable e){

            }finally {
                try{
                    database.endTransaction();
                }catch (Throwable t){

                }
            }
        }

    }



/*---------------------------------geofence table-------------------------------------------------*/

    public boolean addGeoFence(GeoFence geoFence) {
        // A null or empty serialization stores nothing and yields false.
        byte[] dataBytes = SerializeUtils.toSerializable(geoFence);
        if(dataBytes != null && dataBytes.length > 0){
            if(database != null && database.isOpen()){
                ContentValues cv = new ContentValues();
                // id is the primary key, so adding a fence whose id already exists makes insert
                // return -1 and the method return false instead of replacing it.
                cv.put("id", geoFence.id);
                cv.put("json", dataBytes);
                long id = database.insert("geofence", null, cv);
                if(id == -1){
                    LogUtil.e("TAG_SQL", "生成geofence失败");
                }else{
                    LogUtil.e("TAG_SQL", "生成geofence成功");
                    return true;
                }
            }
        }

        return false;
    }

    public boolean deleteGeoFence(String id) {
        if(database != null && database.isOpen()){
            // Returns true whenever the handle is open, even when no row had that id, since the
            // delete count is ignored.
            database.delete("geofence","id=?",new String[]{id});
            LogUtil.e("TAG_SQL", "删除fence成功");
            return true;
        }
        return false;
    }



    public boolean deleteAllGeoFence() {
        if(database != null && database.isOpen()){
            // A null where clause deletes every row of geofence.
            database.delete("geofence",null,null);
            return true;
        }
        return false;
    }

    /**
     * Counts only the id column, with the same zero-on-failure rule as getRowCount.
     */
    public long getGeoFenceCount(){
        long rowCount = 0;

        Cursor cursor = null;
        try{
            if(database != null && database.isOpen()){
                cursor = database.query("geofence", new String[]{"id"}, null, null, null, null, null, null);
            }
        }catch (Throwable t){

        }
        if (cursor != null) {
            try{
                rowCount = cursor.getCount();
            }catch (Throwable t){
            }
            try{
                cursor.close();
            }catch (Throwable t){

            }
        }
        return rowCount;
    }

    public List<GeoFence> getAllGeoFence(){
        List<GeoFence> geoFences = new ArrayList<>();

        Cursor cursor = null;
        try{
            if(database != null && database.isOpen()){
                // At most 100 fences are returned, whatever getGeoFenceCount reports.
                cursor = database.query("geofence", new String[]{"json"}, null, null, null, null, null, String.valueOf(100));
            }
        }catch (Throwable t){
            LogUtil.e("TAG_SQL", Log.getStackTraceString(t));
        }
        if (cursor != null) {
            try{
                if(cursor.getCount() > 0){
                    while (cursor.moveToNext()) {
                        // Column 0 is json, the only column requested; rows that deserialize to
                        // null are skipped.
                        GeoFence geoFence = SerializeUtils.getFromSerializableBytes(cursor.getBlob(0), GeoFence.class);
                        if(geoFence != null){
                            geoFences.add(geoFence);
                        }
                    }
                }
            }catch (Throwable t){
                CrashHandlers.writeException2File(t);
            }finally {
                try{
                    cursor.close();
                }catch (Throwable t){

                }
            }

        }

        return geoFences;
    }

}
