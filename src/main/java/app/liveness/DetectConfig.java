package app.liveness;

import com.megvii.lv5.ColorMode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The detect settings of one session, read from the liveness config that the licence request
 * stored under "face_liveness_config". Each field takes the config key of its name in snake case
 * (hdImageEnabled from "hd_image_enabled"); a missing key keeps the default below.
 */
public class DetectConfig {
    public int actionBlockThreshold;
    public int actionCacheSize = 10;
    public int actionRoundCount = 1;
    public int actionRounds = 1;
    public boolean actionVideoEnabled;
    public int actionVideoMode;
    public int[] actions;
    public boolean audioDisabled;
    public int badImageStage;
    /** JSON array of the image types the detector rejects, such as "[1,3]". */
    public String badImageTypes;
    public boolean blockOption1;
    public boolean blockOption2;
    public boolean blockOption3;
    public boolean blockOption4;
    public boolean blockOption5;
    public boolean blockOption6;
    public boolean blockOption7;
    public boolean blockOption8;
    public boolean blockOption9;
    public boolean blockOption10;
    public boolean blockOption11;
    public boolean blockOption12;
    public boolean blockOption13;
    public boolean blockOption14;
    public boolean blockOption15;
    public float bufferThreshold1;
    public float bufferThreshold2;
    public float bufferThreshold3;
    public float bufferThreshold4;
    public float bufferThreshold5;
    public float bufferThreshold6;
    public float bufferThreshold7;
    public float bufferThreshold8;
    public float bufferThreshold9;
    public float bufferThreshold10;
    public float bufferThreshold11;
    public float bufferThreshold12;
    public float bufferThreshold13;
    public float bufferThreshold14;
    public float bufferThreshold15;
    public float bufferThreshold16;
    public boolean checkLocalVideo;
    public boolean colorHintEnabled;
    public ColorMode colorMode = ColorMode.SEQUENCE;
    public String[][] colorSequences;
    public float commonThreshold;
    public boolean customBgColor;
    public int defaultStepCount = 3;
    public int deltaEnabled;
    public int code;
    public boolean hasFlash;
    public String licenseId;
    public float distanceThreshold1;
    public float distanceThreshold2;
    public float distanceThreshold3;
    public float distanceThreshold4;
    public float distanceThreshold5;
    public float distanceThreshold6;
    public float distanceThreshold7;
    public float distanceThreshold8;
    public float distanceThreshold9;
    public float distanceThreshold10;
    public float distanceThreshold11;
    public float distanceThreshold12;
    public float distanceThreshold13;
    public float distanceThreshold14;
    public float distanceThreshold15;
    public float distanceThreshold16;
    public float distanceThreshold17;
    public boolean distanceThreshold18;
    public float distanceThreshold19;
    public float distanceThreshold20;
    public float distanceThreshold21;
    public float distanceThreshold22;
    public float eggWidth = 0.6F;
    public float eggWidthBig = 0.75F;
    public float eggWidthSmall = 0.45F;
    public int engineOption1;
    public int engineOption2;
    public int engineOption3;
    public int engineOption4;
    public int engineOption5;
    public int engineOption6;
    public int engineOption7;
    public int engineOption8;
    public int engineOption9;
    public int engineOption10;
    public int engineOption11;
    public int engineOption12;
    public int engineOption13;
    public int engineOption14;
    public int engineOption15;
    public int evDelayMode;
    public int evDelaySeconds;
    public int evHighMode;
    public boolean expandPreview;
    public boolean exposureAdjustEnabled;
    public int extraFlashFrames;
    public int fileMode;
    public int finalCheckThreshold;
    public int flashActionType;
    public int[] flashActions;
    public float flashThreshold1;
    public float flashThreshold2;
    public float flashThreshold3;
    public float flashThreshold4;
    public float flashThreshold5;
    public float flashThreshold6;
    public float flashThreshold7;
    public float flashThreshold8;
    public float flashThreshold9;
    public float flashThreshold10;
    public float flashThreshold11;
    public float flashThreshold12;
    public float flashThreshold13;
    public float flashThreshold14;
    public float flashThreshold15;
    public float flashThreshold16;
    public boolean flashVideoEnabled;
    public boolean flipHorizontal;
    public int framesPerColor = 3;
    public int gravityMode;
    public boolean greySensorEnabled;
    public boolean hdImageEnabled;
    public int hdImageQuality = 90;
    public int jdMaxFrames;
    public boolean leaveOnStop;
    public float livenessThreshold1;
    public float livenessThreshold2;
    public float livenessThreshold3;
    public float livenessThreshold4;
    public float livenessThreshold5;
    public float livenessThreshold6;
    public float livenessThreshold7;
    public float livenessThreshold8;
    public float livenessThreshold9;
    public float livenessThreshold10;
    public float livenessThreshold11;
    public float livenessThreshold12;
    public float livenessThreshold13;
    public float livenessThreshold14;
    public float livenessThreshold15;
    public float livenessThreshold16;
    public boolean livenessThreshold17;
    public float livenessThreshold18;
    public float livenessThreshold19;
    public float livenessThreshold20;
    public float livenessThreshold21;
    public int livenessType = 7;
    public int maxUploadRetries = 3;
    public boolean mirrorCheckEnabled;
    public int mirrorMode;
    public int mirrorRetryMode = 2;
    public float mirrorThreshold1;
    public float mirrorThreshold2;
    public float mirrorThreshold3;
    public float mirrorThreshold4;
    public float mirrorThreshold5;
    public float mirrorThreshold6;
    public float mirrorThreshold7;
    public float mirrorThreshold8;
    public float mirrorThreshold9;
    public float mirrorThreshold10;
    public float mirrorThreshold11;
    public float mirrorThreshold12;
    public float mirrorThreshold13;
    public float mirrorThreshold14;
    public float mirrorThreshold15;
    public float mirrorThreshold16;
    public float mirrorThreshold17;
    public float mirrorThreshold18;
    public float mirrorThreshold19;
    public float mirrorThreshold20;
    public float motionSensorThreshold;
    public int moveCacheSize;
    public int moveRecordMode;
    public float nearThreshold1;
    public float nearThreshold2;
    public float nearThreshold3;
    public float nearThreshold4;
    public float nearThreshold5;
    public float nearThreshold6;
    public float nearThreshold7;
    public float nearThreshold8;
    public float nearThreshold9;
    public float nearThreshold10;
    public float nearThreshold11;
    public float nearThreshold12;
    public float nearThreshold13;
    public float nearThreshold14;
    public float nearThreshold15;
    public float nearThreshold16;
    public float nearThreshold17;
    public boolean offsetOpen;
    public int permissionType;
    public float previewOffsetX;
    public float previewOffsetY;
    public int[] previewSize = new int[]{640, 480};
    public boolean quickFlashEnabled;
    public boolean rotatePreview;
    public int screenRecordHeight = 0;
    public int screenRecordMode;
    public boolean sensorCollectEnabled;
    public int sensorInterval = 100;
    public boolean showCloseButton = true;
    public boolean skipMoveEvents;
    public int speedActionCount;
    public boolean speedActionEnabled;
    public int speedMirrorMode;
    public String topTipsText;
    public int topTipsType;
    public boolean touchCollectEnabled;
    public int videoSource;
    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public static DetectConfig fromJson(String json) {
        DetectConfig config = new DetectConfig();
        if (json == null || json.isEmpty()) {
            return config;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Field field : DetectConfig.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String key = toSnakeCase(field.getName());
                if (!object.has(key)) {
                    continue;
                }
                try {
                    config.set(field, object, key);
                } catch (Exception ignored) {
                    // A value of the wrong kind keeps the default.
                }
            }
        } catch (Exception ignored) {
        }
        return config;
    }

    public final void set(Field field, JSONObject object, String key) throws Exception {
        Class<?> type = field.getType();
        if (type == int.class) {
            field.setInt(this, object.getInt(key));
        } else if (type == float.class) {
            field.setFloat(this, (float) object.getDouble(key));
        } else if (type == boolean.class) {
            Object value = object.get(key);
            field.setBoolean(this, value instanceof Boolean ? (Boolean) value : object.getInt(key) == 1);
        } else if (type == String.class) {
            field.set(this, object.getString(key));
        } else if (type == int[].class) {
            JSONArray array = object.getJSONArray(key);
            int[] values = new int[array.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = array.getInt(i);
            }
            field.set(this, values);
        } else if (type == String[][].class) {
            JSONArray array = object.getJSONArray(key);
            String[][] rows = new String[array.length()][];
            for (int i = 0; i < rows.length; i++) {
                JSONArray row = array.getJSONArray(i);
                rows[i] = new String[row.length()];
                for (int j = 0; j < row.length(); j++) {
                    rows[i][j] = row.getString(j);
                }
            }
            field.set(this, rows);
        } else if (type == ColorMode.class) {
            int ordinal = object.getInt(key);
            if (ordinal >= 0 && ordinal < ColorMode.values().length) {
                field.set(this, ColorMode.values()[ordinal]);
            }
        }
    }

    public static String toSnakeCase(String name) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c)) {
                builder.append('_').append(Character.toLowerCase(c));
            } else if (Character.isDigit(c) && i > 0 && !Character.isDigit(name.charAt(i - 1))) {
                builder.append('_').append(c);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
