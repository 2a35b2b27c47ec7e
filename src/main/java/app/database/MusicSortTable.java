/*
 * Builds SQL for the music_sort table: the CREATE statement for new databases, and ALTER
 * statements that add the playedTs, isPlayed and dataVersion columns to a table created without
 * them.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public abstract class MusicSortTable {
    public static void addMissingColumns(SQLiteDatabase db) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // All three ALTERs share one try. SQLite rejects adding a column that already exists,
            // so a failure on playedTs also skips isPlayed and dataVersion. The builder is cleared
            // before each statement.
            db.execSQL(buildAddColumnSql(stringBuilder, "playedTs", "INTEGER", null));
            db.execSQL(buildAddColumnSql(stringBuilder, "isPlayed", "INTEGER", null));
            db.execSQL(buildAddColumnSql(stringBuilder, "dataVersion", "INTEGER", null));
        } catch (Exception ignored) {
        }
    }

    /**
     * Constraints are appended only when non-empty. With null, as addMissingColumns passes, the
     * result is "ALTER TABLE music_sort ADD COLUMN playedTs INTEGER".
     */
    private static String buildAddColumnSql(StringBuilder builder, String columnName, String columnType, String columnConstraints) {
        StringBuilder sb;
        if (builder == null) {
            sb = new StringBuilder();
        } else {
            sb = builder;
            sb.setLength(0);
        }
        sb.append("ALTER TABLE ").append("music_sort").append(" ADD COLUMN ").append(columnName).append(" ").append(columnType);
        if (!TextUtils.isEmpty(columnConstraints)) {
            sb.append(" ").append(columnConstraints);
        }
        return sb.toString();
    }

    public static String getCreateSql() {
        return buildCreateSql(null, "music_sort");
    }

    private static String buildCreateSql(StringBuilder builder, String tableName) {
        StringBuilder sb;
        if (builder == null) {
            sb = new StringBuilder();
        } else {
            sb = builder;
            sb.setLength(0);
        }
        // Already includes the three columns that addMissingColumns adds, so a freshly created
        // table needs no ALTER.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        sb.append("music_id").append(" varchar PRIMARY KEY");
        sb.append(",").append("platform_music").append(" varchar");
        sb.append(",").append("playTimes").append(" INTEGER");
        sb.append(",").append("addTimes").append(" INTEGER");
        sb.append(",").append("playedTs").append(" INTEGER");
        sb.append(",").append("isPlayed").append(" INTEGER");
        sb.append(",").append("dataVersion").append(" INTEGER");
        sb.append(",").append("isSync").append(" INTEGER");
        sb.append(");");
        return sb.toString();
    }
}
