package app.config.xml;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsHolderTest {

    @Test
    public void attachedGameScreenNamesItsPackageAndTheSettingsFallBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsHolder settings = SettingsHolder.getInstance();
        settings.attachActivity(activity);

        assertEquals("android.app", settings.getActivityPackage());
        assertEquals(activity.getLocalClassName(), settings.getTargetActivityName());
        // the settings file's name is hidden: the screen keeps the system's orientation, no tips and no link
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, settings.getOrientation());
        assertEquals(0, settings.getTipList().length);
        assertEquals("", settings.getTipsLink(activity, 1));
    }
}
