/*
 * Activity that only runs the base creation step and sets no content view.
 */
package com.weldevia.android.addon.arm32;

import android.app.Activity;
import android.os.Bundle;

public class DebugActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
