/*
 * Wraps one shared IdStore instance behind static accessors. init asks the store whether the
 * application context is supported, records the result in SdkState and marks the state
 * initialized. Each accessor throws a RuntimeException until init has run; after that, each getter
 * reads one identifier kind from the store by its key. The calls that take a context pass the
 * store the application context, not the caller's context.
 */
package app.bootstrap;

import android.content.Context;

import idstore.IdStore;
import idstore.SdkState;

public class DeviceIdentity {

  /**
   * Must run before any accessor. The support flag is computed once here, and isSupported returns
   * the stored value without asking the store again.
   */
  public static void init(Context context) {
    SdkState.supported = IdStore.Holder.INSTANCE.isSupported(context.getApplicationContext());
    SdkState.initialized = true;
  }

  /**
   * 检查是否支持获取标识，须先调用init方法初始化
   *
   * @return true -- 支持
   * @throws RuntimeException
   */
  public static boolean isSupported() {
    if (!SdkState.initialized) {
      throw new RuntimeException("SDK Need Init First!");
    }
    return SdkState.supported;
  }

  /**
   * 获取GUID设备唯一标识
   *
   * @param context
   * @return String
   * @throws RuntimeException
   */
  public static String getGuid(Context context) {
    if (!SdkState.initialized) {
      throw new RuntimeException("SDK Need Init First!");
    }
    // The key string selects which identifier the store returns; the other getters differ only in
    // this key.
    return IdStore.Holder.INSTANCE.read(context.getApplicationContext(), "GUID");
  }

  /**
   * 获取OUID关联的唯一标识
   *
   * @param context
   * @return String
   * @throws RuntimeException
   */
  public static String getOuid(Context context) {
    if (!SdkState.initialized) {
      throw new RuntimeException("SDK Need Init First!");
    }
    return IdStore.Holder.INSTANCE.read(context.getApplicationContext(), "OUID");
  }

  /**
   * 获取AUID关联的唯一标识
   *
   * @param context
   * @return String
   * @throws RuntimeException
   */
  public static String getAuid(Context context) {
    if (!SdkState.initialized) {
      throw new RuntimeException("SDK Need Init First!");
    }
    return IdStore.Holder.INSTANCE.read(context.getApplicationContext(), "AUID");
  }

  /**
   * 获取DUID关联的唯一标识
   *
   * @param context
   */
  public static String getDuid(Context context) {
    if (!SdkState.initialized) {
      throw new RuntimeException("SDK Need Init First!");
    }
    return IdStore.Holder.INSTANCE.read(context.getApplicationContext(), "DUID");
  }
}
