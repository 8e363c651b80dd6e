// Stand-in for Google Play services' GoogleApiAvailability: it stands for the Play services app, so services are always present.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** Status of Play services on the device; 0 means available. */
    public int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    /** Whether the user can resolve the status: 1 missing, 2 update required, 3 disabled. */
    public boolean isUserResolvableError(int status) {
        return status >= 1 && status <= 3;
    }

    /** Builds, without showing, a dialog saying Play services are unavailable. */
    public Dialog getErrorDialog(Activity activity, int status, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        // requestCode is ignored and there is no button, unlike Play services, whose dialog starts
        // the fix with requestCode for its result.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are unavailable (status " + status + ").")
                .setOnCancelListener(cancelListener)
                .create();
    }
}
