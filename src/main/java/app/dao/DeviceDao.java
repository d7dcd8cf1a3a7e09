/*
 * Stores the paired device in the Device table and treats that table as a single-record store.
 * save inserts only when the table is empty and otherwise updates, and the getters read the first
 * row. Every method calls ensureOpen first and uses the static handle shared through
 * DatabaseHelper. Errors are printed and yield null, an empty list or no write.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belsavex.ichoicespo2.entity.Device;

import java.util.ArrayList;
import java.util.List;

public class DeviceDao extends DatabaseHelper {
    private String tableName = "Device";

    public DeviceDao() {
    }

    public DeviceDao(Context context) {
        super(context);
    }


    /**
     * Any existing row sends the call to update, so saving a second device overwrites the first
     * rather than adding a row. A freshly inserted row gets an empty uid.
     */
    public void save(Device device) {
        super.ensureOpen();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + tableName, null);
            if (cursor.getCount() != 0) {
                update(device);
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("DeviceId", device.DeviceId);
                contentValues.put("ServiceUUID", device.ServiceUUID);
                contentValues.put("uid", "");
                contentValues.put("Type", device.Type);
                database.insert(tableName, null, contentValues);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {

                cursor.close();
            }

        }

    }

    /**
     * Only non-null fields are written, so a null field keeps the value already stored.
     */
    public void update(Device device) {
        super.ensureOpen();
        try {
            ContentValues contentValues = new ContentValues();
            if (device.DeviceId != null) {

                contentValues.put("DeviceId", device.DeviceId);
            }
            if (device.ServiceUUID != null) {

                contentValues.put("ServiceUUID", device.ServiceUUID);
            }
            if (device.Type != null) {
                contentValues.put("Type", device.Type);
            }
            // With a null where clause, the change applies to every row in the table.
            database.update(tableName, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns the ServiceUUID of every row, null values included. The list is empty when the table
     * is empty or the query fails.
     */
    public List<String> getServiceUuids() {
        super.ensureOpen();
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select ServiceUUID from " + tableName;
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String uuid = cursor.getString(0);

                list.add(uuid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * Returns the first row's DeviceId, or null when the table is empty or the query fails.
     */
    public String getDeviceId() {
        super.ensureOpen();
        String str = null;
        Cursor cursor = null;
        try {
            String sql = "select DeviceId from " + tableName;
            cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                str = cursor.getString(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return str;

    }

    /**
     * Follows the same pattern as getDeviceId but reads the Type column.
     */
    public String getType() {
        super.ensureOpen();
        String str = null;
        Cursor cursor = null;
        try {
            String sql = "select Type from " + tableName;
            cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                str = cursor.getString(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return str;

    }
}
