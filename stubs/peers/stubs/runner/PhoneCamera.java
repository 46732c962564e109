package stubs.runner;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import here.link.rpv.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Part of the host stand-in (ReactHost), under Robolectric: the phone's cameras (camera 0 at the
 * back, camera 1 at the front, sensors turned 90 and 270 degrees as on most phones), the window
 * surfaces of the SurfaceViews shown, and the person in front of the front camera. Each step the
 * open camera's preview gets one NV21 frame of what the person shows, as the face detector
 * stand-in reads it: a light background (luma 220) and a grey face (120) 240 x 300 pixels,
 * upright, with dark eyes (30) in its second quarter from the top; the sensor's picture is that
 * scene turned by the sensor's orientation. The person {@link Person#FOLLOWS} what the face
 * screen's prompt asks, frame by frame: the eyes shut and open, the mouth (a dark bar in the
 * face's bottom quarter) opens and shuts, the face moves 40 pixels up and down or left and right;
 * else keeps still. {@link Person#STILL} keeps still whatever is asked, {@link Person#AWAY} shows
 * no face.
 */
@Implements(Camera.class)
public class PhoneCamera extends ShadowCamera {

    public enum Person { FOLLOWS, STILL, AWAY }

    private static final int FACE_WIDTH = 240;
    private static final int FACE_HEIGHT = 300;
    private static final int MOVE = 40;

    private static Camera opened;
    private static final Set<SurfaceHolder> surfaces = Collections.newSetFromMap(new IdentityHashMap<>());
    private static int frames;

    @Implementation
    protected static Camera open(int cameraId) {
        opened = ShadowCamera.open(cameraId);
        return opened;
    }

    /** Robolectric's camera writes the display orientation into the sensor's; the sensor's stays. */
    @Implementation
    @Override
    protected void setDisplayOrientation(int degrees) {
        super.setDisplayOrientation(degrees);
        install();
    }

    /** Puts the two cameras in the phone. */
    static void install() {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = id == 0 ? 90 : 270;
            addCameraInfo(id, info);
        }
    }

    /** The system's part for one step: creates the surfaces of shown SurfaceViews, then feeds one frame. */
    static void step(List<Activity> activities, Person person) {
        int prompt = 0;
        for (Activity activity : activities) {
            View decor = activity.getWindow().getDecorView();
            createSurfaces(decor);
            prompt = prompt != 0 ? prompt : prompt(decor);
        }
        if (opened == null) {
            return;
        }
        PhoneCamera camera = Shadow.extract(opened);
        if (camera.isReleased()) {
            opened = null;
        } else if (camera.isPreviewing()) {
            Camera.Size size = opened.getParameters().getPreviewSize();
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(getLastOpenedCameraId(), info);
            camera.invokePreviewCallback(frame(size.width, size.height, info.orientation,
                    person == Person.FOLLOWS ? prompt : 0, person != Person.AWAY, frames++ % 2 == 1));
        }
    }

    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView && view.isShown()) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            if (surfaces.add(holder)) {
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The face screen's action prompt (its string resource) shown in this view tree, or 0. */
    private static int prompt(View view) {
        if (view instanceof TextView && view.isShown()) {
            String text = ((TextView) view).getText().toString();
            int[] prompts = {R.string.face_detect_action_blink, R.string.face_detect_action_mounth,
                    R.string.face_detect_action_pitch_down_head, R.string.face_detect_action_turn_right_or_left};
            for (int prompt : prompts) {
                if (text.equals(view.getResources().getString(prompt))) {
                    return prompt;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                int prompt = prompt(((ViewGroup) view).getChildAt(i));
                if (prompt != 0) {
                    return prompt;
                }
            }
        }
        return 0;
    }

    /** One NV21 frame of the scene; acting: the odd frames of the prompted action. */
    private static byte[] frame(int width, int height, int orientation, int prompt, boolean face, boolean acting) {
        boolean turned = orientation == 90 || orientation == 270;
        int uprightWidth = turned ? height : width;
        int uprightHeight = turned ? width : height;
        int left = (uprightWidth - FACE_WIDTH) / 2;
        int top = (uprightHeight - FACE_HEIGHT) / 2;
        int action = acting ? prompt : 0;
        boolean eyesShut = action == R.string.face_detect_action_blink;
        boolean mouthOpen = action == R.string.face_detect_action_mounth;
        top += action == R.string.face_detect_action_pitch_down_head ? MOVE : 0;
        left += action == R.string.face_detect_action_turn_right_or_left ? MOVE : 0;
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Where this sensor pixel lies in the upright scene (the sensor is turned by orientation).
                int ux = orientation == 90 ? height - 1 - y : orientation == 180 ? width - 1 - x : orientation == 270 ? y : x;
                int uy = orientation == 90 ? x : orientation == 180 ? height - 1 - y : orientation == 270 ? width - 1 - x : y;
                int fx = ux - left;
                int fy = uy - top;
                int luma = 220;
                if (face && fx >= 0 && fx < FACE_WIDTH && fy >= 0 && fy < FACE_HEIGHT) {
                    boolean eye = !eyesShut && fy >= 90 && fy < 130 && (fx >= 30 && fx < 110 || fx >= 130 && fx < 210);
                    boolean mouth = mouthOpen && fy >= 240 && fy < 270 && fx >= 50 && fx < 190;
                    luma = eye || mouth ? 30 : 120;
                }
                nv21[y * width + x] = (byte) luma;
            }
        }
        return nv21;
    }
}
