/*
 * Stand-in for the Unity engine's player (outside code, not served): the view the game screen shows, a plain
 * placeholder, and UnitySendMessage, which logs each message to the game and hands it to whoever listens.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnityPlayer extends FrameLayout {

    public interface MessageListener {
        void onMessage(String gameObject, String method, String message);
    }

    public static volatile MessageListener listener;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(24, 40, 64));
        TextView label = new TextView(context);
        label.setText("Game");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
        MessageListener current = listener;
        if (current != null) {
            current.onMessage(gameObject, method, message);
        }
    }

    /** Ends the player, and with it the activity that shows it. */
    public void destroy() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
