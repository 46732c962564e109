/*
 * Static accessors that return fields of android.os.Build as plain strings: the build ID, model,
 * brand and release version.
 */
package device;

import android.os.Build;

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
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }
}
