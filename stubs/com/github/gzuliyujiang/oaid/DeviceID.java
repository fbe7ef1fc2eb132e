// Stand-in for the OAID library's DeviceID (the library is not served by any registry here).
// A real device answers from its maker's identifier service; this host has none, so the device's
// identifier is read from Settings.Global under the name "oaid", which a run can set.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;

public class DeviceID {

    static String readOAID(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "oaid");
    }

    public static boolean supportedOAID(Context context) {
        String oaid = readOAID(context);
        return oaid != null && !oaid.isEmpty();
    }

    public static void getOAID(Context context, IGetter getter) {
        if (supportedOAID(context)) {
            getter.onOAIDGetComplete(readOAID(context));
        } else {
            getter.onOAIDGetError(new IllegalStateException("this device has no OAID"));
        }
    }
}
