package app.overlay;

import android.os.Handler;
import android.view.View;

import app.core.util.ViewUtils2;

/**
 * Posted to a handler, checks whether an ad view is at least half on screen; once it is, reports the show
 * (once), else checks again a little later.
 */
public class VisibilityChecker implements Runnable {

    public interface ShowCallback {
        void onAdShow();
    }

    public static final double MIN_VISIBLE_RATIO = 0.5;
    public static final long RECHECK_DELAY_MS = 500;

    public final Handler handler;
    public final View view;
    public final ShowCallback callback;
    public boolean shown;

    public VisibilityChecker(Handler handler, View view, ShowCallback callback) {
        this.handler = handler;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (shown) {
            return;
        }
        if (ViewUtils2.isVisibleEnough(view, MIN_VISIBLE_RATIO)) {
            shown = true;
            callback.onAdShow();
        } else {
            handler.postDelayed(this, RECHECK_DELAY_MS);
        }
    }
}
