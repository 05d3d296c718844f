package ad.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * An empty view put into an ad's container that tells when the container goes on screen (resume) and off
 * it (pause), so that the exposure check runs only while it can succeed.
 */
public class TemplateView extends View {

    public interface ViewStateListener {
        void onPause();

        void onResume();
    }

    public ViewStateListener listener;

    public TemplateView(ViewGroup parent) {
        super(parent.getContext());
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setOnShownListener(ViewStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onResume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener != null) {
            if (visibility == VISIBLE) {
                listener.onResume();
            } else {
                listener.onPause();
            }
        }
    }
}
