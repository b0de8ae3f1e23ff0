package com.velbevo.rrbntpc;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The small dialog that PDFActivity shows while it waits to show an interstitial. It can't be
 * cancelled by the user; the interstitial's dismissal closes it.
 */
public class Loading {
    ProgressDialog dialog;

    public void showDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Loading Ad...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
