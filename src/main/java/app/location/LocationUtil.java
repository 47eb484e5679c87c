/*
 * Supplies the location client options and logs a location result. The location passed to
 * printLocationInfo must not be null; a failed result logs its code and error info instead of
 * coordinates.
 */
package app.location;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;

/**
 * 高德定位的参数与日志.
 */
public class LocationUtil {

    public static final String TAG = "LocationUtil";

    /**
     * High accuracy, one fix with its address, 30 s timeout, no cache.
     */
    public static AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        option.setHttpTimeOut(30000);
        option.setLocationCacheEnable(false);
        return option;
    }

    public static void printLocationInfo(AMapLocation location) {
        // Error code 0 is the success case; only then are coordinates and address read, and
        // longitude is logged before latitude.
        if (location.getErrorCode() == 0) {
            Log.i(TAG, "location: " + location.getLongitude() + ", " + location.getLatitude()
                    + ", " + location.getCity() + ", " + location.getAddress());
        } else {
            Log.w(TAG, "location failed, code = " + location.getErrorCode() + ", " + location.getErrorInfo());
        }
    }
}
