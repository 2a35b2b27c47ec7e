package cn.zenbedex.android.device.info;

import android.content.Context;
import android.location.LocationManager;


/**
 * Holds a context and a location manager so that get() can collect location info later. Neither
 * one is checked for null here.
 */
final class LocationSupplier implements Task2 {
    private final Context context;
    private final LocationManager locationManager;

    static LocationSupplier create(Context context, LocationManager locationManager) {
        return new LocationSupplier(context, locationManager);
    }

    @Override
    public Object execute() {
        return DeviceUtils.getLocationInfo(context, locationManager);
    }

    private LocationSupplier(Context context, LocationManager locationManager) {

        this.context = context;
        this.locationManager = locationManager;
    }
}
