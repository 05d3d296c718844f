/*
 * Shows a string extra from the starting intent in a window pinned to the top of the screen.
 * onCreate sets the orientation and window attributes before super.onCreate and the layout, then
 * fills the text view and saves a boolean flag. Tapping the close view or touching outside the
 * window finishes the activity.
 */
package com.zalrevo.notice;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.mjzxs.mig.R;

import app.config.xml.SettingsHolder;
import app.toast.DensityUtils;
import app.util.LogUtils;
import adsdk.core.common.util.helper.SpUtils;

public class PopupActivity extends Activity{
    public TextView mtv;
    public String msg;

    /**
     * Looks up a dimension resource by name and returns its pixel size. The result is 0 when the
     * id is not positive, and 30 dp converted to pixels when the lookup throws.
     */
    public int getStatusBarHeight() {
        int height = 0;
        try {
            int resourceId = getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 127), HexDecryptUtils.decrypt(new byte[]{}, 15));

            if (resourceId > 0) {
                height = getResources().getDimensionPixelSize(resourceId);

            }
        }catch(Exception e){
            height=DensityUtils.dpToPx(this,30.0F);
        }
        return height;
    }

   @Override
    public void onCreate(Bundle bundle) {
        // The orientation request is skipped on those releases only when targetSdkVersion is P or
        // higher; in that case just a log line is written. Every other case requests the
        // SettingsHolder orientation.
        int api=getApplicationInfo().targetSdkVersion;
        int orientation=SettingsHolder.getInstance().getOrientation();
        // Android 8.0/8.1 では向きを設定しない
        if(api>= Build.VERSION_CODES.P && Build.VERSION.SDK_INT>= Build.VERSION_CODES.O && Build.VERSION.SDK_INT<Build.VERSION_CODES.P){
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 240),Base64DecryptUtils.decrypt(new byte[]{}, 14));
        }else{
            this.setRequestedOrientation(orientation);

        }

        // Not-touch-modal lets touches outside the window reach the windows behind it.
        // Watch-outside-touch still reports them here as ACTION_OUTSIDE, which onTouchEvent uses.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        Window window = this.getWindow();

        int statusbarHeight=0;
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.TOP;
        wl.horizontalMargin=0;

        // Landscape fills the width and leaves y at 0. Any other orientation value moves the
        // window down by the status bar height; for example, a 72 px bar gives wl.y = 72.
        if(orientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            wl.width=WindowManager.LayoutParams.MATCH_PARENT;
            wl.verticalMargin=0;

        }else{
            statusbarHeight=getStatusBarHeight();

        }
        wl.y=statusbarHeight;

        window.setAttributes(wl);

        super.onCreate(bundle);
        setContentView(R.layout.yoc);

        findViewById(R.id.k71).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                finish();
            }
        });
        Intent intent=this.getIntent();
        msg=intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 245));
        mtv=(TextView)findViewById(R.id.wlo);
        // Landscape uses 10 sp left-aligned text with 10 dp side and 2 dp top margins. The new
        // RelativeLayout params replace the layout's own params.
        if(orientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 243),Base64DecryptUtils.decrypt(new byte[]{}, 24));
            mtv.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            mtv.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams tp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            tp.leftMargin=DensityUtils.dpToPx(this,10);
            tp.rightMargin=DensityUtils.dpToPx(this,10);
            tp.topMargin=DensityUtils.dpToPx(this,2);
            mtv.setLayoutParams(tp);
        }
        // If the extra is missing, msg is null and null is what gets passed to setText.
        mtv.setText(msg);
        // Saves true through SpUtils each time the popup is created.
        SpUtils.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 248),HexDecryptUtils.decrypt(new byte[]{}, 62),true);

   }
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // 画面外タッチで閉じる
        if(MotionEvent.ACTION_OUTSIDE==event.getAction()){
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
