// Stand-in for pl.droidsonroids.gif's GifImageView (android-gif-drawable, an AAR): a plain ImageView that shows
// the first frame of what it is given.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }
}
