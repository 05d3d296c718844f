package ads.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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

    public ClickListener clickListener;

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** A tap on any of the ad's views is the ad's click, handed to the click listener. */
    public void layoutInGroup(ViewGroup group, List<View> clickViews, ViewGroup.LayoutParams layoutParams) {
        for (View view : clickViews) {
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onAdClick(v);
                    }
                }
            });
        }
    }

    public interface ClickListener {
        void onAdClick(View view);
    }

    public interface RenderCallback {
        void onLayout(AdViewBinder adViewBinder, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }
}
