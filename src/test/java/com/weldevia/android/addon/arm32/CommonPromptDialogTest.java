/*
 * Robolectric tests for CommonPromptDialog built through its Builder on a live Activity. Each test
 * starts from builder(), shows a dialog, presses views by id with click(), and checks listener
 * calls, layout, appearance or cancel behaviour. The record listener appends every button code it
 * receives to clicks, so one list shows both which buttons were pressed and in what order.
 */
package com.weldevia.android.addon.arm32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonPromptDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> clicks = new ArrayList<>();
    private final DialogInterface.OnClickListener record = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            clicks.add(which);
        }
    };

    /**
     * A new builder for every dialog, with title and message already set, so each test adds only
     * the setting it checks.
     */
    private CommonPromptDialog.Builder builder() {
        return new CommonPromptDialog.Builder(activity).setTitle("title").setMessage("message");
    }

    /**
     * Idling the main looper runs work the dialog posts after the click, such as its dismissal,
     * before the test asserts.
     */
    private static void click(CommonPromptDialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonListenerRunsThenDialogDismisses() {
        CommonPromptDialog confirm = builder().setConfirmButton("yes", record).show();
        click(confirm, R.id.btn_confirm);
        CommonPromptDialog cancel = builder().setCancelButton("no", record).show();
        click(cancel, R.id.btn_cancel);
        // POSITIVE then NEGATIVE, in press order, shows that each button hands its own code to the
        // listener.
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
        assertFalse(confirm.isShowing());
        assertFalse(cancel.isShowing());

        // Only the text is set here, so there is no listener, and the dialog stays showing:
        // dismissal comes with a listener, not with the click alone.
        CommonPromptDialog noListener = builder().setConfirmButtonText("yes").show();
        click(noListener, R.id.btn_confirm);
        assertTrue(noListener.isShowing());
    }

    @Test
    public void contentViewTakesTheMessagePlace() {
        View content = new View(activity);
        CommonPromptDialog dialog = builder().setContentView(content).show();
        LinearLayout container = dialog.findViewById(R.id.container);
        // A single child shows the content view takes the message's place instead of sitting
        // beside it.
        assertEquals(1, container.getChildCount());
        assertSame(content, container.getChildAt(0));
    }

    @Test
    public void appearanceSettingsReachTheirViews() {
        ColorDrawable background = new ColorDrawable(Color.YELLOW);
        ColorDrawable icon = new ColorDrawable(Color.BLUE);
        CommonPromptDialog dialog = builder().setTitleColor(Color.BLACK).setBackground(background)
                .setTitleIcon(icon).show();
        TextView title = dialog.findViewById(R.id.tv_title);
        assertEquals(Color.BLACK, title.getCurrentTextColor());
        assertSame(icon, title.getCompoundDrawablesRelative()[0]);
        assertSame(background, dialog.getWindow().getDecorView().getBackground());
        // None of these settings turns on the close button, so it stays GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_close).getVisibility());
    }

    @Test
    public void backCancelsOnlyWhenCancelable() {
        List<DialogInterface> cancelled = new ArrayList<>();
        CommonPromptDialog dialog = builder().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cancelled.add(d);
            }
        }).show();
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(dialog), cancelled);
        assertFalse(dialog.isShowing());

        // With setCancelable(false), back must do nothing, so the dialog is still showing
        // afterwards.
        CommonPromptDialog fixed = builder().setCancelable(false).show();
        fixed.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fixed.isShowing());
    }
}
