/*
 * Declares the callbacks that an analytics backend must implement: activity and application
 * lifecycle hooks, level progress, currency and item flows, custom events and account sign-in.
 * Most methods are abstract, so each concrete backend has to supply them. Page tracking, account
 * id, custom and common parameters and first-launch tags have empty defaults, so a backend can
 * leave them out.
 */
package app.analytics3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * 统计管理类，此处定义一些接口
 */
public abstract class AnalyticsAdapter {

    /**
     * These lifecycle hooks are meant to be forwarded from the matching Activity callbacks.
     */
    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity act);

    public abstract void onDestroy(Activity act);

    public void onPageStart(String pagename) {

    }

    public void onPageEnd(String pagename) {

    }

    public abstract void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);

    public abstract void applicationOnCreate(Application application);

    /**
     * Receives the Application at attach time, separately from applicationOnCreate.
     */
    public abstract void applicationAttachBaseContext(Application application);

    public abstract void setDebugMode(boolean debugMode);

    public abstract void setOpenGLContext(GL10 glcontext);

    public abstract void startLevel(String stageId);

    public abstract void finishLevel(String stageId, String status);

    public abstract void failLevel(String stageId, String reason);


    public abstract void setPlayerLevel(int level);

    /**
     * Two pay overloads: one takes real currency paired with game currency, the other takes game
     * currency spent on a counted item at a unit price.
     */
    public abstract void pay(double realCurrency, double gameCurrency, int gameLevel);

    public abstract void pay(double gameCurrency, String itemId, int num, double price, int gameLevel);

    public abstract void use(String itemId, int num, double usePrice);

    public abstract void bonus(double gameCurrency, int gameLevel);

    /**
     * The bonus overloads follow the pay pattern: currency only, or an item count together with a
     * currency value.
     */
    public abstract void bonus(String itemId, int num, double gameCurrency, int gameLevel);

    public abstract void buy(String itemId, int num, double buyPrice);

    public void setAccountId(String accountId) {

    }

    public void trackCustomParameter(String key) {

    }

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String label);

    public abstract void event(Context context, String eventId, HashMap<String, String> params);

    /**
     * Like the params event, but with an integer value attached.
     */
    public abstract void eventValue(Context context, String eventId, HashMap<String, String> params, int value);

    public abstract void profileSignIn(String accountId);

    public abstract void profileSignIn(String source, String accountId);

    public abstract void profileSignOff();

    /**
     * Returns a boolean, so callers can tell whether the backend started.
     */
    public abstract boolean init(Context context);
    public void trackCommonParameter(Map<String, Object> params) {

    }

    public void setFirstLaunchEvent(Context context, List<String> tagList) {

    }

}
