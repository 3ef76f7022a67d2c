/*
 * Registers the activity with UIEventManager from onCreate to onDestroy. It owns one lazily made
 * ProgressDialog that showLoading and hideLoading share. It also builds the permission-denied
 * dialog, which opens this app's settings page.
 */
package com.neusoft.nmaf.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.ui.event.UIEventManager;

/**
 * The app's base screen: a loading dialog, the permission-denied dialog, and the screen's
 * UIEventHandler methods registered while it lives.
 */
public class NmafFragmentActivity extends FragmentActivity {
    /**
     * Created on the first showLoading call and reused after that, so repeated calls show only one
     * dialog.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIEventManager.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        UIEventManager.getInstance().unregister(this);
        // Dismisses the dialog before the activity is destroyed, so its window is not left
        // attached to a dead activity.
        hideLoading();
        super.onDestroy();
    }

    /**
     * Returns the activity itself, matching the shape of a fragment's getActivity() call.
     */
    public Activity getActivity() {
        return this;
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Not shown while finishing, because a dialog cannot be shown for a closing activity. Not
        // shown when already visible, so repeat calls are harmless.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Tells that a permission was denied and offers the app's settings; closeScreen ends the screen after. */
    public void showPermissionDeniedDlg(String message, final boolean closeScreen) {
        // It cannot be cancelled, so only one of the two buttons closes it, and closeScreen is
        // honoured on both paths.
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_denied_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.permission_settings, (dialog, which) -> {
                    // Opens the system details page for this package's name.
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null)));
                    if (closeScreen) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.permission_cancel, (dialog, which) -> {
                    if (closeScreen) {
                        finish();
                    }
                })
                .show();
    }
}
