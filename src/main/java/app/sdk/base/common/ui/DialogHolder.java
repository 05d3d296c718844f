package app.sdk.base.common.ui;

import app.sdk.base.common.ui.dialog.ApproveDialog;

/**
 * 通用审批弹框的持有者。
 */
public class DialogHolder {
    public static ApproveDialog approveDialog = null;
}
