/*
 * Entry activity that forwards to the host app when it can be launched and otherwise offers to
 * install it. If the host has a launch intent, it is started tagged with the channel under
 * key_from; below Android 10 the component in AppIconChangeMgr is also disabled, and the activity
 * then finishes. Otherwise a prompt dialog leads to the store, and dismissing the dialog finishes
 * the activity.
 */
package com.weldevia.android.addon.arm32;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = AppUtil.queryIntentActivity(this, BuildConfig.PACKAGE_NAME_HOST);
        if (intent == null) {
            showDownloadDialog();
        } else {
            intent.putExtra("key_from", BuildConfig.CHANNEL);
            // Added so the host starts in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Runs only below API 29 (Q); on newer releases the component stays enabled.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                AppIconChangeMgr.getInstance().hideAppIcon();
            }
            finish();
        }

    }

    private void showDownloadDialog() {
        // Confirm, close, back or an outside touch all end in dismissal, and the dismiss listener
        // finishes the activity. The empty close listener is needed because it is what wires the
        // close icon's click handler.
        new CommonPromptDialog.Builder(this)
                .setTitle(getString(R.string.download_main_app_title))
                .setMessage(getString(R.string.download_main_app_desc))
                .setShowClose(true)
                .setCloseButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setConfirmButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        installAppFromMarket();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    private void installAppFromMarket() {
        AppUtil.jumpToCorrectMarket(this, BuildConfig.PACKAGE_NAME_HOST, BuildConfig.CHANNEL);
    }
}
