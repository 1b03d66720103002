/*
 * Runs a real-name verification form in which the user supplies a real name, ID number, sex, an
 * avatar photo and both sides of an ID card, then submits them. Avatar images come from the system
 * camera or gallery and go through a system crop step. Card sides come from the Baidu OCR camera,
 * whose portrait-side result can prefill the name and ID number, or from PictureSelector. Chosen
 * files sit in three lists. On submit the shared int field type is reset to 0 and drives a chain:
 * getQiNiuKey fetches a token, uploadPic sends that type's files to Qiniu, and each success
 * advances type until realNameAuthentication posts the three URLs. A server status of 2 or 3,
 * loaded at start, turns each editing action into a no-op.
 */
package com.bellelia.ymgw.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.AuthenticationBean;
import com.bellelia.ymgw.bean.FileStorage;
import com.bellelia.ymgw.bean.QiNiuKey;
import com.bellelia.ymgw.common.BaseParams;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyCallbackListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.view.CircleImageView;
import com.bellelia.ymgw.view.pickerview.Util;

import io.reactivex.annotations.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AuthenticationActivity extends BaseActivity {

    /**
     * The views below are injected by ButterKnife.bind in loadContentView. nickName/nickNameEt and
     * id/idEt are display and edit pairs that BODY_REQUEST and the status load set together.
     */
    @BindView(R.id.avatar_img)
    CircleImageView avatarImg;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.nick_name_et)
    EditText nickNameEt;
    @BindView(R.id.cardFront)
    ImageView cardFront;
    @BindView(R.id.cardReverse)
    ImageView cardReverse;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.id)
    TextView id;
    @BindView(R.id.id_et)
    EditText idEt;
    @BindView(R.id.submit)
    TextView submit;
    /**
     * Local picks for the avatar, portrait side and emblem side, in that order. The pickers hand
     * back one image each, and getQiNiuKey uploads every path in the list that matches the current
     * type.
     */
    private List<LocalMedia> selectList0 = new ArrayList<>();
    private List<LocalMedia> selectList1 = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();

    /**
     * Request codes that route results in onActivityResult. REQUEST_PERMISSION_CODE is matched in
     * onRequestPermissionsResult instead.
     */
    private static final int REQUEST_PICTURE_CUT = 3;
    private static final int REQUEST_CAPTURE = 2;
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CROP = 20;
    private static final int CODE_GALLERY_REQUEST = 18;
    private static final int BODY_REQUEST = 17;
    private static final int REQUEST_PERMISSION_CODE = 19;
    /**
     * Shared by picking and uploading: a tap sets it before goPhoto and callbacks read it later.
     * Submit resets it to 0 to start the upload chain, which then moves it to 1 and 2.
     */
    int type = 1;//0:头像  1：正面   2：反面
    /**
     * Remote URLs (domain plus key), each set by uploadPic when its upload succeeds. Submit treats
     * an empty value with an empty local list as a missing image, and realNameAuthentication sends
     * these values.
     */
    String avatarStr = "";
    String cardFrontStr = "";
    String cardReverseStr = "";
    /**
     * Verification status from isRealNameAuthentication. It stays 0 until that call succeeds, so
     * editing remains open while the request is pending or after it fails.
     */
    int status = 0;
    /**
     * Output files for the OCR camera, set in takePhoto: file1 for the portrait side, file2 for
     * the emblem side.
     */
    File file1;
    File file2;
    /**
     * Source image for the avatar crop: either the camera output from openCamera or the gallery
     * Uri from the handleImage methods. cropPhoto reads it.
     */
    private Uri imageUri;
    private String imagePath;
    boolean isUp = true;
    private boolean isAvatar = false;
    public static List<String> tagId = new ArrayList<>();

    /**
     * Destination of the avatar crop, created in cropPhoto. Its path becomes the avatar entry when
     * REQUEST_PICTURE_CUT returns.
     */
    Uri outputUri;

    @Override
    protected void loadContentView() {
        // setContentView must run before ButterKnife.bind, because bind looks up the annotated
        // views in the inflated layout and would find none earlier.
        mContext = this;
        setContentView(R.layout.activity_authentication);
        initTitlebar("实名认证", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Starts the status request first; the avatar and sex are filled at once from
        // SharedPreferences while it runs. A stored SEX of "1" shows male; any other value,
        // including the default "0", shows female.
        isRealNameAuthentication();
        GlideLoadUtils.getInstance().glideLoadAvatar(this, "" + SPUtils.get(this, "AVATAR", ""), avatarImg);
        sex.setText(SPUtils.get(this, "SEX", "0").equals("1") ? "男" : "女");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick({R.id.changedetail_ll, R.id.cardFront, R.id.cardReverse, R.id.submit, R.id.sex, R.id.nick_name, R.id.id})
    @Override
    public void onClick(View view) {
        // Each editing case does nothing when status is 2 or 3. Otherwise the image taps set type
        // to 0, 1 or 2 before goPhoto, so later callbacks know which slot they fill.
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.changedetail_ll://选择头像
                if (status == 2 || status == 3) {
                } else {
                    type = 0;
                    goPhoto();
                }
                break;
            case R.id.cardFront://选择身份证人像面
                if (status == 2 || status == 3) {
                } else {
                    type = 1;
                    goPhoto();
                }
                break;
            case R.id.cardReverse://选择身份证国徽面
                if (status == 2 || status == 3) {
                } else {
                    type = 2;
                    goPhoto();
                }
                break;
            case R.id.nick_name://真实姓名
                // Name and ID number are edited on ChangeBodyActivity, which receives the current
                // text and a type of "3" or "4". Its reply arrives under BODY_REQUEST.
                if (status == 2 || status == 3) {
                } else
                    startActivityForResult(new Intent().putExtra("type", "3").putExtra("body", "" + nickNameEt.getText().toString()).setClass(this, ChangeBodyActivity.class), BODY_REQUEST);
                break;
            case R.id.sex://性别
                if (status == 2 || status == 3) {
                } else {
                    // The wheel callback writes the chosen entry straight into the sex label,
                    // which the last upload step maps to "1" or "2".
                    ArrayList methodList = BaseParams.getSexList();
                    DialogUtil.alertBottomWheelOption(this, methodList,
                            new Util.OnWheelViewClick() {
                                @Override
                                public void onClick(View view, int postion) {
                                    sex.setText((CharSequence) methodList.get(postion));
                                }
                            });
                }
                break;
            case R.id.id:
                if (status == 2 || status == 3) {
                } else {
                    startActivityForResult(new Intent().putExtra("type", "4").putExtra("body", "" + idEt.getText().toString()).setClass(this, ChangeBodyActivity.class), BODY_REQUEST);
                }
                break;
            case R.id.submit://提交
                // type is reset to 0 here so that the upload chain starts with the avatar. Checks
                // run in order and the first failure toasts and returns. The order is: name and ID
                // present; each of the three images either already uploaded or picked locally;
                // then the name and ID format through StringUtil.
                if (ActivityUtils.isFastClick()) {
                    type = 0;
                    if (status == 2 || status == 3) {
                    } else {
                        if (StringUtil.isEmpty(nickNameEt.getText().toString())) {
                            ToastUtil.ToastMsgShort(this, "请输入真实姓名");
                            return;
                        } else if (StringUtil.isEmpty(idEt.getText().toString())) {
                            ToastUtil.ToastMsgShort(this, "请输入身份证号");
                            return;
                        } else if (avatarStr.equals("") && selectList0.size() <= 0) {
                            ToastUtil.ToastMsgShort(this, "请拍摄/选择头像");
                            return;
                        } else if (cardFrontStr.equals("") && selectList1.size() <= 0) {
                            ToastUtil.ToastMsgShort(this, "请拍摄/选择身份证人像面");
                            return;
                        } else if (cardReverseStr.equals("") && selectList2.size() <= 0) {
                            ToastUtil.ToastMsgShort(this, "请拍摄/选择身份证国徽面");
                            return;
                        } else if (!StringUtil.isName(nickNameEt.getText().toString())) {
                            ToastUtil.ToastMsgShort(this, "请输入正确的真实姓名");
                            return;
                        } else if (!StringUtil.isIDCard(idEt.getText().toString())) {
                            ToastUtil.ToastMsgShort(this, "请输入正确的身份证号");
                            return;
                        } else {
                            // isUp blocks a second submit while the chain is running; it becomes
                            // true again when any step of the chain fails.
                            if (isUp) {
                                isUp = false;
                                startProgressDialog("");
                                getQiNiuKey();
                            }
                        }
                    }
                }
                break;
        }
    }

    void goPhoto() {
        // Runtime permissions exist only from Android M, so the check runs only there. The avatar
        // (type 0) gets a dialog to shoot or pick, while card sides go straight to the OCR camera
        // through takePhoto. When permission is missing, onRequestPermissionsResult repeats this
        // same choice once the user answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermissions();
            } else {
                if (type == 0)
                    DialogUtil.photo(AuthenticationActivity.this, new MyCallbackListener() {
                        @Override
                        public void photograph() {
                            if (type == 0)
                                openCamera();
                            else
                                takePhoto();
                        }

                        @Override
                        public void album() {
                            // Gallery picking for card sides uses PictureSelector with exactly one
                            // image, no crop, no compression and no camera tile. The result comes
                            // back under PictureConfig.CHOOSE_REQUEST.
                            if (type == 0)
                                selectFromAlbum();
                            else
                                PictureSelector.create(AuthenticationActivity.this)
                                        .openGallery(PictureMimeType.ofImage()).theme(R.style.picture_QQ_style)
                                        .maxSelectNum(1)
                                        .minSelectNum(1).imageSpanCount(4)
                                        .selectionMode(PictureConfig.MULTIPLE).previewImage(true).previewVideo(false).enablePreviewAudio(false)
                                        .isCamera(false).enableCrop(false).compress(false).glideOverride(160, 160).previewEggs(true).hideBottomControls(false).isGif(false).isCopy(false)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                    });
                else
                    takePhoto();
            }
        } else {
            // The same choice as above, without the runtime permission check.
            if (type == 0)
                DialogUtil.photo(AuthenticationActivity.this, new MyCallbackListener() {
                    @Override
                    public void photograph() {
                        if (type == 0)
                            openCamera();
                        else
                            takePhoto();
                    }

                    @Override
                    public void album() {
                        if (type == 0)
                            selectFromAlbum();
                        else
                            PictureSelector.create(AuthenticationActivity.this)
                                    .openGallery(PictureMimeType.ofImage()).theme(R.style.picture_QQ_style)
                                    .maxSelectNum(1)
                                    .minSelectNum(1).imageSpanCount(4)
                                    .selectionMode(PictureConfig.MULTIPLE).previewImage(true).previewVideo(false).enablePreviewAudio(false)
                                    .isCamera(false).enableCrop(false).compress(false).glideOverride(160, 160).previewEggs(true).hideBottomControls(false).isCopy(false).isGif(false)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                });
            else
                takePhoto();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Last step of the avatar flow: the cropped file at outputUri replaces any earlier
                // avatar pick and is shown at once. It is uploaded only on submit.
                case REQUEST_PICTURE_CUT:
                    //裁切成功，更新头像
                    GlideLoadUtils.getInstance().glideLoad(AuthenticationActivity.this, outputUri, avatarImg, true);
                    String imgPath = outputUri.getPath();
                    selectList0.clear();
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(imgPath);
                    selectList0.add(localMedia);
                    break;
                case REQUEST_CAPTURE://拍照
                    // openCamera wrote the capture to imageUri, so the crop reads it from there.
                    cropPhoto();
                    break;
                case REQUEST_PICK_IMAGE://相册
                    //版本判断，高版本不是uri地址
                    if (Build.VERSION.SDK_INT >= 19) {
                        // Both handlers set imageUri from the returned data and then call
                        // cropPhoto, so a gallery pick goes through the same crop as a camera
                        // shot.
                        handleImageOnKitKat(data);
                    } else {
                        handleImageBeforeKitKat(data);
                    }
                    break;
                //裁切
                case REQUEST_CROP:
                    // Results of cropImg arrive here and nothing is done with them.
                    break;
                case CODE_GALLERY_REQUEST:
                    String contentType = data.getStringExtra("contentType"); // IDCardFront：身份证正面 ，IDCardBack：身份证反面
                    // OCR reads the capture of the side being taken: file1 for the portrait side,
                    // file2 for the emblem side; contentType decides which side is requested.
                    String filePath = (type == 1 ? file1 : file2).getPath();
                    // The card capture becomes the single entry of the matching list and is
                    // previewed. The default branch covers type 2.
                    switch (type) {
                        case 0:
                            break;
                        case 1:
                            String imgPath1 = new File(file1.getPath()).getPath();

                            LocalMedia localMedia1 = new LocalMedia();
                            localMedia1.setPath(imgPath1);
                            selectList1.clear();
                            selectList1.add(localMedia1);
                            GlideLoadUtils.getInstance().glideLoad(AuthenticationActivity.this, imgPath1, cardFront, true);
                            break;
                        default:
                            String imgPath2 = new File(file2.getPath()).getPath();

                            LocalMedia localMedia2 = new LocalMedia();
                            localMedia2.setPath(imgPath2);
                            selectList2.clear();
                            selectList2.add(localMedia2);
                            GlideLoadUtils.getInstance().glideLoad(AuthenticationActivity.this, imgPath2, cardReverse, true);
                            break;
                    }
                    // OCR runs only when the returned data carries one of the two known
                    // contentType values. Any other value, or none, just keeps the preview.
                    if (!TextUtils.isEmpty(contentType)) {
                        if ("IDCardFront".equals(contentType)) {
                            // 身份证正面识别
                            recIDCard("front", filePath);
                        } else if ("IDCardBack".equals(contentType)) {
                            // 身份证反面识别
                            recIDCard("back", filePath);
                        }
                    }
                    break;
                case BODY_REQUEST://修改姓名/身份证号
                    // This local String shadows the int field type for the rest of the switch
                    // block, which is why the CHOOSE_REQUEST branch reads this.type. A null body
                    // leaves both pairs of views as they were.
                    String type = data.getStringExtra("type");
                    if (data.getStringExtra("body") != null) {
                        String body = data.getStringExtra("body");
                        if (type.equals("3")) {
                            nickName.setText(body);
                            nickNameEt.setText(body);
                        }
                        else if (type.equals("4")) {
                            id.setText(body);
                            idEt.setText(body);
                        }
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // The picker result replaces the list for the current side, and its first
                    // entry is previewed. Type 0 does nothing, since the avatar album path uses
                    // selectFromAlbum rather than this picker.
                    switch (this.type) {
                        case 0:
                            break;
                        case 1:
                            selectList1 = PictureSelector.obtainMultipleResult(data);
                            GlideLoadUtils.getInstance().glideLoadGridImage(this, selectList1.get(0).getPath(), cardFront, 10);
                            break;
                        case 2:
                            selectList2 = PictureSelector.obtainMultipleResult(data);
                            GlideLoadUtils.getInstance().glideLoadGridImage(this, selectList2.get(0).getPath(), cardReverse, 10);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Sends the saved card image to Baidu OCR with the side "front" or "back", asking for
     * direction detection and an image quality of 20. The result arrives in the listener. The name
     * and ID number are copied into the edit fields only when type is still 1, so a back-side
     * result changes nothing.
     */
    private void recIDCard(final String cardType, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(cardType);
        param.setDetectDirection(true);
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {

            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    if (type == 1) {
                        nickNameEt.setText(result.getName().toString());
                        idEt.setText(result.getIdNumber().toString());
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                ToastUtil.ToastMsgLong(AuthenticationActivity.this, error.getMessage());
            }
        });
    }

    /**
     * Final step of the upload chain: posts the sex, the three uploaded URLs, the ID number and
     * the name with the stored PERSONAL_TOKEN. Success closes the screen. Failure re-arms submit
     * through isUp, and the next submit uploads all three images again because the chain restarts
     * at type 0.
     */
    private void realNameAuthentication(String sex, String idCard, String realName) {
        HttpUtils.getInstance().create(ApiService.class).realNameAuthentication(sex, avatarStr, cardFrontStr, cardReverseStr, idCard, realName, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                stopProgressDialog();
                ToastUtil.ToastMsgShort(AuthenticationActivity.this, "已经提交审核");
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                stopProgressDialog();
                ToastUtil.ToastMsgShort(AuthenticationActivity.this, t.getMessage());
                isUp = true;
            }
        });

    }

    /**
     * Fetches an upload token for the current type and uploads every local path in that type's
     * list. Each upload's success handler calls this method again for the next type, so a fresh
     * token is fetched for each of the three steps.
     */
    private void getQiNiuKey() {
        HttpUtils.getInstance().create(ApiService.class).getQiNiuKey().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is parsed as QiNiuKey. getMsg is passed on as the upload token
                // and getData as the URL prefix joined with each key.
                QiNiuKey temp = gson.fromJson("" + response.body().getData(), QiNiuKey.class);
                UploadManager uploadManager = com.bellelia.ymgw.utils.QiNiuUtils.getUploadManager();

                if (type == 0) {
                    for (int index = 0; index < selectList0.size(); index++) {
                        uploadPic(uploadManager, selectList0.get(index).getPath(), temp.getMsg(), temp.getData());
                    }
                } else if (type == 1) {
                    for (int index = 0; index < selectList1.size(); index++) {
                        uploadPic(uploadManager, selectList1.get(index).getPath(), temp.getMsg(), temp.getData());
                    }
                } else {
                    for (int index = 0; index < selectList2.size(); index++) {
                        uploadPic(uploadManager, selectList2.get(index).getPath(), temp.getMsg(), temp.getData());
                    }
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                stopProgressDialog();
                ToastUtil.ToastMsgShort(AuthenticationActivity.this, t.getMessage());
                isUp = true;
            }
        });
    }

    /**
     * Uploads one file with the given token; domain is the URL prefix joined with the key on
     * success. A failed upload ends the chain with its error shown, so submit can run again.
     */
    protected void uploadPic(UploadManager uploadManager, String localFilePath, String token, final String domain) {
        // Keys are the stored user ID, a folder for the kind of image and a random UUID. For
        // example, ID "42" with type 1 gives "42IdCard/" followed by the UUID, and type 0 uses
        // "portrait/" instead. The UUID gives each upload its own key.
        String key = null;
        if (type == 0) {
            key = SPUtils.get(this, "ID", "") + "portrait/" + UUID.randomUUID().toString();
        } else {
            key = SPUtils.get(this, "ID", "") + "IdCard/" + UUID.randomUUID().toString();
        }
        // Paths containing "content" are treated as content Uris and resolved to a file path
        // through getRealPathFromUri before the upload.
        uploadManager.put(localFilePath.contains("content") ? getRealPathFromUri(localFilePath) : localFilePath, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            // 头像、人像面、国徽面依次上传，全部完成后提交认证
                            if (type == 0) {
                                // Each success stores domain plus key for the current image, then
                                // advances type and fetches a new token; for example, domain D and
                                // key K give avatarStr D+K. After the emblem side, the form is
                                // submitted with the sex mapped from the label: male to "1",
                                // anything else to "2".
                                avatarStr = domain + key;
                                type = 1;
                                getQiNiuKey();
                            } else if (type == 1) {
                                cardFrontStr = domain + key;
                                type = 2;
                                getQiNiuKey();
                            } else {
                                cardReverseStr = domain + key;
                                realNameAuthentication(sex.getText().toString().equals("男") ? "1" : "2", idEt.getText().toString(), nickNameEt.getText().toString());
                            }
                            Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                        } else {
                            Log.i("qiniu", "失败" + info);
                            // A failed upload is reported on the SDK's network thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopProgressDialog();
                                    ToastUtil.ToastMsgShort(AuthenticationActivity.this, info.error);
                                    isUp = true;
                                }
                            });
                        }
                    }
                }, null);
    }

    /**
     * Resolves a content Uri string to a file path by reading the MediaStore DATA column of the
     * first row. The round trip through File and Uri.fromFile returns that same path.
     */
    public String getRealPathFromUri(String contentUri) {
        int column_index;
        Uri contentUri2 = Uri.parse(contentUri);
        Cursor cursor = managedQuery(contentUri2, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        File file = new File(result);
        Uri photoURI = Uri.fromFile(file);
        return photoURI.getPath();
    }

    /**
     * 检查申请的权限是否通过
     */
    private boolean checkPermission() {
        // Both camera and external-storage write must be granted. If either is missing,
        // requestPermissions asks for both.
        boolean cameraPermission = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean storagePermission = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        return cameraPermission && storagePermission;
    }

    /**
     * 申请拍照权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermissions() {
        // The answer comes back in onRequestPermissionsResult under REQUEST_PERMISSION_CODE.
        requestPermissions(
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_PERMISSION_CODE
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断请求码
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // isGranted ends true only if every entry is granted. An empty result array leaves it
            // false.
            boolean isGranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                //判断每项权限是否已授予
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
                isGranted = true;
            }
            //判断是否获取权限
            if (isGranted) {
                // On a grant, repeats goPhoto's choice for the type set before the request: the
                // shoot-or-pick dialog for the avatar, the OCR camera otherwise.
                if (type == 0)
                    DialogUtil.photo(AuthenticationActivity.this, new MyCallbackListener() {
                        @Override
                        public void photograph() {
                            if (type == 0)
                                openCamera();
                            else
                                takePhoto();
                        }

                        @Override
                        public void album() {
                            if (type == 0)
                                selectFromAlbum();
                            else
                                PictureSelector.create(AuthenticationActivity.this)
                                        .openGallery(PictureMimeType.ofImage()).theme(R.style.picture_QQ_style)
                                        .maxSelectNum(1)
                                        .minSelectNum(1).imageSpanCount(4)
                                        .selectionMode(PictureConfig.MULTIPLE).previewImage(true).previewVideo(false).enablePreviewAudio(false)
                                        .isCamera(false).enableCrop(false).compress(false).glideOverride(160, 160).previewEggs(true).hideBottomControls(false).isGif(false).isCopy(false)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                    });
                else
                    takePhoto();
            } else {
                // A denial only shows a toast; the user must tap again to be asked again.
                Toast.makeText(mContext, "该功能需要授权方可使用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Launches the Baidu OCR camera for the current side, writing into the app's private
     * files/images directory. Each side has a fixed file name, so a new capture overwrites the
     * last one. The contentType extra names the side, and the CODE_GALLERY_REQUEST branch reads it
     * back from the result to choose the OCR side.
     */
    private void takePhoto() {
        String sdDir = getFilesDir() + File.separator + "images" + File.separator;
        if (type == 1) {
            file1 = new File(sdDir, "test.jpg");
            // The images directory is created on first use.
            if (!file1.getParentFile().exists()) {
                file1.getParentFile().mkdirs();
            }
            Intent intent = new Intent(AuthenticationActivity.this, CameraActivity.class);
            intent.putExtra("outputFilePath", file1.getPath());
            intent.putExtra("contentType", "IDCardFront");
            startActivityForResult(intent, CODE_GALLERY_REQUEST);
        } else {
            file2 = new File(sdDir, "test2.jpg");
            if (!file2.getParentFile().exists()) {
                file2.getParentFile().mkdirs();
            }
            Intent intent = new Intent(AuthenticationActivity.this, CameraActivity.class);
            intent.putExtra("outputFilePath", file2.getPath());
            intent.putExtra("contentType", "IDCardBack");
            startActivityForResult(intent, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * Builds a system crop request for a 250 by 250 JPEG at ym/crop.jpg on external storage. It
     * asks for a 1:1 frame, or 9998:9999 when Build.MANUFACTURER matches the string checked. The
     * result returns as REQUEST_CROP.
     */
    public void cropImg(Uri mImageCaptureUri) {
        Log.i("xxxxxx", mImageCaptureUri.toString());
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "ym");
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(Environment.getExternalStorageDirectory() + File.separator + "ym", "crop.jpg");
        Uri cropImageUri = Uri.fromFile(file2);
        final Intent intent = new Intent(
                "com.android.camera.action.CROP");
        intent.setDataAndType(
                mImageCaptureUri,
                "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);

        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Loads the current verification record. If the data string contains "false", nothing changes;
     * otherwise the record fills both name views and both ID views and sets status. A status of 2
     * or 3 disables the two edit fields and hides submit, matching the no-op checks in onClick.
     */
    private void isRealNameAuthentication() {
        HttpUtils.getInstance().create(ApiService.class).isRealNameAuthentication("" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (!("" + response.body().getData()).contains("false")) {
                    AuthenticationBean temp = gson.fromJson("" + response.body().getData(), AuthenticationBean.class);
                    if (temp != null) {
                        status = temp.getData().getStatus();

                        nickName.setText(temp.getData().getRealName());
                        nickNameEt.setText(temp.getData().getRealName());
                        id.setText(temp.getData().getIdCard());
                        idEt.setText(temp.getData().getIdCard());
                        // The single | evaluates both comparisons; on booleans it gives the same
                        // result as ||.
                        if (status == 2 | status == 3) {
                            idEt.setEnabled(false);
                            idEt.setFocusable(false);
                            idEt.setFocusableInTouchMode(false);
                            nickNameEt.setEnabled(false);
                            nickNameEt.setFocusable(false);
                            nickNameEt.setFocusableInTouchMode(false);
                            submit.setVisibility(View.GONE);
                        }else {
                            submit.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure status stays 0, so the form remains editable.
                ToastUtil.ToastMsgShort(AuthenticationActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 拍照获取图片
     */
    private void openCamera() {
        //创建File对象，用于存储拍照后的图片
        File outputImage = new FileStorage().createIconFile();

        if (Build.VERSION.SDK_INT >= 24) {
            //7.0以上的版本，需要通过FileProvider来访问
            imageUri = FileProvider.getUriForFile(this, "com.bellelia.ymgw.FileProvider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }

        //使用隐式的Intent
        Intent intent = new Intent();
        //如果版本大于7.0，对目标intent添加一个临时授权
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The camera writes the full image to imageUri, and the result is routed under
        // REQUEST_CAPTURE to cropPhoto.
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * 照片选择
     */
    private void selectFromAlbum() {
        // The pick returns under REQUEST_PICK_IMAGE, which goes to handleImageOnKitKat or
        // handleImageBeforeKitKat and then to cropPhoto.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Crops imageUri, from the camera or the gallery, to a square JPEG written to a new crop file
     * at outputUri. Because return-data is false, the REQUEST_PICTURE_CUT branch takes the file
     * path from outputUri rather than reading a bitmap from the result.
     */
    private void cropPhoto() {
        FileStorage fs = new FileStorage();
        outputUri = Uri.fromFile(fs.createCropFile()); //outputUri指定输出照片的Uri

        Intent intent = new Intent("com.android.camera.action.CROP");
        //判断版本
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 imageUri may be a FileProvider Uri, so the crop app needs read access to
            // it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        }
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");//可裁剪
        intent.putExtra("aspectX", 1);//裁剪框宽高比1:1
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true); //支持缩放

        //将数据保留在Uri中，选择真实裁剪图片Uri指向的文件。裁剪后的图片的Uri
        intent.putExtra("return-data", false);
        intent.putExtra("output", outputUri);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_PICTURE_CUT);
    }

    /**
     * 版本更新后对相册的处理
     */
    @TargetApi(19)
    private void handleImageOnKitKat(Intent data) {
        // Converts the picked Uri to a file path according to its kind. A media document id such
        // as "image:123" splits to "123" and queries MediaStore with "_id=123". A downloads
        // document id is parsed as a number and appended to the public downloads Uri. Plain
        // content Uris are queried directly, and file Uris give their own path.
        imagePath = null;
        imageUri = data.getData();
        if (DocumentsContract.isDocumentUri(this, imageUri)) {
            //如果Uri是document类型，用過document id处理
            String docId = DocumentsContract.getDocumentId(imageUri);
            if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.downloads.documents".equals(imageUri.getAuthority())) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
            //若是content類型，直接獲取圖片路徑
            imagePath = getImagePath(imageUri, null);
        } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            //若是file類型，直接獲取圖片路徑
            imagePath = imageUri.getPath();
        }

        //裁切照片
        cropPhoto();
    }

    /**
     * 版本更新前對相冊的處理
     */
    private void handleImageBeforeKitKat(Intent intent) {
        // Before API 19 the returned Uri is queried directly for its path.
        imageUri = intent.getData();
        imagePath = getImagePath(imageUri, null);
        cropPhoto();
    }

    /**
     * 獲取圖片的真實路徑
     */
    private String getImagePath(Uri uri, String selection) {
        // Returns the MediaStore DATA column of the first matching row. It returns null when the
        // query gives no cursor or no rows, and a returned cursor is closed after reading.
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
