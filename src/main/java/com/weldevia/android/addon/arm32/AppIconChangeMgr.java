/*
 * Disables one component of this package, then kills the background processes of every app that
 * answers the home intent. getInstance lazily builds one shared instance whose constructor reads
 * App.context(), so App must already have attached its base context. The constructor fills the
 * component list, and hideAppIcon runs each entry through disableComponent before calling
 * restartSystemLauncher.
 */
package com.weldevia.android.addon.arm32;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppIconChangeMgr {
    private static final String TAG = "AppIconChangeMgr";
    ArrayList<ComponentName> mComponentNames = new ArrayList<>();
    /**
     * volatile makes the double-checked locking in getInstance hold, so no thread sees a partly
     * built instance.
     */
    private static volatile AppIconChangeMgr instance;
    private  PackageManager mPkgMgr;
    private static final String ALIAS_32BIT_PLUGIN = ".x32bitplugin";

    AppIconChangeMgr() {
        initComponent();
    }

    public static AppIconChangeMgr getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (AppIconChangeMgr.class) {
                if (instance == null) {
                    instance = new AppIconChangeMgr();
                }
            }
        }
        return instance;
    }

    private void initComponent() {
        // Kept for later use by disableComponent and restartSystemLauncher.
        mPkgMgr = App.context().getApplicationContext().getPackageManager();

        String packageName = App.context().getPackageName();

        // For example, package com.weldevia.android.addon.arm32 gives
        // com.weldevia.android.addon.arm32.x32bitplugin.
        String aliasNamePlugin =  packageName + ALIAS_32BIT_PLUGIN;

        ComponentName componentName = new ComponentName(packageName, aliasNamePlugin);
        mComponentNames.add(componentName);
    }

    public void disableComponent(ComponentName componentName) {
        Log.d(TAG, "disableComponent =" + componentName.getClassName());
        try {
            // Called through reflection with the flag DONT_KILL_APP. Any failure is only printed,
            // and the method returns normally.
            final Method setComponentEnabledSetting = mPkgMgr
                    .getClass().getDeclaredMethod("setComponentEnabledSetting", new Class[] {
                            ComponentName.class, int.class, int.class});
            setComponentEnabledSetting.setAccessible(true);
            setComponentEnabledSetting.invoke(mPkgMgr, new Object[] {
                    componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void restartSystemLauncher() {
        // start killing system launcher
        final Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.addCategory(Intent.CATEGORY_DEFAULT);

        // Flags 0 applies no filtering, and each matching home activity gives one ResolveInfo, so
        // a package with several matches is killed once per match; an empty list does nothing.
        final List<ResolveInfo> rList = mPkgMgr.queryIntentActivities(i, 0);
        for (final ResolveInfo ri : rList) {
            // The package name comes from activityInfo, so entries without it are skipped.
            if (ri.activityInfo == null) {
                continue;
            }
            final ActivityManager am = (ActivityManager) App.context().getSystemService(Context.ACTIVITY_SERVICE);

            // A null ActivityManager just skips the kill for that entry.
            if (am != null) {
                am.killBackgroundProcesses(ri.activityInfo.packageName);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it change what hideAppIcon
     * disables.
     */
    public List<ComponentName> getComponentNames() {
        return mComponentNames;
    }

    public void hideAppIcon() {
        // Every listed component is disabled before any home package is killed.
        for (ComponentName componentName : mComponentNames) {
            disableComponent(componentName);
        }
        restartSystemLauncher();
    }

}
