/*
 * Stand-in for the maker's 32-bit engine, which no registry serves. It is not the engine: it only
 * takes the host's package name from the plug-in's Application and logs it, so App can run.
 */
package com.weldevia.virtual;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public abstract class DelegateApplication32BitPlugin extends Application {

    protected abstract String get32BitPackageName();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("DelegateApplication32BitPlugin", "32-bit engine stand-in for " + get32BitPackageName());
    }
}
