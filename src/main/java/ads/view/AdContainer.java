package ads.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import ad.bridge.core.AdRequest;

import java.util.List;

/**
 * A view holding the ad of one request.
 */
public abstract class AdContainer extends FrameLayout {
    public final AdRequest adRequest;

    public AdContainer(Context context, AdRequest adRequest) {
        super(context);
        this.adRequest = adRequest;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public interface RenderCallback {
        void onLayout(AdViewBinder adViewBinder, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }
}
