/*
 * SQLite helper for a single TravelDetail table at schema version 1. Insert, status update and
 * clear each open the writable database and close it when done. The query instead returns a live
 * cursor over every column, so the caller must close it.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TravelDbHelper extends SQLiteOpenHelper {

    public TravelDbHelper(Context context) {
        // Raising the version above 1 runs onUpgrade, which discards all stored rows.
        super(context, "galsario_law", null, 1);
    }

    public void insertTravel(String TravelID, String TravelName, String TravelData, String TotalImage, String ImageType, String TravelCate, String TravelThumb) {
        SQLiteDatabase db = getWritableDatabase();
        // tạo đối tượng lưu trữ thông tin
        ContentValues values = new ContentValues();
        // ContentValues gán dữ liệu cho từng field
        values.put("TravelID", TravelID);
        values.put("TravelName", TravelName);
        values.put("TravelData", TravelData);
        values.put("TotalImage", TotalImage);
        values.put("ImageType", ImageType);
        // Each new row starts with status "0" until updateTravelStatus changes it.
        values.put("TravelStatus", "0");
        values.put("TravelCate", TravelCate);
        values.put("TravelThumb", TravelThumb);
        // TravelID has no unique constraint, so inserting the same id twice makes two rows.
        db.insert("TravelDetail", null, values);
        db.close();
    }


    public void clearTravels() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("TravelDetail", null, null);
        db.close();
    }

    //Query Data
    public Cursor queryTravels() {
        SQLiteDatabase db = getWritableDatabase();
        // The database stays open because the returned cursor reads from it; with no selection or
        // order, all rows come back in no defined order.
        Cursor c = db.query("TravelDetail", new String[]{"_id", "TravelID", "TravelName", "TravelData", "TotalImage", "ImageType", "TravelStatus", "TravelCate", "TravelThumb"}, null, null, null, null, null);
        return c;
    }

    //Update trường Status
    public int updateTravelStatus(String ItemID, String _travelStatus) {
        SQLiteDatabase db = getWritableDatabase();
        String strFilter = "TravelID = ?";
        //Tạo đối tượng lưu trữ thông tin cần update
        ContentValues args = new ContentValues();
        args.put("TravelStatus", _travelStatus);             //Update Status
        // Returns the number of rows changed: 0 when no row has that TravelID, more than 1 for a
        // repeated id.
        int i = db.update("TravelDetail",args,strFilter,new String[]{String.valueOf(ItemID)});
        db.close();
        return i;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table TravelDetail(_id integer primary key autoincrement, TravelID text ,TravelName text ,TravelData text ,ImageType text ,TotalImage text ,TravelStatus text ,TravelCate text ,TravelThumb text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS TravelDetail");
        onCreate(db);
    }
}
