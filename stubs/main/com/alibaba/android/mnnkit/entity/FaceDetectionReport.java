package com.alibaba.android.mnnkit.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for MNNKit's report on one face that FaceDetector found (its top comment says how).
 */
public class FaceDetectionReport {

    /** The 106 key points as x0, y0, x1, y1, ... in the upright picture. */
    public float[] keyPoints;
    /** How sure the detector is that this is a face, 0 to 1. */
    public float score;
    /** The actions seen in video mode ("EyeBlink", "MouthAh", "HeadPitch", "HeadYaw") mapped to true. */
    public Map<String, Boolean> faceActionMap = new HashMap<>();
}
