/*
 * Callbacks for video playback state changes, plus view exposure and click events that can carry a
 * tracking or jump URL.
 */
package ad.template.view;

import android.view.View;

public interface VideoPlayerListener {

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoReset();

    void onVideoEnd();

    void onViewExpose(View view, String trackUrl);

    void onViewClickWithTag(View view, String jumpUrl);

    void onViewClick(View view);

}
