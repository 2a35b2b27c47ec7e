package app.liveness;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据存储层 - 管理数据点和快照的 JSON 序列化
 */
public abstract class DataPointStore {
    public static String pendingJson = "";
    public static String cachedDataPointsJson = "";
    public static String cachedSnapshotJson = "";
    public static JSONArray dataPoints;
    public static JSONArray snapshots;

    /**
     * A null or empty list yields "[]". Otherwise the serialized list is logged and cached.
     */
    public static synchronized String getDataPointsJson() {
        if (dataPoints != null && dataPoints.length() > 0) {
            LogHelper.i("dataPoint", dataPoints.toString());
            cachedDataPointsJson = dataPoints.toString();
            return cachedDataPointsJson;
        }
        return new JSONArray().toString();
    }

    /**
     * Serializes snapshots and stores the result in cachedSnapshotJson, without logging.
     */
    public static synchronized String getSnapshotsJson() {
        if (snapshots != null && snapshots.length() > 0) {
            cachedSnapshotJson = snapshots.toString();
            return cachedSnapshotJson;
        }
        return new JSONArray().toString();
    }

    /**
     * The array is created lazily, even when json is null and nothing is added.
     */
    public static synchronized void addDataPoint(JSONObject json) {
        if (dataPoints == null) {
            dataPoints = new JSONArray();
        }
        if (json != null) {
            dataPoints.put(json);
        }
    }

    public static synchronized void addSnapshot(JSONObject json) {
        if (snapshots == null) {
            snapshots = new JSONArray();
        }
        if (json != null) {
            snapshots.put(json);
        }
    }

    /** Log events of a rejected start, kept apart from the data points. */
    public static JSONArray logs;
    public static String pointsSnapshot = "";
    /** The data points of the last dump. */
    public static String lastReport = "";

    public static synchronized void addLog(JSONObject json) {
        if (logs == null) {
            logs = new JSONArray();
        }
        if (json != null) {
            logs.put(json);
        }
    }

    /**
     * The data points as sent with a result; kept as lastReport.
     */
    public static synchronized String dump() {
        lastReport = getDataPointsJson();
        return lastReport;
    }

    /**
     * Keeps a copy of the data points at the end of a detection flow; they stay to be sent with
     * the result.
     */
    public static synchronized void flush() {
        pointsSnapshot = getDataPointsJson();
    }
}
