/*
 * Callers read a volatile flag. setServicesAlive(false) starts a recovery thread unless one is
 * still running, and that thread probes the health endpoint through serverAnswers until the flag
 * is true again. The flag can come back either from the thread's own probe or from any caller of
 * setServicesAlive(true).
 */
package com.facebook.react.modules.network.offline;

import java.util.concurrent.TimeUnit;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.HttpApiResult;
import link.here.btprotocol.utils.GsonUtil;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Whether the business server answers. It starts true; once set false, a thread asks the
 * platform's health endpoint every 5 seconds and sets it true again when the server answers.
 */
public class RemoteServiceAlive {

    private static volatile boolean servicesAlive = true;
    private static Thread recovery;

    public static boolean isServicesAlive() {
        return servicesAlive;
    }

    public static synchronized void setServicesAlive(boolean alive) {
        servicesAlive = alive;
        // Repeated false reports during one outage reuse the running thread rather than starting
        // more.
        if (!alive && (recovery == null || !recovery.isAlive())) {
            recovery = new Thread() {
                @Override
                public void run() {
                    while (!servicesAlive) {
                        try {
                            sleep(5000);
                            // Probes come every 5 seconds after the outage is reported. A server
                            // back after 12 seconds is seen by the third probe, at about 15
                            // seconds plus the time the probes themselves take.
                            if (serverAnswers()) {
                                servicesAlive = true;
                            }
                        } catch (InterruptedException e) {
                            // Interrupting the thread ends recovery, and the flag then stays false
                            // until someone sets it.
                            return;
                        }
                    }
                }
            };
            recovery.start();
        }
    }

    private static boolean serverAnswers() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(4, TimeUnit.SECONDS)
                .readTimeout(4, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(HereLinkManager.getInstance().getProtocolHost() + "api/herelinkv2/sdk/health")
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        try (Response response = client.newCall(request).execute()) {
            // Alive needs both a 2xx reply and errorCode 0 in the platform's envelope. Any
            // exception, including a timeout, a missing body or unparsable JSON, counts as down.
            return response.isSuccessful()
                    && GsonUtil.changeGsonToBean(response.body().string(), HttpApiResult.class).getErrorCode() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
