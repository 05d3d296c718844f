package app.cache.bitmap;

import android.graphics.Bitmap;

/**
 * Returns a loaded bitmap back to the caller on the main thread.
 */
public class DeliverBitmapTask implements Runnable {
    public final DiskLoadTask task;
    public final Bitmap bitmap;

    public DeliverBitmapTask(DiskLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            task.callback.onSuccess(task.key, bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
