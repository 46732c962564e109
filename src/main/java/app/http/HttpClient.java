/*
 * Sends the SDK's lock and business HTTP calls asynchronously through one shared OkHttpClient,
 * whose interceptor can fail requests while offline. Each method builds a Request on a URL base,
 * copies the caller's headers and adds identity headers read from SdkKeyCache, UserBandCache or
 * HereLinkManager. It then signs the request and enqueues it with the caller's Callback. To sign,
 * the builder is built once to read the final URL path (and body text), and an MD5 over that goes
 * into Content-Sign. JSON posts also carry an ECDSA signature of the raw JSON. Results and
 * failures arrive on the Callback, on OkHttp's dispatcher threads.
 */
package app.http;

import app.store.SdkKeyCache;
import app.store.UserBandCache;
import lock.command.LockCrypto;

import android.text.TextUtils;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.bean.SdkRegisgerBean;

import okhttp3.CacheControl;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClient {

  /**
   * Shared instance, created on the first getInstance call and reused by every request helper
   * afterwards.
   */
  public static HttpClient instance;
  /**
   * Every request shares this client's connection pool, timeouts and OfflineInterceptor.
   */
  public final OkHttpClient client;

  public HttpClient() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .retryOnConnectionFailure(true);
    builder.connectTimeout(15, TimeUnit.SECONDS);
    // This overrides the retryOnConnectionFailure(true) set when the builder was created, so
    // connection failures are not retried and surface directly on the Callback.
    builder.retryOnConnectionFailure(false);
    // Application interceptor: it runs once per call, before any network attempt, and can abort
    // the call with an IOException.
    builder.addInterceptor(new OfflineInterceptor());

    client = builder.build();
  }

  /**
   * Double-checked lazy creation: the class lock is taken only while no instance exists, and the
   * second null test stops two threads that both saw null from each creating a client.
   */
  public static HttpClient getInstance() {
    if (instance == null) {
      synchronized (HttpClient.class) {
        if (instance == null) {
          instance = new HttpClient();
        }
      }
    }

    return instance;
  }
  /**
   * 以JSON方式向协议主机发送POST请求
   */
  public void postJson(String url, String json, Map<String, String> headers, Callback cb) {

    // The JSON string is sent exactly as given, and the same string is signed below. headers must
    // be non-null because its key set is iterated unconditionally; LockRequests passes an empty
    // map when it has none.
    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    RequestBody body = RequestBody.create(JSON, json);
    // url is appended to the protocol host with no separator, so the host value must supply any
    // slash between them.
    Request.Builder requestBuilder = new Request.Builder().url(HereLinkManager.getInstance().getProtocolHost() + url)
        .cacheControl(CacheControl.FORCE_NETWORK)
        .post(body);

    for (String key : headers.keySet()) {
      String value = headers.get(key);
      requestBuilder.addHeader(key, value);
    }
    // X-Ca-APPID is added only when the registered SDK app id is non-empty; the register bean
    // itself is dereferenced, so it must exist before any JSON post.
    SdkRegisgerBean sdkRegisgerBean = SdkKeyCache.getInstance().getSdkRegisterBean();
    if (!TextUtils.isEmpty(sdkRegisgerBean.getAppId())) {
      requestBuilder.addHeader("X-Ca-APPID", sdkRegisgerBean.getAppId());
    }

    try {
      // Signs the exact JSON body with the cached private key. Any exception is printed and
      // swallowed, so the request still goes out, just without X-Ca-Signature.
      String signature = LockCrypto.ecdsaSign(json, SdkKeyCache.getInstance().getPrivateKey());
      requestBuilder.addHeader("X-Ca-Signature", signature);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      String salt = HereLinkManager.getInstance().getSignSalt();
      // Building here only reads the resolved URL; the builder stays usable and gets more headers
      // afterwards. getPath drops scheme, host and query, e.g. a URL ending in /api/x?y=1 gives
      // /api/x.
      URI uri = requestBuilder.build().url().uri();
      String path = uri.getPath();
      // Signed text is the salt, then the path, then the raw JSON, joined with no separators.
      String forSign = salt + path + json;
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte[] md5Data = md5.digest(
          forSign.getBytes(StandardCharsets.UTF_8));

      StringBuilder sb = new StringBuilder(2 * md5Data.length);
      for (byte b : md5Data) {
        // Masking with 0xFF maps a negative byte to 0..255, and values below 16 get a leading zero
        // so each byte is two digits. For example, byte -1 gives ff and byte 10 gives 0a, so the
        // 16-byte digest becomes 32 characters.
        int v = b & 0xFF;
        if (v < 16) {
          sb.append('0');
        }
        sb.append(Integer.toHexString(v));
      }
      // Uppercased, so the example bytes above become FF and 0A.
      String contentSign = sb.toString().toUpperCase();

      requestBuilder.addHeader("content-app", HereLinkManager.getInstance().getSignContentApp());
      requestBuilder.addHeader("Content-Sign", contentSign);
    } catch (
        NoSuchAlgorithmException e) {
      // If MD5 is unavailable, neither content-app nor Content-Sign is added, but the request is
      // still sent.
      e.printStackTrace();
    }


    Request request = requestBuilder.build();
    // Asynchronous: this returns at once, and cb later receives either the response or an
    // IOException, including one raised by OfflineInterceptor.
    client.newCall(request).enqueue(cb);
  }

  /**
   * Form entries with null values are skipped rather than sent, so a null errorReason simply does
   * not appear in the body. domain and url are concatenated without a separator.
   */
  public void postForm(String domain, String url, Map<String, String> params, Callback cb) {
    FormBody.Builder formBodyBuilder = new FormBody.Builder();
    for (String key : params.keySet()) {
      String v = params.get(key);
      if (v != null) {
        formBodyBuilder.add(key, v);
      }
    }
    RequestBody body = formBodyBuilder.build();
    Request.Builder requestBuilder = new Request.Builder().url(domain + url)
        .cacheControl(CacheControl.FORCE_NETWORK)
        .post(body);
    // The SSO app, SSO ticket and manager app id each become a header only when non-empty.
    String ssoApp = UserBandCache.getInstance().getSsoApp();
    String ssoTkt = UserBandCache.getInstance().getSsoTicket();
    if (!TextUtils.isEmpty(ssoApp)) {
      requestBuilder.addHeader("intebox_sso_app", ssoApp);
    }
    if (!TextUtils.isEmpty(ssoTkt)) {
      requestBuilder.addHeader("intebox_sso_tkt", ssoTkt);
    }
    if (!TextUtils.isEmpty(HereLinkManager.getInstance().getAppId())) {
      requestBuilder.addHeader("intebox_iot_appid", HereLinkManager.getInstance().getAppId());
    }
    try {
      String salt = HereLinkManager.getInstance().getSignSalt();
      URI uri = requestBuilder.build().url().uri();
      String path = uri.getPath();
      // The encoded form text read back from the built request is part of the signed string, so
      // Content-Sign covers the form fields. Here the SSO ticket sits between the salt and the
      // path.
      String bodyText = HttpResultCallback.readRequestBody(requestBuilder.build());
      String forSign = salt + ssoTkt + path + bodyText;

      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte[] md5Data = md5.digest(
          forSign.getBytes(StandardCharsets.UTF_8));

      StringBuilder sb = new StringBuilder(2 * md5Data.length);
      for (byte b : md5Data) {
        int v = b & 0xFF;
        if (v < 16) {
          sb.append('0');
        }
        sb.append(Integer.toHexString(v));
      }
      String contentSign = sb.toString().toUpperCase();

      requestBuilder.addHeader("content-app", HereLinkManager.getInstance().getSignContentApp());
      requestBuilder.addHeader("Content-Sign", contentSign);
    } catch (
        NoSuchAlgorithmException e) {
      e.printStackTrace();
    }

    Request request = requestBuilder.build();
    client.newCall(request).enqueue(cb);
  }

  /**
   * GET on the protocol host; unlike the POST helpers, headers may be null or empty.
   */
  public void getRequest(String url, Map<String, String> headers, Callback cb) {
    Request.Builder requestBuilder = new Request.Builder().url(HereLinkManager.getInstance().getProtocolHost() + url)
        .cacheControl(CacheControl.FORCE_NETWORK)
        .get();
    if ((headers != null) && !headers.isEmpty()) {
      for (String key : headers.keySet()) {
        String v = headers.get(key);
        requestBuilder.addHeader(key, v);
      }
    }

    SdkRegisgerBean sdkRegisgerBean = SdkKeyCache.getInstance().getSdkRegisterBean();
    if (!TextUtils.isEmpty(sdkRegisgerBean.getAppId())) {
      requestBuilder.addHeader("X-Ca-APPID", sdkRegisgerBean.getAppId());
    }

    try {
      // Signed the same way as postForm, including the SSO ticket, although a GET built with get()
      // carries no body of its own.
      String ssoTkt = UserBandCache.getInstance().getSsoTicket();
      String salt = HereLinkManager.getInstance().getSignSalt();
      URI uri = requestBuilder.build().url().uri();
      String path = uri.getPath();
      String bodyText = HttpResultCallback.readRequestBody(requestBuilder.build());
      String forSign = salt + ssoTkt + path + bodyText;

      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte[] md5Data = md5.digest(
          forSign.getBytes(StandardCharsets.UTF_8));

      StringBuilder sb = new StringBuilder(2 * md5Data.length);
      for (byte b : md5Data) {
        int v = b & 0xFF;
        if (v < 16) {
          sb.append('0');
        }
        sb.append(Integer.toHexString(v));
      }
      String contentSign = sb.toString().toUpperCase();

      requestBuilder.addHeader("content-app", HereLinkManager.getInstance().getSignContentApp());
      requestBuilder.addHeader("Content-Sign", contentSign);
    } catch (
        NoSuchAlgorithmException e) {
      e.printStackTrace();
    }

    Request request = requestBuilder.build();
    client.newCall(request).enqueue(cb);
  }

  /**
   * Same steps as postJson except that the caller chooses the host; LockRequests uses it for the
   * lock sync and task endpoints.
   */
  public void postJsonWithBody(String host, String url, String json, Map<String, String> headers,
                               Callback cb) {
    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    RequestBody body = RequestBody.create(JSON, json);
    Request.Builder requestBuilder = new Request.Builder().url(host + url)
        .cacheControl(CacheControl.FORCE_NETWORK)
        .post(body);
    for (String key : headers.keySet()) {
      String value = headers.get(key);
      requestBuilder.addHeader(key, value);
    }
    SdkRegisgerBean sdkRegisgerBean = SdkKeyCache.getInstance().getSdkRegisterBean();
    if (!TextUtils.isEmpty(sdkRegisgerBean.getAppId())) {
      requestBuilder.addHeader("X-Ca-APPID", sdkRegisgerBean.getAppId());
    }
    try {
      String signature = LockCrypto.ecdsaSign(json, SdkKeyCache.getInstance().getPrivateKey());
      requestBuilder.addHeader("X-Ca-Signature", signature);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      String salt = HereLinkManager.getInstance().getSignSalt();
      URI uri = requestBuilder.build().url().uri();
      String path = uri.getPath();
      String forSign = salt + path + json;
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte[] md5Data = md5.digest(
          forSign.getBytes(StandardCharsets.UTF_8));

      StringBuilder sb = new StringBuilder(2 * md5Data.length);
      for (byte b : md5Data) {
        int v = b & 0xFF;
        if (v < 16) {
          sb.append('0');
        }
        sb.append(Integer.toHexString(v));
      }
      String contentSign = sb.toString().toUpperCase();

      requestBuilder.addHeader("content-app", HereLinkManager.getInstance().getSignContentApp());
      requestBuilder.addHeader("Content-Sign", contentSign);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }


    Request request = requestBuilder.build();
    client.newCall(request).enqueue(cb);
  }
}
