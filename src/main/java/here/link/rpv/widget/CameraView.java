/*
 * Wraps the legacy android.hardware.Camera in a SurfaceView. onResume opens the front camera (or
 * camera 0), picks a preview size, sets NV21 and the display rotation, then reports the size;
 * preview starts once the camera is open and the surface exists, whichever comes second. Each
 * frame goes to the PreviewCallback with the stored size and sensor orientation. onPause releases
 * the camera, while a destroyed surface only stops preview.
 */
package here.link.rpv.widget;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;

/**
 * 相机预览：打开前置摄像头（没有则第一个），NV21 预览帧在主线程交给 PreviewCallback。
 * onResume 打开相机，onPause 释放。
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String tag = "CameraView";
    /** Preview sizes up to this many pixels are enough for face detection. */
    private static final int MAX_PREVIEW_PIXELS = 640 * 480;

    public interface PreviewCallback {
        /** Once per opening, before the first frame: the preview size, the sensor orientation and the display rotation. */
        void onGetPreviewOptimalSize(int width, int height, int cameraOrientation, int deviceRotationDegrees);

        /**
         * Width and height are the preview size chosen when the camera was opened.
         */
        void onPreviewFrame(byte[] nv21, int width, int height, int cameraOrientation);
    }

    /**
     * Null until set; frames and size reports are then skipped.
     */
    private PreviewCallback previewCallback;
    private Camera camera;
    private boolean frontCamera;
    /**
     * Tracks the surface callbacks so onResume knows whether it can start preview at once.
     */
    private boolean surfaceReady;
    private int cameraOrientation;
    private int previewWidth;
    private int previewHeight;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setPreviewCallback(PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void onResume() {
        int count = Camera.getNumberOfCameras();
        // An open camera makes repeated onResume calls do nothing until onPause clears it.
        if (count == 0 || camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = 0;
        // Takes the first front-facing camera; with none, id stays 0.
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
                break;
            }
        }
        // Re-read because after a loop without a front camera, info holds the last camera's data,
        // not camera 0's.
        Camera.getCameraInfo(id, info);
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            // On failure camera stays null, so onPause and the surface callbacks do nothing.
            Log.e(tag, "camera " + id + " cannot be opened", e);
            return;
        }
        frontCamera = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        cameraOrientation = info.orientation;

        Camera.Parameters parameters = camera.getParameters();
        // The largest supported size within MAX_PREVIEW_PIXELS, else the camera's own default.
        Camera.Size size = parameters.getPreviewSize();
        // Example: of 1280x720 (921600 pixels), 640x480 (307200) and 320x240 (76800), only the
        // last two fit the 307200 limit, and 640x480 wins.
        int largest = 0;
        for (Camera.Size s : parameters.getSupportedPreviewSizes()) {
            int pixels = s.width * s.height;
            if (pixels <= MAX_PREVIEW_PIXELS && pixels > largest) {
                size = s;
                largest = pixels;
            }
        }
        previewWidth = size.width;
        previewHeight = size.height;
        parameters.setPreviewSize(previewWidth, previewHeight);
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);

        // getRotation gives 0 to 3 quarter turns; times 90 gives degrees.
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation() * 90;
        // Front cameras mirror, so the sum is negated: front with sensor 270 and rotation 0 gives
        // 360-270 = 90; back with sensor 90 and rotation 90 gives (90-90+360)%360 = 0.
        camera.setDisplayOrientation(frontCamera ? (360 - (cameraOrientation + rotation) % 360) % 360
                : (cameraOrientation - rotation + 360) % 360);
        camera.setPreviewCallback(this);
        if (previewCallback != null) {
            previewCallback.onGetPreviewOptimalSize(previewWidth, previewHeight, cameraOrientation, rotation);
        }
        // Without a surface yet, surfaceCreated starts the preview later.
        if (surfaceReady) {
            startPreview();
        }
    }

    public void onPause() {
        if (camera != null) {
            // Clearing the frame callback first means this camera delivers no further frames to it
            // while stopping and releasing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling it lets the next onResume open the camera again.
            camera = null;
        }
    }

    /**
     * Needs an open camera and a live surface; onResume checks the surface and surfaceCreated
     * checks the camera.
     */
    private void startPreview() {
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            Log.e(tag, "preview cannot start", e);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (previewCallback != null) {
            previewCallback.onPreviewFrame(data, previewWidth, previewHeight, cameraOrientation);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    /**
     * Size changes are ignored; preview keeps the size chosen at opening.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Preview stops but the camera stays open, so surfaceCreated can restart it without
        // reopening.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
