/*
 * Base OkHttp Callback that turns a raw response into the subclass's declared type T and delivers
 * either that object or a failure message through the handler held by HereLinkManager. A network
 * failure may first flip the shared services-alive flag. For stored URLs, the failure is then
 * answered with a synthesized response passed back through onResponse, so callers get stored data
 * as a normal result.
 */
package com.melvotro.network;

import com.facebook.react.modules.network.offline.CheckNetWork;
import com.facebook.react.modules.network.offline.RemoteServiceAlive;
import com.melvotro.config.MainNaivagationApplication;
import com.melvotro.network.interceptor.CheckBusinessCloudInterceptor;
import com.melvotro.network.interceptor.StoreInterceptor;
import com.melvotro.network.utils.GsonHelper;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import link.here.btprotocol.HereLinkManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @des callback 统一处理B/S返回的数据
 */

public abstract class RequestCallBack<T> implements Callback {

    public static final String tag = "melvotroSafelifeSdk";

    public abstract void onResposeResult(T t);

    public abstract void onRequestFailure(String msg);

    /**
     * Posts delivery to the HereLinkManager handler, so onResposeResult runs on that handler's
     * thread rather than OkHttp's; an exception while posting is only printed and the result is
     * dropped.
     */
    private void resposeResult(final T t) {
        try {
            HereLinkManager.getInstance().handler.post(new Thread() {
                @Override
                public void run() {
                    onResposeResult(t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resposeFailure(final String msg) {
        try {
            HereLinkManager.getInstance().handler.post(new Thread() {
                @Override
                public void run() {
                    onRequestFailure(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        try{
            // Rechecks connectivity only when services are still marked alive and the URL is not
            // the excluded support path; the flag becomes the negation of CheckNetWork's check.
            if (RemoteServiceAlive.isServicesAlive() && CheckBusinessCloudInterceptor.isHttpUrlToServerOff(call.request().url().toString())) {
                RemoteServiceAlive.setServicesAlive(!CheckNetWork.requestBaidu(MainNaivagationApplication.getInstance()));
            }
            //验证轻应用缓存
            if (!RemoteServiceAlive.isServicesAlive() && StoreInterceptor.httpIsStore(call.request().url().toString())) {
                // The synthesized reply is either stored data or an errorCode -1 body with status
                // 200, and it is parsed like a server reply; the return stops a failure message
                // from also being sent.
                onResponse(call, CheckBusinessCloudInterceptor.isL2ResponseBody(call.request()));
                return;
            }

            // Host, connect and service errors share one network message; any other IOException
            // passes its own message, which may be null.
            if (e instanceof UnknownHostException) {
                resposeFailure("网络请求失败，请检查您的网络");
            } else if (e instanceof ConnectException) {
                resposeFailure("网络请求失败，请检查您的网络");
            } else if (e instanceof UnknownServiceException) {
                resposeFailure("网络请求失败，请检查您的网络");
            }else {
                resposeFailure(e.getMessage());
            }
        }catch (Exception e1) {
            resposeFailure(e1.getMessage());
        }

    }

    @Override
    public void onResponse(Call call, Response response) {
        final ResponseBody body = response.body();
        if (body == null) {
            resposeFailure("body 为空");
            return;
        }
        try {
            String resultString = body.string();
            // T is read from the direct subclass's generic superclass, so callers must subclass
            // with a concrete type, e.g. new RequestCallBack<Bean>(){}. Otherwise the cast throws
            // and the catch sends its message to onRequestFailure.
            ParameterizedType genericSuperclass = ((ParameterizedType) getClass().getGenericSuperclass());
            if (genericSuperclass == null) {
                resposeFailure("获取类型参数错误");
                return;
            }
            Type[] actualTypeArguments = genericSuperclass.getActualTypeArguments();
            T t = GsonHelper.<T>changeGsonToBean(resultString, actualTypeArguments[0]);
            resposeResult(t);
        } catch (Exception e) {
            resposeFailure(e.getMessage());
        }
    }


}
