/*
 * Binds a context and location manager once so the location status can be read through Task2 or
 * directly as an Integer.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.location.LocationManager;


final class LocationTask implements Task2 {

    private Context context;
    private final LocationManager manager;

    private LocationTask(Context context, LocationManager manager) {
        this.context = context;
        this.manager = manager;
    }

    public static LocationTask create(Context context, LocationManager manager) {
        return new LocationTask(context, manager);
    }

    /**
     * Callers that hold a LocationTask directly get the typed Integer without casting execute()'s
     * Object result.
     */
    public Integer getLocationStatus() {
        return DeviceUtils.getLocationInfo(this.context, this.manager);
    }

    @Override
    public Object execute() throws Throwable {
        // Delegates so both entry points share one query path; the Integer reaches Task2 callers
        // only as Object.
        return getLocationStatus();
    }
}
