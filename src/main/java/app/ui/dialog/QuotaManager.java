package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import app.config.remote.RemoteConfig;
import com.yh.mjzxs.mig.R;

import app.core.util.MainThreadUtils;
import app.util.MmkvStore;
import app.sdk.core.common.util.DeviceUtils;
import app.util.LogUtils;
import app.registry.ServiceRegistry;
import app.registry.types.CounterListener;
import app.config.xml.SettingsHolder;
import app.core.util.SdkContext;

import java.util.Calendar;

public class QuotaManager {
  // 用户vip额度管理

  public SharedPreferences prefs = null;
  //用户vip等级
  public int level = -1;
  // 用户本月已使用金额
  public int total = 0;

  public void resetIfMonthChanged() {
    Calendar lastCalendar = Calendar.getInstance();
    long now = System.currentTimeMillis();
    lastCalendar.setTimeInMillis(now);
    int newMonth = lastCalendar.get(Calendar.MONTH);

    lastCalendar.setTimeInMillis(prefs.getLong(HexDecryptUtils.decrypt(new byte[]{}, 0x4f), now));
    if (newMonth != lastCalendar.get(Calendar.MONTH)) {

      prefs.edit().putInt(HexDecryptUtils.decrypt(new byte[]{}, 0xce), 0).apply();
      total = 0;
    }
  }


  public int getTotal() {
    return total;
  }

  /**
   * 校验vip额度是否超限
   *
   * @param need 需要的金额
   * @return 超限时返回true并弹出提示
   */
  public boolean showLimitTip(int need) {
    String remoteValue =
            RemoteConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 0x6e));
    if ((remoteValue != null && !remoteValue.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 0xea)))
            || (SettingsHolder.getInstance().isEnabled())) {
      try {
        CounterListener networkClient = ServiceRegistry.networkClient;
        if (networkClient != null) {
          total =  networkClient.getCount();
        }
      } catch (Throwable e) {
      }

      if (level == -1) {
        String key;
        String defVal;
        if (TextUtils.isEmpty(MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 0x1a), ""))) {
          key = Base64DecryptUtils.decrypt(new byte[]{}, 0x05);
          defVal = Base64DecryptUtils.decrypt(new byte[]{}, 0x6a);
        } else {
          key = HexDecryptUtils.decrypt(new byte[]{}, 0x3e);
          defVal = Base64DecryptUtils.decrypt(new byte[]{}, 0x1f);
        }
        level = Integer.parseInt(MmkvStore.getString(key, defVal));
      }


      String txt = HexDecryptUtils.decrypt(new byte[]{}, 0xc6) + total
              + HexDecryptUtils.decrypt(new byte[]{}, 0x83) + level;
      LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 0x61), txt);

      String msg;
      if (level < 0) {

        msg = HexDecryptUtils.decrypt(new byte[]{}, 0x1e);
      } else if(level < 8){

        msg = HexDecryptUtils.decrypt(new byte[]{}, 0x9c);
      }else if (level < 16) {
        if (need <= 5000 && total + need <= 20000) {
          return false;
        }
        int diff = 20000 - total;//剩余可用额度
        if (diff < 0) {
          diff = 0;
        }
        msg = HexDecryptUtils.decrypt(new byte[]{}, 0x72) + diff / 100.0f
                + Base64DecryptUtils.decrypt(new byte[]{}, 0xc4);
      } else if(level < 18){
        if (need <= 10000 && total + need <= 40000) {
          return false;
        }
        //vip level 16-17
        int diff = 40000 - total;
        if (diff < 0) {
          diff = 0;
        }
        msg = Base64DecryptUtils.decrypt(new byte[]{}, 0xb7) + diff / 100.0f
                + Base64DecryptUtils.decrypt(new byte[]{}, 0x2c);
      }else {
        //level>=18，无限制
        return false;
      }

      showTipDialog(msg);

      return true;
    }
    return false;
  }

  /**
   * 记录用户使用信息
   */
  public void recordUsage(ConfigSettings tjdata) {
    resetIfMonthChanged();

    if (tjdata.getErrorCode() == 0) {
      addTotal(tjdata.getFlags());

      prefs.edit().putLong(HexDecryptUtils.decrypt(new byte[]{}, 0x86),
              System.currentTimeMillis()).apply();

      try {
        CounterListener networkClient = ServiceRegistry.networkClient;
        if (networkClient != null) {
          networkClient.setCount(tjdata.getFlags());
          total = ServiceRegistry.networkClient.getCount();
        }
      } catch (Throwable e) {
      }

    }
  }

  public void load(String key) {
    prefs = SdkManager.getManager().getApplication().getApplicationContext()
            .getSharedPreferences(key, Context.MODE_PRIVATE);
    total = prefs.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 0xee), 0);
    resetIfMonthChanged();
  }

  public final void showTipDialog(final String text) {
    MainThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        final Dialog dialog = new Dialog(SdkContext.getContext(), R.style.mtp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
          window.setBackgroundDrawable(null);
          WindowManager.LayoutParams lp = window.getAttributes();
          if (lp != null) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
          }
          window.setAttributes(lp);
        }

        LinearLayout root = (LinearLayout) LayoutInflater
                .from(SdkContext.getContext())
                .inflate(R.layout.zv7, null);
        TextView tv_content = (TextView) root.findViewById(R.id.tv_content);
        TextView tv_OK = (TextView) root.findViewById(R.id.tv_OK);
        int width = DeviceUtils.getScreenSize(SdkContext.getContext()).getWidth();

        dialog.setContentView(root, new LinearLayout.LayoutParams(width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_OK.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.cancel();
          }
        });
        tv_content.setText(text);
        dialog.show();
      }
    });
  }

  public int getSavedTotal() {
    return prefs.getInt(HexDecryptUtils.decrypt(new byte[]{}, 0xda), 0);
  }

  public void addTotal(int flags) {
    total += flags;
    prefs.edit().putInt(
            Base64DecryptUtils.decrypt(new byte[]{}, 0x7b),
            getTotal() + flags).apply();
    prefs.edit().putInt(
            Base64DecryptUtils.decrypt(new byte[]{}, 0xf4),
            getSavedTotal() + flags).apply();
  }
}
