/*
 * Stand-in for the game's own server (not rebuilt, its address named nowhere in the tree): the wallet and cash
 * withdrawals, invites, PvP, red-packet groups and chat, CDKeys, surveys and questions, rank, holidays, version
 * checks, real-name checks, the game's account system, the word list and the game's reports, which the bridge asks.
 * Each request is answered plainly on a thread of its own: status ANSWERED and the request's own parameters as
 * JSON, or an empty list for a list request. It grants nothing, keeps nothing and opens no service: a request that
 * would pay out cash, coins or rewards, or redeem a key, is answered NOT_DONE, as the pay channel's stand-in answers
 * cancelled.
 */
package com.game.server;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GameServer {

    public static final int ANSWERED = 0;
    /** Not done: the pay result's cancelled. */
    public static final int NOT_DONE = 2;

    /** The requests that pay out cash, coins or rewards, or redeem a key. */
    private static final Set<String> PAY_OUTS = new HashSet<>(Arrays.asList(
            "cashMoney", "inviteWithDraw", "netCashAwardCoins", "netCashCustomWithDraw", "netCashGetCoins",
            "netCashGetNewWithDraw", "netCashGetPiggly", "netCashGetRequireWithDraw", "netCashLimitWithdraw",
            "netCashQuickAward", "netCashWithdraw", "netCashWithDrawCoins", "pvpReceiveAward", "pvpWithDraw",
            "useCDKey"));

    public interface Answer {
        void onAnswer(int status, String data);
    }

    /** Answers with the request's parameters; a null answer makes it a report, answered by nothing. */
    public static void request(String path, Map<String, Object> params, Answer answer) {
        answer(path, new JSONObject(params).toString(), answer);
    }

    /** Answers a list request with an empty list. */
    public static void requestList(String path, Map<String, Object> params, Answer answer) {
        answer(path, new JSONArray().toString(), answer);
    }

    /** Whether a service of the server is open (a CDKey exchange, redeeming): none is. */
    public static boolean isOpen(String service) {
        return false;
    }

    private static void answer(final String path, final String data, final Answer answer) {
        Log.i("GameServer", path);
        if (answer == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                answer.onAnswer(PAY_OUTS.contains(path) ? NOT_DONE : ANSWERED, data);
            }
        }).start();
    }
}
