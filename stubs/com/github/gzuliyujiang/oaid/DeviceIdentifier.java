// Stand-in for the OAID library's DeviceIdentifier (the library is not served by any registry here).
// It reads the identifier that DeviceID reads, Settings.Global's "oaid".
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;

public class DeviceIdentifier {

    public static void register(Application application) {
        // Nothing to prepare: the identifier is read when it is asked for.
    }

    public static String getOAID(Context context) {
        return DeviceID.supportedOAID(context) ? DeviceID.readOAID(context) : "";
    }
}
