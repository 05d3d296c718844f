package app.work.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.core.util.SdkContext;
import app.sdk.init.SdkManager;
import screens.Screenshot;
import com.yh.mjzxs.mig.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitDialogWorkerTest {

    @Test
    public void enqueuedWorkerShowsTheForcedExitDialog() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SdkContext.initialize(activity.getApplication());
        SdkManager.getManager().updateActivity(activity);
        WorkManager.getInstance(activity).enqueueUniqueWork("exit", ExistingWorkPolicy.KEEP,
                new OneTimeWorkRequest.Builder(ExitDialogWorker.class).build());
        Dialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.wjt), ((TextView) dialog.findViewById(R.id.ip5)).getText().toString());
        Screenshot.save(dialog.getWindow().getDecorView(), "forced-exit.png");
    }
}
