package com.melvotro.aliyun.face.callback;

/**
 * Receives the audit code of a real-person verification (see VerifyFaceUtils).
 */
public interface OnFaceResultListener {
    void onResultCallBack(int audit);
}
