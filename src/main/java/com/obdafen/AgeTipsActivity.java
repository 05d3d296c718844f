/*
 * Shows a centered, dialog-like screen with age-related tips, an optional age-level image, a text
 * with coloured clickable ranges, and close, positive and negative buttons. The layout choices in
 * onCreate come from SettingsHolder, and an agreement code from RemoteConfig, normalised by
 * getAgreementFlag, decides two things: whether the negative button shows, and whether close or
 * negative opens a confirmation dialog or ends through closeDialog. The positive paths call
 * clearSession and stop the session; closeDialog calls closeSession and release instead, and both
 * finish the activity. rootView is hidden while the confirmation dialog is up and shown again when
 * that dialog is dismissed without finishing.
 */
package com.obdafen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.mjzxs.mig.R;

import app.ui.base.BaseActivity;

import sdk.auth.PermissionHelper;
import sdk.auth.dialog.AgeDialogBuilder;
import app.config.remote.RemoteConfig;
import app.config.xml.SettingsHolder;
import app.sdk.init.StatsReporter;
import app.util.DataHelper;
import app.util.LogUtils;

public class AgeTipsActivity extends BaseActivity implements View.OnClickListener{
    private final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 242);
    private ImageView ageAppropriateTips;
    /**
     * Root layout view; showCancelDialog makes it INVISIBLE after showing the dialog, and the
     * dialog's dismiss paths make it VISIBLE again.
     */
    private View rootView = null;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    /**
     * Kept as a field so the anonymous listeners built in showCancelDialog can cancel the same
     * instance; it is replaced on every call.
     */
    private Dialog cancelDialog;
    /**
     * onCreate fills this from the age level and the image click passes it to getTipsLink; values
     * 1 to 3 show an image and any other value hides it. Local variables named flag in onCreate
     * and onClick shadow this field.
     */
    public int flag = 0;// age level, selects the tips image
    /**
     * Defaults to 0 when the extra is absent; every clickable span hands it to the RemoteConfig
     * tracking calls.
     */
    public int companyIndex = 0;// index passed in by the launching intent

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The orientation request is skipped only on API 26–27 devices when the target SDK is 28
        // or higher, and there only a log line is written. Example: an API 27 device with target
        // 30 skips it; an API 29 device applies it.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 71),Base64DecryptUtils.decrypt(new byte[]{}, 124));
        } else {
            setRequestedOrientation(SettingsHolder.getInstance().getOrientation());
        }

        // Runs after the orientation was read above, but before every other SettingsHolder read in
        // this method.
        SettingsHolder.getInstance().initialize(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bfc);
        rootView = findViewById(R.id.emw);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the width, sizes its
        // height to the content, and is centered.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.CENTER);
        TextView tvOne = (TextView) findViewById(R.id.li7);
        TextView tvTwo = (TextView) findViewById(R.id.s5k);
        TextView tvThree = (TextView) findViewById(R.id.bpo);
        // All three tip views start hidden and each is revealed only if some entry contains its
        // marker. The checks are independent, so one entry can reveal several views, and a
        // repeated match just sets the same text again.
        tvOne.setVisibility(View.GONE);
        tvTwo.setVisibility(View.GONE);
        tvThree.setVisibility(View.GONE);
        String[] tipList = SettingsHolder.getInstance().getTipList();
        if(tipList != null && tipList.length > 0){
            // The bound and the element are fetched from SettingsHolder on each pass rather than
            // from tipList.
            for (int i = 0; i <  SettingsHolder.getInstance().getTipList().length; i++){
                String temp = SettingsHolder.getInstance().getTipList()[i];
                if (temp.contains(Base64DecryptUtils.decrypt(new byte[]{}, 32))){
                    tvTwo.setVisibility(View.VISIBLE);
                    tvTwo.setText(getResources().getString(R.string.o7d) + getResources().getString(R.string.y8h));
                }
                if (temp.contains(HexDecryptUtils.decrypt(new byte[]{}, 203))){
                    tvOne.setVisibility(View.VISIBLE);
                    tvOne.setText(getResources().getString(R.string.qf2) + getResources().getString(R.string.gyy));
                }
                if (temp.contains(Base64DecryptUtils.decrypt(new byte[]{}, 40))){
                    tvThree.setVisibility(View.VISIBLE);
                    tvThree.setText(getResources().getString(R.string.mou) + getResources().getString(R.string.kk4));
                }
            }
        }else {
            // A null or empty tip list falls back to showing only the second tip view.
            tvTwo.setVisibility(View.VISIBLE);
            tvTwo.setText(getResources().getString(R.string.o7d) + getResources().getString(R.string.y8h));
        }
        companyIndex = getIntent().getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 30), 0);


        TextView tv = (TextView) findViewById(R.id.gze);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod is what routes taps to the ClickableSpans; type 0 selects the
        // main-text offsets.
        tv.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        closeBtn = (Button)findViewById(R.id.ydn);
        // Tags drive onClick: close is 1, positive 2 and negative 3. The image view has no tag, so
        // its clicks take the else branch.
        closeBtn.setTag(1);
        nagativeBtn = (Button)findViewById(R.id.fqg);
        nagativeBtn.setTag(3);
        positiveBtn = (Button)findViewById(R.id.whb);
        positiveBtn.setTag(2);
        ageAppropriateTips = (ImageView) findViewById(R.id.j3l);

        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 208) + SettingsHolder.getInstance().getAgeLevel());
        flag = SettingsHolder.getInstance().getAgeLevel();
        // Maps age levels 1, 2 and 3 to their drawables; any other level hides the image.
        switch (flag){
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.o6p));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.n_x));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.q1h));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        int flag = getAgreementFlag();
        // Codes 4, 5 and 6 show the negative button, and -1 does too because getAgreementFlag
        // turns it into 6.
        if(flag == 4 || flag == 5 || flag ==6){
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }

        DataHelper.register(this);

        StatsReporter.reportSimpleEvent(HexDecryptUtils.decrypt(new byte[]{}, 7));
    }

    @Override
    public void onClick(View view) {

        // A tagged view is one of the three buttons; among untagged views only the age image
        // reacts.
        if(view.getTag()!=null ){
            switch ((Integer)view.getTag()) {
                case 1:
                    StatsReporter.reportSimpleEvent(HexDecryptUtils.decrypt(new byte[]{}, 177));
                    int flag = getAgreementFlag();
                    // Close asks for confirmation for codes 2, 3, 5 and 6; any other code closes
                    // at once. Example: code 4 calls closeDialog, while -1 becomes 6 and shows the
                    // dialog.
                    if(flag == 2 || flag == 3 || flag == 5 || flag ==6){
                        showCancelDialog(flag);
                    }else{
                        closeDialog();
                    }
                    break;
                case 2:
                    StatsReporter.reportSimpleEvent(Base64DecryptUtils.decrypt(new byte[]{}, 227));

                    // Positive clears the session and stops it if one exists, which differs from
                    // closeDialog's closeSession and release.
                    PermissionHelper.getHelper(this).clearSession();
                    if(PermissionHelper.getHelper(this).session != null){
                        PermissionHelper.getHelper(this).session.stop();
                    }
                    finish();
                    break;
                case 3:
                    StatsReporter.reportSimpleEvent(HexDecryptUtils.decrypt(new byte[]{}, 251));
                    int flag2 = getAgreementFlag();
                    // Only codes 5 and 6 confirm here; with code 4, the other code that shows this
                    // button, negative closes directly.
                    if(flag2 == 5 || flag2 ==6){
                        showCancelDialog(flag2);
                    }else{
                        closeDialog();
                    }
                    break;
                default:
                    break;
            }
        }else {
            if (view.getId() == R.id.j3l) {
                String ageAppropriate = SettingsHolder.getInstance().getTipsLink(this, flag);
                // An empty or null link for the current age level is ignored.
                if (!TextUtils.isEmpty(ageAppropriate)){
                    SettingsHolder.getInstance().openLink(this, ageAppropriate);
                }
            }
        }
    }

    /**
     * Used by close and negative, and by the confirmation dialog's second button for codes 3 and
     * 6.
     */
    private void closeDialog(){
        PermissionHelper.getHelper(this).closeSession();
        if(PermissionHelper.getHelper(this).session != null){
            PermissionHelper.getHelper(this).session.release();
        }
        finish();
    }


    private int getAgreementFlag() {
        int flag = RemoteConfig.getLoadedInstance().getResultCode();
        // -1 is treated as 6, which shows the negative button, makes both close and negative
        // confirm, and makes the dialog's second button close.
        if(flag == -1){
            flag = 6;
        }

        return flag;
    }

    /**
     * The title argument is not applied; the title text comes from the type 1 spannable. content
     * labels cancelBtn and positiveButton labels okBtn. The three listeners go to cancelBtn, okBtn
     * and the close image in that order, and a null listener leaves its view without a handler.
     */
    private Dialog createMyDialog(Context context, String title, String content, String positiveButton, View.OnClickListener clickListener,View.OnClickListener nagetiveclickListener,View.OnClickListener clickListenercloseListener) {
        // 330 wide, wrap-content height
        Dialog dialog = new AgeDialogBuilder(context, 330.0F, -2.0F, R.layout.fq_, R.style.zu);
        dialog.setContentView(R.layout.fq_);
        TextView titleTxt = (TextView) dialog.findViewById(R.id.yaw);
        Button cancelBtn = (Button) dialog.findViewById(R.id.xya);
        Button okBtn = (Button) dialog.findViewById(R.id.ibo);
        // The cast requires this view in the layout to be an AppCompatImageView; otherwise a
        // ClassCastException is thrown.
        ImageView closeButton = (AppCompatImageView) dialog.findViewById(R.id.ufb);

        titleTxt.setMovementMethod(LinkMovementMethod.getInstance());
        titleTxt.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);

        cancelBtn.setText(content);
        okBtn.setText(positiveButton);
        if (clickListener != null) {
            cancelBtn.setOnClickListener(clickListener);
        }
        if (nagetiveclickListener != null) {
            okBtn.setOnClickListener(nagetiveclickListener);
        }
        if (clickListenercloseListener != null) {
            closeButton.setOnClickListener(clickListenercloseListener);
        }
        return dialog;
    }


    /**
     * The offsets are fixed character positions in the string resources, so editing those strings
     * means updating them too; an end past the text length makes setSpan throw. Type 0 yields
     * ranges 7–13, 14–20 and 21–29, and type 1 yields 2–6, 7–11 and 12–18.
     */
    private SpannableStringBuilder createSpannableString(int type) {
        String activityId = SettingsHolder.getInstance().getSavedId();

        String tipText = TextUtils.isEmpty(activityId)?getResources().getString(R.string.abn):getResources().getString(R.string.d_s);

        int secondIndex = 14;// 第二处高亮显示位置
        int threeIndex = 21;// 第三处高亮显示位置
        int threeLength = 8;
        int secondLenth = 6;
        int oneIndex = 7;
        int oneLength = secondLenth;
        if(type == 1){
            tipText = TextUtils.isEmpty(activityId)?getResources().getString(R.string.ag7):getResources().getString(R.string.ucw);
            threeIndex = 12;// 第三处高亮显示位置
            threeLength = 6;
            secondIndex = 7;
            secondLenth = 4;
            oneIndex = 2;
            // Reassigned so that for type 1 the first range also takes the shortened length of 4.
            oneLength = secondLenth;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(tipText);

        // With no saved id only two ranges are coloured; with an id a third is coloured as well.
        // parseColor throws IllegalArgumentException on a malformed colour string.
        if(TextUtils.isEmpty(activityId)){
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 216))), oneIndex, oneIndex + oneLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 150))), secondIndex, secondIndex + secondLenth, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 186))), oneIndex, oneIndex + oneLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 255))), secondIndex, secondIndex + secondLenth, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 99))), threeIndex, threeIndex + threeLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The first range reports a stats event, then records the activity event with
                // companyIndex.
                StatsReporter.reportSimpleEvent(Base64DecryptUtils.decrypt(new byte[]{}, 0));
                RemoteConfig.getLoadedInstance().trackActivityEvent(AgeTipsActivity.this,companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 134)));
                // The ranges are drawn in the given colour without the default link underline.
                ds.setUnderlineText(false);
            }
        }, oneIndex, oneIndex + oneLength, 0);

        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The second range records the activity step before reporting the stats event.
                RemoteConfig.getLoadedInstance().trackActivityStep(AgeTipsActivity.this,companyIndex);
                StatsReporter.reportSimpleEvent(HexDecryptUtils.decrypt(new byte[]{}, 192));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 200)));
                ds.setUnderlineText(false);
            }
        }, secondIndex, secondIndex + secondLenth, 0);

            // The third clickable range exists only when a saved id is present, matching the third
            // coloured range above.
            if(!TextUtils.isEmpty(activityId)){
                ssb.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        RemoteConfig.getLoadedInstance().trackPopupEvent(AgeTipsActivity.this,companyIndex);
                        StatsReporter.reportSimpleEvent(Base64DecryptUtils.decrypt(new byte[]{}, 143));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 143)));
                        ds.setUnderlineText(false);
                    }
                }, threeIndex, threeIndex + threeLength, 0);
            }

        return ssb;
    }
    private void showCancelDialog(int flag) {
        StatsReporter.reportSimpleEvent(Base64DecryptUtils.decrypt(new byte[]{}, 112));
        // The parameter flag shadows the field. cancelBtn repeats the positive-button path and
        // finishes. okBtn closes for codes 3 and 6; otherwise it returns to the tips, so with code
        // 5 the tips come back. The close image always returns to the tips.
        cancelDialog = createMyDialog(AgeTipsActivity.this, "", getString(R.string.d0q), getString(R.string.xc4), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportSimpleEvent(HexDecryptUtils.decrypt(new byte[]{}, 181));
                cancelDialog.cancel();
                PermissionHelper.getHelper(AgeTipsActivity.this).clearSession();
                if(PermissionHelper.getHelper(AgeTipsActivity.this).session != null){
                    PermissionHelper.getHelper(AgeTipsActivity.this).session.stop();
                }
                finish();
            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportSimpleEvent(Base64DecryptUtils.decrypt(new byte[]{}, 208));
                if(flag == 3 || flag ==6){
                    closeDialog();
                }else{
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportSimpleEvent(Base64DecryptUtils.decrypt(new byte[]{}, 197));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        // Neither the back key nor outside touches can dismiss the dialog, so it ends only through
        // its own three buttons.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // Hidden after show so only the confirmation dialog is visible until a listener restores
        // the root.
        rootView.setVisibility(View.INVISIBLE);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Skipping super bypasses the platform default that can finish an activity when a touch
        // lands outside a window set to close on outside touch.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key is swallowed so the tips cannot be dismissed with it
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                // Every key other than back keeps the default handling.
                return super.onKeyDown(keyCode, event);
        }
    }
}
