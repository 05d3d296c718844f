package app.sdk.init;

/**
 * 进程所处的启动阶段：0 已 attach，1 已 onCreate
 */
public final class AppInfo {

    public static volatile int processState = -1;

    public static void setProcessState(int state) {
        processState = state;
    }
}
