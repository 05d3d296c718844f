package app.sdk.base.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 通用审批弹框。
 */
public class ApproveDialog extends Dialog {

    public ApproveDialog(Context context) {
        super(context);
    }

    public void showDialog() {
        show();
    }
}
