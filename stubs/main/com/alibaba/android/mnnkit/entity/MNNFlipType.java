package com.alibaba.android.mnnkit.entity;

/**
 * Stand-in for MNNKit's mirroring of a picture (see FaceDetector): FLIP_Y mirrors it left-right.
 */
public enum MNNFlipType {
    FLIP_NONE,
    FLIP_Y
}
