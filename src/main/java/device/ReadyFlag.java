package device;

/**
 * The flag starts true, so HealthChecker's loop exits at once unless something sets it to false
 * first.
 */
public class ReadyFlag {

    //sdk 是否可用
    public static volatile boolean ready = true;

    //当前sdk 是否可用
    public static boolean getReady() {
        return ready;
    }

    //设置当前 sdk 的状态
    public synchronized static void setReady(boolean ready) {
        ReadyFlag.ready = ready;
    }
}
