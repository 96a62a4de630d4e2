/*
 * Holds app-wide request codes, service endpoints and keys, plus a localized label for each bike
 * category, which MainActivity shows in place of a stored BikeStyle name.
 */
package com.dalvero.pcds;

import com.dalvero.pcds.application.PcdsApplication;

public final class Constant {
    public static final int REQUEST_ENABLE_BT = 1;
    public static final int LOCATION_REQUEST_CODE = 2;
    public static final String APP_ID = "YOUR_APP_ID" ;
    public static final String  APP_VERSION_URL = "http://api.vendor.example/api.ashx?cla=BAILI.Modules.Systems.BLL.AppVersionAction&fn=getAppVersion";
    public static final String APP_DOWNLOAD_URL="http://app.vendor.example/pcds/pcds";
    public static final String BUGLY_APPID="YOUR_BUGLY_APP_ID";

    //版本服务密钥
    public static final String SECURITY_KEY="YOUR_SECURITY_KEY";



    /**
     * These six are not compile-time constants, so the first read of any of them runs class
     * initialization, which fetches all six strings from the application instance at that moment;
     * the literals above are inlined by the compiler and do not trigger it.
     */
    public static final String  HIGH_POWER_TYPE=PcdsApplication.getInstance().getString(R.string.power_class);
    public static final String LOADING_TYPE =PcdsApplication.getInstance().getString(R.string.carrier_class);
    public static final String LONG_RANGE_TYPE=PcdsApplication.getInstance().getString(R.string.mileage_class);
    public static final String  FINE_WORKMANSHIP_TYPE=PcdsApplication.getInstance().getString(R.string.seiko_class);
    public static final String FASHION_TYPE=PcdsApplication.getInstance().getString(R.string.fashion_class);
    public static final String NONE_TYPE= PcdsApplication.getInstance().getString(R.string.notype_class);



}
