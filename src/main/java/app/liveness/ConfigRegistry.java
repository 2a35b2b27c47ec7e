package app.liveness;

import com.megvii.lv5.ExpandMode;

public class ConfigRegistry {
    public static ConfigRegistry instance;
    public ExpandMode config;

    /**
     * Created on first call, and config stays null until it is assigned.
     */
    public static ConfigRegistry getInstance() {
        if (instance == null) {
            instance = new ConfigRegistry();
        }
        return instance;
    }
}
