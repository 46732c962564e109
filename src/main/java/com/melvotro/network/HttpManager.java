/*
 * Sends the app's HTTP requests in two ways. postAsync and postJsonAsync build form or JSON POSTs
 * and hand them to one shared OkHttp client. That client's interceptors add signed headers, swap
 * in stored or error bodies when the remote services are flagged down, and store selected replies;
 * the caller's Callback then receives the outcome. transportWifiPostJsonAsync instead runs
 * currNetworkPost with HttpURLConnection over a given Android Network, which bypasses that client
 * and its interceptors. It retries on a new thread and reports to the SdkExecuteCallBack on the
 * main thread.
 */
package com.melvotro.network;

import android.content.Context;
import android.net.Network;
import android.text.TextUtils;
import android.util.Log;

import com.common.utils.UIUtils;
import com.melvotro.network.interceptor.AddHeadersInterceptor;
import com.melvotro.network.interceptor.CheckBusinessCloudInterceptor;
import com.melvotro.network.interceptor.StoreInterceptor;
import com.melvotro.network.utils.GsonHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import link.here.btprotocol.SdkExecuteCallBack;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpManager {

    public static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String tag = "HttpManager";

    /**
     * Connect timeout in seconds for the OkHttp client only; currNetworkPost sets its own
     * 10-second connect and read timeouts.
     */
    private static final int HTTP_CON_TIME_OUT = 15;

    private static HttpManager mInstance=null;

    /**
     * Creates the instance lazily on the first call; the second null check inside the class lock
     * keeps two threads that both saw null from building two clients.
     */
    public static HttpManager getInstance() {
        if (mInstance == null) {
            synchronized (HttpManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Built once in the constructor and reused by every OkHttp call, so all calls share its
     * connection pool and interceptor chain.
     */
    private final OkHttpClient mHttpClient;

    private HttpManager() {
        // With retryOnConnectionFailure off, a failed connection is not retried silently and goes
        // on to the interceptors and the Callback's onFailure.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder().retryOnConnectionFailure(false);
        httpClientBuilder.connectTimeout(HTTP_CON_TIME_OUT, TimeUnit.SECONDS);///设置连接超时的时间
        // Interceptors run in the order added: headers and signature first, then the
        // services-alive check that may answer without the network, then StoreInterceptor, which
        // sees the signed request and is skipped when that check answers early.
        httpClientBuilder.addInterceptor(new AddHeadersInterceptor());
        httpClientBuilder.addInterceptor(new CheckBusinessCloudInterceptor());
        httpClientBuilder.addInterceptor(new StoreInterceptor());
        mHttpClient = httpClientBuilder.build();
    }

    /**
     * Post请求
     *
     * @param url       URL地址
     * @param params    请求参数
     * @param callback  回调接口
     */
    public void postAsync(String baseUrl, String url, Map<String, String> params, Callback callback) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Null or empty params give an empty form body; entries whose value is null are dropped
        // rather than sent as empty fields.
        if (params != null && !params.isEmpty()) {
            for (String field : params.keySet()) {
                String value = params.get(field);
                if (value != null) {
                    formBuilder.add(field, value);
                }
            }
        }
        // baseUrl and url are joined as plain strings, so the separating slash must come from one
        // of them. FORCE_NETWORK skips any HTTP cache, so offline fallback comes only from the
        // interceptors.
        Request.Builder builder = new Request.Builder().url(baseUrl + url)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .post(formBuilder.build());

        Call call = mHttpClient.newCall(builder.build());

        call.enqueue(callback);
    }

    /**
     * Post请求  json方式
     *
     * @param url       URL地址
     * @param params    请求参数
     * @param callback  回调接口
     */
    public void postJsonAsync(String baseUrl, String url, Map<String, String> params, Callback callback) {
        // The whole params map is serialized as one JSON object and sent with a UTF-8 JSON content
        // type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonHelper.createGsonString(params));
        Request request = new Request.Builder()
                .url(baseUrl + url)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .post(body)
                .build();

        mHttpClient.newCall(request).enqueue(callback);

    }

    /**
     * 手机走网络
     */
    public void transportWifiPostJsonAsync(final Context context, final String url, final String jsonParams, final Network network, final SdkExecuteCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result=null;
                int i=0;
                // At most three attempts (i = 0, 1, 2), stopping at the first non-empty result.
                // currNetworkPost returns null on any error, and an empty 200 body gives an empty
                // string, so both count as failures and are retried.
                while (i<=2 && (TextUtils.isEmpty(result))) {
                    result = currNetworkPost(network,url, jsonParams);
                    i++;
                }
                final String resultFinal = result;
                // The callback always runs on the main thread: code 100 with a failure message
                // when all attempts failed, otherwise 1 with the response text.
                UIUtils.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(TextUtils.isEmpty(resultFinal)){
                            callback.result(100,"请求失败");
                        }else {
                            callback.result(1,resultFinal);
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Synchronous JSON POST bound to the given Network; it blocks, so it must run off the main
     * thread. It returns the body, or null when network is null, the status is not 200, or any
     * exception occurs, because every exception is caught and only printed.
     */
    public String currNetworkPost(Network network, String urlPath, String params) {
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream in = null;
        BufferedReader br = null;
        StringBuffer buffer = new StringBuffer();
        String result = null;
        try {
            if(network==null){
                throw new IOException("network 为空");
            }
            URL url = new URL(urlPath);
            // Opening through network.openConnection sends this request over that specific Network
            // instead of the system default.
            conn = (HttpURLConnection) network.openConnection(url);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setDefaultUseCaches(false);
            conn.setAllowUserInteraction(true);
            conn.setRequestProperty("accept","*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Android herelink");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");

            conn.connect();
            out = conn.getOutputStream();

            // Null or empty params send no body bytes, but the request is still a POST.
            if (params != null && params.length() > 0) {
                out.write(params.getBytes());
            }

            // Any status but 200, including other 2xx codes, becomes an exception that the catch
            // below turns into a null result.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(conn.getResponseCode() + "," + conn.getResponseMessage());
            }

            in = conn.getInputStream();
            br = new BufferedReader(new InputStreamReader(in, "UTF-8"));

            String tempLine = null;
            // Each line gets CRLF appended, so a two-line body comes back with CRLF after both
            // lines, including the last; an empty body yields the empty string.
            while ((tempLine = br.readLine()) != null) {
                buffer.append(tempLine);
                buffer.append("\r\n");
            }
            result = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if(in != null){
                    in.close();
                }
                if(out != null){
                    out.flush();
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Logged after cleanup for both outcomes, so a failed call logs responseBody:null.
        String logURL = "requestUrl:"+urlPath+"\n";
        String logParams = "requestParam:"+params+"\n";
        String logResult = "responseBody:"+result+"\n";
        Log.d(tag,logURL+logParams+logResult);
        return result;
    }


}
