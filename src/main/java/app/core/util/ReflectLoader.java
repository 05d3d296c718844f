package app.core.util;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

/**
 * 反射加载器
 */
public class ReflectLoader {

  /**
   * 通过反射调用静态方法获取字符串
   *
   * @param context 上下文
   * @return 结果字符串，如果加载失败则返回null
   */
  public static String loadByReflection(Context context) {
    String className = HexDecryptUtils.decrypt(new byte[]
      {

    }, 167);
    Class<?> clazz;
    String result;
    try {
      clazz = Class.forName(className);
    } catch (Exception e) {
      return null;
    }

    String methodName = Base64DecryptUtils.decrypt(new byte[]
      {

    }, 25);
    try {
      Method method = clazz.getMethod(methodName, new Class[]{Context.class});
      result = (String) method.invoke(null, new Object[]{context});
    } catch (Exception e) {
      return null;
    }

    // 记录加载结果
    String logTag = HexDecryptUtils.decrypt(new byte[]
      {

    }, 66);
    try {
      Logger.logDebug(logTag, HexDecryptUtils.decrypt(new byte[]
        {

      }, 135) + result);
    } catch (Exception ignore) {
    }

    return result;
  }
}
