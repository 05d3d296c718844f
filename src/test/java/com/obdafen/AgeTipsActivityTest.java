package com.obdafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import screens.Screenshot;
import com.yh.mjzxs.mig.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgeTipsActivityTest {

    // the link colours are hidden strings: Color.parseColor("") stops onCreate before the buttons are bound
    @Test
    public void tipsShowThenStartStopsAtTheHiddenLinkColour() throws Exception {
        ActivityController<AgeTipsActivity> controller = Robolectric.buildActivity(AgeTipsActivity.class);
        assertThrows(StringIndexOutOfBoundsException.class, controller::create);
        AgeTipsActivity activity = controller.get();
        TextView tip = activity.findViewById(R.id.s5k);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(activity.getString(R.string.o7d) + activity.getString(R.string.y8h), tip.getText().toString());
        Screenshot.save(activity.getWindow().getDecorView(), "age-tips.png");
    }
}
