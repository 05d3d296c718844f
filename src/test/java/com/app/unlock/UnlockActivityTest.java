package com.app.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ads.launch.ActivityLauncher;
import screens.Screenshot;
import com.yh.mjzxs.mig.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnlockActivityTest {

    @Test
    public void panelAsksForItsPasswordAndRefusesAWrongOne() throws Exception {
        UnlockActivity activity = Robolectric.setupActivity(UnlockActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.INVISIBLE, activity.lockView.getVisibility());
        Screenshot.save(dialog.getWindow().getDecorView(), "unlock-password.png");

        ((EditText) dialog.findViewById(R.id.nno)).setText("wrong-password");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ActivityLauncher.enabled);
        assertEquals(View.INVISIBLE, activity.lockView.getVisibility());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}
