/*
 * Runs as a WorkManager job that shows a non-cancellable exit dialog over the app. doWork only
 * posts a task through HandlerUtils and reports success straight away, so the result does not show
 * whether the dialog appeared. The posted task passes SdkManager's top activity to showExitDialog.
 * That method attaches the dialog to SdkManager's current activity and ends the whole process when
 * its button is tapped.
 */
package app.work.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.mjzxs.mig.R;

import app.util.HandlerUtils;
import app.util.LogUtils;
import app.sdk.init.SdkManager;

public class ExitDialogWorker extends Worker {

    public ExitDialogWorker(Context context,
                            WorkerParameters params) {
        super(context, params);
        HexDecryptUtils.decrypt(new byte[] {}, 156);
    }

    @Override
    public ListenableWorker.Result doWork() {
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[] {}, 46), Base64DecryptUtils.decrypt(new byte[] {}, 217));


        // 投递任务以显示对话框
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                // The top activity is looked up when the posted task runs, not when doWork was
                // called.
                showDialog(ExitDialogWorker.this, SdkManager.getManager().getTopActivity());
            }
        });
        // Success is returned whether or not the dialog is ever shown.
        return ListenableWorker.Result.success();
    }

    public final void showExitDialog(Context appContext) {
        // 使用 SdkManager 获取当前 Activity 上下文来显示 Dialog
        SdkManager sdkManager = SdkManager.getManager();
        Activity activity = sdkManager.getCurrentActivity();

        // The dialog needs a live activity window. With no current activity, or one that is
        // finishing or destroyed, the call does nothing.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // 如果 Activity 无效，无法显示对话框
            return;
        }

        Dialog dialog = new Dialog(activity, R.style.i2u);
        // The layout is inflated from the passed context, which from doWork is the top activity
        // and may not be the activity that owns the dialog.
        View view = LayoutInflater.from(appContext).inflate(R.layout.e_y, null);
        TextView tvExitGame = view.findViewById(R.id.ip5);
        tvExitGame.setText(appContext.getString(R.string.wjt));
        View exitButton = view.findViewById(R.id.gl_);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The process exits right after the animation starts, so tapping the button closes
                // the app at once.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f, 300).start();
                System.exit(0);
            }
        });

        dialog.setContentView(view);
        // Neither the back key nor an outside tap dismisses the dialog, so the button is the only
        // way to close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // 先显示对话框
        dialog.show();

        // 再获取窗口对象并设置宽度
        android.view.Window window = dialog.getWindow();
        // Width becomes 80% of the screen width; for example, a 1080 px wide display gives 864 px,
        // and the height wraps the content.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (appContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Static entry point used by the task that doWork posts.
     */
    public static void showDialog(ExitDialogWorker worker, Context context) {
        worker.showExitDialog(context);
    }
}
