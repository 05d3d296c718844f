package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.game.bridge.UnityBridgeActivity;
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
    private UnityBridgeActivity game;
    private StandInPayChannel channel;

    @Subscribe
    public void onEvent(EventData data) {
        toGame.add(data);
    }

    @Before
    public void start() {
        game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        SdkManager.getInstance().adLoaders.clear();
        channel = new StandInPayChannel();
        channel.isAvailable(game);
        SdkManager.getInstance().setPayType(10);
        // the packaged fee config's tag names are hidden, so the test gives the channel its fee point 5
        ConfigReader.ConfigItem point = new ConfigReader.ConfigItem();
        point.setId(5);
        point.setKind(600);
        channel.getAdRequest().items.add(point);
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // the game screen's answers posted from other threads wait on the main thread; EventBus stops posting to it
        // while one is left there
        idle();
        EventBus.getDefault().unregister(this);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFeePointsOrderIsChargedItsFeeAndEndsUnpaidAtTheGame() {
        game.orderPay(5, 3);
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
    public void anIdNoFeePointNamesChargesNothing() {
        game.orderPay(9, 3);
        game.orderPayWithType(9, 10, 3, "shop");
        idle();
        assertTrue(toGame.isEmpty());
    }

    @Test
    public void paidOrderCountsTowardTheMonthlyTotal() {
        QuotaManager quota = SdkManager.getInstance().quotaManager;
        int before = quota.getTotal();
        channel.payNext = true;
        game.orderPay(5, 3);
        idle();
        assertEquals("0", toGame.get(0).getArgs()[0]);
        assertEquals(before + 600, quota.getTotal());
    }

    @Test
    public void orderWithoutChannelEndsUnpaid() {
        game.orderPayWithType(5, 11, 3, "shop");
        idle();
        assertEquals("1", toGame.get(0).getArgs()[0]);
        SdkManager.getInstance().setPayType(11);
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
        game.orderPay(5, 3);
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
