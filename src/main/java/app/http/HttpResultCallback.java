/*
 * Base OkHttp callback that logs each exchange, parses the body with Gson into the subclass's type
 * argument and delivers it to onSuccess or onError on HereLinkManager's handler. When cacheEnabled
 * is set and the type is an HttpApiResult, bodies with error code 0 are saved per request, and a
 * network failure or an error code of -1 replays the last saved body.
 */
package app.http;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.HttpApiResult;
import link.here.btprotocol.utils.GsonUtil;
import link.here.btprotocol.utils.store.SDKDataUtilStore;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * HTTP请求结果回调
 */
public abstract class HttpResultCallback<T> implements Callback {

    public abstract void onSuccess(T data);

    public abstract void onError(String error);

    /**
     * With caching on, a network failure falls back to the last saved body for the same request;
     * if logging or the lookup throws, that exception's message goes to onError.
     */
    @Override
    public void onFailure(final Call call, IOException e) {
        try {
            Log.d("herelinksdk20", call.request().url().toString() + "\nheaders:" + buildHeadersJson(call.request()) + "\nrequestFormBody:" + readRequestBody(call.request()) + "\nResponseBody : " + e.getMessage());
            if (getCacheEnabled()) {
                loadCachedResult(call.request());
            } else {
                postError(e.getMessage());
            }
        } catch (Exception e1) {
            postError(e1.getMessage());
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        ResponseBody body = response.body();
        if (body == null) {
            postError("body 为空");
            return;
        }
        try {
            String responseBody = body.string();
            Request request = call.request();
            Log.d("herelinksdk20", request.url().toString() + "\nheaders:" + buildHeadersJson(request) + "\nrequestFormBody:" + readRequestBody(request) + "\nResponseBody : " + responseBody);
            // Reads T from the subclass declaration: for new
            // HttpResultCallback<HttpApiResult<Foo>>() {} this yields HttpApiResult<Foo>, keeping
            // Foo so Gson builds it too; a subclass without a type argument makes the cast throw,
            // which lands in the catch and onError.
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            if (type == null) {
                postError("获取类型参数错误");
                return;
            }
            Type resultType = type.getActualTypeArguments()[0];

            // Only HttpApiResult responses take part in caching; any other T, such as String, is
            // parsed directly.
            if (resultType instanceof ParameterizedType && ((ParameterizedType) resultType).getRawType() == HttpApiResult.class) {
                HttpApiResult result = GsonUtil.changeGsonToBean(responseBody, HttpApiResult.class);
                //缓存下来
                if (getCacheEnabled()) {
                    // Error code -1 replays the last saved response and 0 overwrites it; other
                    // codes pass through to onSuccess without touching the cache.
                    if (result.getErrorCode() == -1) {
                        //取上一次成功的缓存
                        loadCachedResult(request);
                        return;
                    } else if (result.getErrorCode() == 0) {
                        SDKDataUtilStore.saveLastHttpResponesDataCmd(buildCacheKey(request), responseBody);
                    }
                }
            }
            postSuccess(GsonUtil.changeGsonToType(responseBody, resultType));
        } catch (Exception e) {
            postError(e.getMessage());
        }
    }


    public boolean cacheEnabled = false;

    public final void postError(final String error) {
        try {
            // The Thread object is passed to post only as a Runnable and never started, so onError
            // runs on the handler's thread rather than OkHttp's.
            HereLinkManager.getInstance().handler.post(new Thread() {
                public void run() {
                    onError(error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void postSuccess(final T t) {
        try {
            HereLinkManager.getInstance().handler.post(new Thread() {
                public void run() {
                    onSuccess(t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String buildHeadersJson(Request request) {
        Headers headers = request.headers();
        Map<String, String> headerMap = new HashMap<>();
        // X-Ca-Signature is logged on its own and left out of the map, so the JSON, and the cache
        // key built from it, does not carry it.
        for (String key : headers.names()) {
            if (TextUtils.equals("X-Ca-Signature", key)) {
                Log.d("herelinksdk20", "headers-X-Ca-Signature:" + request.headers().get(key));
            } else {
                headerMap.put(key, request.headers().get(key));
            }
        }

        return GsonUtil.createGsonString(headerMap);
    }

    public static String readRequestBody(Request request) {
        try {
            RequestBody requestBody = request.body();
            // A request with no body makes writeTo throw, which is caught and gives an empty
            // string, as for GET requests.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            return URLDecoder.decode(buffer.buffer().readUtf8(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public String buildCacheKey(Request request) {
        String headers = buildHeadersJson(request);
        String body = readRequestBody(request);
        // Two requests share a cache entry only when URL, header JSON and decoded body text all
        // match.
        return request.url().toString() + headers + body;
    }

    public boolean getCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    public final void loadCachedResult(Request request) {
        try {
            String cacheJson = SDKDataUtilStore.getLastHttpResponesDataCmd(buildCacheKey(request));
            if (TextUtils.isEmpty(cacheJson)) {
                postError("系统异常，请联系管理员。");
                return;
            }
            HttpApiResult result = GsonUtil.changeGsonToBean(cacheJson, HttpApiResult.class);
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            if (type == null) {
                postError("获取类型参数错误");
                return;
            }
            // Only an entry with error code 0 reaches onSuccess, parsed to the same T as a live
            // response.
            if (result.getErrorCode() == 0) {
                postSuccess(GsonUtil.changeGsonToType(cacheJson, type.getActualTypeArguments()[0]));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
