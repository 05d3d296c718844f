package app.deviceinfo2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Blocking, one-use {@link ServiceConnection} that provides access to the {@link IBinder} it is
 * connected to through {@link #takeBinder()}.
 * WARNING: {@link #takeBinder()} blocks until a binder arrives; do not call it from the main thread.
 */
public class BlockingServiceConnection implements ServiceConnection {
  public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();
  public boolean bound = false;

  /**
   * @return The {@link IBinder} that this class connects to
   * @throws InterruptedException   If the thread is interrupted while waiting for the binder
   * @throws IllegalStateException  If called more than once
   */
  public IBinder takeBinder()
      throws InterruptedException {
    if (bound) {
      // Only one attempt to get the binder is permitted
      throw new IllegalStateException();
    }

    bound = true;
    return binderQueue.take();
  }

  @Override
  public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    try {
      binderQueue.put(iBinder);
    } catch (InterruptedException e) {
      // Ignored
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName componentName) {
    // Nothing to do
  }
}
