/*
 * Robolectric checks that the manifest's Application is App and that App.instance() and
 * App.context() return that very object, then starts DebugActivity and checks it shows no action
 * bar and an empty content frame.
 */
package com.weldevia.android.addon.arm32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void manifestApplicationIsApp() {
        Application application = RuntimeEnvironment.getApplication();
        assertSame(App.class, application.getClass());
        assertSame(application, App.instance());
        assertSame(application, App.context());
    }

    @Test
    public void debugActivityOpensThemedWindowWithNoContent() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertNull(activity.getActionBar());
        // android.R.id.content is the window's content frame, so zero children means the activity
        // adds no layout and only its theme is visible.
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
