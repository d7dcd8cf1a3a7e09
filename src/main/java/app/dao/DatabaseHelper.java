/*
 * Holds one SQLite file path and one handle in static fields, so every DAO subclass shares them.
 * The Context constructor sets the path, and open() opens that file read-write.
 */
package app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseHelper  {
    public static String databasePath;
    public static SQLiteDatabase database;
    Context context;
    public DatabaseHelper(){

    }
    public DatabaseHelper(Context context) {
        databasePath = context.getFilesDir() + "/ichoice.db";
        this.context=context;
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }
    /**
     * Reopens only a handle that exists but was closed; a null handle is left null.
     */
    public void ensureOpen(){
        if(database!=null && !database.isOpen())
            open();
    }

    public synchronized DatabaseHelper open() {
        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        return this;
    }

}
