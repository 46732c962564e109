package device;

import android.os.Build;

/**
 * Values come from android.os.Build. SdkRegister sends them as the device fields when it
 * registers.
 */
public class DeviceInfo {

    /**
     * 获取系统构建 ID
     *
     * @return 构建 ID
     */
    public static String getBuildId() {
        return Build.ID;
    }


    public static String getModel() {
        String model = Build.MODEL;
        return model;
    }

    public static String getBrand() {
        String brand = Build.BRAND;
        return brand;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }
}
