/*
 * Runs event flushing on a dedicated background thread through a singleton Handler. The private
 * constructor starts a HandlerThread, builds SchedulerHandler on its looper and registers a
 * broadcast receiver with the application context. flush() and schedule(taskId) post a message
 * whose what is the task id, delayed by the interval from UploadPolicy. handleMessage runs
 * EventFlushTask.flushEvents for every id except MSG_FLUSH. For MSG_FLUSH it instead reposts id 0
 * after one second, but only while the network is connected.
 */
package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.data.AppContext;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

public class EventScheduler {
  private final static String TAG = null;
  /**
   * This id does not flush directly; it triggers a network check and then a delayed flush.
   */
  private static final int MSG_FLUSH = 10;
  /**
   * Created during field initialization, before the constructor body, so it already exists when
   * registerReceiver uses it.
   */
  private BroadcastReceiver receiver = new SchedulerReceiver(this);
  /**
   * volatile so the double-checked locking in getInstance publishes a fully constructed object.
   */
  private volatile static EventScheduler instance = null;

  private SchedulerHandler handler;

  private EventScheduler() {
    // The thread must be started before getLooper is called, because its looper exists only once
    // the thread runs.
    HandlerThread thread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 247));
    thread.start();
    handler = new SchedulerHandler(thread.getLooper());
    Context context = AppContext.getContext();
    // If AppContext returns null, no receiver is registered, but the handler still works.
    registerReceiver(context);
  }

  public static EventScheduler.SchedulerHandler getHandler(EventScheduler s) {
    return s.handler;
  }

  /**
   * Uses task id 0, the same id that MSG_FLUSH reposts, so both paths share one pending message
   * slot.
   */
  public void flush() {
    handler.schedule(0);
  }

  public static EventScheduler getInstance() {
    if (instance == null) {
      synchronized (EventScheduler.class) {
        if (instance == null) {
          instance = new EventScheduler();
        }
      }
    }
    return instance;
  }

  private void registerReceiver(Context context) {
    if (context == null) {
      return;
    }
    try {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 89));
      // Registration errors are caught and logged, so constructing the singleton still succeeds.
      context.registerReceiver(receiver, intentFilter);
    } catch (Exception e) {
      Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 1) + e);
    }
  }

  public final static class SchedulerHandler extends Handler {

    public SchedulerHandler(Looper looper) {
      super(looper);
    }

    /**
     * If a message with this id is already pending, the call only logs, so repeated calls do not
     * push the deadline back. For example, two flush() calls within one interval produce a single
     * flush.
     */
    public void schedule(int taskId) {
      if (!hasMessages(taskId)) {
        long interval = UploadPolicy.getInterval(taskId);
        Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 49) + taskId + Base64DecryptUtils.decrypt(new byte[]{}, 0) + interval);
        sendDelayed(taskId, interval);
      } else {
        Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 183), HexDecryptUtils.decrypt(new byte[]{}, 172) + taskId);
      }
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 53), HexDecryptUtils.decrypt(new byte[]{}, 28) + msg.what);
      if (msg.what == MSG_FLUSH) {
        boolean canFlush = NetworkUtils.isNetworkConnected();
        Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 141), HexDecryptUtils.decrypt(new byte[]{}, 83) + canFlush);
        if (canFlush) {
          // Calls sendDelayed directly, so unlike schedule it replaces any id-0 message already
          // pending with a fresh 1000 ms delay.
          sendDelayed(0, 1000);
        }
      } else {
        // Every other id, including 0 from flush(), runs the flush here on the handler thread.
        EventFlushTask.flushEvents();
      }
    }

    public void cancelAll() {
      // A null token removes every pending callback and message of this handler.
      removeCallbacksAndMessages(null);
    }

    private void sendDelayed(int taskId, long delayMillis) {
      // Removing first keeps at most one queued message per id.
      removeMessages(taskId);
      Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 5) + taskId + HexDecryptUtils.decrypt(new byte[]{}, 108) + delayMillis);
      sendEmptyMessageDelayed(taskId, delayMillis);
    }
  }
}
