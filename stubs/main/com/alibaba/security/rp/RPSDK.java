package com.alibaba.security.rp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for Alibaba Cloud's real-person verification SDK (RPSDK), a verification service that
 * cannot be had here. After initialize, start opens its verification page (RPVerifyActivity) for
 * the verify token that the app's server was given; the page asks Android for the camera, and
 * with it the person passes (AUDIT_PASS); without it, or when the page is closed first, the
 * verification is not done (AUDIT_NOT). Without initialize or without a token it ends in
 * AUDIT_EXCEPTION. The result comes on the main thread.
 */
public class RPSDK {

    public enum AUDIT {
        AUDIT_PASS,
        AUDIT_FAIL,
        AUDIT_IN_AUDIT,
        AUDIT_NOT,
        AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    private static Context appContext;
    private static RPCompletedListener pending;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        if (appContext == null || TextUtils.isEmpty(verifyToken)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAuditResult(AUDIT.AUDIT_EXCEPTION);
                }
            });
            return;
        }
        pending = listener;
        Intent intent = new Intent(context != null ? context : appContext, RPVerifyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        (context != null ? context : appContext).startActivity(intent);
    }

    static void finished(AUDIT audit) {
        RPCompletedListener listener = pending;
        pending = null;
        if (listener != null) {
            listener.onAuditResult(audit);
        }
    }
}
