/*
 * Adds the app type, the login ticket and a request signature to each outgoing request. The
 * signature is an upper-case hex MD5 of the sign salt, ticket, URL path and request body,
 * concatenated in that order.
 */
package com.melvotro.network.interceptor;

import android.text.TextUtils;

import com.facebook.react.modules.network.offline.ReactNetWorkManager;
import com.melvotro.config.MainNaivagationApplication;
import com.melvotro.network.bean.SyncLoginBean;
import com.melvotro.network.preferenerces.SyncLoginPreferenerces;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddHeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        SyncLoginBean mLoginInfo = SyncLoginPreferenerces.getSyncLogin(MainNaivagationApplication.getInstance());

        String ticket = mLoginInfo.getTicket();
        builder.addHeader("intebox_sso_app", ReactNetWorkManager.getInstance().getAppType());
        // An empty ticket omits the ticket header, yet the ticket still enters the signature; a
        // null ticket is appended as the text null.
        if (!TextUtils.isEmpty(ticket)) {
            builder.addHeader("intebox_sso_tkt", ticket);
        }
        try {
            StringBuilder signBuffer = new StringBuilder();
            signBuffer.append(MainNaivagationApplication.getInstance().getSignSalt());
            signBuffer.append(ticket);
            String requestUrl = chain.request().url().uri().getPath();
            signBuffer.append(requestUrl);
            // Bodies sent to the JSON URL are signed as raw text; other bodies are URL-decoded
            // first, so a form field sent as x%20y is signed as x y.
            if(StoreInterceptor.httpIsJsonformBodyUrl(requestUrl)){
                signBuffer.append(StoreInterceptor.getHttpRequestFormJsonBody(chain.request()));
            }else {
                signBuffer.append(StoreInterceptor.getHttpRequestFormBody(chain.request()));
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(signBuffer.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(2 * digest.length);
            for (byte b : digest) {
                // Masking gives 0 to 255, and the leading zero keeps two digits per byte: byte 10
                // becomes 0a and byte -5 becomes fb, later upper-cased to 0A and FB.
                int v = b & 0xff;
                if (v < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
            }
            builder.addHeader("content-app", MainNaivagationApplication.getInstance().getSignContentApp());
            builder.addHeader("Content-Sign", sb.toString().toUpperCase());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return chain.proceed(builder.build());
    }
}
