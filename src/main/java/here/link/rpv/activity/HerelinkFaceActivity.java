/*
 * Runs a camera liveness check. Once the face detector has been created asynchronously, preview
 * frames go to it, and its reports drive the on-screen prompts. The first qualifying frame is
 * saved as a rotated JPEG in Base64. A qualifying frame shows exactly one face that is large
 * enough, scores high and has no action flagged. Two different actions, picked at random, are then
 * requested in turn through a main-looper Handler that plays an animation and a sound for each.
 * Matching both actions ends the check, and a 10-second delayed message, restarted for each
 * action, opens the failure screen if an action is missed.
 */
package here.link.rpv.activity;

import android.app.DirectAction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.mnnkit.actor.FaceDetector;
import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.alibaba.android.mnnkit.entity.MNNCVImageFormat;
import com.alibaba.android.mnnkit.entity.MNNFlipType;
import com.alibaba.android.mnnkit.intf.InstanceCreatedListener;

import here.link.common.base.SimpleBackActivity;
import here.link.rpv.HerelinkRPVApi;
import here.link.rpv.R;
import here.link.rpv.utils.ActFaceEnum;
import here.link.rpv.utils.CompressUtil;
import here.link.rpv.widget.CameraView;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

public class HerelinkFaceActivity extends AppCompatActivity implements View.OnClickListener{
    public static final String tag = "HerelinkFaceActivity";
    public static final String _faceType = "RPVerify";

    /**
     * Angle in degrees that is combined with the camera preview angle when working out the
     * rotation and orientation passed to the detector.
     */
    protected int rotateDegree = 0;

    private Paint KeyPointsPaint = new Paint();
    private Paint PointOrderPaint = new Paint();
    private Paint ScorePaint = new Paint();

    private ImageView close;
    private TextView mFaceAction;
    protected int mActualPreviewWidth, mActualPreviewHeight;
    protected CameraView mCameraView;
    private FaceDetector mFaceDetector;
    /**
     * Action currently requested from the user. It is set only by the handler when it shows a
     * prompt, and it is null until the first prompt.
     */
    private ActFaceEnum currActFace;
    /**
     * Time of the latest prompt. Frames arriving within 1500 ms of it are skipped, so the user has
     * time to react.
     */
    private long lastActFaceTimes = 0;
    /**
     * Progress marker: 0 before any action, 1 and 2 while the first and second actions are
     * pending, and 3 once both are done.
     */
    private int currStep = 0;
    /**
     * Still image captured before the actions start. It stays null until a capture succeeds, and
     * its presence decides between success and failure at the end.
     */
    private String currFaceJpgBase64;
    private AppCompatImageView appCompatImageView;
    private MediaPlayer mediaPlayer;
    private AnimationDrawable animationDrawable;
    /**
     * Message code for the timeout, kept apart from the codes 1 to 4 that select an action prompt.
     */
    private final int handerActFaceOuttimeWhat = 100;
    private long startCameraTime = 0; //开启相机的时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_herelinkface);
        close = findViewById(R.id.close);
        close.setOnClickListener(this);

        KeyPointsPaint.setColor(Color.WHITE);
        KeyPointsPaint.setStyle(Paint.Style.FILL);
        KeyPointsPaint.setStrokeWidth(2);

        PointOrderPaint.setColor(Color.GREEN);
        PointOrderPaint.setStyle(Paint.Style.STROKE);
        PointOrderPaint.setStrokeWidth(2);
        PointOrderPaint.setTextSize(18f);

        ScorePaint.setColor(Color.WHITE);
        ScorePaint.setStrokeWidth(2);
        ScorePaint.setTextSize(40f);

        mFaceAction = findViewById(R.id.faceAction);

        // Marks when the camera starts, so onPreviewFrame can ignore the first 1500 ms of frames.
        startCameraTime = System.currentTimeMillis();
        createKitInstance();
        doRun();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            finish();
        }
    }

    /**
     * Creates the detector asynchronously. Until onSucceeded runs, mFaceDetector is null and every
     * frame is dropped; if creation fails it stays null, so no frame is ever processed.
     */
    private void createKitInstance() {
        FaceDetector.FaceDetectorCreateConfig config = new FaceDetector.FaceDetectorCreateConfig();
        config.mode = FaceDetector.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
        FaceDetector.createInstanceAsync(this, config, new InstanceCreatedListener<FaceDetector>() {
            @Override
            public void onSucceeded(FaceDetector faceDetector) {
                mFaceDetector = faceDetector;
            }

            @Override
            public void onFailed(int code, Error error) {
                Log.e(tag, "create face detetector failed: " + error);
            }
        });
    }

    private void doRun() {
        appCompatImageView = findViewById(R.id.imageValify);

        mCameraView = findViewById(R.id.camera_view);
        mCameraView.setPreviewCallback(new CameraView.PreviewCallback() {
            // Sizes the preview container so that it keeps the preview's aspect ratio, and records
            // the resulting size in mActualPreviewWidth and mActualPreviewHeight.
            @Override
            public void onGetPreviewOptimalSize(int width, int height, int previewDegree, int deviceOrientation) {
                // We need get the actual size of render-view
            int w, h;
            // When the preview is not rotated by 90 or 270 degrees, width and height are swapped
            // so that the ratios below use the on-screen orientation.
            if (previewDegree != 90 && previewDegree != 270) {
                w = width;
                h = height;
                width = h;
                height = w;
            }

                // To get actual width and height (not status-bar and virtual-navigation-bar)

                DisplayMetrics outMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

                int screenWidth = outMetrics.widthPixels;
                int screenHeight = outMetrics.heightPixels;
                int contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
                Rect rectangle = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                int visibleFrameTop = rectangle.top;

                LinearLayout videoLayout = HerelinkFaceActivity.this.findViewById(R.id.videoLayout);
                RelativeLayout scaleLayout = videoLayout.findViewById(R.id.videoContentLayout);
                // Screen height minus the content view's top offset and the visible frame's top
                // inset; this is used as the height in landscape.
                int usableHeight = screenHeight - contentTop - visibleFrameTop;

                // Portrait: the width fills the screen and the height follows the ratio. For
                // example, screenWidth 1080 with width 1280 and height 720 gives preH =
                // 1080*1280/720 = 1920.
                if (deviceOrientation == 0 || deviceOrientation == 180) {


                    int preH = screenWidth * width / height;
                    ViewGroup.LayoutParams videoLayoutParams = scaleLayout.getLayoutParams();

                    videoLayoutParams.height = preH;
                    scaleLayout.setLayoutParams(videoLayoutParams);
                    mActualPreviewWidth = screenWidth;
                    mActualPreviewHeight = preH;

                    return;
                }
                // Landscape: the height fills usableHeight and the width follows the ratio. For
                // example, 1000*1280/720 = 1777 with integer division.
                int preW = usableHeight * width / height;
                ViewGroup.LayoutParams videoLayoutParams = scaleLayout.getLayoutParams();
                videoLayoutParams.width = preW;
                scaleLayout.setLayoutParams(videoLayoutParams);
                mActualPreviewWidth = preW;
                mActualPreviewHeight = usableHeight;
            }

            @Override
            public void onPreviewFrame(byte[] data, int width, int height, int previewDegree) {
                // Frames are ignored until the asynchronous detector creation has succeeded.
                if (mFaceDetector == null) {
                    return;
                }

                if(System.currentTimeMillis() - startCameraTime < 1500){//1.5s 提示
                    return;
                }

                int rotation;


                // Front camera: rotateDegree is subtracted, so previewDegree 270 with rotateDegree
                // 0 gives (270+360-0)%360 = 270. Back camera: the two are added, so 90 and 0 give
                // 90.
                if ( mCameraView.isFrontCamera()) {
                    rotation = (previewDegree + 360 - rotateDegree) % 360;
                } else {
                    rotation = (rotateDegree + previewDegree) % 360;
                }

                int orientation;
                // With system auto-rotate on, the orientation passed is 0; otherwise it is derived
                // from rotateDegree in the same way as the rotation.
                if (screenAutoRotate()) {
                    orientation = 0;
                } else {
                    if (mCameraView.isFrontCamera()) {
                        orientation = (360 - rotateDegree) % 360;
                    } else {
                        orientation = rotateDegree % 360;
                    }
                }

                // Runs detection on the NV21 frame. Front-camera frames are passed with FLIP_Y and
                // back-camera frames with no flip.
                FaceDetectionReport[] reports = mFaceDetector.inference(
                        data,
                        width,
                        height,
                        MNNCVImageFormat.YUV_NV21,
                        62L,
                        rotation,
                        orientation,
                        mCameraView.isFrontCamera() ?  MNNFlipType.FLIP_Y : MNNFlipType.FLIP_NONE);

                //当前帧没有内容向
                if (reports == null || reports.length == 0) {
                    mFaceAction.setText(R.string.face_detect_action_face_in_screen);
                    return;
                }

                // More than one face aborts the frame with a prompt asking for a single face.
                if (reports.length > 1) {
                    mFaceAction.setText(R.string.face_detect_action_one_face_in_screen);
                    return;
                }
                FaceDetectionReport report = reports[0];

                //两个关键点间的距离
                float x110 = report.keyPoints[110];
                float y110 = report.keyPoints[111];
                float x116 = report.keyPoints[116];
                float y116 = report.keyPoints[117];

                double bilX110 = x110;
                double bilY110 = y110;
                double bilX116 = x116 ;
                double bilY116 = y116 ;
                // Distance between the key points stored at indices 110/111 and 116/117 as x/y
                // pairs. A face is too small when this is under 60. For example, points (100,200)
                // and (160,280) give sqrt(3600+6400) = 100, which passes.
                double distance = Math.sqrt(Math.pow(bilX110 - bilX116, 2)
                        + Math.pow(bilY110 - bilY116, 2));

                //量距离是否可以进行活体
                if( distance < 60 ) {
                    mFaceAction.setText(R.string.face_detect_action_on_face_in_screen);
                    return;
                }

                // Shows the current action's prompt again, because the earlier branches may have
                // replaced the text. The frame is then skipped if the last prompt was under 1500
                // ms ago.
                if (currActFace != null){
                    showFaceActFaceTxt();
                }
                //上一个动作提示后等待1.5s
                if(System.currentTimeMillis() - lastActFaceTimes < 1500){
                    return;
                }

                //进来判断是否已经OK
                if (currFaceJpgBase64 == null){
                    //判断图层是否寸基础驻相
                    if (report.score < 9.997E-1 || !cutStillFace(report.faceActionMap) ) {
                        mFaceAction.setText(R.string.face_detect_action_mirror);
                        return;
                    }//拿到当前帧基础图片
                    // Passes previewDegree as the rotation, so the saved image is turned upright
                    // according to the preview angle.
                    getCurrFaceJpgBase64(data,width,height,previewDegree);
                }

                //第三步通知
                if( currStep == 3 ){
                    // Once both actions are matched, later frames do nothing.
                    return;
                }
                //第一步走活体
                if (currStep == 0){
                    // The first frame that passes all checks starts the first action. Later frames
                    // compare the detected actions against the one requested.
                    startStep(1);
                }else {
                    //通知步骤
                    faceActionDesc(report.faceActionMap);
                }
            }//onPreviewFrame end

        });
    }

    /**
     * 开始验证
     * @param step 第几步
     */
    private synchronized void startStep(int step){
        // Picks an action index from 1 to 4 that differs from the current action. For example, if
        // the current action is EyeBlink (index 1) and nextInt(5) returns 0 or 1, the loop draws
        // again.
        int newIndex = 0;
        Random r = new Random();
        while (newIndex < 1 || newIndex > 4 || currActFace == ActFaceEnum.getIndexStateEnum(newIndex)){
            Log.d(tag, "" + newIndex);
            newIndex = r.nextInt(5);
        }
        // The prompt is shown asynchronously on the main looper. currActFace therefore still names
        // the previous action when this method returns.
        handler.sendEmptyMessage(newIndex);
        // Restarts the 1500 ms pause before frames are checked against the new action.
        lastActFaceTimes = System.currentTimeMillis();
        currStep = step;

        // Restarts the 10-second timeout for the new action.
        actFaceVerify();
    }



    /**
     * 检测图片是否真者高清有效
     * @param faceActionMap 进入图片
     * @return boolean
     */
    private synchronized boolean cutStillFace(Map<String, Boolean> faceActionMap){
        //活体验证
        return faceActionMap.size() == 0 ;
    }

    /**
     * 拿到的稀有图层生成Bitmap
     */
    private synchronized void getCurrFaceJpgBase64(byte[] data, int width, int height,int rotation){
        try {
            // Encodes the NV21 frame to a full-size JPEG at quality 100, decodes it into a Bitmap,
            // rotates it, and stores it as Base64.
            YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);

            byte[] imageBytes = stream.toByteArray();
            Bitmap bitmap =  BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

            bitmap = CompressUtil.rotaingImageView(rotation,bitmap);
            currFaceJpgBase64 = CompressUtil.imageToBase64(bitmap);
            bitmap.recycle();
            stream.close();
        }catch (Exception e){
            // On an exception, currFaceJpgBase64 stays null, so the capture is tried again on a
            // later frame that passes the still check.
            e.printStackTrace();
        }

    }



    /**
     * 活体验证
     * @param faceActionMap 动作检测结果
     */
    private synchronized void faceActionDesc(Map<String, Boolean> faceActionMap){
        // An empty map means no action was flagged, so there is nothing to match.
        if (faceActionMap.size() == 0){
            return;
        }

        //活体验证
        // 使用 entrySet() 方法
        for(Map.Entry<String, Boolean> entry : faceActionMap.entrySet()){
            Log.d(tag,"Key = " + entry.getKey() + ", Value = " + entry.getValue());
            // A match needs a true value under the key equal to the name of the requested enum
            // constant; other flagged actions are ignored.
            if(entry.getValue() && TextUtils.equals(entry.getKey(),currActFace.name())){
                //第一步
                if (currStep == 1){//第二步走活体
                    // The first match requests a second action, which is different from the first.
                    startStep(2);
                }else{
                    // Setting step 3 makes onPreviewFrame return early from here on.
                    currStep = 3;
                    finish();
                    if (currFaceJpgBase64 != null){
                        // When the API face type equals "RPVerify", the saved image goes to the
                        // CTID authentication screen; otherwise success is reported through the
                        // callback with code 1.
                        if (TextUtils.equals(_faceType, HerelinkRPVApi.faceType)) {
                            CTIDAuthenFragment.faceBase64 = currFaceJpgBase64;
                            SimpleBackActivity.show(getApplication(), CTIDAuthenFragment.class);
                        } else {
                            HerelinkRPVApi.lockApiExecuteCallBack.result(1,"活体认证成功",null);
                        }
                        continue;
                    }
                    // Reached only when no still image was saved; failure is reported with code
                    // -1.
                    HerelinkRPVApi.lockApiExecuteCallBack.result(-1,"活体认证失败 io异常",null);
                }
            }
        }
    }


    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Stops and releases the previous prompt's animation and sound before a new one
            // starts, so prompts never overlap.
            if (animationDrawable != null){
                animationDrawable.stop();
            }
            if (mediaPlayer != null){
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            switch (msg.what) {
                case 1:
                    //眨眼
                    animationDrawable = (AnimationDrawable) getDrawable(R.drawable.rp_face_guide_blink_anim);
                    appCompatImageView.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                    mediaPlayer = MediaPlayer.create(HerelinkFaceActivity.this, R.raw.rp_face_blink);
                    mediaPlayer.start();
                    currActFace = ActFaceEnum.EyeBlink;
                    showFaceActFaceTxt();
                    break;
                case 2:
                    //嘴
                    animationDrawable = (AnimationDrawable) getDrawable(R.drawable.rp_face_guide_mouth_anim);
                    appCompatImageView.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                    mediaPlayer = MediaPlayer.create(HerelinkFaceActivity.this, R.raw.rp_face_open_mouth);
                    mediaPlayer.start();
                    currActFace = ActFaceEnum.MouthAh;
                    showFaceActFaceTxt();
                    break;
                case 3:
                    //点头
                    animationDrawable = (AnimationDrawable) getDrawable(R.drawable.rp_face_guide_pitch_anim);
                    appCompatImageView.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                    mediaPlayer = MediaPlayer.create(HerelinkFaceActivity.this, R.raw.rp_face_pitch_up);
                    mediaPlayer.start();
                    currActFace = ActFaceEnum.HeadPitch;
                    showFaceActFaceTxt();
                    break;
                case 4:
                    //左右转头
                    animationDrawable = (AnimationDrawable) getDrawable(R.drawable.rp_face_guide_yaw_anim);
                    appCompatImageView.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                    mediaPlayer = MediaPlayer.create(HerelinkFaceActivity.this, R.raw.rp_face_yaw_left_right);
                    mediaPlayer.start();
                    currActFace = ActFaceEnum.HeadYaw;
                    showFaceActFaceTxt();
                    break;
                // Timeout: opens the failure screen with NO_HISTORY and closes this screen.
                case handerActFaceOuttimeWhat:
                    Intent intent = new Intent(HerelinkFaceActivity.this,FailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    finish();
            }
        }
    };

    /**
     * Callers run this only after currActFace is set, because a switch on a null enum throws a
     * NullPointerException.
     */
    private void showFaceActFaceTxt() {
        switch (currActFace){
            case EyeBlink:
                mFaceAction.setText(R.string.face_detect_action_blink);
                break;
            case MouthAh:
                mFaceAction.setText(R.string.face_detect_action_mounth);
                break;
            case HeadPitch:
                mFaceAction.setText(R.string.face_detect_action_pitch_down_head);
                break;
            case HeadYaw:
                mFaceAction.setText(R.string.face_detect_action_turn_right_or_left);
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the camera preview together with the activity lifecycle.
        mCameraView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraView.onResume();
    }

    @Override
    public void onGetDirectActions(@NonNull CancellationSignal cancellationSignal, @NonNull Consumer<List<DirectAction>> callback) {
        super.onGetDirectActions(cancellationSignal, callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending timeout, so the failure screen cannot open after this screen is
        // gone.
        handler.removeMessages(handerActFaceOuttimeWhat); // 取消超时消息
        if (mFaceDetector != null) {
            mFaceDetector.release();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Returns true only when the accelerometer-rotation setting equals 1, and false if the setting
     * is missing.
     */
    protected boolean screenAutoRotate() {
        boolean autoRotate = false;
        try {
            autoRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return autoRotate;
    }


    /**
     * 活体超时通知策略
     */
    private void actFaceVerify(){

        // Removes any earlier timeout before posting a new one, so exactly one 10-second deadline
        // is pending, and it belongs to the latest action.
        handler.removeMessages(handerActFaceOuttimeWhat); // 取消超时消息
        handler.sendEmptyMessageDelayed(handerActFaceOuttimeWhat,10000);//10s内没有执行成功
    }
}
