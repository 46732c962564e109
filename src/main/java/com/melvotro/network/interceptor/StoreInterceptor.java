/*
 * Last interceptor added to the client. It lets a request reach the network and logs it. It saves
 * a successful reply from the store URL under a key built from the URL, headers and decoded body,
 * which CheckBusinessCloudInterceptor and RequestCallBack serve when services are down. Static
 * helpers build that key, read request bodies and classify JSON replies by their errorCode.
 */
package com.melvotro.network.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvotro.config.MainNaivagationApplication;
import com.melvotro.network.bean.SyncLoginBean;
import com.melvotro.network.check.HttpBusinessCloudDataStore;
import com.melvotro.network.preferenerces.SyncLoginPreferenerces;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import link.here.btprotocol.utils.GsonUtil;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * @des 缓存拦截器
 */

public class StoreInterceptor implements Interceptor {

    private static final String TAG ="StoreInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        MediaType mediaType = response.body().contentType();
        String url = request.url().toString();
        // Reading the body consumes it; the rebuilt body returned below lets
        // CheckBusinessCloudInterceptor read it again.
        String content = response.body().string();

        Log.d(TAG, chain.request().url().toString() + "\n" +
                "headers:" + getHttpRequestHeaders(chain.request()) + "\n" +
                "requestFormBody:" + getHttpRequestFormBody(chain.request()) + "\n" +
                "ResponseBody : " + content);

        if(response.isSuccessful()){

            // Only replies whose errorCode is neither cloud error are saved, so a stored entry is
            // never an error body; a body that is not JSON counts as no error and is saved.
            if (httpIsStore(url)&&!isProtocolCloudError(content)&&!isBusinessCloudError(content)) {
                HttpBusinessCloudDataStore.saveLastHttpResponesData(getLastRequestStoreKey(request), content);
            }
        }
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build();
    }

    /**
     * Example: key = URL + a JSON map of mobile and each remaining header + decoded body;
     * including mobile keeps stored replies of different logged-in users apart.
     */
    public static String getLastRequestStoreKey(Request request) throws IOException{
        return request.url().toString() +  getHttpRequestHeaders(request) + getHttpRequestFormBody(request);
    }

    public static String getHttpRequestHeaders(Request request){
        SyncLoginBean mLoginInfo = SyncLoginPreferenerces.getSyncLogin(MainNaivagationApplication.getInstance());
        Map<String,String> headPairs = new HashMap<>();
        // Concatenating with an empty string turns a null mobile into the text null.
        headPairs.put("mobile", ""+ mLoginInfo.getMobile());
        for (String header : request.headers().names()) {
            // Left out: the ticket and signature, which change with each login, and the headers
            // that AddHeadersInterceptor adds, which a caller's request (RequestCallBack) lacks.
            if(!TextUtils.equals(header,"intebox_sso_tkt")&& !TextUtils.equals(header,"Content-Sign")
                    && !TextUtils.equals(header,"intebox_sso_app")&& !TextUtils.equals(header,"content-app")){
                headPairs.put(header,request.headers().get(header));
            }
        }
        return GsonUtil.createGsonString(headPairs);
    }

    /**
     * A missing body gives the empty string; URL-decoding turns + and %XX escapes into characters,
     * e.g. a=x%2By becomes a=x+y.
     */
    public static String getHttpRequestFormBody(Request request) throws IOException {
        final Buffer buffer = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(buffer);
        }
        String utf8 = buffer.buffer().readUtf8();
        utf8= URLDecoder.decode(utf8,"utf-8");
        return utf8;
    }

    /**
     * Same as getHttpRequestFormBody but without URL-decoding, so JSON text is returned exactly as
     * sent.
     */
    public static String getHttpRequestFormJsonBody(Request request) throws IOException {
        final Buffer buffer = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(buffer);
        }
        return buffer.buffer().readUtf8();
    }

    /**
     * Protocol Cloud 服务连接异常
     *
     * @param json
     * @return
     */
    public static boolean isProtocolCloudError(String json) {
        try {
            // A body that is not a JSON object, lacks errorCode, or has a non-numeric errorCode
            // throws inside the try and yields false.
            JsonElement errorCodeJson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(json, JsonObject.class).get("errorCode");
            int errorCode = errorCodeJson.getAsInt();
            if (errorCode == 54150 || errorCode == 54151) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Business Cloud 服务连接异常
     *
     * @param json
     * @return
     */
    public static boolean isBusinessCloudError(String json) {
        try {
            JsonElement errorCodeJson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(json, JsonObject.class).get("errorCode");
            int errorCode = errorCodeJson.getAsInt();
            // Only -1 counts, the value businessCloudErrorResponesBody writes.
            if (errorCode == -1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 需要缓存的地址
     *
     * @param url
     * @return
     */
    public static boolean httpIsStore(String url) {
        // Substring match, so the store URL is recognized with any host or query.
        if (url.contains("/door/lock/platform/command/bluetooth/unlock/get")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 请求体为json的地址
     *
     * @param url
     * @return
     */
    public static boolean httpIsJsonformBodyUrl(String url) {
        // AddHeadersInterceptor passes only the URL path here, and the match is on a substring of
        // it.
        if (url.contains("api/herelink2APP/AptHailian/CTID/customer/authen")) {
            return true;
        } else {
            return false;
        }
    }
}
