/*
 * Collects a name, an ID-card number and a Base64 face photo, then submits them for CTID real-name
 * authentication. The face image lives in the static faceBase64 field, and onResume decodes it
 * into iv_face each time the screen returns, so values written while another screen was in front
 * appear. The reset link goes back to HerelinkFaceActivity. submit validates the inputs and asks
 * for confirmation, then ctidAuthen calls HttpApiPresenter; on success the static callback in
 * HerelinkRPVApi receives code 1 and the hosting activity closes. A camera path writes a captured
 * photo to a file and re-encodes it into faceBase64.
 */
package here.link.rpv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.herelink.permission.Action;
import com.herelink.permission.AndPermission;
import com.herelink.permission.runtime.Permission;

import here.link.common.base.BaseActivity;
import here.link.common.base.BaseHeaderFragment;
import here.link.common.dialog.V7DialogHelper;
import here.link.common.utils.CameraPhotoUtil;
import here.link.common.utils.UIUtils;
import here.link.common.utils.Utils;
import here.link.common.utils.edit.EmojiOutFilter;
import here.link.common.utils.edit.NoIDFilter;
import here.link.rpv.HerelinkRPVApi;
import here.link.rpv.R;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.AuthenCtidHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.presenter.HttpApiPresenter;
import here.link.rpv.utils.CompressUtil;

import java.io.File;
import java.util.List;

import link.here.btprotocol.LockApiExecuteCallBack;

/**
 * 国家身份认证
 */
public class CTIDAuthenFragment extends BaseHeaderFragment implements View.OnClickListener {

    private EditText et_name;
    private EditText et_cardnumber;
    private  FrameLayout content_face;
    private ImageView iv_face;
    private TextView reset_actface_txt;
    private Button btn_submit;

    /**
     * The request code links startActivityForResult in requestCamera to the check in
     * onActivityResult.
     */
    private final int REQUEST_CARD_FACE_CAMERA = 1009;

    /**
     * This is set by getPhotoUri before the camera opens, and is replaced in onActivityResult only
     * when the result intent is non-null.
     */
    private String faceFilePath;
    /**
     * 人脸照照片
     */
    public static String faceBase64;


    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(activity, R.layout.fragment_ctidauthen, null);
    }

    @Override
    public int setTitle() {
        return R.string.authen_title;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        et_name = view.findViewById(R.id.et_name);
        et_cardnumber = view.findViewById(R.id.et_cardnumber);
        content_face = view.findViewById(R.id.content_face);
        iv_face = view.findViewById(R.id.iv_face);
        btn_submit = view.findViewById(R.id.btn_submit);

        reset_actface_txt = view.findViewById(R.id.reset_actface_txt);

        content_face.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        reset_actface_txt.setOnClickListener(this);

        // The name is capped at 20 characters, and EmojiOutFilter is applied as well.
        et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20),new EmojiOutFilter()});
        // The cap of 18 matches the length of an 18-character mainland resident ID number.
        et_cardnumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18),new NoIDFilter()});
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than only in initView picks up a face image produced while
        // HerelinkFaceActivity was in front.
        loadFace();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }


    private void loadFace(){
        //base64位图片
        Bitmap bptFace = CompressUtil.base64ToImage(faceBase64);
        // The reset link is shown every time, whatever faceBase64 holds.
        reset_actface_txt.setVisibility(View.VISIBLE);
        iv_face.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv_face.setImageBitmap(bptFace);
    }

    @Override
    public void onClick(View v) {
        // The face area has a listener attached but deliberately does nothing when tapped.
        if(v.getId() == R.id.content_face){
            // 点击人脸区域不做处理
        }else if(v.getId() == R.id.btn_submit){
            submit();
        }else if(v.getId() == R.id.reset_actface_txt){//重新人脸识别
            Intent i = new Intent(getActivity(),HerelinkFaceActivity.class);
            // These are the same flags goRPVerify uses, so an existing face activity on top is
            // reused.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getActivity().startActivity(i);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (data != null) {
                // When the camera returns no intent, faceFilePath keeps the file path prepared by
                // getPhotoUri; a returned Uri replaces it with the resolved path.
                faceFilePath = Utils.getPath(getActivity(), data.getData());
            }
            //照相机拍照后获取图片
            if (requestCode == REQUEST_CARD_FACE_CAMERA) {
                // Compression only runs for this request code, but faceFilePath may already have
                // been overwritten above for any successful result.
                compressPhoto();
            }
        }
    }


    //压缩图片
    private void compressPhoto(){
        // Any exception is only printed; if it happens before the assignment, faceBase64 and the
        // shown image keep their previous values.
        try {
            Bitmap bitmap = CompressUtil.process(faceFilePath);
            faceBase64 = CompressUtil.imageToBase64(bitmap);
            iv_face.setImageBitmap(bitmap);
            iv_face.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 请求系统相机
     */
    private void requestCamera() {
        // Camera and storage are requested together, because the photo is written to a file that
        // compressPhoto later reads.
        AndPermission.with(activity.getApplicationContext())
                .runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // With EXTRA_OUTPUT the camera app writes the image to this Uri, and
                        // getPhotoUri records the matching path as a side effect.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoUri(activity));
                        // These extras ask for the front lens; camera apps that do not read them
                        // simply ignore them.
                        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);


                        // The outcome arrives in onActivityResult with REQUEST_CARD_FACE_CAMERA.
                        startActivityForResult(intent, REQUEST_CARD_FACE_CAMERA);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        UIUtils.showToast("请同意相机和文件相关权限。");
                    }
                })
                .start();
    }

    /**
     * This creates the camera directory if needed, builds a file name from CameraPhotoUtil, stores
     * path plus name in faceFilePath and converts the File to a Uri for the camera intent.
     */
    private Uri getPhotoUri(Context context) {
        String path = CameraPhotoUtil.getCameraPath();
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (TextUtils.isEmpty(path)) {
            UIUtils.showToast(context, "无法保存照片，请检查SD卡是否挂载");
            // Throwing aborts building the camera intent, so no capture starts.
            throw new IllegalArgumentException("无法保存照片，请检查SD卡是否挂载");
        }
        String fileName = CameraPhotoUtil.getSaveImageFullName();
        File photoFile = new File(path, fileName);
        faceFilePath = path+fileName;
        return CameraPhotoUtil.file2Uri(context, photoFile);

    }

    /**
     * The checks run in order (name, card number, face image) and stop at the first empty one with
     * a toast; TextUtils.isEmpty treats only null or zero length as empty, so whitespace passes.
     */
    private void submit(){
        if(TextUtils.isEmpty(et_name.getText())){
            UIUtils.showToast("名字不能为空。");
            return;
        }

        if(TextUtils.isEmpty(et_cardnumber.getText())){
            UIUtils.showToast("证件号码不能为空。");
            return;
        }

        if(TextUtils.isEmpty(faceBase64)){
            UIUtils.showToast("人脸照片不能为空。");
            return;
        }

        // 实名认证提示框
        V7DialogHelper.getConfirmDialog(getActivity(), "认证信息已经正确填写完成？", "是", "否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The waiting dialog opened here is closed in the authenCtid callback on both the
                // failure and the success path.
                BaseActivity.showWaitingDialog(activity);
                String userName = et_name.getText().toString();
                String cardNumber = et_cardnumber.getText().toString();
                ctidAuthen(userName,cardNumber);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    //ctid实名认证
    private void ctidAuthen(String name,String number){

        HttpApiPresenter.getInstance().authenCtid(name, number, faceBase64, new LockApiExecuteCallBack<AuthenCtidHttpBean>() {
            @Override
            public void result(int errcode, String errmsg, AuthenCtidHttpBean data) {
                // The dialog is hidden first, so a failure leaves the form usable for another
                // attempt.
                BaseActivity.hideWaitingDialog();
                //实名认证失败
                if(errcode != 0){
                    // On a non-zero errcode the server message is shown and the screen stays open.
                    UIUtils.showToast(errmsg);
                    return;
                }

                // Success reports 1 rather than the server's 0, and relies on goRPVerify having
                // stored the callback earlier.
                HerelinkRPVApi.lockApiExecuteCallBack.result(1,errmsg,data);
                //结束页面 (the hosting activity, also when the fragment is already detached)
                activity.finish();
            }
        });
    }

}
