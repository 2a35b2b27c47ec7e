/*
 * Builds the CREATE statement for video_sort, keyed by video_id, with platform, play-count,
 * add-count and sync columns.
 */
package app.database;

public abstract class VideoSortTable {
    public static String getCreateSql() {
        return buildCreateSql(null, "video_sort");
    }

    /**
     * A passed builder is cleared and reused; null, which getCreateSql passes, makes a new one.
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
        sb.append("video_id").append(" varchar PRIMARY KEY");
        sb.append(",").append("platform_music").append(" varchar");
        sb.append(",").append("playTimes").append(" INTEGER");
        sb.append(",").append("addTimes").append(" INTEGER");
        sb.append(",").append("isSync").append(" INTEGER");
        sb.append(");");
        return sb.toString();
    }
}
