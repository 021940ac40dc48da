/*
 * Country lookup helper that needs only a Context, trying TelephonyManager sources before the
 * default locale.
 */
package com.calriza.l22callsip.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceUtils {

    /**
     * The SIM's country, else the network's, else the locale's, in upper case (e.g. "CN").
     */
    public static String getCountryIso(Context context) {
        String iso = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            iso = tm.getSimCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = tm.getNetworkCountryIso();
            }
        }
        // Also reached when the TelephonyManager is null or both of its answers are empty.
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the upper-casing free of the device locale's case rules.
        return iso.toUpperCase(Locale.US);
    }
}
