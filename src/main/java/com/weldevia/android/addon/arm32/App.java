/*
 * Application that stores itself in a static field on attach, so instance() and context() work
 * package-wide, and gives its base class the host package name from BuildConfig.
 */
package com.weldevia.android.addon.arm32;

import android.content.Context;

import com.weldevia.virtual.DelegateApplication32BitPlugin;

public class App extends DelegateApplication32BitPlugin {
    private static App mInstance;

    public static App instance(){
        return mInstance;
    }

    public static Context context(){
        // Throws NullPointerException if called before attachBaseContext has run, since mInstance
        // is still null then.
        return mInstance.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        mInstance = this;
        super.attachBaseContext(base);
    }

    @Override
    protected String get32BitPackageName() {
        return BuildConfig.PACKAGE_NAME_HOST;
    }

}
