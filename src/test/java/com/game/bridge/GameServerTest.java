package com.game.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.banner.EventData;

import com.game.server.GameServer;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's requests to its own server (a stand-in that echoes them) and the answers that reach the game. */
@RunWith(RobolectricTestRunner.class)
public class GameServerTest {
    private final List<Object> toGame = new CopyOnWriteArrayList<>();
    private final List<String> toUnity = new CopyOnWriteArrayList<>();
    private UnityBridgeActivity game;

    @Subscribe
    public void onAnswer(EventData data) {
        toGame.add(data);
    }

    @Subscribe
    public void onText(String text) {
        toGame.add(text);
    }

    @Before
    public void start() {
        UnityPlayer.listener = (gameObject, method, message) -> toUnity.add(message);
        game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        UnityPlayer.listener = null;
    }

    /** Waits for what the game is sent, delivering the main thread's share of it. */
    private Object answer(Class<?> kind) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object sent : toGame) {
                if (kind.isInstance(sent)) {
                    toGame.remove(sent);
                    return sent;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    private EventData answer() throws InterruptedException {
        return (EventData) answer(EventData.class);
    }

    @Test
    public void aCashRequestReachesTheGameAsItsAnswer() throws Exception {
        game.netCashBindWX("wx", "c1", "o1", "t1");

        EventData answer = answer();
        assertEquals(7, answer.getCode());
        assertEquals(0, answer.getArgs()[0]);
        assertEquals("o1", new JSONObject((String) answer.getArgs()[1]).getString("openid"));
        assertEquals("netCashBindWX", answer.getArgs()[2]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toUnity.contains("0" + answer.getArgs()[1] + "netCashBindWX"));
    }

    @Test
    public void aWithdrawalIsAnsweredNotDone() throws Exception {
        game.netCashWithdraw(-5, 0);

        EventData answer = answer();
        assertEquals(7, answer.getCode());
        assertEquals(GameServer.NOT_DONE, answer.getArgs()[0]);
        assertEquals("netCashWithdraw", answer.getArgs()[2]);
    }

    @Test
    public void certificationIsAskedOfTheServerAndAnswersTheGame() throws Exception {
        game.certification("Li", "11010519491231002X");

        EventData answer = answer();
        assertEquals(24, answer.getCode());
        assertEquals("Li", new JSONObject((String) answer.getArgs()[0]).getString("name"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toUnity.contains("1" + answer.getArgs()[0] + "0"));
    }

    @Test
    public void eachKindOfRequestIsAnsweredUnderItsCode() throws Exception {
        Runnable[] requests = {
                game::getInviteInfo, () -> game.pvpLogin("k", "w", "a"), () -> game.getHbGroupMsg(1, "x"),
                game::getIntegralData, game::getCashConfig, game::gameHolidays, game::getQuestionWinConfig,
                game::getSurveyWinConfig, () -> game.reportUserData("x"), () -> game.getUserSysInfo("x")};
        int[] codes = {8, 15, 12, 6, 5, 4, 13, 16, 23, 2};
        for (int i = 0; i < requests.length; i++) {
            requests[i].run();
            assertEquals(codes[i], answer().getCode());
        }
    }

    @Test
    public void listsAnswerEmpty() throws Exception {
        game.getInviteDrawList(1, 0);

        EventData answer = answer();
        assertEquals(8, answer.getCode());
        assertEquals("[]", answer.getArgs()[1]);
    }

    @Test
    public void aCdKeyGrantsNothing() throws Exception {
        assertFalse(game.CDKeyIsSupport());
        assertFalse(game.redeemEnable());

        game.useCDKey("KEY1");

        EventData answer = answer();
        assertEquals(14, answer.getCode());
        assertEquals(String.valueOf(GameServer.NOT_DONE), answer.getArgs()[0]);
        assertEquals("KEY1", answer.getArgs()[1]);
        assertEquals("[]", answer.getArgs()[2]);
    }

    @Test
    public void theGameSystemsLoginGoesToTheUrlSetAndAnswersAsText() throws Exception {
        game.setGameSystemUrl("http://localhost/acc");
        HashMap<String, String> ext = new HashMap<>();
        ext.put("lv", "3");
        game.gameSystemLogin("g", "oaid", "acc", "pwd", 1, 0, 0, 0, ext, "", "", "");

        JSONObject answer = new JSONObject((String) answer(String.class));
        assertEquals("http://localhost/acc", answer.getString("url"));
        assertEquals("acc", answer.getString("accId"));
        assertEquals("3", new JSONObject(answer.getString("ext")).getString("lv"));
    }

    @Test
    public void theNodeIsAskedOfTheGameUntilItIsSet() throws Exception {
        game.setNodeInfo("");
        assertEquals("", game.getAutoNodeInfo());
        assertEquals(18, answer().getCode());

        game.setNodeInfo("node-1");
        assertEquals("node-1", game.getAutoNodeInfo());
    }

    @Test
    public void theVersionAnswerIsKeptAsTheUpdateInfo() throws Exception {
        game.getVerForNet();

        EventData answer = answer();
        assertEquals(17, answer.getCode());
        assertEquals(answer.getArgs()[0], game.getUpdateInfo());
        assertEquals(false, new JSONObject(game.getUpdateInfo()).getBoolean("force"));
    }

    @Test
    public void lostOrdersAreTheUnshippedOnes() throws Exception {
        game.getLostOrderData();

        EventData answer = answer();
        assertNotNull(answer);
        assertEquals(26, answer.getCode());
    }

    @Test
    public void reportsAreAnsweredByNothing() throws Exception {
        game.kafkaReport(1, "x");
        game.sumbitRankData("o", 1, 10, 0, 0);

        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toGame.isEmpty());
    }
}
