package com.alibaba.android.mnnkit.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.alibaba.android.mnnkit.entity.MNNCVImageFormat;
import com.alibaba.android.mnnkit.entity.MNNFlipType;
import com.alibaba.android.mnnkit.intf.InstanceCreatedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for MNNKit's face detector (native face detection that no served package does on this
 * machine). It finds faces in the picture it is given by plain rules, so that a picture drawn for a
 * run or a test reads as the faces it shows:
 * <ul>
 * <li>Brightness: a Bitmap's pixels as (299 R + 587 G + 114 B) / 1000, 0-255; an NV21 camera
 * frame by its Y plane (its first width x height bytes). The picture is first turned upright:
 * rotated clockwise by inAngle (0, 90, 180 or 270), then mirrored left-right for
 * MNNFlipType.FLIP_Y. All below is in the upright picture; outAngle is not used.</li>
 * <li>Background: the brightness of the top-left pixel. A face is a region of touching pixels
 * (left, right, up, down) whose brightness differs from the background's by more than 48, with a
 * box at least 8 x 8 pixels (smaller regions are noise). A blank picture has no face; two separate
 * regions are two faces.</li>
 * <li>keyPoints: 106 points laid row by row over the face's box on a grid of 11 columns and 10
 * rows (point k in column k % 11 and row k / 11; columns a tenth of the box's width apart, rows a
 * ninth of its height). Points 55 and 58 (keyPoints[110..117]) are thus 0.3 x the face's width
 * apart, so the app takes a face narrower than 200 pixels as too small.</li>
 * <li>score: the share of the face's box that its pixels fill (a solid rectangle scores 1).</li>
 * <li>faceActionMap: empty in image mode. In video mode it holds, mapped to true, the actions seen
 * between the previous frame and this one when both hold exactly one face: "HeadYaw" when the
 * box's centre moved sideways by more than a tenth of the box's width, "HeadPitch" when it moved
 * up or down by more than a tenth of its height; and when it moved neither way, "EyeBlink" when the
 * mean brightness of the eye band (the box's second quarter from the top) changed by more than 12,
 * "MouthAh" the same for the mouth band (the box's bottom quarter). All four are looked for,
 * whatever detectConfig asks (the app asks for all).</li>
 * </ul>
 * So a camera feed for the face screen is a light background with one solid grey rectangle at
 * least 200 pixels wide; a blink is a frame with dark bars in the eye band next to one without
 * them; an open mouth the same in the mouth band; a nod or a head turn moves the rectangle by more
 * than a tenth of its height or width between two frames. A frame the same as the one before shows
 * no action (a still face).
 * createInstanceAsync answers on the main thread and fails without a Context. A released detector
 * reports nothing (null).
 */
public class FaceDetector {

    public enum FaceDetectMode {
        MOBILE_DETECT_MODE_IMAGE,
        MOBILE_DETECT_MODE_VIDEO
    }

    public static class FaceDetectorCreateConfig {
        public FaceDetectMode mode = FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
    }

    private static final int FACE_CONTRAST = 48;
    private static final int MIN_FACE_SIZE = 8;
    private static final int BAND_CHANGE = 12;

    private final boolean video;
    private boolean released;
    /** Video mode: the previous frame's one face (centre x, y, width, height, eye band, mouth band). */
    private float[] lastFace;

    private FaceDetector(FaceDetectMode mode) {
        video = mode == FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
    }

    public static void createInstanceAsync(final Context context, final FaceDetectorCreateConfig config,
                                           final InstanceCreatedListener<FaceDetector> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    listener.onFailed(-1, new Error("no context to create the face detector in"));
                } else {
                    listener.onSucceeded(new FaceDetector(config.mode));
                }
            }
        });
    }

    public synchronized FaceDetectionReport[] inference(Bitmap bitmap, long detectConfig, int inAngle,
                                                        int outAngle, MNNFlipType flipType) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (299 * ((c >> 16) & 0xff) + 587 * ((c >> 8) & 0xff) + 114 * (c & 0xff)) / 1000;
        }
        return detect(pixels, width, height, inAngle, flipType);
    }

    public synchronized FaceDetectionReport[] inference(byte[] data, int width, int height, MNNCVImageFormat format,
                                                        long detectConfig, int inAngle, int outAngle,
                                                        MNNFlipType flipType) {
        int[] luma = new int[width * height];
        for (int i = 0; i < luma.length; i++) {
            luma[i] = data[i] & 0xff;
        }
        return detect(luma, width, height, inAngle, flipType);
    }

    public synchronized void release() {
        released = true;
        lastFace = null;
    }

    private FaceDetectionReport[] detect(int[] raw, int rawWidth, int rawHeight, int inAngle, MNNFlipType flipType) {
        if (released) {
            return null;
        }
        int angle = (inAngle % 360 + 360) % 360;
        boolean turned = angle == 90 || angle == 270;
        int width = turned ? rawHeight : rawWidth;
        int height = turned ? rawWidth : rawHeight;
        int[] luma = new int[raw.length];
        for (int y = 0; y < rawHeight; y++) {
            for (int x = 0; x < rawWidth; x++) {
                int ux = angle == 90 ? rawHeight - 1 - y : angle == 180 ? rawWidth - 1 - x : angle == 270 ? y : x;
                int uy = angle == 90 ? x : angle == 180 ? rawHeight - 1 - y : angle == 270 ? rawWidth - 1 - x : y;
                if (flipType == MNNFlipType.FLIP_Y) {
                    ux = width - 1 - ux;
                }
                luma[uy * width + ux] = raw[y * rawWidth + x];
            }
        }

        int background = luma.length > 0 ? luma[0] : 0;
        boolean[] seen = new boolean[luma.length];
        int[] queue = new int[luma.length];
        List<FaceDetectionReport> faces = new ArrayList<>();
        float[] face = null;
        for (int start = 0; start < luma.length; start++) {
            if (seen[start] || Math.abs(luma[start] - background) <= FACE_CONTRAST) {
                continue;
            }
            int head = 0;
            int tail = 0;
            int left = width;
            int right = -1;
            int top = height;
            int bottom = -1;
            seen[start] = true;
            queue[tail++] = start;
            while (head < tail) {
                int p = queue[head++];
                int x = p % width;
                int y = p / width;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                int[] next = {x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1, y > 0 ? p - width : -1,
                        y < height - 1 ? p + width : -1};
                for (int n : next) {
                    if (n >= 0 && !seen[n] && Math.abs(luma[n] - background) > FACE_CONTRAST) {
                        seen[n] = true;
                        queue[tail++] = n;
                    }
                }
            }
            int w = right - left + 1;
            int h = bottom - top + 1;
            if (w < MIN_FACE_SIZE || h < MIN_FACE_SIZE) {
                continue;
            }
            FaceDetectionReport report = new FaceDetectionReport();
            report.keyPoints = new float[212];
            for (int k = 0; k < 106; k++) {
                report.keyPoints[2 * k] = left + w * (k % 11) / 10f;
                report.keyPoints[2 * k + 1] = top + h * (k / 11) / 9f;
            }
            report.score = tail / (float) (w * h);
            faces.add(report);
            face = new float[]{left + w / 2f, top + h / 2f, w, h,
                    mean(luma, width, left, right, top + h / 4, top + h / 2 - 1),
                    mean(luma, width, left, right, top + 3 * h / 4, bottom)};
        }
        if (video && faces.size() == 1 && lastFace != null) {
            findActions(lastFace, face, faces.get(0).faceActionMap);
        }
        lastFace = video && faces.size() == 1 ? face : null;
        return faces.toArray(new FaceDetectionReport[0]);
    }

    private static void findActions(float[] before, float[] now, Map<String, Boolean> actions) {
        if (Math.abs(now[0] - before[0]) > now[2] / 10) {
            actions.put("HeadYaw", true);
        }
        if (Math.abs(now[1] - before[1]) > now[3] / 10) {
            actions.put("HeadPitch", true);
        }
        if (actions.isEmpty()) {
            if (Math.abs(now[4] - before[4]) > BAND_CHANGE) {
                actions.put("EyeBlink", true);
            }
            if (Math.abs(now[5] - before[5]) > BAND_CHANGE) {
                actions.put("MouthAh", true);
            }
        }
    }

    private static float mean(int[] luma, int width, int left, int right, int top, int bottom) {
        long sum = 0;
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                sum += luma[y * width + x];
            }
        }
        return sum / (float) ((right - left + 1) * (bottom - top + 1));
    }
}
