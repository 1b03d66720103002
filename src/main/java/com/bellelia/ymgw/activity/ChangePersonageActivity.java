/*
 * Runs the screen where a counselor edits their profile: nickname, sex, age, province and city,
 * experience, brief and skill tags, plus an optional new avatar. selectCounselorByToken fills the
 * views and stores each server value in a matching *Str field as a baseline. Every edit path ends
 * in isEditPersonage, which compares the views with those baselines and turns the title bar save
 * button on or off. Saving goes one of two ways. With a cropped image staged in selectList, it
 * fetches an upload token, uploads the file, calls editAvatar and only then submits the fields.
 * Otherwise it submits the fields through editPersonage at once. Skill tags travel through the
 * public static tagId and tagName lists, and onStart re-renders them from tagName each time the
 * screen is shown.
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
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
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
import com.bellelia.ymgw.bean.UserInfo;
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

/**
 * Activity behind the profile editing screen. The base class supplies the title bar views (tvRight
 * is the save button), the progress dialog and the lifecycle hooks loadContentView, initView and
 * initData.
 */
public class ChangePersonageActivity extends BaseActivity {
    /**
     * Skill ids, loaded by splitting the comma-separated beGood value and joined back with commas
     * on save. The list is public and static, so its contents outlive this screen and any class
     * can change it.
     */
    public static List<String> tagId = new ArrayList<>();
    /**
     * Skill display names. onStart joins these with commas into the shanchang text, so changes
     * made while another screen is open show up on return.
     */
    public static List<String> tagName = new ArrayList<>();

    /**
     * One request code is shared by the ChangeBodyActivity and TagActivity launches. For text
     * edits, onActivityResult uses the returned "type" extra to tell the nickname ("1") from the
     * brief ("2").
     */
    private static final int BODY_REQUEST = 0X11;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.brief_introduction)
    TextView briefIntroduction;
    @BindView(R.id.shanchang)
    TextView shanchang;
    @BindView(R.id.jingyan)
    TextView jingyan;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.avatar_img)
    CircleImageView avatarImg;//头像
    /**
     * Holds the staged avatar. It is cleared before every add, so it never has more than one
     * entry. A non-empty list both marks the form as edited and sends editPersonage down the
     * upload path.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * 请求访问相机
     */
    private static final int REQUEST_CAPTURE = 2;
    /**
     * 请求相册
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * 请求剪裁图片
     */
    private static final int REQUEST_PICTURE_CUT = 3;
    private String imagePath;
    /**
     * The source image for cropping: the camera's output file URI, or the URI returned by the
     * gallery. cropPhoto reads it, and the activity result is handled asynchronously, so it must
     * stay a field.
     */
    private Uri imageUri;


    /**
     * Baseline values as last loaded from or submitted to the server. isEditPersonage compares the
     * current view text with them, and every successful submit path overwrites them first.
     */
    String nicknameStr = "";
    /**
     * Holds the sex code ("1" or "2"), not the displayed text. Comparisons map the view text back
     * to a code: "男" becomes "1" and anything else becomes "2".
     */
    String sexStr = "";
    String ageStr = "";
    String cityStr = "";
    String provinceStr = "";
    String shanchangStr = "";
    String jingyanStr = "";
    String briefStr = "";

    @Override
    protected void loadContentView() {
        // mContext is assigned before any permission check runs, because checkPermission and the
        // permission toast use it.
        mContext = this;
        setContentView(R.layout.activity_change_personage);
        initTitlebar("修改个人资料", R.mipmap.nav_btn_back, 0, "保存");
        ButterKnife.bind(this);
        // The save button starts greyed out, and isOnClick stays false until isEditPersonage finds
        // a change.
        tvRight.setTextColor(getResources().getColor(R.color.text_hint));
        tip.setEnabled(true);
        tip.setFocusable(true);
        tip.setFocusableInTouchMode(true);
        // The tip view is made enabled, focusable and selected up front, for TextView behaviour
        // that depends on focus or selection, such as marquee scrolling.
        tip.setSelected(true);
    }

    @Override
    protected void initData() {
        //获取用户信息
        selectCounselorByToken();
    }

    @Override
    @OnClick({R.id.changedetail_ll, R.id.age, R.id.sex, R.id.jingyan, R.id.address, R.id.brief_introduction})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nick_name://昵称
                //避免重复点击
                if (ActivityUtils.isFastClick()) {
                    // Sends type "1" with the current nickname. The edited text comes back under
                    // BODY_REQUEST with the same type extra.
                    startActivityForResult(new Intent()
                                    .putExtra("type", "1")
                                    .putExtra("body", nickName.getText().toString())
                                    .setClass(this, ChangeBodyActivity.class)
                            , BODY_REQUEST);
                }
                break;
            case R.id.sex://性别
                // The while(true) body runs exactly once and breaks at once. Its only effect is to
                // give methodList its own block, so each case can declare a local with that name
                // inside one switch.
                while (true) {
                    ArrayList<String> methodList = BaseParams.getSexList();
                    // postion indexes the same list that was shown, so the chosen string is
                    // written straight into the view before the save state is recomputed.
                    DialogUtil.alertBottomWheelOption(this, methodList, new Util.OnWheelViewClick() {
                        @Override
                        public void onClick(View view, int postion) {
                            sex.setText(methodList.get(postion));
                            isEditPersonage();
                        }
                    });
                    break;
                }
                break;
            case R.id.jingyan://入行时间
                while (true) {
                    ArrayList<String> methodList = BaseParams.getJYList();
                    DialogUtil.alertBottomWheelOption(this, methodList, new Util.OnWheelViewClick() {
                        @Override
                        public void onClick(View view, int postion) {
                            jingyan.setText(methodList.get(postion));
                            isEditPersonage();
                        }
                    });
                    break;
                }
                break;
            case R.id.age://年龄
                while (true) {
                    ArrayList<String> methodList = BaseParams.getAgeList();
                    DialogUtil.alertBottomWheelOption(this, methodList, new Util.OnWheelViewClick() {
                        @Override
                        public void onClick(View view, int postion) {
                            age.setText(methodList.get(postion));
                            isEditPersonage();
                        }
                    });
                    break;
                }
                break;
            case R.id.address://地址
                while (true) {
                    Util.OnCityViewClick onCityViewClick = new Util.OnCityViewClick() {
                        @Override
                        public void onClick(View view, int postion1, int postion2, int postion3) {
                            // provinceStr is overwritten right away with the picked province. The
                            // address check in isEditPersonage then compares "picked province +
                            // old city" against "picked province + picked city". For example,
                            // going from 广东 深圳 to 广东 广州 compares "广东 深圳" with "广东 广州", which
                            // differ.
                            provinceStr = DialogUtil.options1Items.get(postion1).getName();
                            // Joins the province and city with a single space. editPersonage and
                            // editAvatar split the address text on that same space to recover the
                            // two parts.
                            address.setText(DialogUtil.options1Items.get(postion1).getName() + " " + DialogUtil.options2Items.get(postion1).get(postion2));
                            isEditPersonage();
                        }
                    };
                    DialogUtil.alertCity(this, onCityViewClick);
                    break;
                }
                break;
            case R.id.brief_introduction://简介
                //避免重复点击
                if (ActivityUtils.isFastClick()) {
                    startActivityForResult(new Intent()
                                    .putExtra("type", "2")
                                    .putExtra("body", briefIntroduction.getText().toString())
                                    .setClass(this, ChangeBodyActivity.class)
                            , BODY_REQUEST);
                }
                break;
            case R.id.shanchang://擅长
                //避免重复点击
                if (ActivityUtils.isFastClick()) {
                    // No extras are sent. The chosen tags come back through the static tagId and
                    // tagName lists, and onStart re-renders them when this screen resumes.
                    startActivityForResult(new Intent()
                                    .setClass(this, TagActivity.class)
                            , BODY_REQUEST);
                }
                break;
            case R.id.img_left:
                // Back closes the screen without submitting, so staged edits and any staged avatar
                // are dropped.
                this.finish();
                break;
            case R.id.tv_right:
                //避免重复点击
                if (isOnClick) {
                    if (ActivityUtils.isFastClick2()) {
                        editPersonage();
                    }
                }

                break;
            case R.id.changedetail_ll:
                //避免重复点击
                if (ActivityUtils.isFastClick2()) {
                    // The avatar picker opens only when status is 3. Any other value, including
                    // the default 1 held before isRealNameAuthentication answers, shows the
                    // verification-required toast.
                    if (status == 3) {
                        // On Android M and later, camera and storage permissions are checked
                        // first. If they are missing, the same photo dialog opens later from
                        // onRequestPermissionsResult once both are granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!checkPermission()) {
                                requestPermissions();
                            } else {
                                DialogUtil.photo(this, new MyCallbackListener() {
                                    @Override
                                    public void photograph() {
                                        //拍照1
                                        openCamera();
                                    }

                                    @Override
                                    public void album() {
                                        //从相册选取2
                                        selectList.clear();
                                        // Clearing first drops any previously cropped image, so an
                                        // album pick that is then cancelled leaves nothing staged.
                                        selectFromAlbum();
                                    }
                                });
                            }
                        } else {
                            DialogUtil.photo(this, new MyCallbackListener() {
                                @Override
                                public void photograph() {
                                    //拍照1
                                    openCamera();
                                }

                                @Override
                                public void album() {
                                    //从相册选取2
                                    selectList.clear();
                                    selectFromAlbum();
                                }
                            });
                        }
                    } else {
                        ToastUtil.ToastMsgShort(ChangePersonageActivity.this, "需要先实名认证才能修改头像");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stays 1 until the verification query answers, and onStart refreshes it each time the screen
     * is shown.
     */
    int status = 1;
    boolean isOnClick = false;

    /**
     * 是否实名认证过
     */
    private void isRealNameAuthentication() {
        HttpUtils.getInstance().create(ApiService.class)
                .isRealNameAuthentication(SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response data is turned into a string and checked for "false". Any
                        // such occurrence resets status to 1. Otherwise the string is parsed as
                        // JSON and the nested status is read.
                        if (!(response.body().getData() + "").contains("false")) {
                            AuthenticationBean authenticationBean = new Gson().fromJson(response.body().getData() + "", AuthenticationBean.class);
                            if (authenticationBean != null) {
                                status = authenticationBean.getData().getStatus();
                            }
                        } else {
                            status = 1;
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-queried on every start, so returning from a verification screen can unlock the avatar
        // picker without reopening this one.
        isRealNameAuthentication();

        // Builds a comma list and strips the trailing comma: ["A","B"] gives "A,B," and then
        // "A,B". An empty list gives "", which leaves the current text untouched.
        StringBuilder checktag = new StringBuilder();
        for (String s : tagName) {
            checktag.append(s + ",");
        }
        if (!checktag.toString().equals("")) {
            shanchang.setText(checktag.toString().substring(0, checktag.toString().length() - 1));
        }
    }

    @Override
    protected void initView() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //拍照和拍下的高清照成功
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    // API 19 is KitKat, where gallery results may be document URIs that need a
                    // different lookup.
                    if (Build.VERSION.SDK_INT >= 19) {
                        //api版本在4.4以上的手机
                        handleImageOnKitKat(data);
                    } else {
                        //api版本在4.4以下的手机
                        handleImageBeforeKitKat(data);
                    }
                    break;
                case REQUEST_CAPTURE:
                    //拍照成功的回调
                    //调用系统剪切功能.
                    cropPhoto();
                    break;
                case REQUEST_PICTURE_CUT:
                    //调用系统剪切功能之后的回传
                    //使用图片
                    Glide.with(this).load(outputUri).into(avatarImg);
                    //将剪切到的图片赋值到LocalMedia,以供上传
                    final String path = outputUri.getPath();
                    selectList.clear();
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(path);
                    selectList.add(localMedia);
                    // Staging the image makes the selectList check in isEditPersonage enable
                    // saving, even if no text field changed.
                    isEditPersonage();
                    break;
                case BODY_REQUEST:
                    //获取值
                    String type = data.getStringExtra("type");
                    if (data.getStringExtra("body") != null) {
                        String body = data.getStringExtra("body");
                        if (type.equals("1")) {
                            // The compare is against the loaded baseline, not the current view
                            // text.
                            if (!nicknameStr.equals(body)) {
                                nickName.setText(body);
                            }
                        } else if (type.equals("2")) {
                            if (!briefStr.equals(body)) {
                                briefIntroduction.setText(body);
                            }
                        }
                    }
                    // Recomputed even when no body came back, so the save state always reflects
                    // the current views.
                    isEditPersonage();
                    break;
            }
        }

    }

    //七牛云key
    private void getQiNiuKey() {
        HttpUtils.getInstance().create(ApiService.class)
                .getQiNiuKey()
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response's msg is used as the upload token. Its data is passed to
                        // uploadPic, where it is later prefixed to the stored key to build the
                        // avatar value.
                        final QiNiuKey qiNiuKey = BaseActivity.gson.fromJson(response.body().getData() + "", QiNiuKey.class);
                        UploadManager uploadManager = com.bellelia.ymgw.utils.QiNiuUtils.getUploadManager();
                        // One upload per staged image. selectList holds at most one entry, so this
                        // starts a single upload.
                        for (int i = 0; i < selectList.size(); i++) {
                            uploadPic(uploadManager, selectList.get(i).getPath(), qiNiuKey.getMsg(), qiNiuKey.getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(ChangePersonageActivity.this, t.getMessage());
                    }
                });
    }

    protected void uploadPic(UploadManager uploadManager, String filePath, String token, final String data) {
        //本地照片路径
        String path = filePath;
        // The object key is the stored ID, then "portrait/", then a random UUID; for example, ID
        // 42 gives "42portrait/" followed by a UUID. Each upload therefore writes a new object.
        String fileKey = SPUtils.get(ChangePersonageActivity.this, "ID", "") + "" + "portrait/" + UUID.randomUUID().toString();
        Log.i("qiniu", "给七牛的" + fileKey);
        // The stored object name is fileKey, and the final UploadOptions are null, so defaults
        // apply.
        uploadManager.put(path, fileKey, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // On success the progress dialog stays up. It is closed later by
                        // editAvatar's callbacks or by the profile submit that follows.
                        if (info.isOK()) {
                            Log.i("qiniu", "给数据库" + data + key);
                            // key is the stored object name that the server assigned, and data
                            // is prepended to it to form the avatar value sent to editAvatar. The
                            // profile fields are submitted only after that call succeeds.
                            editAvatar(data + key);
                            Log.i("qiniu", data + key + ",\r\n " + info + ",\r\n " + response);
                        } else {
                            // A failed upload is reported on the SDK's network thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopProgressDialog();
                                    ToastUtil.ToastMsgShort(ChangePersonageActivity.this, info.error);
                                }
                            });
                        }
                    }
                }, null);
    }

    //查询咨询师详细信息
    private void selectCounselorByToken() {
        // Fills every view and baseline from the server. Empty server values blank the view and
        // set the baseline to "".
        HttpUtils.getInstance().create(ApiService.class)
                .selectCounselorByToken(SPUtils.get(ChangePersonageActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The data is turned into a string and parsed with the shared Gson
                        // instance. A null result leaves every view and baseline unchanged.
                        UserInfo userInfo = BaseActivity.gson.fromJson(response.body().getData() + "", UserInfo.class);
                        if (userInfo != null) {
                            //设置咨询师个人资料
                            //昵称
                            if (!StringUtil.isEmpty(userInfo.getData().getNickname())) {
                                nickName.setText(userInfo.getData().getNickname());
                                nicknameStr = userInfo.getData().getNickname();
                            } else {
                                nickName.setText("");
                                nicknameStr = "";
                            }
                            //性别
                            if (!StringUtil.isEmpty(userInfo.getData().getSex())) {
                                // Only "1" is shown as 男. Any other non-empty code is shown as 女,
                                // while sexStr keeps the raw code.
                                if (userInfo.getData().getSex().equals("1")) {
                                    sex.setText("男");
                                } else {
                                    sex.setText("女");
                                }
                                sexStr = userInfo.getData().getSex();
                            } else {
                                sex.setText("");
                                sexStr = "";
                            }
                            //设置年龄
                            if (!StringUtil.isEmpty(userInfo.getData().getAge())) {
                                age.setText(userInfo.getData().getAge());
                                ageStr = userInfo.getData().getAge();
                            } else {
                                age.setText("");
                                ageStr = "";
                            }
                            //设置地址
                            if (!StringUtil.isEmpty(userInfo.getData().getCity())) {
                                cityStr = userInfo.getData().getCity();
                            } else {
                                address.setText("");
                                cityStr = "";
                            }
                            if (!StringUtil.isEmpty(userInfo.getData().getProvince())) {
                                provinceStr = userInfo.getData().getProvince();
                            } else {
                                provinceStr = "";
                            }
                            // Two empty parts give a single space; 广东 with 深圳 gives "广东 深圳", the
                            // same format the city picker writes.
                            address.setText(provinceStr + " " + cityStr);
                            //设置简介
                            if (!StringUtil.isEmpty(userInfo.getData().getBrief())) {
                                briefIntroduction.setText(userInfo.getData().getBrief());
                                briefStr = userInfo.getData().getBrief();
                            } else {
                                briefIntroduction.setText("");
                                briefStr = "";
                            }
                            //设置擅长
                            if (!StringUtil.isEmpty(userInfo.getData().getBeGood())) {
                                // This text is replaced just below by the names when beGoodName is
                                // present. shanchangStr keeps the raw id list, which is what
                                // isEditPersonage compares against the re-joined tagId.
                                shanchang.setText(userInfo.getData().getBeGood());
                                shanchangStr = userInfo.getData().getBeGood();
                                tagId.clear();
                                // For example, "3,7" becomes ["3","7"]. The list is cleared first,
                                // so ids from an earlier load do not pile up.
                                for (String s : shanchangStr.split(",")) {
                                    tagId.add(s);
                                }
                            } else {
                                tagId.clear();
                                shanchangStr = "";
                            }
                            if (!StringUtil.isEmpty(userInfo.getData().getBeGoodName())) {
                                shanchang.setText(userInfo.getData().getBeGoodName());
                                tagName.clear();
                                for (String s : userInfo.getData().getBeGoodName().split(",")) {
                                    tagName.add(s);
                                }
                            } else {
                                // With no names, the shown text and the id baseline are both
                                // reset, even though tagId may still hold ids from beGood.
                                shanchang.setText("");
                                tagName.clear();
                                shanchangStr = "";
                            }

                            //设置从业经验
                            if (!StringUtil.isEmpty(userInfo.getData().getWorkTime())) {
                                jingyan.setText(userInfo.getData().getWorkTime());
                                jingyanStr = userInfo.getData().getWorkTime();
                            } else {
                                jingyan.setText("");
                                jingyanStr = "";
                            }
                            //头像
                            GlideLoadUtils.getInstance().glideLoadAvatar(ChangePersonageActivity.this, userInfo.getData().getAvatar(), avatarImg);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(ChangePersonageActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * 修改头像
     */
    private void editAvatar(String img) {
        // Second step of an avatar save. It stores the uploaded image reference, and only if that
        // succeeds does it submit the profile fields, just as editPersonage does.
        HttpUtils.getInstance().create(ApiService.class)
                .editAvatar(img, SPUtils.get(ChangePersonageActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        //修改咨询师信息
                        StringBuilder checktag = new StringBuilder();
                        for (String s : tagId) {
                            checktag.append(s + ",");
                        }
                        String shanchangS = "";
                        if (!checktag.toString().equals("")) {
                            shanchangS = checktag.toString().substring(0, checktag.toString().length() - 1);
                        }
                        // The baselines are overwritten with the view text before the request is
                        // sent, so they already match the submitted values when the response
                        // arrives.
                        jingyanStr = jingyan.getText().toString();
                        nicknameStr = nickName.getText().toString();
                        sexStr = sex.getText().toString().equals("男") ? "1" : "2";
                        ageStr = age.getText().toString();
                        if (!address.getText().toString().equals("")) {
                            // Splits on the space the city picker inserted. "广东 深圳" gives province
                            // 广东 and city 深圳, and a single word gives only the province with an
                            // empty city.
                            String[] area = address.getText().toString().split(" ");
                            provinceStr = area.length > 0 ? area[0] : "";
                            cityStr = area.length > 1 ? area[1] : "";
                        } else {
                            provinceStr = "";
                            cityStr = "";
                        }
                        briefStr = briefIntroduction.getText().toString();
                        HttpUtils.getInstance().create(ApiService.class)
                                .editPersonage(shanchangS, jingyanStr, nicknameStr, sexStr, ageStr, cityStr, provinceStr, briefStr, SPUtils.get(ChangePersonageActivity.this, "PERSONAL_TOKEN", "") + "")
                                .enqueue(new RequestCallBack<BaseRespone>() {
                                    @Override
                                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                                        // Success greys out and disables the save button. Nothing
                                        // in this class enables it again, so each visit to the
                                        // screen allows one successful submit.
                                        tvRight.setTextColor(getResources().getColor(R.color.text_hint));
                                        stopProgressDialog();
                                        ToastUtil.ToastMsgShort(ChangePersonageActivity.this, "提交审核中");
                                        tvRight.setEnabled(false);
                                        tvRight.setFocusable(false);
                                        tvRight.setFocusableInTouchMode(false);
                                    }

                                    @Override
                                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                                        stopProgressDialog();
                                        ToastUtil.ToastMsgShort(ChangePersonageActivity.this, t.getMessage());
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // A failed avatar request skips the profile submit entirely, so neither
                        // the image nor the fields are saved.
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(ChangePersonageActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * Recomputes whether anything differs from the baselines, and sets the save button colour and
     * the isOnClick flag to match.
     */
    private void isEditPersonage() {
        //修改咨询师信息
        StringBuilder checktag = new StringBuilder();
        for (String s : tagId) {
            checktag.append(s + ",");
        }
        String shanchangS = "";
        if (!checktag.toString().equals("")) {
            // tagId ["3","7"] gives "3,7", which is compared with shanchangStr as loaded from
            // beGood.
            shanchangS = checktag.toString().substring(0, checktag.toString().length() - 1);
        }

        // Any single difference enables saving: nickname, sex code, age, address, skills,
        // experience or brief. So does a staged avatar.
        if (!nickName.getText().toString().equals(nicknameStr) ||
                !sexStr.equals(sex.getText().toString().equals("男") ? "1" : "2") ||
                !ageStr.equals(age.getText().toString()) ||
                !(provinceStr + " " + cityStr).equals(address.getText().toString()) ||
                !shanchangStr.equals(shanchangS) ||
                !jingyanStr.equals(jingyan.getText().toString()) ||
                !briefStr.equals(briefIntroduction.getText().toString()) ||
                (selectList == null || selectList.size() > 0)) {

            tvRight.setTextColor(getResources().getColor(R.color.blue));
            isOnClick = true;
        } else {
            // Reached only when nothing differs and selectList is non-null and empty, so saving is
            // blocked again after changes are reverted.
            if (selectList != null && selectList.size() <= 0) {
                tvRight.setTextColor(getResources().getColor(R.color.text_hint));
                isOnClick = false;
            }
        }
    }

    /**
     * 修改个人资料
     */
    private void editPersonage() {
        // The dialog opens before either path. Every terminal success or failure callback on both
        // paths closes it.
        startProgressDialog("");
        if (selectList != null && selectList.size() > 0) {
            // Upload path: getQiNiuKey, then uploadPic, then editAvatar, and only after that the
            // profile submit.
            getQiNiuKey();
        } else {
            //修改咨询师信息
            StringBuilder checktag = new StringBuilder();
            for (String s : tagId) {
                checktag.append(s + ",");
            }
            String shanchangS = "";
            if (!checktag.toString().equals("")) {
                shanchangS = checktag.toString().substring(0, checktag.toString().length() - 1);
            }
            jingyanStr = jingyan.getText().toString();
            nicknameStr = nickName.getText().toString();
            sexStr = sex.getText().toString().equals("男") ? "1" : "2";
            ageStr = age.getText().toString();
            if (!address.getText().toString().equals("")) {
                String[] area = address.getText().toString().split(" ");
                provinceStr = area.length > 0 ? area[0] : "";
                cityStr = area.length > 1 ? area[1] : "";
            } else {
                provinceStr = "";
                cityStr = "";
            }
            briefStr = briefIntroduction.getText().toString();
            HttpUtils.getInstance().create(ApiService.class)
                    .editPersonage(shanchangS, jingyanStr, nicknameStr, sexStr, ageStr, cityStr, provinceStr, briefStr, SPUtils.get(ChangePersonageActivity.this, "PERSONAL_TOKEN", "") + "")
                    .enqueue(new RequestCallBack<BaseRespone>() {
                        @Override
                        public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                            tvRight.setTextColor(getResources().getColor(R.color.text_hint));
                            stopProgressDialog();
                            ToastUtil.ToastMsgShort(ChangePersonageActivity.this, "提交审核中");
                            tvRight.setEnabled(false);
                            tvRight.setFocusable(false);
                            tvRight.setFocusableInTouchMode(false);
                        }

                        @Override
                        public void onFailure(Call<BaseRespone> call, Throwable t) {
                            stopProgressDialog();
                            ToastUtil.ToastMsgShort(ChangePersonageActivity.this, t.getMessage());
                        }
                    });
        }
    }

    /**
     * 修改咨询师信息
     */
    private void editUserCounselor() {
        //修改咨询师信息
        StringBuilder checktag = new StringBuilder();
        for (String s : tagId) {
            checktag.append(s + ",");
        }
        String shanchangS = "";
        if (!checktag.toString().equals("")) {
            shanchangS = checktag.toString().substring(0, checktag.toString().length() - 1);
        }
        jingyanStr = jingyan.getText().toString();
        HttpUtils.getInstance().create(ApiService.class)
                .editUserCounselor(shanchangS, jingyanStr, SPUtils.get(ChangePersonageActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        tvRight.setTextColor(getResources().getColor(R.color.text_hint));
                        tvRight.setEnabled(false);
                        tvRight.setFocusable(false);
                        tvRight.setFocusableInTouchMode(false);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(ChangePersonageActivity.this, t.getMessage());
                    }
                });
    }


    File file;
    File fileCrop;

    /**
     * Must match the check in onRequestPermissionsResult, or a grant would never reopen the photo
     * dialog.
     */
    private static final int REQUEST_PERMISSION_CODE = 19;


    /**
     * 检查动态权限
     *
     * @return true = yes ; false = no
     */
    private boolean checkPermission() {
        // Both camera and external storage write permissions must be granted. The camera needs a
        // file to write into, and the cropper writes a second one.
        boolean cameraPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean writePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        return cameraPermission && writePermission;
    }

    /**
     * 请求动态权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermissions() {
        // This calls the platform's two-argument requestPermissions. The private no-argument
        // method only wraps it and is a separate overload.
        requestPermissions(new String[]{Manifest.permission.CAMERA
                , Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // An empty result array, which happens when the request is interrupted, counts as not
            // granted.
            boolean allPermissionPass = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionPass = false;
                    break;
                }
            }

            if (allPermissionPass) {
                //调用弹框，选择拍照还是相册
                DialogUtil.photo(this, new MyCallbackListener() {
                    @Override
                    public void photograph() {
                        //拍照1
                        openCamera();
                    }

                    @Override
                    public void album() {
                        //从相册选取2
                        selectList.clear();
                        selectFromAlbum();
                    }
                });
            } else {
                // If any permission is denied, only a toast is shown, and the user has to tap the
                // avatar again to retry.
                Toast.makeText(mContext, "该功能需要授权方可使用", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private boolean isClickCamera;
    /**
     * 打开相机
     */
    private void openCamera() {
        isClickCamera = true;
        // The camera writes its full image into this new file.
        File file = new FileStorage().createIconFile();
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24, file URIs handed to another app raise FileUriExposedException. The
            // FileProvider authority must match the provider declared in the manifest.
            imageUri = FileProvider.getUriForFile(this, "com.bellelia.ymgw.FileProvider", file);
        } else {
            imageUri = Uri.fromFile(file);//转化Uri
        }
        Intent intent = new Intent();
        //添加这一句表示对目标应用临时授权该Uri所代表的文件
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // 指定开启系统相机的Action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera's result intent may carry no data. That is why
        // REQUEST_CAPTURE ignores data and crops from the imageUri field.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        startActivityForResult(intent, REQUEST_CAPTURE);

    }


    private void selectFromAlbum() {
        //调用系统相册
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the picker to images in the MediaStore external collection. The chosen item's URI
        // comes back in the result data.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }


    /**
     * Set by cropPhoto and read when the crop result arrives. The two calls are separate activity
     * results, so the URI must live in a field.
     */
    Uri outputUri;
    private static final int CODE_GALLERY_REQUEST = 18;
    private static final int REQUEST_CROP = 20;

    /**
     * 剪切图片方法实现
     */
    private void cropPhoto() {

        // A fresh crop file is made on every call, so each crop writes to a new path.
        outputUri = Uri.fromFile(new FileStorage().createCropFile());//转化Uri

        Intent intent = new Intent("com.android.camera.action.CROP"); //调用系统的裁剪
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");//设置可裁剪
        //该参数可以不设定用来规定裁剪区的宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);//是否保留比例
        // With return-data false, the cropper writes the image to the output URI instead of
        // returning a bitmap in the intent, which keeps large images out of the result.
        intent.putExtra("return-data", false);
        intent.putExtra("output", outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(intent, REQUEST_PICTURE_CUT);
    }

    /**
     * 获取从相册选取的相片真实地址（适用于API 19以上）
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {
        // imagePath is worked out for the picked image, but cropping always starts from imageUri.
        isClickCamera = false;
        imagePath = null;
        imageUri = data.getData();
        if (DocumentsContract.isDocumentUri(this, imageUri)) {
            String docId = DocumentsContract.getDocumentId(imageUri);
            if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                // The document id has the form "type:id". For example, "image:123" splits to
                // "123", giving the selection "_id=123" against the images table.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.downloads.documents".equals(imageUri.getAuthority())) {
                // Download document ids are numeric. Long.valueOf parses the id and appends it to
                // the public downloads URI before the query.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
            imagePath = getImagePath(imageUri, null);
        } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            imagePath = imageUri.getPath();
        }
        cropPhoto();
    }

    /**
     * 获取从相册选取的相片真实地址（适用于API 19以下）
     */
    private void handleImageBeforeKitKat(Intent data) {
        isClickCamera = false;
        imageUri = data.getData();
        imagePath = getImagePath(imageUri, null);
        cropPhoto();
    }

    /***
     * 获取图片真实存在地址
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // Returns the DATA column of the first matching row, or null when the query gives no
        // cursor or no rows. The cursor is closed in both cases.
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
