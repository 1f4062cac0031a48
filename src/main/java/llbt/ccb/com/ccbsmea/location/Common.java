/*
 * Two shared string constants whose names tie them to location use.
 */
package llbt.ccb.com.ccbsmea.location;

/**
 * 描述：公共参数类
 */

public class Common {
    public static final String LOCATION_ACTION = "locationAction";
    public static final String LOCATION = "location";
}
