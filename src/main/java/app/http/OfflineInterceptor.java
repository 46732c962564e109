/*
 * Gates every HttpClient call. While the device is not ready or is forced offline, the call is
 * blocked. When a response fails while in an offline mode, it probes connectivity and restarts the
 * shared HealthChecker thread. Blocked or failed calls end with an IOException delivered to their
 * Callback.
 */
package app.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import device.ReadyFlag;
import health.HealthChecker;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.OfflineStatus;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OfflineInterceptor implements Interceptor {
    /**
     * Shared across interceptor instances and replaced each time a failed response coincides with
     * a reachable network.
     */
    public static HealthChecker reconnectThread;

    /**
     * Synchronous probe on a separate client with 2-second timeouts: any 2xx response counts as
     * reachable, and connection errors propagate as IOException.
     */
    public final boolean isNetworkReachable() throws IOException {
        //判断网络是否连接
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .build();


        Request request = new Request.Builder()
                .url(System.getProperty("herelink.probeUrl", "https://www.baidu.com"))
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful();
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // Checked before any network use, so no request leaves the device until ReadyFlag is set.
        if (!ReadyFlag.getReady() || HereLinkManager.getInstance().getOfflineStatus() == OfflineStatus.MandatoryOffline) {
            throw new IOException();
        }
        //非200响应且处于离线模式时，网络可达则重新启动检测线程
        Response response = chain.proceed(request);
        // In NotOffline mode, non-200 responses pass through unchanged.
        if (response.code() != 200 && HereLinkManager.getInstance().getOfflineStatus() != OfflineStatus.NotOffline) {
            response.close();
            if (isNetworkReachable()) {
                // Clearing the flag makes later calls fail at the first check until the flag is
                // set again. Any previous checker is interrupted before the new one starts.
                ReadyFlag.setReady(false);
                if (reconnectThread != null) {
                    reconnectThread.interrupt();
                }
                reconnectThread = new HealthChecker();
                reconnectThread.start();
            }
            // Even when the probe succeeds, the failed response is discarded and the call fails.
            throw new IOException();
        }
        return response;
    }
}
