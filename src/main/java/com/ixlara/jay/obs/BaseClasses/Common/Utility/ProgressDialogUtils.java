/*
 * Keeps one ProgressDialog per instance, built on the first show and reused with new text after
 * that.
 */
package com.ixlara.jay.obs.BaseClasses.Common.Utility;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog per owner; showing it again or dismissing it twice does no harm.
 */
public class ProgressDialogUtils {
    private final Context context;
    private ProgressDialog dialog;

    public ProgressDialogUtils(Context context) {
        this.context = context;
    }

    public void showLoadingProgress() {
        showLoadingProgress("Loading...");
    }

    public void showLoadingProgress(String text) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            // Not cancelable, so back or an outside tap cannot close it; only dismissProgress
            // does.
            dialog.setCancelable(false);
        }
        dialog.setMessage(text);
        dialog.show();
    }

    public void dismissProgress() {
        // Before any show, or when already hidden, this does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
