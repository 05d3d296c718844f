package app.startup.task;

import android.app.Application;

import app.util.MmkvStore;

/**
 * 启动任务：应用启动时需要先完成的初始化
 */
public final class StartupTaskRunner {

    public static void runAll(Application application) {
        MmkvStore.init(application);
    }
}
