/*
 * Builds a full-screen, transparent-window dialog from a layout resource that is looked up by name
 * at runtime rather than by a compiled R id. The constructor calls initViews, which resolves each
 * child view the same way and wires the close, primary and secondary buttons to swappable listener
 * fields. It then sizes the content, icon and close views for landscape or portrait using the
 * display metrics. A stored preference decides whether the header or the footer is placed first.
 */
package app.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.toast.DensityUtils;
import app.util.PrefsUtils;
import app.util.LogUtils;

public class ActionDialog extends Dialog{
    /**
     * These views, and the layouts and icon below, are only assigned when initViews finds the
     * dialog layout; otherwise they stay null.
     */
    public View primaryButton, secondaryButton;
    public ImageView closeButton;
    /**
     * The click handlers read these fields at click time, so a listener can be replaced at any
     * point after construction.
     */
    public View.OnClickListener primaryListener = null, secondaryListener = null, closeListener = null;
    public LinearLayout contentLayout, headerLayout, footerLayout;
    public ImageView iconView;
    /**
     * Read from preferences in initViews, default 0. Value 0 places the footer below the header, 1
     * places the header below the footer, and any other value keeps the layout file's own
     * arrangement.
     */
    public int layoutMode;
    /**
     * These ids are kept as fields because the RelativeLayout rules in initViews anchor one
     * section to the other by id.
     */
    public int headerId, footerId;

    public ActionDialog(Context context) {
        super(context);
        // All views are resolved and wired here, so the public fields are ready as soon as the
        // constructor returns, provided the layout resource exists.
        initViews(context);
    }

    public void setPrimaryListener(View.OnClickListener listener) {
        // A null listener hides the button (GONE, so it takes no space). This dereferences
        // primaryButton, so it needs initViews to have found the layout.
        primaryButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        primaryListener = listener;
    }

    public void setSecondaryListener(View.OnClickListener listener) {
        secondaryButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        secondaryListener = listener;
    }

    public void setCloseListener(View.OnClickListener listener) {
        // Unlike the other two setters, this one leaves visibility alone, so the close button
        // stays visible even with a null listener.
        closeListener = listener;
    }
    public void initViews(Context context) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package. In that case the whole setup below is skipped.
        int dialogLayoutId = resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 227), packageName);
        layoutMode = PrefsUtils.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 139), 0);
        if (dialogLayoutId != 0) {
            // The layout is inflated with no parent, so its root layout params are dropped.
            // setContentView further down supplies MATCH_PARENT params instead.
            RelativeLayout viewRoot = (RelativeLayout) LayoutInflater.from(context).inflate(dialogLayoutId, null);
            int contentLayoutId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 169), context.getPackageName());
            int iconLayoutId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 221), Base64DecryptUtils.decrypt(new byte[]{}, 52), context.getPackageName());
            // Each child id is resolved by name. The layout must contain every one of them,
            // because the code below dereferences each view without a null check.
            contentLayout = viewRoot.findViewById(contentLayoutId);
            iconView = viewRoot.findViewById(iconLayoutId);
            int primaryButtonId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 145), context.getPackageName());
            primaryButton = viewRoot.findViewById(primaryButtonId);
            int secondaryButtonId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 147), context.getPackageName());
            secondaryButton = viewRoot.findViewById(secondaryButtonId);
            int closeButtonId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 15), context.getPackageName());
            closeButton = viewRoot.findViewById(closeButtonId);

            headerId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 64), getContext().getPackageName());
            footerId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 157), getContext().getPackageName());
            headerLayout = viewRoot.findViewById(headerId);
            footerLayout = viewRoot.findViewById(footerId);
            if(layoutMode == 0){
                RelativeLayout.LayoutParams relativeParams;
                relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // In mode 0 the footer is placed under the header with a 20dp gap. This replaces
                // any position the footer had in the layout file.
                relativeParams.addRule(RelativeLayout.BELOW, headerId);
                relativeParams.topMargin = DensityUtils.dpToPx(context, 20);
                footerLayout.setLayoutParams(relativeParams);
            }else if(layoutMode == 1){
                RelativeLayout.LayoutParams relativeParams;
                relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // In mode 1 the same rule is mirrored: the header goes under the footer.
                relativeParams.addRule(RelativeLayout.BELOW, footerId);
                relativeParams.topMargin = DensityUtils.dpToPx(context, 20);
                headerLayout.setLayoutParams(relativeParams);
            }

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button fades from transparent to opaque over 300 ms. The close listener
                    // runs before dismiss, so it still sees the dialog showing.
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300).start();
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                    dismiss();
                }
            });

            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Primary and secondary clicks only forward to their listeners and never
                    // dismiss the dialog. A listener that should close it must call dismiss
                    // itself.
                    if (primaryListener != null) {
                        primaryListener.onClick(v);
                    }
                }
            });

            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (secondaryListener != null) {
                        secondaryListener.onClick(v);
                    }
                }
            });

            DisplayMetrics dm = new DisplayMetrics();
            // Reads the display size in pixels. The window exists from Dialog construction, so
            // this works even before setContentView.
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 获取屏幕宽度和高度
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            int iconTitleHeight = DensityUtils.dpToPx(context, 60);
            int dialogContentHeight = DensityUtils.dpToPx(context, 340);
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 236) + dialogContentHeight + HexDecryptUtils.decrypt(new byte[]{}, 178) + screenWidth
                    + HexDecryptUtils.decrypt(new byte[]{}, 236) + screenHeight);
            // Wider than tall is treated as landscape. A square screen takes the portrait branch.
            if (screenWidth > screenHeight) {
                // The 340dp content height is capped at the screen height. For example, if 340dp
                // converts to 680px and the screen is 600px tall, dialogHeight is 600.
                int dialogHeight = dialogContentHeight > screenHeight ? screenHeight : dialogContentHeight;
                // The content box is dialogHeight minus 60dp wide and dialogHeight minus 70dp tall
                // (60dp icon plus 10dp), so it stays nearly square and fits under the icon.
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(dialogHeight - iconTitleHeight, dialogHeight - iconTitleHeight - DensityUtils.dpToPx(context, 10));
                // The negative bottom margin equal to the icon height pushes the centered content
                // down, leaving room for the icon above it.
                relativeParams.bottomMargin = iconTitleHeight * -1;
                relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(relativeParams);
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 95) + dialogHeight);
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 162) + iconTitleHeight);
                RelativeLayout.LayoutParams relativeParamsIcon;
                // The icon is dialogHeight minus 140dp wide (70dp trimmed from each side) and 60dp
                // tall. The -34dp bottom margin makes it overlap the top of the content.
                relativeParamsIcon = new RelativeLayout.LayoutParams(dialogHeight - DensityUtils.dpToPx(context, 70) * 2, iconTitleHeight);
                relativeParamsIcon.bottomMargin = DensityUtils.dpToPx(context, -34);
                relativeParamsIcon.topMargin = DensityUtils.dpToPx(context, 10);
                relativeParamsIcon.addRule(RelativeLayout.CENTER_HORIZONTAL);
                relativeParamsIcon.addRule(RelativeLayout.ABOVE, contentLayoutId);
                iconView.setLayoutParams(relativeParamsIcon);
                int closeButtonSize = DensityUtils.dpToPx(context, 40);
                RelativeLayout.LayoutParams relativeParamsClose = new RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize);
                // The close button is 40dp square and sits to the right of the icon, offset 10dp
                // left and 18dp down. In portrait it keeps its layout-file position.
                relativeParamsClose.addRule(RelativeLayout.RIGHT_OF, iconLayoutId);
                relativeParamsClose.setMargins(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 18), 0, 0);
                closeButton.setLayoutParams(relativeParamsClose);
            } else {
                // In portrait the content is full width minus 30dp on each side, a fixed 340dp
                // tall, and centered in the screen-sized root.
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dialogContentHeight);
                int marginHorizontal = DensityUtils.dpToPx(context, 30);
                relativeParams.setMargins(marginHorizontal, 0, marginHorizontal, 0);
                relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(relativeParams);
                RelativeLayout.LayoutParams relativeParamsIcon = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, iconTitleHeight);
                int iconMarginHorizontal = DensityUtils.dpToPx(context, 70);
                relativeParamsIcon.setMargins(iconMarginHorizontal, 0, iconMarginHorizontal, 0);
                // The icon is inset 70dp on each side and overlaps the content top by 22dp, less
                // than the 34dp overlap used in landscape.
                relativeParamsIcon.bottomMargin = DensityUtils.dpToPx(context, -22);
                relativeParamsIcon.addRule(RelativeLayout.CENTER_HORIZONTAL);
                relativeParamsIcon.addRule(RelativeLayout.ABOVE, contentLayoutId);
                iconView.setLayoutParams(relativeParamsIcon);
            }
            // The no-title feature must be requested before setContentView. Android rejects
            // feature requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(viewRoot,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            if (window != null) {
                // Dimming is removed twice over (flag cleared and amount set to 0), so only the
                // dialog's own views are drawn over the screen behind it.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                window.getDecorView().setPadding(0,0,0,0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The window fills the screen with zero padding and a transparent background, so
                // the RelativeLayout root covers the whole display and positions the content
                // itself.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0.0f);
            }
        }
    }
}
