/*
 * Checks under Robolectric that AlertUtils builds its alert dialogs on the activity that is
 * currently in front, and gives no builder once that activity has been paused.
 */
package com.taldarix.physiotherapy.utils;

import android.app.AlertDialog;
import android.content.ContextWrapper;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.chrome.ChromeAlertDialog;
import com.taldarix.physiotherapy.library.settings.AcknowledgementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AlertUtilsTest
{
    @Test
    public void dialogOnTheCurrentActivityAndNoneWithoutOne()
    {
        AlertUtils alerts = MainApplication.getApplication().getApplicationGraph().get(AlertUtils.class);
        ActivityController<AcknowledgementActivity> controller = Robolectric.buildActivity(AcknowledgementActivity.class).setup();

        ChromeAlertDialog builder = alerts.createAlertBuilder();
        // The builder's context wraps the activity, so it is unwrapped once to compare it with the
        // very instance the controller started.
        assertSame(controller.get(), ((ContextWrapper) builder.getContext()).getBaseContext());
        AlertDialog dialog = builder.setMessage("m").create();
        dialog.show();
        assertTrue(dialog.isShowing());

        // Pausing the only activity leaves none current, so createAlertBuilder then returns null
        // instead of a builder.
        controller.pause();
        assertNull(alerts.createAlertBuilder());
    }
}
