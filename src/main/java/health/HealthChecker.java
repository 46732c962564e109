/*
 * Background thread that polls the SDK health endpoint until the shared ReadyFlag reports ready.
 * run sleeps five seconds before each check. When the server answers with error code zero,
 * checkHealth sets the flag and interrupts the thread, which ends the loop.
 */
package health;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import device.ReadyFlag;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.HttpApiResult;
import link.here.btprotocol.utils.GsonUtil;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HealthChecker extends Thread {

    //每 5 秒请求一次健康检查接口，直到 sdk 可用
    @Override
    public void run() {
        try {
            // If the flag is already true when the thread starts, nothing is polled.
            while (!ReadyFlag.getReady()) {
                Thread.sleep(5000);
                try {
                    checkHealth();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // An interrupt during the sleep surfaces here and ends the thread.
            e.printStackTrace();
        }
    }


    public final void checkHealth() throws IOException {
        // A new client with four-second connect and read timeouts is built on every call, and
        // FORCE_NETWORK bypasses any cached response.
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .connectTimeout(4, TimeUnit.SECONDS)
                .readTimeout(4, TimeUnit.SECONDS)
                .build();

        Request.Builder builder = new Request.Builder()
                .url(HereLinkManager.getInstance().getProtocolHost() + "api/herelinkv2/sdk/health")
                .cacheControl(CacheControl.FORCE_NETWORK);

        Response response = client.newCall(builder.build()).execute();

        if (response.isSuccessful()) {
            String json = response.body().string();
            HttpApiResult result = GsonUtil.changeGsonToBean(json, HttpApiResult.class);
            if (result.getErrorCode() == 0) {
                ReadyFlag.setReady(true);
                this.interrupt();
            }
        } else {
            response.close();
        }
    }
}
