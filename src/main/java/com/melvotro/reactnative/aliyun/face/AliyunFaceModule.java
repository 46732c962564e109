/*
 * Bridges face verification into React Native. verifyFace passes a certify id to VerifyFaceUtils
 * with this module as the listener, and the outcome comes back later in onResultCallBack, which
 * emits it as a device event. verifyImageFace instead checks a Base64 picture on the device and
 * answers through the JS callback. Both methods share the static isRpsdkInit flag, so whichever is
 * called first initializes RPSDK, and it is not initialized again in the process.
 */
package com.melvotro.reactnative.aliyun.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alibaba.android.mnnkit.actor.FaceDetector;
import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.alibaba.android.mnnkit.entity.MNNFlipType;
import com.alibaba.android.mnnkit.intf.InstanceCreatedListener;
import com.alibaba.security.rp.RPSDK;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.melvotro.aliyun.face.callback.OnFaceResultListener;
import com.melvotro.aliyun.face.model.utils.VerifyFaceUtils;

public class AliyunFaceModule extends ReactContextBaseJavaModule implements OnFaceResultListener {
    /**
     * Static, so every module instance in the process shares this flag; it is set to true only
     * after RPSDK.initialize returns.
     */
    private static boolean isRpsdkInit = false;

    public AliyunFaceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Nothing is returned here: JS must listen for the onFaceResultCallBack event, which
     * onResultCallBack fires when VerifyFaceUtils reports back.
     */
    @ReactMethod
    public void verifyFace(String certifyId) {
        if (!isRpsdkInit) {
            RPSDK.initialize(getReactApplicationContext());
            isRpsdkInit = true;
        }
        VerifyFaceUtils.getInstance(getCurrentActivity(), this).checkFaceAlive(certifyId);
    }

    @Override
    public void onResultCallBack(int audit) {
        // Puts the audit code into a map under the key audit and emits it on the device event
        // emitter; VerifyFaceUtils decides what the code means.
        WritableMap reactParams = new WritableNativeMap();
        reactParams.putInt("audit", audit);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onFaceResultCallBack", reactParams);
    }


    @ReactMethod
    public void verifyImageFace(String imageBase64, final Callback callback) {
        if (!isRpsdkInit) {
            RPSDK.initialize(getReactApplicationContext());
            isRpsdkInit = true;
        }
        FaceDetector.FaceDetectorCreateConfig faceDetectConfig = new FaceDetector.FaceDetectorCreateConfig();
        faceDetectConfig.mode = FaceDetector.FaceDetectMode.MOBILE_DETECT_MODE_IMAGE;
        // The detector is created asynchronously in still-image mode. The JS callback is called
        // from onSucceeded or onFailed. Codes are 1 for success, -1 for a rejected face or a picture
        // that cannot be read, and -2 for a creation failure.
        FaceDetector.createInstanceAsync(getCurrentActivity(), faceDetectConfig, new InstanceCreatedListener<FaceDetector>() {
            @Override
            public void onSucceeded(FaceDetector faceDetector) {
                Bitmap bitmap = null;
                try {
                    // Invalid Base64 makes decode throw, and bytes that are no picture give a null
                    // bitmap that inference cannot read; such exceptions are answered -1.
                    byte[] imageBytes = Base64.decode(imageBase64, Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    FaceDetectionReport[] faceInfo = faceDetector.inference(
                            bitmap,
                            0,
                            0, 0, MNNFlipType.FLIP_NONE);
                    // 判断人脸的数量，必须是一张人脸
                    if (faceInfo != null && faceInfo.length == 1) {
                        FaceDetectionReport face = faceInfo[0];
                        // Two key points are read as x/y pairs at indexes 110/111 and 116/117, and
                        // the straight-line distance between them measures face size. Example:
                        // (100,200) and (130,240) give sqrt(900+1600)=50, which is below 60, so
                        // the picture is rejected with -1; a distance of 60 or more returns 1.
                        float one_x = face.keyPoints[110];
                        float one_y = face.keyPoints[111];
                        float two_x = face.keyPoints[116];
                        float two_y = face.keyPoints[117];
                        double distance = Math.sqrt(
                                Math.pow(one_x - two_x, 2) +
                                        Math.pow(one_y - two_y, 2));
                        if (distance < 60) {
                            callback.invoke(-1, "检测到人脸太小，请靠近摄像头。");
                        } else {
                            callback.invoke(1, "成功！");
                        }
                    } else {
                        // Reached both when no face is found and when more than one is found,
                        // since only a report of length exactly 1 passes.
                        callback.invoke(-1, "必须是一张人脸。");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.invoke(-1, "图片无法识别。");
                } finally {
                    // Runs on every path, so the detector is always released and the decoded
                    // bitmap recycled if it exists.
                    faceDetector.release();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }

            @Override
            public void onFailed(int code, Error error) {
                // This path never decodes the image, so an invalid Base64 string goes unnoticed
                // when the detector cannot be created.
                callback.invoke(-2, error.getMessage());
            }
        });
    }

    @Override
    public String getName() {
        // JS looks this module up under this name.
        return "AliyunFaceModule";
    }
}
