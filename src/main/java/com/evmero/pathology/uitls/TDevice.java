/*
 * Offers static helpers for network state and the soft keyboard. Both network checks read the
 * active network through AppContext's ConnectivityManager, and the keyboard helper uses the given
 * view's window token.
 */
package com.evmero.pathology.uitls;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evmero.pathology.AppContext;

public class TDevice {

    /**
     * getNetworkType returns one of these values.
     */
    private static final int NETTYPE_NONE = 0;
    private static final int NETTYPE_WIFI = 1;
    private static final int NETTYPE_MOBILE = 2;

    /**
     * The private constructor blocks instances.
     */
    private TDevice() {
    }

    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives null when no network is active.
        return cm.getActiveNetworkInfo();
    }

    public static int getNetworkType() {
        NetworkInfo info = getActiveNetwork();
        // Only a connected network counts here, while hasInternet also counts one that is still
        // connecting.
        if (info == null || !info.isConnected()) {
            return NETTYPE_NONE;
        }
        // Any type other than Wi-Fi, Ethernet included, is reported as NETTYPE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETTYPE_WIFI : NETTYPE_MOBILE;
    }

    public static boolean hasInternet() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnectedOrConnecting();
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0: the keyboard is hidden whatever way it was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
