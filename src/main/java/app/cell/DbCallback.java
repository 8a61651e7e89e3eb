package app.cell;

import android.database.sqlite.SQLiteDatabase;

/**
 * Database callback for creation and upgrade.
 */
public interface DbCallback {
    /**
     * Called when the database is created.
     */
    void onCreate(SQLiteDatabase sqLiteDatabase);

    /**
     * Gets the database name.
     */
    String getDbName();

    /**
     * Called when the database should be upgraded.
     */
    void onUpgrade(SQLiteDatabase sqLiteDatabase, int version);
}
