package app.core.exposure;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Draws the eye to an ad's action button: the button swells and settles, three times or, when repeating,
 * until stopped.
 */
public class ExposureTracker {

    public final boolean repeat;
    public View target;
    public Animator animator;

    public ExposureTracker(boolean repeat) {
        this.repeat = repeat;
    }

    public void trackView(View target) {
        this.target = target;
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void start() {
        if (target == null) {
            return;
        }
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f));
        pulse.setDuration(1000);
        pulse.setRepeatCount(repeat ? ObjectAnimator.INFINITE : 2);
        animator = pulse;
        pulse.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (target != null) {
            target.setScaleX(1f);
            target.setScaleY(1f);
        }
    }
}
