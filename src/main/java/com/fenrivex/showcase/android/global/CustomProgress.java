/*
 * Shows and hides one indeterminate spinner dialog through a lazily created shared instance. Each
 * showProgress call builds a fresh Dialog and stores it in mDialog; hideProgress dismisses and
 * clears it, and isProgressShowing reports whether it is on screen. Call hideProgress before
 * showing again, since a new call replaces the reference and the earlier dialog can then no longer
 * be dismissed here.
 */
package com.fenrivex.showcase.android.global;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import com.fenrivex.showcase.android.R;

public class CustomProgress {
    private ProgressBar mProgressBar;
    private Dialog mDialog;
    public static CustomProgress customProgress;

    /**
     * Creates the instance on the first call and returns that same object afterward. The field is
     * public, so assigning it directly replaces the shared instance.
     */
    public static CustomProgress getInstance() {

        if (customProgress == null) {
            customProgress = new CustomProgress();
        }
        return customProgress;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showProgress(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.prograss_bar_dialog);
        mProgressBar = (ProgressBar) mDialog.findViewById(R.id.progress_bar);
        // SRC_IN keeps the spinner's shape but paints it white.
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setIndeterminate(true);
        // Back or an outside tap can close the dialog without hideProgress, which leaves mDialog
        // set but not showing.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Checks isShowing as well as null because a user-cancelled dialog stays referenced.
     */
    public boolean isProgressShowing() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                return true;
            }
            return false;
        }
        return false;
    }

    public void hideProgress() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Clearing the field makes repeated calls no-ops.
            mDialog = null;
        }
    }
}
