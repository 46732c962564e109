package com.alibaba.android.mnnkit.entity;

/**
 * Stand-in for MNNKit's camera frame formats (see FaceDetector): YUV_NV21 is a full-size Y
 * (brightness) plane followed by the half-size interleaved V/U plane.
 */
public enum MNNCVImageFormat {
    YUV_NV21
}
