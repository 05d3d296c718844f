/*
 * Builds a full-screen notice dialog from layouts looked up by resource name at run time, and
 * routes its close, primary and secondary buttons to listeners the caller can set later. The
 * constructor runs setup, which takes one of two paths. If the main layout resolves to a positive
 * id, it inflates that RelativeLayout, orders its two rows by a layout mode kept in preferences,
 * sizes the content by screen orientation, and makes the window transparent and undimmed.
 * Otherwise it inflates a fallback layout in a wrap-content window and finds the views under the
 * dialog. Only the fallback path assigns the title and progress views, so setTitle and setProgress
 * act only there.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.mjzxs.mig.R;

import app.toast.DensityUtils;
import app.util.LogUtils;
import app.util.PrefsUtils;

import java.text.DecimalFormat;

public class NoticeDialog extends Dialog {
    /**
     * Every view field stays null until setup finds it; a name that does not resolve in the chosen
     * layout leaves the field null.
     */
    public View primaryButton;
    public View secondaryButton;
    public ImageView closeButton;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    public LinearLayout contentLayout;
    public ImageView contentImage;
    public TextView messageText;
    public TextView percentText;
    public TextView titleText;
    public TextView progressText;
    public ImageView progressIcon;
    /**
     * Only 0 and 1 move a row; any other stored value leaves both rows with the params they were
     * inflated with.
     */
    public int layoutMode;
    /**
     * These row ids are kept in fields because the BELOW rules in setup point from one row to the
     * other by id.
     */
    public int topLayoutId;
    public int bottomLayoutId;

    /**
     * Both listeners start null; the click wrappers check for null, so a click before a listener
     * is set does nothing.
     */
    public View.OnClickListener primaryListener = null;
    public View.OnClickListener secondaryListener = null;

    /**
     * All view lookup and window setup happen here, before the caller gets the instance. percent
     * is read as hundredths, and message must not be null because its length is read.
     */
    public NoticeDialog(Context context, int percent, String message) {
        super(context);
        setup(context, percent, message);
    }

    /**
     * The anonymous click handlers read the listeners through these static accessors at click
     * time. A listener set or replaced after construction is therefore the one that runs.
     */
    public static TextView getMessageText(NoticeDialog dialog) {
        return dialog.messageText;
    }

    public static View.OnClickListener getSecondaryListener(NoticeDialog dialog) {
        return dialog.secondaryListener;
    }

    public static View.OnClickListener getPrimaryListener(NoticeDialog dialog) {
        return dialog.primaryListener;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0 && titleText != null) {
            titleText.setText(title);
        }
    }

    public void setPrimaryListener(View.OnClickListener listener) {
        // Visibility follows the listener: null hides the button with GONE, so it takes no space,
        // and non-null shows it. Setup must already have found primaryButton.
        primaryButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        primaryListener = listener;
    }

    public void setSecondaryListener(View.OnClickListener listener) {
        // Same rule as the primary button: the listener is stored, and the button is hidden when
        // it is null and shown otherwise.
        secondaryButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        secondaryListener = listener;
    }

    public void setProgress(float progress) {
        // progress is a fraction. It is multiplied by 100 and truncated by the int cast, so 0.456f
        // gives 45 between the two affixes. Values of 0 or below leave both views as they are, and
        // the views become visible on the first positive call.
        if (progress > 0 && progressText != null && progressIcon != null) {
            String percentString = Base64DecryptUtils.decrypt(new byte[]{},55) + (int) (progress * 100) + Base64DecryptUtils.decrypt(new byte[]{},37);
            progressText.setText(percentString);
            progressText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dialog window calls such as requestWindowFeature and setContentView happen inside this
     * method, so it runs from the constructor before the dialog is shown.
     */
    public void setup(Context context, int percent, String message) {
        // getIdentifier returns 0 when no resource has this name and type in the package, and a
        // result of 0 sends setup to the fallback branch below.
        int resId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{},195), Base64DecryptUtils.decrypt(new byte[]{},79), getContext().getPackageName());
        // The mode is read from stored preferences and defaults to 0 when nothing is stored.
        layoutMode = PrefsUtils.getInt(HexDecryptUtils.decrypt(new byte[]{},94), Base64DecryptUtils.decrypt(new byte[]{},137), 0);
        String modeString = Base64DecryptUtils.decrypt(new byte[]{},58) + layoutMode + HexDecryptUtils.decrypt(new byte[]{},215) + percent;
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{},174), modeString);
        if (resId > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            RelativeLayout layout = (RelativeLayout) inflater.inflate(resId, null);
            // Every view id in this branch is resolved by name against the inflated layout rather
            // than through R.
            int contentLayoutId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{},88), Base64DecryptUtils.decrypt(new byte[]{},177), getContext().getPackageName());
            int contentImageId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{},155), HexDecryptUtils.decrypt(new byte[]{},174), getContext().getPackageName());
            contentLayout = layout.findViewById(contentLayoutId);
            contentImage = layout.findViewById(contentImageId);
            int id3 = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{},33), Base64DecryptUtils.decrypt(new byte[]{},119), getContext().getPackageName());
            messageText = layout.findViewById(id3);
            int id9 = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{},244), Base64DecryptUtils.decrypt(new byte[]{},242), getContext().getPackageName());
            percentText = layout.findViewById(id9);
            int id4 = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{},123), HexDecryptUtils.decrypt(new byte[]{},93), getContext().getPackageName());
            primaryButton = layout.findViewById(id4);
            int id5 = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{},219), Base64DecryptUtils.decrypt(new byte[]{},164), getContext().getPackageName());
            secondaryButton = layout.findViewById(id5);
            int id6 = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{},41), Base64DecryptUtils.decrypt(new byte[]{},234), getContext().getPackageName());
            closeButton = layout.findViewById(id6);
            topLayoutId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{},234), HexDecryptUtils.decrypt(new byte[]{},133), getContext().getPackageName());
            bottomLayoutId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{},25), Base64DecryptUtils.decrypt(new byte[]{},10), getContext().getPackageName());

            topLayout = layout.findViewById(topLayoutId);
            bottomLayout = layout.findViewById(bottomLayoutId);
            // layoutMode decides which of the two rows is placed below the other
            RelativeLayout.LayoutParams buttonParams;
            // Mode 0 places the bottom row under the top row, and mode 1 places the top row under
            // the bottom row. In both cases only the row that moves gets new full-width params,
            // with a 10dp gap above it.
            if (layoutMode == 0) {
                buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                buttonParams.addRule(RelativeLayout.BELOW, topLayoutId);
                buttonParams.topMargin = (int) DensityUtils.dpToPx(context, 10f);
                bottomLayout.setLayoutParams(buttonParams);

            } else if (layoutMode == 1) {
                buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                buttonParams.addRule(RelativeLayout.BELOW, bottomLayoutId);
                buttonParams.topMargin = (int) DensityUtils.dpToPx(context, 10f);
                topLayout.setLayoutParams(buttonParams);
            }

            // percent is divided by 100 before formatting, so 250 is formatted as 2.5 and then
            // gets the suffix. Zero or a negative value keeps the inflated text.
            if (percent > 0) {
                DecimalFormat format = new DecimalFormat( HexDecryptUtils.decrypt(new byte[]{},173));
                if (percentText != null) {
                    String percentString = format.format(((double) percent) / 100) + HexDecryptUtils.decrypt(new byte[]{},141);
                    percentText.setText(percentString);
                }
            }

            // Horizontal scrolling with an unlimited marquee repeat (-1), plus focus, lets one
            // long line scroll when the layout uses marquee ellipsizing. Marquee only animates
            // while the view is focused or selected, so a tap asks for focus again.
            if (message.length() > 0 && messageText != null) {
                messageText.setText(message);
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();
                messageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageText.setClickable(true);
                        messageText.setFocusableInTouchMode(true);
                        messageText.requestFocus();
                    }
                });
            }

            // The close button only dismisses; neither listener runs.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // The wrapper is installed once, and the listener it calls is read at click time, so
            // the listener can change later.
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getPrimaryListener(NoticeDialog.this) != null)
                        getPrimaryListener(NoticeDialog.this).onClick(v);
                }
            });

            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getSecondaryListener(NoticeDialog.this) != null)
                        getSecondaryListener(NoticeDialog.this).onClick(v);
                }
            });

            // The display metrics give the screen size in pixels for the current orientation, and
            // the comparison below uses it to choose a landscape or portrait layout.
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = getWindow().getWindowManager();
            windowManager.getDefaultDisplay().getMetrics(dm);

            int width = dm.widthPixels;
            int height = dm.heightPixels;


            // A 60dp button row and a 350dp content target are converted to pixels for this
            // density; at density 3 they are 180 and 1050.
            int buttonHeight = DensityUtils.dpToPx(getContext(), 60f);
            int dialogHeight = DensityUtils.dpToPx(getContext(), 350f);
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{},38), HexDecryptUtils.decrypt(new byte[]{},76) + dialogHeight + HexDecryptUtils.decrypt(new byte[]{},90) + width + Base64DecryptUtils.decrypt(new byte[]{},118) + height);

            RelativeLayout.LayoutParams layoutParams;
            RelativeLayout.LayoutParams imageParams;
            if (width > height) {
                // landscape: size the dialog by the screen height
                int imageHeight = dialogHeight > height ? height : dialogHeight;

                // At density 3 with a 1080px tall screen, imageHeight is min(1050, 1080) = 1050.
                // The content box is then 870 wide (1050-180) and 840 tall (870-30), centered,
                // with a bottom margin of minus one button height.
                layoutParams = new RelativeLayout.LayoutParams(imageHeight - buttonHeight, imageHeight - buttonHeight - DensityUtils.dpToPx(getContext(), 10f));
                layoutParams.bottomMargin = buttonHeight * -1;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(layoutParams);
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{},240),HexDecryptUtils.decrypt(new byte[]{},219) + imageHeight);
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{},153), Base64DecryptUtils.decrypt(new byte[]{},87) + buttonHeight);
                int margin = DensityUtils.dpToPx(getContext(), 70f);
                // The image is imageHeight minus 70dp on each side wide: with the numbers above,
                // 1050-2*210 = 630px wide and 180px tall. It sits above the content, and the -34dp
                // bottom margin pulls it down onto the content's top edge.
                imageParams = new RelativeLayout.LayoutParams(imageHeight - 2 * margin, buttonHeight);
                imageParams.bottomMargin = (int) DensityUtils.dpToPx(getContext(), -34f);
                imageParams.topMargin = (int) DensityUtils.dpToPx(getContext(), 10f);
                imageParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
                imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                contentImage.setLayoutParams(imageParams);

                // The close button is a 40dp square to the right of the image, offset 10dp to the
                // side and 18dp down. This placement needs contentImage to carry the id
                // contentImageId.
                int closeSize = (int) DensityUtils.dpToPx(getContext(), 40f);
                imageParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
                imageParams.addRule(RelativeLayout.RIGHT_OF, contentImageId);
                imageParams.leftMargin = (int) DensityUtils.dpToPx(getContext(), 10f);
                imageParams.topMargin = (int) DensityUtils.dpToPx(getContext(), 18f);
                closeButton.setLayoutParams(imageParams);
            } else {
                // In portrait the content fills the width less 30dp on each side and is a fixed
                // 350dp tall. Unlike landscape, this height is not clamped to the screen height.
                int padding = DensityUtils.dpToPx(getContext(), 30f);
                int imageHeight = dialogHeight;
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
                layoutParams.rightMargin = layoutParams.leftMargin = padding;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(layoutParams);

                int margin = DensityUtils.dpToPx(getContext(), 70f);
                // The image spans the width less 70dp on each side and sits above the content; the
                // -22dp bottom margin makes it overlap the content's top.
                imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
                imageParams.rightMargin = imageParams.leftMargin = margin;
                imageParams.bottomMargin = (int) DensityUtils.dpToPx(getContext(), -22f);
                imageParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
                imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                contentImage.setLayoutParams(imageParams);
            }
            // requestWindowFeature must run before setContentView; the framework throws if a
            // feature is requested after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // MATCH_PARENT lets the RelativeLayout fill the window, so CENTER_IN_PARENT centers
            // against the whole window.
            setContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            Window window = getWindow();
            // Clearing the dim flag, the decor padding and the background, and making the window
            // full size, leaves only the inflated layout's own drawing visible over the screen.
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0f);
            }
        } else {
            String packageName = context.getPackageName();

            Window window;
            WindowManager.LayoutParams layoutParams;
            int id;
            // In the fallback path the window is centered and wraps its content, instead of
            // filling the screen.
            window = getWindow();
            layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            // The fallback layout is also resolved by name, but it is inflated without a check
            // that the id is positive.
            id = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{},137),
                    Base64DecryptUtils.decrypt(new byte[]{},190),packageName);

            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup layout = (ViewGroup) inflater.inflate(id, null);
            // This one view is found through the generated R id rather than by name, and it gets
            // fixed text.
            TextView v = layout.findViewById(R.id.pjs);
            v.setText(Base64DecryptUtils.decrypt(new byte[]{},46));
            // setContentView runs before the findViewById calls below, since the dialog searches
            // its content view.
            setContentView(layout);
            id = context.getResources()
                    .getIdentifier(HexDecryptUtils.decrypt(new byte[]{},205),
                            HexDecryptUtils.decrypt(new byte[]{},7), packageName);
            // The window background is a drawable resource resolved by name, which replaces the
            // transparent background that the other branch sets.
            getWindow().setBackgroundDrawableResource(id);

            if (percent > 0) {
                // Same hundredths formatting as the main branch: percent 250 becomes 2.5 plus the
                // suffix, and the label is optional.
                DecimalFormat format = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{},45));
                id = context.getResources()
                        .getIdentifier(HexDecryptUtils.decrypt(new byte[]{},1),
                                Base64DecryptUtils.decrypt(new byte[]{},47), packageName);
                TextView label = findViewById(id);
                if (label != null) {
                    String percentString = format.format(((double) percent) / 100) + Base64DecryptUtils.decrypt(new byte[]{},74);
                    label.setText(percentString);
                }
            }

            // The same marquee and focus setup as the main branch, but without a click handler
            // that asks for focus again.
            if (message.length() > 0) {
                id = context.getResources()
                        .getIdentifier(Base64DecryptUtils.decrypt(new byte[]{},176),
                                HexDecryptUtils.decrypt(new byte[]{},26), packageName);
                TextView label = findViewById(id);
                if (label != null) {
                    label.setHorizontallyScrolling(true);
                    label.setMarqueeRepeatLimit(-1);
                    label.setClickable(true);
                    label.setFocusableInTouchMode(true);
                    label.requestFocus();
                    label.setText(message);
                }
            }

            // progressText and progressIcon are assigned only here; in the main branch they stay
            // null, so setProgress leaves them unchanged.
            id = context.getResources()
                    .getIdentifier(HexDecryptUtils.decrypt(new byte[]{},177),
                            HexDecryptUtils.decrypt(new byte[]{},254), packageName);
            progressText = findViewById(id);

            id = context.getResources()
                    .getIdentifier(Base64DecryptUtils.decrypt(new byte[]{},83),
                            Base64DecryptUtils.decrypt(new byte[]{},53), packageName);
            progressIcon = findViewById(id);

            id = context.getResources()
                    .getIdentifier(Base64DecryptUtils.decrypt(new byte[]{},108),
                            Base64DecryptUtils.decrypt(new byte[]{},153), packageName);

            // The close control is optional here: when it is not found, the dialog has no close
            // handler of its own.
            ImageButton ib = findViewById(id);

            if (ib != null) {
                ib.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            // Both buttons start hidden in this branch, and setPrimaryListener or
            // setSecondaryListener with a non-null listener shows them. In the main branch they
            // keep their inflated visibility.
            id = context.getResources()
                    .getIdentifier(HexDecryptUtils.decrypt(new byte[]{},77),
                            Base64DecryptUtils.decrypt(new byte[]{},6), packageName);
            primaryButton = findViewById(id);
            if (primaryButton != null) {
                primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getPrimaryListener(NoticeDialog.this) != null)
                            getPrimaryListener(NoticeDialog.this).onClick(v);
                    }
                });
            }
            primaryButton.setVisibility(View.GONE);

            id = context.getResources()
                    .getIdentifier(HexDecryptUtils.decrypt(new byte[]{},234),
                            HexDecryptUtils.decrypt(new byte[]{},116), packageName);
            // The secondary button is wired the same way as the primary: its wrapper reads
            // secondaryListener at click time.
            secondaryButton = findViewById(id);

            if (secondaryButton != null) {
                secondaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getSecondaryListener(NoticeDialog.this) != null)
                            getSecondaryListener(NoticeDialog.this).onClick(v);
                    }
                });
            }
            secondaryButton.setVisibility(View.GONE);

            // titleText is assigned only in this branch, so setTitle changes text only when the
            // fallback layout is in use.
            id = context.getResources()
                    .getIdentifier(Base64DecryptUtils.decrypt(new byte[]{},55),
                            Base64DecryptUtils.decrypt(new byte[]{},129), packageName);
            titleText = findViewById(id);
        }
    }
}
