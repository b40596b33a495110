/*
 * Static helpers that check whether a package is installed, fetch its launch intent, and open its
 * store page. The page opens in the market app named by PACKAGE_NAME_HUAWEI_MARKET when that app
 * is installed; otherwise the Play Store app shows it, with any app that can view the https link
 * as the fallback.
 */
package com.weldevia.android.addon.arm32;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class AppUtil {

    private static final String TAG = "AppUtil";
    private static final String PACKAGE_NAME_HUAWEI_MARKET = "com.huawei.appmarket";

    /**
     * @param context     Context
     * @param packageName 包名
     * @return boolean 是否安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Any throwable from the lookup, not only a missing package, is reported as not
            // installed.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static Intent queryIntentActivity(Context context, String packageName) {
        Intent mainIntent = null;
        // Gives null when the package is not installed or has no launch intent.
        if (isAppInstalled(context, packageName)) {
            mainIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        return mainIntent;
    }

    public static void launchGooglePlayAppDetails(Context context, String pkgName, String channel) {
        // %%3D becomes %3D, the encoded '='. For example, this gives
        // id=com.weldevia.android&referrer=utm_source%3Dweldevia_32bit_plugin.
        Uri uri = Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s&referrer=utm_source%%3D%s", pkgName, channel));
        Log.i(TAG, "launchGooglePlayAppDetails uri " + uri);
        try {
            Intent openIntent = new Intent(Intent.ACTION_VIEW, uri);
            // Pinned to the Play Store app first; if no activity matches, the catch below retries
            // without a package so the system may pick any viewer, such as a browser.
            openIntent.setPackage("com.android.vending");
            // Needed because the context may not be an Activity.
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openIntent);
        } catch (ActivityNotFoundException e1) {
            Intent openIntent = new Intent(Intent.ACTION_VIEW, uri);
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An exception from this fallback start is not caught by the handler below.
            context.startActivity(openIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void jumpToCorrectMarket(Context context, String pkgName, String channel) {
        // The market app is preferred whenever installed, and the channel is not passed on that
        // path.
        if (isAppInstalled(context, PACKAGE_NAME_HUAWEI_MARKET)) {
            jumpToMarket(context, pkgName, PACKAGE_NAME_HUAWEI_MARKET);
        } else {
            launchGooglePlayAppDetails(context, pkgName, channel);
        }
    }

    private static Intent createMarketIntent(String pkgName, String marketPkg) {
        Uri uri = Uri.parse("market://details?id=" + pkgName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        marketIntent.setPackage(marketPkg);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return marketIntent;
    }

    private static void jumpToMarket(Context context, String pkgName, String marketPkg) {
        try {
            // A null or empty package name launches nothing; any failure to start is only printed.
            if (TextUtils.isEmpty(pkgName)) {
                return;
            }

            context.startActivity(createMarketIntent(pkgName, marketPkg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
