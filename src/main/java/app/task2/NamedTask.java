package app.task2;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.core.util.Logger;
import app.core.util.StringUtils;

/**
 * 命名任务抽象基类。内部持有一个 tag（日志 TAG）与 message（错误描述）。
 * 执行时子类的 {@link #execute()} 任何异常都会被 {@link #run()} 捕获并记录日志，不外抛。
 */
public abstract class NamedTask implements Runnable {

    /** silent 默认 false。 */
    public NamedTask(String tag, String message) {
        this(tag, message, false);
    }

    /** tag/message 经 {@link StringUtils#orEmpty} 处理后保存。 */
    public NamedTask(String tag, String message, boolean silent) {
        this.tag = StringUtils.orEmpty(tag);
        this.message = StringUtils.orEmpty(message);
        this.silent = silent;
    }

    /** 日志 TAG。 */
    public String tag;
    /** 错误场景描述，异常日志会拼在一起。 */
    public String message;
    /** 构造时传入的标志。 */
    public boolean silent;

    /** 子类必须实现的业务执行方法。 */
    public abstract void execute() throws Exception;

    /** 实现 Runnable 接口，捕捉 execute() 的任何异常并记录日志。 */
    @Override
    public final void run() {
        try {
            this.execute();
        } catch (Throwable tr) {
            Logger.logErrorWithThrowable(tag,
                String.format(Base64DecryptUtils.decrypt(new byte[]{}, 94), new Object[]{
                    message}), tr);
        }
    }
}
