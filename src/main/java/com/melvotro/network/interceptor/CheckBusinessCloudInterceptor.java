/*
 * Decides, before and after the network call, whether a request gets the real response, a stored
 * body or a synthesized error body. While the shared services-alive flag is false, no request
 * reaches the network. A successful reply carrying a cloud error code is replaced. A failed reply
 * may flip the flag and is then either thrown as an IOException or replaced. isL2ResponseBody
 * refuses stored data for two security-checked URLs when the security level is 1 or 2.
 */
package com.melvotro.network.interceptor;

import android.text.TextUtils;

import com.facebook.react.modules.network.offline.CheckNetWork;
import com.facebook.react.modules.network.offline.RemoteServiceAlive;
import com.melvotro.config.MainNaivagationApplication;
import com.melvotro.network.HttpApiResult;
import com.melvotro.network.check.HttpBusinessCloudDataStore;
import com.melvotro.network.utils.GsonHelper;

import java.io.IOException;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.bean.SdkRegisgerBean;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CheckBusinessCloudInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Answering here skips chain.proceed, so StoreInterceptor later in the chain never runs
        // and the synthesized body is never stored.
        if (!RemoteServiceAlive.isServicesAlive()) {
            return isL2ResponseBody(request);
        }
        Response response = chain.proceed(request);

        MediaType contentType = response.body().contentType();
        // string() consumes the body, so every path that keeps the real response rebuilds it from
        // content.
        String content = response.body().string();

        if (response.isSuccessful()) {
            //Protocol Cloud 服务连接异常
            if (StoreInterceptor.isProtocolCloudError(content)) {
                // A protocol cloud error falls straight to stored data, without the security-level
                // rule; a business cloud error goes through isL2ResponseBody.
                return offResponseBody(request);
            }

            //Business Cloud 服务连接异常
            if (StoreInterceptor.isBusinessCloudError(content)) {
                return isL2ResponseBody(request);
            }

            return response.newBuilder().body(ResponseBody.create(contentType, content)).build();
        } else {
            //网络异常
            if (RemoteServiceAlive.isServicesAlive() && isHttpUrlToServerOff(request.url().toString())) {
                RemoteServiceAlive.setServicesAlive(!CheckNetWork.requestBaidu(MainNaivagationApplication.getInstance()));
            }

            if (RemoteServiceAlive.isServicesAlive()) {
                // While services stay alive, the failure becomes an IOException that reaches
                // RequestCallBack.onFailure with the error body in its message.
                throw new IOException("请检查网络" + content);
            } else {
                return isL2ResponseBody(request);
            }
        }
    }

    /**
     * 判读轻应用响应
     *
     * @param request request
     * @return
     * @throws IOException
     */
    public static Response isL2ResponseBody(Request request) throws IOException {
        SdkRegisgerBean sdkRegisgerBean = HereLinkManager.getInstance().getsdkRegisgerBean();
        // Example: for the unlock URL with security level 1, the caller gets the error body even
        // if a stored reply exists; with any other level, the stored reply is used when present.
        if (isHttpUrlL2(request.url().toString()) && (TextUtils.equals(sdkRegisgerBean.getSecurityLevel(), "1") ||
                TextUtils.equals(sdkRegisgerBean.getSecurityLevel(), "2"))) {
            return businessCloudErrorResponesBody(request);
        } else {
            return offResponseBody(request);
        }
    }


    /**
     * 取缓存
     *
     * @param request request
     * @return
     * @throws IOException
     */
    public static Response offResponseBody(Request request) throws IOException {
        // Uses the key StoreInterceptor saves under, so a hit needs the same URL, mobile number,
        // remaining headers and decoded body. The content type comes from the request body, not
        // the original response.
        String storeResponesBody = HttpBusinessCloudDataStore.getLastHttpResponesData(StoreInterceptor.getLastRequestStoreKey(request));
        if (!TextUtils.isEmpty(storeResponesBody)) {
            return new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_0)
                    .code(200)
                    .message("")
                    .body(ResponseBody.create(request.body() == null ? null : request.body().contentType(), storeResponesBody))
                    .build();
        } else {
            return businessCloudErrorResponesBody(request);
        }
    }

    /**
     * 返回异常
     *
     * @param request request
     * @return Response
     * @throws IOException
     */
    public static Response businessCloudErrorResponesBody(Request request) throws IOException {
        HttpApiResult resultBean = new HttpApiResult();
        resultBean.setErrorCode(-1);
        resultBean.setMessage("服务器异常请联系管理员");
        // Status 200 makes OkHttp and RequestCallBack treat this as a normal reply; its errorCode
        // of -1 is the value isBusinessCloudError matches.
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_0)
                .code(200)
                .message("")
                .body(ResponseBody.create(request.body() == null ? null : request.body().contentType(), GsonHelper.createGsonString(resultBean)))
                .build();
    }


    /**
     * 需要校验安全等级的地址
     *
     * @param url url
     * @return boolean
     */
    public static boolean isHttpUrlL2(String url) {
        // Substring match against the full URL text, so the query string counts too.
        if (url.contains("/door/lock/platform/command/bluetooth/unlock/get") ||
                url.contains("/door/lock/platform/pwd/disposable/random/get")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 网络异常时 哪些地址不需要判读网络
     *
     * @param url url
     * @return boolean
     */
    public static boolean isHttpUrlToServerOff(String url) {
        // True for every URL except the support path, whose failures never trigger the
        // connectivity recheck.
        return !url.contains("/free/hms/support");
    }
}
