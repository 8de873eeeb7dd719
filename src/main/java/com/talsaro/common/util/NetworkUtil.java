package com.talsaro.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * This class provides methods to detect the current network.
 *
 */
public class NetworkUtil {
    /**
     * Detects whether the current network is connected.
     *
     * @param c the current Context.
     * @return true if network is connected, otherwise false.
     */
    public static boolean isNetworkConnected(Context c) {
        boolean ret = false;

        ConnectivityManager cm =
                (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            TalsaroLog.warn("get CONNECTIVITY_SERVICE failed");
        } else {
            // check the active network first, then fall back to all networks
            try {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isAvailable()) {
                    TalsaroLog.verbose(ni.getTypeName() + " net is connected");
                    ret = true;
                } else {
                    NetworkInfo[] nia = cm.getAllNetworkInfo();
                    if (nia != null) {
                        for (NetworkInfo ni2 : nia) {
                            if (ni2.isConnected()) {
                                TalsaroLog.verbose(ni2.getTypeName() + " net is connected");
                                ret = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (!ret) {
                TalsaroLog.verbose("no net is connected");
            }
        }

        return ret;
    }

}
