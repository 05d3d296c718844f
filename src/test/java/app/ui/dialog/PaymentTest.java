package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.pay.channel.StandInPayChannel;
import com.yh.mjzxs.mig.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ad.banner.EventData;
import ad.banner.GameSdkBridge;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /** The game's side: what reaches it through EventBus. */
    public final List<EventData> toGame = new ArrayList<>();
    private Activity activity;
    private StandInPayChannel channel;

    @Subscribe
    public void onEvent(EventData data) {
        toGame.add(data);
    }

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.sdk.init.SdkManager.getManager().updateActivity(activity);
        app.sdk.init.SdkManager.getManager().init();
        SdkManager.getInstance().adLoaders.clear();
        channel = new StandInPayChannel();
        channel.isAvailable(activity);
        SdkManager.getInstance().setPayType(10);
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void orderEndsUnpaidAtTheGameAndIsKept() {
        GameSdkBridge.getInstance().orderPay(5, 600);
        idle();
        assertEquals(1, toGame.size());
        EventData result = toGame.get(0);
        assertEquals(11, result.getCode());
        assertEquals("2", result.getArgs()[0]);
        assertEquals(5, result.getArgs()[1]);
        AdViewProvider kept = ActivityHolder.getInstance().getProvider((String) result.getArgs()[3]);
        assertEquals(600, kept.getAmount());
        assertEquals(2, kept.getStatus());
    }

    @Test
    public void paidOrderCountsTowardTheMonthlyTotal() {
        QuotaManager quota = SdkManager.getInstance().quotaManager;
        int before = quota.getTotal();
        channel.payNext = true;
        GameSdkBridge.getInstance().orderPay(5, 600);
        idle();
        assertEquals("0", toGame.get(0).getArgs()[0]);
        assertEquals(before + 600, quota.getTotal());
    }

    @Test
    public void orderWithoutChannelEndsUnpaid() {
        SdkManager.getInstance().setPayType(11);
        GameSdkBridge.getInstance().orderPay(5, 600);
        idle();
        assertEquals("1", toGame.get(0).getArgs()[0]);
        assertFalse(GameSdkBridge.getInstance().isPayReady());
    }

    @Test
    public void unshippedListAnswersTheGame() throws InterruptedException {
        GameSdkBridge.getInstance().getUnshippedOrderListInThread();
        for (int i = 0; i < 50 && toGame.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(26, toGame.get(0).getCode());
        assertEquals("0", toGame.get(0).getArgs()[0]);
    }

    @Test
    public void orderCheckFailsWithoutItsServer() throws InterruptedException {
        GameSdkBridge.getInstance().orderPay(5, 600);
        idle();
        String tradeId = (String) toGame.get(0).getArgs()[3];
        GameSdkBridge.getInstance().checkOrderId(tradeId);
        Thread.sleep(500);
        idle();
        assertEquals(1, toGame.size());
        assertEquals(2, ActivityHolder.getInstance().getProvider(tradeId).getStatus());
    }

    @Test
    public void exitDialogShowsAndItsExitEndsTheGame() {
        final boolean[] exited = {false};
        GameSdkBridge.getInstance().setExitCallBack(() -> exited[0] = true);
        GameSdkBridge.getInstance().openExitGame();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_left_btn).performClick();
        assertTrue(exited[0]);
    }
}
