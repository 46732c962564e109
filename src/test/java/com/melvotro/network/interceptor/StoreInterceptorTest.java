/*
 * Checks StoreInterceptor's cache key for the open-lock request. The key from the caller's request
 * must equal the key from the same request after AddHeadersInterceptor has signed it, and must
 * stay the same after a new login replaces the ticket. A GET without a body must also key the same
 * before and after signing.
 */
package com.melvotro.network.interceptor;

import com.melvotro.network.preferenerces.SyncLoginPreferenerces;
import com.melvotro.reactnative.herelinkv2.httpapi.HttpApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;

/** The key an unlock answer is kept under for answering while the business server is down. */
@RunWith(RobolectricTestRunner.class)
public class StoreInterceptorTest {

    @Test
    public void theKeyIsTheSameForTheCallersRequestTheSignedOneAndAfterANewLogin() throws IOException {
        Request request = new Request.Builder().url("http://127.0.0.1:1/hailian-api/" + HttpApi.openLockURL)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .post(new FormBody.Builder().add("appId", "a1").add("lockId", "p1").build())
                .build();
        // Saved before either key is taken, so both keys are taken under ticket t1.
        SyncLoginPreferenerces.saveSyncLogin(RuntimeEnvironment.getApplication(), "{\"ticket\":\"t1\",\"mobile\":\"13800000000\"}");
        String key = StoreInterceptor.getLastRequestStoreKey(request);
        assertEquals(key, StoreInterceptor.getLastRequestStoreKey(signed(request)));
        // Only the ticket changes; the key taken under t1 must still match.
        SyncLoginPreferenerces.saveSyncLogin(RuntimeEnvironment.getApplication(), "{\"ticket\":\"t2\",\"mobile\":\"13800000000\"}");
        assertEquals(key, StoreInterceptor.getLastRequestStoreKey(signed(request)));
    }

    @Test
    public void aRequestWithoutABodyIsSignedAndKeyed() throws IOException {
        Request request = new Request.Builder().url("http://127.0.0.1:1/hailian-api/" + HttpApi.openLockURL).get().build();
        SyncLoginPreferenerces.saveSyncLogin(RuntimeEnvironment.getApplication(), "{\"ticket\":\"t1\",\"mobile\":\"13800000000\"}");
        // A bodiless GET goes through signing and keys the same.
        assertEquals(StoreInterceptor.getLastRequestStoreKey(request), StoreInterceptor.getLastRequestStoreKey(signed(request)));
    }

    /** The request as AddHeadersInterceptor hands it on down the chain. */
    private static Request signed(Request request) throws IOException {
        // The Chain proxy records the request handed to proceed and returns null from it, so the
        // interceptor's own return value is not used; request() gives back the original.
        AtomicReference<Request> sent = new AtomicReference<>();
        new AddHeadersInterceptor().intercept((Interceptor.Chain) Proxy.newProxyInstance(Interceptor.class.getClassLoader(),
                new Class<?>[]{Interceptor.Chain.class}, (proxy, method, args) -> {
                    if (method.getName().equals("proceed")) {
                        sent.set((Request) args[0]);
                    }
                    return method.getName().equals("request") ? request : null;
                }));
        // Null if the interceptor never called proceed.
        return sent.get();
    }
}
