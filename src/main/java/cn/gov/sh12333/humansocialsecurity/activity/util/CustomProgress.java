package cn.gov.sh12333.humansocialsecurity.activity.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one modal spinner shown while a request runs. Back cancels it; stop does nothing when none
 * shows.
 */
public class CustomProgress {
    private static ProgressDialog dialog;

    public static void show(Context context, CharSequence message) {
        // Dismisses any spinner still showing first, so at most one exists and a later stop closes
        // the newest.
        stop();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void stop() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
