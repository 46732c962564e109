package com.melvotro.aliyun.face.model.utils;

import android.app.Activity;

import com.alibaba.security.rp.RPSDK;
import com.melvotro.aliyun.face.callback.OnFaceResultListener;

/**
 * Runs Alibaba Cloud's real-person verification (RPSDK) for a certifyId issued by the server and
 * hands its audit result to the listener as a code: 1 passed, 2 failed, 0 still in audit, -1 not
 * verified (the user stopped), -2 error.
 */
public class VerifyFaceUtils {

    private final Activity activity;
    private final OnFaceResultListener listener;

    private VerifyFaceUtils(Activity activity, OnFaceResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static VerifyFaceUtils getInstance(Activity activity, OnFaceResultListener listener) {
        return new VerifyFaceUtils(activity, listener);
    }

    public void checkFaceAlive(String certifyId) {
        RPSDK.start(certifyId, activity, new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT audit) {
                switch (audit) {
                    case AUDIT_PASS:
                        listener.onResultCallBack(1);
                        break;
                    case AUDIT_FAIL:
                        listener.onResultCallBack(2);
                        break;
                    case AUDIT_IN_AUDIT:
                        listener.onResultCallBack(0);
                        break;
                    case AUDIT_NOT:
                        listener.onResultCallBack(-1);
                        break;
                    default:
                        listener.onResultCallBack(-2);
                        break;
                }
            }
        });
    }
}
