/*
 * Runs the identity-verification screen: the user photographs both sides of an ID card, Baidu OCR
 * reads the front to prefill name and ID number, and on submit both images go to Alibaba Cloud OSS
 * before the form is sent to the server. A tap on either card image sets cardType and goes through
 * goPhoto, the permission check and takePhoto; the camera result lands in onActivityResult, which
 * fills selectList1 or selectList2. Submit validates the lists and fields, then
 * asyncResumableUpload uploads the front, flips cardType to 2 and calls itself for the back. The
 * back's success calls addIdCard, so cardType is shared by capture, OCR and the upload chain.
 */
package com.bellelia.ymgw.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.UserInfo;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.GetUserCallbackListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.utils.UserUtils;

import io.reactivex.annotations.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen state lives in fields shared by the click handler, activity results, the OCR callback and
 * the upload callbacks, and most of it is keyed on cardType and status.
 */
public class RealNameActivity extends BaseActivity {

    @BindView(R.id.cardFront)
    ImageView cardFront;
    @BindView(R.id.name_ll)
    LinearLayout nameLL;
    @BindView(R.id.cardReverse)
    ImageView cardReverse;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.nick_name_et)
    TextView nickNameEt;
    @BindView(R.id.id)
    TextView id;
    @BindView(R.id.id_et)
    TextView idEt;
    @BindView(R.id.submit)
    TextView submit;

    /**
     * Chosen front image. The camera path stores exactly one entry, while the picker path stores
     * whatever PictureSelector returns; only index 0 is shown or uploaded.
     */
    private List<LocalMedia> selectList1 = new ArrayList<>();
    /**
     * Same as selectList1, for the back side of the card.
     */
    private List<LocalMedia> selectList2 = new ArrayList<>();
    /**
     * Besides choosing the side to capture, this decides which slot a camera result fills, whether
     * OCR fills the form, and which step the upload chain is on.
     */
    int cardType = 1;//正面1 反面2
    /**
     * OSS bucket that every upload in asyncResumableUpload targets.
     */
    String mBucket = "ymkj-ymzs";
    /**
     * Filled with the uploaded front image's URL by the upload callback and sent by addIdCard.
     * cardReverseStr works the same way for the back.
     */
    String cardFrontStr = "";//正面
    String cardReverseStr = "";//反面
    /**
     * Overwritten with the gender read by front-side OCR.
     */
    String sex = "男";
    private static final int CODE_GALLERY_REQUEST = 18;
    private static final int BODY_REQUEST = 0x11;
    private static final int REQUEST_PERMISSION_CODE = 0x13;
    private static final int REQUEST_CROP = 0X14;
    private static final int REQUEST_CODE_CAMERA = 21;
    /**
     * Capture and submit only run while status is neither 2 nor 3.
     */
    int status = 0;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_authentication_hh);
        initTitlebar("实名认证", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        UserUtils userUtils = new UserUtils();
        userUtils.getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                // Submit is shown only when the fetched user's getIsIdentification() is 1; any
                // other value hides it.
                if (userInfo.getData().getIsIdentification() == 1) {
                    submit.setVisibility(View.VISIBLE);
                } else {
                    submit.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initView() {

    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    @OnClick({R.id.nick_name, R.id.id, R.id.cardFront, R.id.cardReverse, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cardFront:
                // The action only runs when ActivityUtils.isFastClick() returns true. The same
                // check guards the back image and submit.
                if (ActivityUtils.isFastClick()) {
                    if (status != 2 && status != 3) {
                        cardType = 1;
                        goPhoto();
                    }
                }
                break;
            case R.id.cardReverse:
                if (ActivityUtils.isFastClick()) {
                    if (status != 2 && status != 3) {
                        cardType = 2;
                        goPhoto();
                    }
                }
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.submit:
                if (ActivityUtils.isFastClick()) { //阻断快速重复点击
                    //提交接口
                    if (status != 2 && status != 3) {
                        // Checks run in order and stop at the first failure, so one toast names
                        // one problem. The order is: missing front, missing back, empty name,
                        // empty ID number, then the StringUtil format checks for name and ID
                        // number.
                        if (selectList1.size() <= 0){
                            ToastUtil.ToastMsgShort(this,"请拍摄/选择身份证人像面");
                        }else if (selectList2.size() <= 0){
                            ToastUtil.ToastMsgShort(this,"请拍摄/选择身份证国徽面");
                        }else if(StringUtil.isEmpty(nickNameEt.getText().toString())){
                            ToastUtil.ToastMsgShort(this,"请输入真实姓名");
                        }else if(StringUtil.isEmpty(idEt.getText().toString())){
                            ToastUtil.ToastMsgShort(this,"请输入身份证号");
                        }else if(!StringUtil.isName(nickNameEt.getText().toString())){
                            ToastUtil.ToastMsgShort(this,"请输入正确的真实姓名");
                        }else if(!StringUtil.isIDCard(idEt.getText().toString())){
                            ToastUtil.ToastMsgShort(this,"请输入正确的身份证号");
                        }else {
                            // cardType is reset to 1 so the upload chain starts with the front
                            // list, whichever side was captured last.
                            cardType = 1;
                            startProgressDialog("");
                            // Only position 0 of the front list is uploaded here; the chain
                            // continues from the upload callback.
                            asyncResumableUpload(selectList1, "png", 0, "");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    void goPhoto() {
        //android 6.0动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6.0 and later the camera opens only once both permissions are held.
            // Otherwise the request is made, and onRequestPermissionsResult opens the camera when
            // all are granted.
            if (!checkPermission()) {
                requestPermissions();
            } else {
                takePhoto();
            }
        } else {
            takePhoto();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which leaves the previous image and lists
        // untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CODE_GALLERY_REQUEST:
                if (data != null) {
                    String contentType = data.getStringExtra("contentType");
                    // file1 or file2 was set by takePhoto before the camera started. The side is
                    // therefore chosen by cardType, not by the returned contentType.
                    String filePath = (cardType == 1 ? file1 : file2).getPath();
                    String imagePath;
                    if (cardType == 1) {
                        imagePath = new File(file1.getPath()).getPath();
                        LocalMedia media = new LocalMedia();
                        media.setPath(imagePath);
                        // The list is cleared first so it holds only the newest capture.
                        selectList1.clear();
                        selectList1.add(media);
                        GlideLoadUtils.getInstance().glideLoad(this, imagePath, cardFront, true);
                    } else {
                        imagePath = new File(file2.getPath()).getPath();
                        LocalMedia media = new LocalMedia();
                        media.setPath(imagePath);
                        selectList2.clear();
                        selectList2.add(media);
                        GlideLoadUtils.getInstance().glideLoad(this, imagePath, cardReverse, true);
                    }
                    // OCR runs only when the camera reports a content type. IDCardFront maps to
                    // the OCR side "front" and IDCardBack to "back"; any other value is skipped.
                    if (!TextUtils.isEmpty(contentType)) {
                        if ("IDCardFront".equals(contentType)) {
                            recIDCard("front", filePath);
                        } else if ("IDCardBack".equals(contentType)) {
                            recIDCard("back", filePath);
                        }
                    }
                }
                break;
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                if (cardType == 1) {
                    // Picker results replace the whole list, and the first entry is shown in the
                    // card image.
                    selectList1 = PictureSelector.obtainMultipleResult(data);
                    GlideLoadUtils.getInstance().glideLoadGridImage(this, selectList1.get(0).getPath(), cardFront, 10);
                } else {
                    selectList2 = PictureSelector.obtainMultipleResult(data);
                    GlideLoadUtils.getInstance().glideLoadGridImage(this, selectList2.get(0).getPath(), cardReverse, 10);
                }
                break;
            default:
                break;
        }
    }

    private void recIDCard(final String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        // The listener reads cardType when it fires. Only a result that arrives while cardType is
        // 1 fills name, ID number and sex and reveals the name row; back-side results change
        // nothing on screen.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    result.getAddress();
                    if (cardType == 1) {
                        nickNameEt.setText(result.getName().toString());
                        idEt.setText(result.getIdNumber().toString());
                        sex = result.getGender().toString();
                        nameLL.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // OCR errors are shown as a long toast and leave the form as it was.
                ToastUtil.ToastMsgLong(RealNameActivity.this, error.getMessage());
            }
        });
    }

    /**
     * Uploads list[good_position] and, on success, continues the front-then-back chain. suffix
     * is used as the object key's extension.
     */
    public void asyncResumableUpload(List<LocalMedia> list, String suffix, int good_position, String oldShopCover) {

        // Credentials come from an STS endpoint whose address can be overridden by the
        // ymgw.sts.url system property; the OSS endpoint below likewise reads ymgw.oss.endpoint. A
        // new client is built on each call.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(System.getProperty("ymgw.sts.url", "https://api.example/ymzs/api/common/getSts"));
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次
        OSS oss = new OSSClient(getApplicationContext(), System.getProperty("ymgw.oss.endpoint", "https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider);
        // The object key is ymgzh/idCard/ plus the current time in milliseconds plus the suffix.
        // For example, a call at millisecond 1000 with "png" yields ymgzh/idCard/1000.png.
        String objName = "ymgzh/idCard/" + System.currentTimeMillis() + "." + suffix;
        // good_position picks the list entry whose local path is uploaded.
        PutObjectRequest put = new PutObjectRequest(mBucket, objName, list.get(good_position).getPath());
        // 带进度条的上传回调。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged; no view shows it.
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // 正面上传成功后接着上传反面，反面成功后提交认证
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // cardType is 1 on the front upload because submit set it. This branch then moves
                // it to 2 and uploads the back, and the back's success sends the form. Each stored
                // URL is a fixed file-host prefix plus the object key.
                if (cardType == 1) {
                    cardFrontStr = "https://files.example/"+request.getObjectKey();
                    cardType = 2;
                    startProgressDialog("");
                    asyncResumableUpload(selectList2, "png", 0, "");
                } else {
                    cardReverseStr = "https://files.example/"+request.getObjectKey();
                    addIdCard();
                }

                Log.i("PutObject", "UploadSuccess");
                Log.i("ETag", result.getETag());
                Log.i("RequestId", result.getRequestId());
            }

            // Failure stops the chain, so addIdCard is not called. This callback runs off the main
            // thread, so the progress dialog is closed and the message shown there; a new tap on
            // submit starts the uploads again.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressDialog();
                        // Shows the client exception's message when there is one, otherwise the
                        // service exception's.
                        ToastUtil.ToastMsgShort(RealNameActivity.this, (clientException != null ? clientException : serviceException).getMessage());
                    }
                });
                // 请求异常。
                if (clientException != null) {
                    // 本地异常如网络异常等。
                    clientException.printStackTrace();
                }
                // Service errors log the error code, request id, host id and raw message for
                // diagnosis.
                if (serviceException != null) {
                    // 服务异常。
                    Log.i("ErrorCode", serviceException.getErrorCode());
                    Log.i("RequestId", serviceException.getRequestId());
                    Log.i("HostId", serviceException.getHostId());
                    Log.i("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    public String getRealPathFromUri(String contentUri) {
        int column_index;
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to this activity's lifecycle, so it is not closed here. The
        // path read from DATA passes through Uri.fromFile and back to a plain path.
        Cursor cursor = managedQuery(Uri.parse(contentUri), proj, null, null, null);
        column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        return Uri.fromFile(new File(path)).getPath();
    }


    /**
     * 检查相机和存储权限
     */
    private boolean checkPermission() {
        // True only when both the camera and the external-storage write permissions are granted.
        boolean result1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
        boolean result2 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
        return result1 && result2;
    }


    /**
     * 申请相机和存储权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermissions() {
        String[] permissions = {
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // The outcome arrives in onRequestPermissionsResult under REQUEST_PERMISSION_CODE.
        requestPermissions(permissions, REQUEST_PERMISSION_CODE);
    }

    /**
     * 获取动态权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // isAllGranted ends true only when every entry is granted. The loop stops at the
                // first denial, and an empty array leaves it false. For example, [GRANTED, DENIED]
                // gives false and a toast.
                boolean isAllGranted = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = true;
                    } else {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    takePhoto();
                } else {
                    final Toast toast = Toast.makeText(mContext, "该功能需要授权方可使用", Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
        }
    }

    /**
     * Output files for the front and back captures, set by takePhoto and read when the camera
     * returns. Each stays null until its side has been captured once.
     */
    File file1;
    File file2;

    private void takePhoto() {
        // 获取{应用专属}存储的图片的保存路径
        String imagePath = getFilesDir() + File.separator + "images" + File.separator;
        if (cardType == 1) {
            file1 = new File(imagePath, "test.jpg");
            // The images directory is created on first use so the camera has a place to write the
            // file.
            if (!file1.getParentFile().exists()) {
                file1.getParentFile().mkdirs();
            }
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("outputFilePath", file1.getPath());
            intent.putExtra("contentType", "IDCardFront");
            // Both sides share CODE_GALLERY_REQUEST. The contentType extra tells the result
            // handler which OCR side to use.
            startActivityForResult(intent, CODE_GALLERY_REQUEST);
        } else {
            file2 = new File(imagePath, "test2.jpg");
            if (!file2.getParentFile().exists()) {
                file2.getParentFile().mkdirs();
            }
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("outputFilePath", file2.getPath());
            intent.putExtra("contentType", "IDCardBack");
            startActivityForResult(intent, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * 添加身份证
     */
    private void addIdCard() {
        // Sends both image URLs, the form fields and the saved token. On success, a
        // "tixian" extra on the launching intent forwards it to SetPayPasswordActivity before this
        // screen closes.
        Log.i("retrofit_log1", cardFrontStr + "------" + cardReverseStr);
        HttpUtils.getInstance()
                .create(ApiService.class)
                .realNameAuthentication(cardFrontStr, cardReverseStr, idEt.getText().toString(), nickNameEt.getText().toString(),
                        "" + SPUtils.get(RealNameActivity.this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(RealNameActivity.this, "提交审核中");
                        if (getIntent().getStringExtra("tixian") != null) {
                            startActivity(new Intent().putExtra("tixian", "tixian").setClass(RealNameActivity.this, SetPayPasswordActivity.class));
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Failure closes the dialog opened by submit and shows the error. The
                        // uploaded URLs stay in their fields, but a new submit runs both uploads
                        // again.
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(RealNameActivity.this, t.getMessage());
                    }
                });
    }

    private void realNameAuthentication(String cardFrontStr, String cardReverseStr) {
    }
}
