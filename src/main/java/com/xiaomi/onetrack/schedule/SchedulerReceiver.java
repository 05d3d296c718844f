package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络变化时通知调度器检查是否可以补传
 */
public class SchedulerReceiver extends BroadcastReceiver {
    public final EventScheduler scheduler;

    public SchedulerReceiver(EventScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventScheduler.getHandler(scheduler).sendEmptyMessage(10);
    }
}
