/*
 * Holds the column names and the CREATE statement of library_home_item, and creates that table
 * when an opened database lacks it. Rows are keyed by uid, itemID, localColID and itemType
 * together.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class LibraryHomeTable {
    /**
     * The table and column names are non-final statics that buildCreateSql reads on each call, so
     * changing one changes the generated SQL.
     */
    public static String TABLE_NAME = "library_home_item";

    public static String COLUMN_UID = "uid";
    public static String COLUMN_ITEM_ID = "itemID";
    public static String COLUMN_LOCAL_COL_ID = "localColID";
    public static String COLUMN_ITEM_TYPE = "itemType";
    public static String COLUMN_ITEM = "item";

    public static String COLUMN_ACTION_TYPE = "actionType";
    public static String COLUMN_ACTION_TIME = "actionTime";
    public static String COLUMN_PIN_TIME = "pinTime";
    public static String COLUMN_DELETE_TIME = "deleteTime";

    public static String COLUMN_UN_SYNC = "unSync";
    public static String COLUMN_COL_AF_ID = "colAfID";

    public static String getCreateSql() {
        return buildCreateSql(null, TABLE_NAME);
    }

    public static void createTableIfMissing(SQLiteDatabase db) {
        try {
            // The existence check runs first, so an existing table is left alone. Any exception,
            // from the check or from the CREATE, is swallowed and the table may stay missing.
            if (DatabaseHelper.tableExists(db, TABLE_NAME)) return;
            db.execSQL(getCreateSql());
        } catch (Exception ignored) {
        }
    }

    /**
     * A passed builder is cleared with setLength(0) and reused; null gets a new one. The output
     * starts "CREATE TABLE IF NOT EXISTS library_home_item (uid varchar,itemID varchar," and ends
     * with the composite PRIMARY KEY clause.
     */
    private static String buildCreateSql(StringBuilder builder, String tableName) {
        StringBuilder sb;
        if (builder == null) {
            sb = new StringBuilder();
        } else {
            sb = builder;
            sb.setLength(0);
        }
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        sb.append(COLUMN_UID).append(" varchar");
        sb.append(",").append(COLUMN_ITEM_ID).append(" varchar");
        sb.append(",").append(COLUMN_LOCAL_COL_ID).append(" varchar");
        sb.append(",").append(COLUMN_ITEM_TYPE).append(" varchar");
        sb.append(",").append(COLUMN_ITEM).append(" varchar");
        sb.append(",").append(COLUMN_ACTION_TYPE).append(" INTEGER");
        sb.append(",").append(COLUMN_ACTION_TIME).append(" INTEGER");
        sb.append(",").append(COLUMN_PIN_TIME).append(" INTEGER");
        sb.append(",").append(COLUMN_DELETE_TIME).append(" INTEGER");
        sb.append(",").append(COLUMN_UN_SYNC).append(" INTEGER");
        sb.append(",").append(COLUMN_COL_AF_ID).append(" varchar");
        // Two rows may share an itemID as long as uid, localColID or itemType differ.
        sb.append(",").append("PRIMARY KEY(");
        sb.append(COLUMN_UID);
        sb.append(",").append(COLUMN_ITEM_ID);
        sb.append(",").append(COLUMN_LOCAL_COL_ID);
        sb.append(",").append(COLUMN_ITEM_TYPE);
        sb.append(")");
        sb.append(");");
        return sb.toString();
    }
}
