/*
 * Robolectric tests of the plug-in's start-up. Every test enters through launch(), which resolves
 * the MAIN/LAUNCHER intent to the x32bitplugin alias and builds the alias's target activity with
 * that intent. install() registers test packages with intent filters in the shadow package
 * manager, so the code can find a host, a home app or an app market. With the host present the
 * plug-in opens it and finishes. Without the host, a CommonPromptDialog asks the user to get it,
 * and prompt() and click() drive that dialog.
 */
package com.weldevia.android.addon.arm32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** Each test starts the plug-in as the launcher does, through its MAIN/LAUNCHER entry. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private static final String HOST = BuildConfig.PACKAGE_NAME_HOST;
    /**
     * This is the Play details page for HOST, with the build channel as a URL-encoded utm_source
     * referrer (%3D is an encoded '=').
     */
    private static final String PLAY_PAGE = "https://play.google.com/store/apps/details?id=" + HOST
            + "&referrer=utm_source%3D" + BuildConfig.CHANNEL;

    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();
    private final ShadowPackageManager spm = shadowOf(pm);
    /**
     * The launcher alias; hiding the icon means setting this component's enabled state.
     */
    private final ComponentName alias = new ComponentName(app, app.getPackageName() + ".x32bitplugin");

    /**
     * This resolves the intent the way a launcher would and checks that the match is the alias.
     * Robolectric builds classes, not aliases, so the test builds targetActivity, while the intent
     * still names the alias as its component.
     */
    private Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo entry = pm.resolveActivity(intent, 0);
        assertEquals(alias.getClassName(), entry.activityInfo.name);
        intent.setComponent(alias);
        Class<? extends Activity> target =
                Class.forName(entry.activityInfo.targetActivity).asSubclass(Activity.class);
        return Robolectric.buildActivity(target, intent).setup().get();
    }

    /**
     * Each call adds one package whose single activity answers the given action and categories, so
     * intent lookups in the code under test find it.
     */
    private void install(String packageName, String activity, String action, String... categories) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        spm.installPackage(info);
        ComponentName component = new ComponentName(packageName, activity);
        IntentFilter filter = new IntentFilter(action);
        for (String category : categories) {
            filter.addCategory(category);
        }
        spm.addActivityIfNotPresent(component);
        spm.addIntentFilterForActivity(component, filter);
    }

    /**
     * The prompt is the most recent dialog shown; the cast fails if some other dialog came last.
     */
    private CommonPromptDialog prompt() {
        return (CommonPromptDialog) ShadowDialog.getLatestDialog();
    }

    private void click(int id) {
        prompt().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hostInstalledIsOpenedWithChannel() throws Exception {
        install(HOST, HOST + ".Main", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        Activity splash = launch();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(HOST, HOST + ".Main"), started.getComponent());
        assertEquals(BuildConfig.CHANNEL, started.getStringExtra("key_from"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(splash.isFinishing());
        // At the runtime's own API level the alias is not disabled, unlike the below-29 case.
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alias));
    }

    @Test
    public void belowApi29IconIsHiddenAndHomeAppsKilled() throws Exception {
        install(HOST, HOST + ".Main", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        install("com.example.home", "com.example.home.Home", Intent.ACTION_MAIN,
                Intent.CATEGORY_HOME, Intent.CATEGORY_DEFAULT);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 28 only around launch() and restored in finally, so later tests run
        // at the real level; the checks after it read the state the launch left behind.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            assertTrue(launch().isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alias));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The activity manager shadow records the package passed to killBackgroundProcesses, so
        // this shows the home app was targeted.
        assertEquals("com.example.home", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void hostMissingPromptsAndClosingFinishes() throws Exception {
        // Nothing is installed, so the host is missing and the prompt path runs.
        Activity splash = launch();

        CommonPromptDialog dialog = prompt();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.download_main_app_title),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(app.getString(R.string.download_main_app_desc),
                ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(app.getString(R.string.ok),
                ((TextView) dialog.findViewById(R.id.btn_confirm)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_close).getVisibility());
        // The splash stays open while the prompt is up and finishes only once the prompt is
        // closed.
        assertFalse(splash.isFinishing());

        click(R.id.btn_close);
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void okOpensHuaweiMarketWhenInstalled() throws Exception {
        install("com.huawei.appmarket", "com.huawei.appmarket.Main", Intent.ACTION_VIEW);
        Activity splash = launch();
        click(R.id.btn_confirm);

        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + HOST, market.getDataString());
        assertEquals("com.huawei.appmarket", market.getPackage());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void okOpensPlayPageElseAnyHandler() throws Exception {
        // Without checkActivities, the shadow records a start even if no activity matches, so this
        // first start aims at the Play app package directly.
        launch();
        click(R.id.btn_confirm);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(PLAY_PAGE, play.getDataString());
        assertEquals("com.android.vending", play.getPackage());

        // No Play app: the page goes to whatever handles it.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, starting the Play package fails, so the code must fall back.
        // This filter matches an https VIEW with the DEFAULT category, which implicit starts need.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        spm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        spm.addIntentFilterForActivity(browser, filter);
        launch();
        click(R.id.btn_confirm);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PLAY_PAGE, page.getDataString());
        // No package is set, so the fallback intent is implicit and resolves to the browser.
        assertNull(page.getPackage());
    }
}
