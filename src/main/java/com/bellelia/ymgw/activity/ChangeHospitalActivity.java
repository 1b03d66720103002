/*
 * Runs a form screen for adding a hospital, or for showing, editing and deleting one when an "id"
 * extra is passed. The form has name, phone, region, street address, brief, two single images and
 * a gallery of environment photos. On load, an existing record is fetched and its status decides
 * whether the form is editable (3 or 4) or read-only. Submit validates the fields, then uploads
 * any new local images to Qiniu one after another: environment photos first, then slot 1, then
 * slot 2, each step starting the next from its completion callback. The last step sends an insert
 * or update request carrying the uploaded URLs. Shared fields (img, the three selection lists,
 * imgStr, imgStr2 and hospitalEnvironmentImg) carry state between the pickers, onActivityResult
 * and that upload chain.
 */
package com.bellelia.ymgw.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.bellelia.ymgw.adapter.HospitalGridImageAdapter;
import com.bellelia.ymgw.bean.HospitalDetailBean;
import com.bellelia.ymgw.bean.QiNiuKey;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyCallbackListener;
import com.bellelia.ymgw.listener.OutListener;
import com.bellelia.ymgw.listener.SendEmailListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;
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
 * 添加医院
 */

public class ChangeHospitalActivity extends BaseActivity {

    /**
     * The annotated views below are injected by ButterKnife.bind in loadContentView, so they stay
     * null until that call, and initView and every later handler rely on it having run first.
     */
    @BindView(R.id.name_et)
    EditText nameEt;

    @BindView(R.id.phone_et)
    EditText phoneEt;

    /**
     * Holds the region as "province city" with a single space between, written by the city picker
     * and by the detail load, and split back into its two parts in insertYmCounselorHospital.
     */
    @BindView(R.id.address)
    TextView address;

    @BindView(R.id.address_et)
    EditText addressEt;

    @BindView(R.id.remarks_et)
    EditText remarksEt;

    /**
     * Slot 1 image trio: dataImg shows the picture, and deleteImg and addImg are toggled opposite
     * each other to show whether the slot is filled; validation names this slot the hospital
     * cooperation proof.
     */
    @BindView(R.id.data_img1)
    ImageView dataImg;

    @BindView(R.id.delete_img1)
    ImageView deleteImg;

    @BindView(R.id.add_img1)
    ImageView addImg;

    /**
     * Slot 2 image trio, handled the same way as slot 1; validation names this slot the medical
     * institution practising licence.
     */
    @BindView(R.id.data_img2)
    ImageView dataImg2;

    @BindView(R.id.delete_img2)
    ImageView deleteImg2;

    @BindView(R.id.add_img2)
    ImageView addImg2;

    @BindView(R.id.submit)
    TextView submit;

    /**
     * Horizontal strip of environment photos fed by HospitalGridImageAdapter, whose add tile calls
     * onAddPicClickListener.
     */
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * 请求相机
     */
    private static final int BODY_REQUEST = 0X11;
    /**
     * Result code for the camera capture started in takePhoto, even though its name says gallery;
     * onActivityResult reads file1 or file2 when it comes back.
     */
    private static final int CODE_GALLERY_REQUEST = 18;
    /**
     * Permission request code for the single-image flow; when granted, onRequestPermissionsResult
     * reopens the camera or album chooser for the current slot.
     */
    private static final int REQUEST_PERMISSION_CODE = 19;
    /**
     * Permission request code for the environment-photo flow; when granted, the multi-select
     * gallery opens directly.
     */
    private static final int REQUEST_PERMISSION_JANJIE_CODE = 22;
    /**
     * Result code used by cropImg; onActivityResult has no case for it, so a crop result falls to
     * the default branch.
     */
    private static final int REQUEST_CROP = 20;
    /**
     * 图片
     */
    private List<LocalMedia> selectList1 = new ArrayList<>();
    /**
     * selectList1 and selectList2 hold the local pick for slot 1 and slot 2; the pickers cap each
     * at one image, and only index 0 is displayed.
     */
    private List<LocalMedia> selectList2 = new ArrayList<>();
    /**
     * Environment photos newly picked on this device. It stays empty for a loaded record, whose
     * photos live only in hospitalEnvironmentImg, so a non-empty list at submit means the whole
     * set must be uploaded.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Cap of 20 used by both the adapter and the environment gallery; submit separately demands at
     * least 4 newly picked photos.
     */
    private int maxSelectNum = 20;

    /**
     * An empty id means a new hospital and selects the insert call; a non-empty id loads the
     * record and selects the update and delete calls.
     */
    String id = "";

    /**
     * Camera output files set in takePhoto and read when the capture result arrives; they are null
     * before the first capture of each slot.
     */
    File file1, file2;

    /**
     * Remote URLs for slot 1 and slot 2. An empty value means the slot has no uploaded image yet,
     * so submit uploads the local pick; each new local pick resets the value to empty.
     */
    String imgStr = "", imgStr2 = "";

    /**
     * Region parts sent to the server, recomputed from the address text on every insert or update.
     */
    String cityStr = "", provinceStr = "";

    private HospitalGridImageAdapter adapter;
    /**
     * Runs only while the form is editable. With no stored photo URLs it opens the gallery at
     * once; otherwise it confirms first, then clears the URLs and the picks, because a new
     * selection replaces the whole environment set.
     */
    private HospitalGridImageAdapter.onAddPicClickListener onAddPicClickListener = new HospitalGridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            if (status == 3 || status == 4) {
                if (StringUtil.isEmpty(hospitalEnvironmentImg)) {
                    goEnvironmentPhoto();
                } else {
                    DialogUtil.queren(ChangeHospitalActivity.this, "选择新图片，之前的图片将会删除，确定要选择吗？", "确定", new OutListener() {
                        @Override
                        public void out() {
                            hospitalEnvironmentImg = "";
                            selectList.clear();
                            goEnvironmentPhoto();
                        }
                    });
                }
            }
        }
    };


    /**
     * Slot (1 or 2) that the current pick, capture or slot upload applies to. goPhoto, takePhoto,
     * onActivityResult and the upload callbacks all read it, so every handler that starts one of
     * these flows sets it first.
     */
    int img = 1;
    /**
     * Comma-separated environment photo URLs, filled from the loaded record or built by
     * uploadEnvironmentPic, and sent as one string to the insert or update call.
     */
    String hospitalEnvironmentImg = "";


    /**
     * 请求图片
     */
    private static final int JANJIE_PHOTO = 21;

    @BindView(R.id.yulan)
    TextView yulan;

    /**
     * Last record parsed by getYmCounselorHospitalById; it stays null for a new hospital.
     */
    HospitalDetailBean hospitalDetailBean;

    private int chooseMode = PictureMimeType.ofAll();

    /**
     * Starts at 3 so a new hospital's form is editable; the detail load replaces it with the
     * server's status, and only 3 and 4 allow editing.
     */
    int status = 3;
    /**
     * Reads the id before building the title bar so that the right-hand delete label appears only
     * when an existing hospital is opened. ButterKnife.bind must follow setContentView, because
     * the views it injects come from that layout.
     */
    @Override
    protected void loadContentView() {
        mContext = this;
        id = getIntent().getStringExtra("id");

        String strRight = "";
        if (id != null && !id.equals("")) {
            strRight = "删除";
        }
        setContentView(R.layout.activity_hospital);
        initTitlebar("添加医院", R.mipmap.nav_btn_back, 0, strRight);
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);
    }

    /**
     * Picture selector theme, set in initView and reused by every gallery and preview opened from
     * this screen.
     */
    private int themeId;
    @Override
    protected void initView() {
        themeId = R.style.picture_QQ_style;
        LinearLayoutManager manager = new LinearLayoutManager(ChangeHospitalActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new HospitalGridImageAdapter(ChangeHospitalActivity.this, onAddPicClickListener);
        adapter.setList(selectList, status);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        // Tapping a photo opens the selector library's preview for its media type: 1 is an image
        // preview over the whole list starting at the tapped position, 2 is a video and 3 is
        // audio.
        adapter.setOnItemClickListener(new HospitalGridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                LocalMedia media = adapter.getList().get(position);
                String mimeType = media.getPictureType();
                switch (PictureMimeType.pictureToVideo(mimeType)) {
                    case 1:
                        // 预览图片
                        PictureSelector.create(ChangeHospitalActivity.this).themeStyle(themeId).openExternalPreview(position, adapter.getList());
                        break;
                    case 2:
                        // 预览视频
                        PictureSelector.create(ChangeHospitalActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(ChangeHospitalActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Only an existing hospital, one with a non-empty id, needs its details fetched; a new one
        // keeps the empty form.
        if (!id.equals("")) {
            getYmCounselorHospitalById(id);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick({R.id.zige, R.id.yulan, R.id.xzmb, R.id.data_img1, R.id.delete_img1, R.id.data_img2, R.id.delete_img2, R.id.address, R.id.submit})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.zige:
                startActivity(new Intent().putExtra("type", "2").setClass(ChangeHospitalActivity.this, YulanActivity.class));
                break;
            case R.id.xzmb:
                DialogUtil.sendMail(ChangeHospitalActivity.this, new SendEmailListener() {
                    @Override
                    public void send(String mail) {
                        // The mail is sent only when ActivityUtils.isFastClick returns true for
                        // this tap.
                        if (ActivityUtils.isFastClick()) {
                            sendMail(mail);
                        }
                    }
                });
                break;
            case R.id.yulan:
                startActivity(new Intent().putExtra("type", "1").setClass(ChangeHospitalActivity.this, YulanActivity.class));
                break;
            case R.id.tv_right:
                // Confirms first, then shows the progress dialog; deleteYmCounselorHospitalById
                // closes it in both of its callbacks.
                DialogUtil.delete(ChangeHospitalActivity.this, "确定要删除该医院吗?", new OutListener() {
                    @Override
                    public void out() {
                        startProgressDialog("");
                        deleteYmCounselorHospitalById(id);
                    }
                });
                break;
            case R.id.data_img1:
                // Picking a slot image is allowed only in an editable status; img records the slot
                // so the camera or album result lands in slot 1.
                if (status == 3 || status == 4) {
                    img = 1;
                    goPhoto();
                }
                break;
            case R.id.delete_img1:
                // Clears both the URL and the local pick, so the next submit fails validation for
                // this slot until a new image is chosen.
                deleteImg.setVisibility(View.GONE);
                addImg.setVisibility(View.VISIBLE);
                dataImg.setImageDrawable(null);
                imgStr = "";
                selectList1.clear();
                break;
            case R.id.data_img2:
                // Same as slot 1, but img is set to 2 so the result and its later upload go to
                // slot 2.
                if (status == 3 || status == 4) {
                    img = 2;
                    goPhoto();
                }
                break;
            case R.id.delete_img2:
                deleteImg2.setVisibility(View.GONE);
                addImg2.setVisibility(View.VISIBLE);
                dataImg2.setImageDrawable(null);
                imgStr2 = "";
                selectList2.clear();
                break;
            case R.id.address:
                if (status == 3 || status == 4) {
                    // p1 and p2 index DialogUtil's static province list and nested city lists, and
                    // p3 is not used. The text joins the two names with one space, for example
                    // province "A" and city "B" give "A B", which insertYmCounselorHospital splits
                    // again.
                    DialogUtil.alertCity(ChangeHospitalActivity.this, new Util.OnCityViewClick() {
                        @Override
                        public void onClick(View view, int p1, int p2, int p3) {
                            address.setText(DialogUtil.options1Items.get(p1).getName() + " " + DialogUtil.options2Items.get(p1).get(p2));
                        }
                    });
                }
                break;
            case R.id.submit:
                // Checks run in a fixed order, and the first empty field shows its toast and stops
                // the submit. img is reset to 1 because the slot upload chain reads it.
                if (ActivityUtils.isFastClick()) {
                    img = 1;
                    if (status == 3 || status == 4) {

                        if (StringUtil.isEmpty(nameEt.getText().toString())) {
                            ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, "请输入医院名称");
                            return;
                        }

                        if (StringUtil.isEmpty(phoneEt.getText().toString())) {
                            ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, "请输入医院联系电话");
                            return;
                        }

                        if (StringUtil.isEmpty(address.getText().toString())) {
                            ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, "请选择所在地区");
                            return;
                        }
                        if (StringUtil.isEmpty(addressEt.getText().toString())) {
                            ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, "请输入医院详细地址");
                            return;
                        }
                        if (StringUtil.isEmpty(remarksEt.getText().toString())) {
                            ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, "请输入医院简介");
                            return;
                        }
                        // An image requirement is met either by a URL already stored or by a local
                        // pick waiting to upload.
                        if (hospitalEnvironmentImg.equals("") && selectList.size() <= 0) {
                            ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, "请上传医院环境照片");
                            return;
                        }
                        if (imgStr.equals("") && selectList1.size() <= 0) {
                            ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, "请上传医院合作证明");
                            return;
                        }
                        if (imgStr2.equals("") && selectList2.size() <= 0) {
                            ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, "请上传医疗机构执业许可证");
                            return;
                        }
                        // No new environment picks means the stored photo URLs are reused. The
                        // chain then starts at the slot uploads if either slot URL is still empty,
                        // or goes straight to the insert when both URLs are present.
                        if (selectList.size() <= 0) {
                            startProgressDialog("");
                            if (imgStr.equals("") || imgStr2.equals("")) {
                                getQiNiuKey();
                            } else {
                                insertYmCounselorHospital(remarksEt.getText().toString(), nameEt.getText().toString(), phoneEt.getText().toString(), addressEt.getText().toString());
                            }

                        } else {
                            // Any new environment selection must hold at least 4 photos; for
                            // example 3 picks stop here with a toast, while 5 picks upload all
                            // five before the slot images are checked.
                            if (selectList.size() < 4) {
                                ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, "医院环境照片最少需要上传4张");
                                return;
                            } else {
                                startProgressDialog("");
                                // The new picks replace all photos, so the upload chain starts from
                                // no URLs, not from those an earlier failed submit left.
                                hospitalEnvironmentImg = "";
                                getEnvironmentQiNiuKey();
                            }
                        }
                    } else {
                        ///删除
                        DialogUtil.delete(ChangeHospitalActivity.this, "确定要删除该医院吗?", new OutListener() {
                            @Override
                            public void out() {
                                deleteYmCounselorHospitalById(id);
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * On Android M and later, the camera and storage permissions must both be granted first; if
     * they are not, they are requested and onRequestPermissionsResult opens the same chooser.
     * Below M the chooser opens directly.
     */
    void goPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermissions();
            } else {
                DialogUtil.photo(ChangeHospitalActivity.this, new MyCallbackListener() {
                    @Override
                    public void photograph() {
                        takePhoto();
                    }

                    @Override
                    public void album() {
                        // Clears the current slot's old pick before opening a gallery limited to
                        // exactly one image, whose result returns under CHOOSE_REQUEST.
                        if (img == 1) {
                            selectList1.clear();
                        } else {
                            selectList2.clear();
                        }
                        PictureSelector.create(ChangeHospitalActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(themeId)
                                .maxSelectNum(1)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .previewImage(true)
                                .previewVideo(false)
                                .enablePreviewAudio(false)
                                .isCamera(false)
                                .enableCrop(false)
                                .compress(false)
                                .glideOverride(160, 160)
                                .previewEggs(true)
                                .hideBottomControls(false)
                                .isGif(false)
                                .isCopy(false)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                });

            }
        } else {
            DialogUtil.photo(ChangeHospitalActivity.this, new MyCallbackListener() {
                @Override
                public void photograph() {
                    takePhoto();
                }

                @Override
                public void album() {
                    if (img == 1) {
                        selectList1.clear();
                    } else {
                        selectList2.clear();
                    }
                    PictureSelector.create(ChangeHospitalActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(themeId)
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .previewImage(true)
                            .previewVideo(false)
                            .enablePreviewAudio(false)
                            .isCamera(false)
                            .enableCrop(false)
                            .compress(false)
                            .glideOverride(160, 160)
                            .previewEggs(true)
                            .hideBottomControls(false)
                            .isGif(false)
                            .isCopy(false)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            });

        }
    }

    /**
     * Opens a multi-select gallery of up to 20 images, pre-selected with the current picks so the
     * user can adjust them, and its result returns under JANJIE_PHOTO. Permissions are checked the
     * same way as in goPhoto, but with the second request code.
     */
    void goEnvironmentPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermissions2();
            } else {
                PictureSelector.create(ChangeHospitalActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(themeId)
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .enableCrop(false)
                        .compress(false)
                        .glideOverride(160, 160)
                        .previewEggs(true)
                        .hideBottomControls(false)
                        .isGif(false)
                        .isCopy(false)
                        .selectionMedia(selectList)
                        .forResult(JANJIE_PHOTO);
            }
        } else {
            PictureSelector.create(ChangeHospitalActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(false)
                    .isCamera(false)
                    .enableCrop(false)
                    .compress(false)
                    .glideOverride(160, 160)
                    .previewEggs(true)
                    .hideBottomControls(false)
                    .isGif(false)
                    .isCopy(false)
                    .selectionMedia(selectList)
                    .forResult(JANJIE_PHOTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled camera or gallery leaves the earlier
        // picks and URLs untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // A camera result carries no data, so the image path comes from the file that
                    // takePhoto created for this slot. Clearing the URL marks the new capture for
                    // upload at submit.
                    if (img == 1) {
                        String path = new File(file1.getPath()).getPath();
                        LocalMedia media = new LocalMedia();
                        media.setPath(path);
                        imgStr = "";
                        selectList1.clear();
                        selectList1.add(media);
                        addImg.setVisibility(View.GONE);
                        deleteImg.setVisibility(View.VISIBLE);
                        GlideLoadUtils.getInstance().glideLoad(ChangeHospitalActivity.this, path, dataImg, true);
                    } else {
                        String path = new File(file2.getPath()).getPath();
                        LocalMedia media = new LocalMedia();
                        media.setPath(path);
                        imgStr2 = "";
                        selectList2.clear();
                        selectList2.add(media);
                        addImg2.setVisibility(View.GONE);
                        deleteImg2.setVisibility(View.VISIBLE);
                        GlideLoadUtils.getInstance().glideLoad(ChangeHospitalActivity.this, path, dataImg2, true);
                    }
                    break;

                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    if (img == 1) {
                        // The selector returns a new list that replaces the field. get(0) assumes
                        // a non-empty result, which the one-image minimum of the album picker
                        // provides.
                        selectList1 = PictureSelector.obtainMultipleResult(data);
                        GlideLoadUtils.getInstance().glideLoadGridImage(ChangeHospitalActivity.this, selectList1.get(0).getPath(), dataImg, 10);
                        imgStr = "";
                    } else {
                        selectList2 = PictureSelector.obtainMultipleResult(data);
                        GlideLoadUtils.getInstance().glideLoadGridImage(ChangeHospitalActivity.this, selectList2.get(0).getPath(), dataImg2, 10);
                        imgStr2 = "";
                    }

                    if (img == 1) {
                        addImg.setVisibility(View.GONE);
                        deleteImg.setVisibility(View.VISIBLE);
                    } else {
                        addImg2.setVisibility(View.GONE);
                        deleteImg2.setVisibility(View.VISIBLE);
                    }
                    break;

                case JANJIE_PHOTO:
                    // The returned list replaces the field, so it has to be passed to the adapter
                    // again; the adapter still holds the previous list object.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList, status);
                    for (int i = 0; i < selectList.size(); i++) {
                        Log.d("response", selectList.get(i).getPath());
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The address parameter shadows the field, so the region is read through this.address. The
     * text is split on a space, for example "A B" gives province "A" and city "B". An empty id
     * chooses insert, otherwise update with the id first; the token comes from SPUtils, with + ""
     * turning it into a String.
     */
    private void insertYmCounselorHospital(String hospitalBrief, String hospitalName, String phone, String address) {
        ApiService service = HttpUtils.getInstance().create(ApiService.class);
        Call<BaseRespone> call = null;

        if (!this.address.getText().toString().equals("")) {
            provinceStr = this.address.getText().toString().split(" ")[0];
            cityStr = this.address.getText().toString().split(" ")[1];
        } else {
            provinceStr = "";
            cityStr = "";
        }
        if (id.equals("")) {
            call = service.insertYmCounselorHospital(hospitalBrief, hospitalEnvironmentImg, hospitalName, phone, provinceStr, cityStr, address, imgStr2, imgStr, SPUtils.get(this, "PERSONAL_TOKEN", "") + "");
        } else {
            call = service.updateYmCounselorHospital(id, hospitalBrief, hospitalEnvironmentImg, hospitalName, phone, provinceStr, cityStr, address, imgStr2, imgStr, SPUtils.get(this, "PERSONAL_TOKEN", "") + "");
        }
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Ends the whole submit chain: closes the progress dialog opened at submit, shows
                // the "submitted for review" toast and leaves the screen.
                stopProgressDialog();
                ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, "已经提交审核");
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                stopProgressDialog();
                ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Fetches an upload token, then starts the environment upload with the first picked photo as
     * count 1. It requires selectList to be non-empty, which the four-photo check at submit
     * guarantees.
     */
    private void getEnvironmentQiNiuKey() {
        HttpUtils.getInstance().create(ApiService.class).getQiNiuKey().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is turned into a string and parsed as a QiNiuKey, whose msg is
                // passed as the upload token and whose data as the URL prefix.
                QiNiuKey qiNiuKey = gson.fromJson(response.body().getData() + "", QiNiuKey.class);
                UploadManager uploadManager = com.bellelia.ymgw.utils.QiNiuUtils.getUploadManager();
                uploadEnvironmentPic(uploadManager, selectList.get(0).getPath(), qiNiuKey.getMsg(), qiNiuKey.getData(), 1);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                stopProgressDialog();
                ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Fetches a fresh token for each slot upload. An empty imgStr selects slot 1, otherwise slot
     * 2, and every pick in that slot's list is uploaded, which is one image at most. With both
     * slots empty, this runs twice: slot 1 uploads, its callback calls this method again, and slot
     * 2 uploads.
     */
    private void getQiNiuKey() {
        HttpUtils.getInstance().create(ApiService.class).getQiNiuKey().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                QiNiuKey qiNiuKey = gson.fromJson(response.body().getData() + "", QiNiuKey.class);
                UploadManager uploadManager = com.bellelia.ymgw.utils.QiNiuUtils.getUploadManager();
                if (imgStr.equals("")) {
                    img = 1;
                } else {
                    img = 2;
                }
                if (img == 1) {
                    for (int i = 0; i < selectList1.size(); i++) {
                        uploadPic(uploadManager, selectList1.get(i).getPath(), qiNiuKey.getMsg(), qiNiuKey.getData());
                    }
                } else {
                    for (int i = 0; i < selectList2.size(); i++) {
                        uploadPic(uploadManager, selectList2.get(i).getPath(), qiNiuKey.getMsg(), qiNiuKey.getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                stopProgressDialog();
                ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, t.getMessage());
            }
        });
    }

    // msg is the upload token, data the URL prefix of the uploaded file
    protected void uploadEnvironmentPic(UploadManager uploadManager, String filePath, String msg, String data, int count) {
        // Each upload gets its own object name made of the stored user ID, "hospital/" and a
        // random UUID, so repeated uploads do not overwrite each other.
        final String key = SPUtils.get(this, "ID", "") + "hospital/" + UUID.randomUUID().toString();
        // Paths containing "content" are treated as content URIs and turned into file paths
        // through MediaStore, because put is given a file path here.
        if (filePath.contains("content")) {
            filePath = getRealPathFromUri(filePath);
        }
        uploadManager.put(filePath, key, msg, new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    // count is the 1-based number of the file just uploaded, so count equal to
                    // selectList.size() marks the last one, and only that one is appended without
                    // a trailing comma. With four photos the calls run count 1 to 4 on indexes 0
                    // to 3 and build "u1,u2,u3,u4" in hospitalEnvironmentImg, which submit
                    // empties first.
                    if (selectList.size() == count) {
                        hospitalEnvironmentImg = hospitalEnvironmentImg + data + s;
                        // After the last environment photo, the chain continues exactly as submit
                        // does without new photos: any missing slot image is uploaded next,
                        // otherwise the insert or update is sent.
                        if (imgStr.equals("") || imgStr2.equals("")) {
                            getQiNiuKey();
                        } else {
                            insertYmCounselorHospital(remarksEt.getText().toString(), nameEt.getText().toString(), phoneEt.getText().toString(), addressEt.getText().toString());
                        }
                    } else {
                        hospitalEnvironmentImg = hospitalEnvironmentImg + data + s + ",";
                        uploadEnvironmentPic(uploadManager, selectList.get(count).getPath(), msg, data, count + 1);
                    }
                    Log.i("qiniu", s + ",\r\n " + info + ",\r\n " + response);
                } else {
                    // A failed upload is reported on the SDK's network thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopProgressDialog();
                            ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, info.error);
                        }
                    });
                }
            }
        }, null);
    }

    /**
     * Uploads one slot image and continues the chain. Slot 1 stores its URL, then either uploads
     * slot 2 with a new token or submits. Slot 2 always submits, because getQiNiuKey picks slot 2
     * only once imgStr is set.
     */
    protected void uploadPic(UploadManager uploadManager, String filePath, String msg, String data) {
        final String key = SPUtils.get(this, "ID", "") + "hospital/" + UUID.randomUUID().toString();
        if (filePath.contains("content")) {
            filePath = getRealPathFromUri(filePath);
        }
        uploadManager.put(filePath, key, msg, new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    if (img == 1) {
                        // The SDK passes the stored key as s, so the saved URL is the prefix
                        // followed by the key.
                        imgStr = data + s;
                        if (imgStr2.equals("")) {
                            getQiNiuKey();
                        } else {
                            insertYmCounselorHospital(remarksEt.getText().toString(), nameEt.getText().toString(), phoneEt.getText().toString(), addressEt.getText().toString());
                        }
                    } else {
                        imgStr2 = data + s;
                        insertYmCounselorHospital(remarksEt.getText().toString(), nameEt.getText().toString(), phoneEt.getText().toString(), addressEt.getText().toString());
                    }
                    Log.i("qiniu", s + ",\r\n " + info + ",\r\n " + response);
                } else {
                    // A failed upload is reported on the SDK's network thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopProgressDialog();
                            ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, info.error);
                        }
                    });
                }
            }
        }, null);
    }

    /**
     * Looks up the DATA column for the content URI through an activity-managed cursor and reads
     * the first row, then round-trips the result through a file Uri so the plain path is returned.
     */
    public String getRealPathFromUri(String str) {
        Uri mUri = null;
        mUri = Uri.parse(str);

        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(mUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        return Uri.fromFile(new File(path)).getPath();
    }


    /**
     * Both the camera and external-storage write permissions must be granted; either one missing
     * sends the caller to request them.
     */
    private boolean checkPermission() {
        boolean result1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean result2 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        return result1 && result2;
    }

    /**
     * Asks for the same two permissions as requestPermissions2. Only the request code differs, and
     * it tells onRequestPermissionsResult to reopen the single-image chooser.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermissions() {//提成方法权限获取（隐私安全权限框）
        requestPermissions(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,

        }, REQUEST_PERMISSION_CODE);
    }

    /**
     * Uses the environment request code, so that granting the permissions opens the multi-select
     * gallery.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermissions2() {//提成方法权限获取（隐私安全权限框）
        requestPermissions(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,

        }, REQUEST_PERMISSION_JANJIE_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Access counts as granted only if the result array is non-empty and every entry is
            // granted; an empty array from an interrupted request is treated as denied.
            boolean isGranted = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    isGranted = false;
                    break;
                }
            }
            // On grant, the same camera or album chooser as in goPhoto is shown for the slot
            // stored in img; on denial, a toast says the feature needs authorisation.
            if (isGranted) {
                DialogUtil.photo(ChangeHospitalActivity.this, new MyCallbackListener() {
                    @Override
                    public void photograph() {
                        takePhoto();
                    }

                    @Override
                    public void album() {
                        if (img == 1) {
                            selectList1.clear();
                        } else {
                            selectList2.clear();
                        }
                        PictureSelector.create(ChangeHospitalActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(themeId)
                                .maxSelectNum(1)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .previewImage(true)
                                .previewVideo(false)
                                .enablePreviewAudio(false)
                                .isCamera(false)
                                .enableCrop(false)
                                .compress(false)
                                .glideOverride(160, 160)
                                .previewEggs(true)
                                .hideBottomControls(false)
                                .isGif(false)
                                .isCopy(false)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                });
            } else {
                Toast.makeText(mContext, "该功能需要授权方可使用", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_PERMISSION_JANJIE_CODE) {
            boolean isGranted = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    isGranted = false;
                    break;
                }
            }
            // On grant, the multi-select gallery opens with the current picks pre-selected, just
            // as goEnvironmentPhoto does.
            if (isGranted) {
                PictureSelector.create(ChangeHospitalActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(themeId)
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .enableCrop(false)
                        .compress(false)
                        .glideOverride(160, 160)
                        .previewEggs(true)
                        .hideBottomControls(false)
                        .isGif(false)
                        .isCopy(false)
                        .selectionMedia(selectList)
                        .forResult(JANJIE_PHOTO);
            } else {
                Toast.makeText(mContext, "该功能需要授权方可使用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each slot writes to a fixed file in the app's internal "images" directory, test.jpg or
     * test2.jpg, so a new capture overwrites the slot's previous one. From Android N on, the
     * camera app must receive a FileProvider content URI under this authority instead of a file
     * URI.
     */
    private void takePhoto() {
        Uri imageUri;
        if (img == 1) {
            String imagePath = getFilesDir() + File.separator + "images" + File.separator;
            file1 = new File(imagePath, "test.jpg");
            if (!file1.getParentFile().exists()) file1.getParentFile().mkdirs();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(ChangeHospitalActivity.this, "com.bellelia.ymgw.FileProvider", file1);
            } else {
                imageUri = Uri.fromFile(file1);
            }
        } else {
            String imagePath = getFilesDir() + File.separator + "images" + File.separator;
            file2 = new File(imagePath, "test2.jpg");
            if (!file2.getParentFile().exists()) file2.getParentFile().mkdirs();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(ChangeHospitalActivity.this, "com.bellelia.ymgw.FileProvider", file2);
            } else {
                imageUri = Uri.fromFile(file2);
            }
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The capture result comes back under CODE_GALLERY_REQUEST, where onActivityResult reads
        // file1 or file2 according to img.
        startActivityForResult(takePictureIntent, CODE_GALLERY_REQUEST);
    }

    /**
     * Builds a crop request for the given image that writes a 250 by 250 JPEG to crop.jpg in an
     * "ym" folder on external storage. Devices whose manufacturer string is "HUAWEI" get different
     * aspect extras from the 1:1 used on others.
     */
    public void cropImg(Uri imageUri) {
        File fileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "ym");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        String filename = "crop.jpg";
        String filePath = Environment.getExternalStorageDirectory() + File.separator + "ym";
        Uri outputUri = Uri.fromFile(new File(filePath, filename));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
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
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Fetches the hospital and fills the form. A data string containing "false" anywhere is
     * skipped, which leaves the form as it was.
     */
    private void getYmCounselorHospitalById(String id) {
        HttpUtils.getInstance().create(ApiService.class).getYmCounselorHospitalById
                (id, SPUtils.get(ChangeHospitalActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        if (!(response.body().getData() + "").contains("false")) {
                            hospitalDetailBean = gson.fromJson(response.body().getData() + "", HospitalDetailBean.class);
                            if (hospitalDetailBean != null) {
                                // Copies the server status first, because the adapter call and the
                                // editable-or-read-only choice below both depend on it.
                                status = hospitalDetailBean.getData().getStatus();
                                nameEt.setText(hospitalDetailBean.getData().getHospitalName());
                                phoneEt.setText(hospitalDetailBean.getData().getPhone());
                                addressEt.setText(hospitalDetailBean.getData().getAddress());
                                remarksEt.setText(hospitalDetailBean.getData().getHospitalBrief());
                                if (!StringUtil.isEmpty(hospitalDetailBean.getData().getCity())) {
                                    cityStr = hospitalDetailBean.getData().getCity();
                                } else {
                                    address.setText("");
                                    cityStr = "";
                                }
                                if (!StringUtil.isEmpty(hospitalDetailBean.getData().getProvince())) {
                                    provinceStr = hospitalDetailBean.getData().getProvince();
                                } else {
                                    provinceStr = "";
                                }


                                List<LocalMedia> imgList = new ArrayList<>();
                                // Stored environment URLs become LocalMedia items for display
                                // only; selectList stays empty, so a submit without new picks
                                // reuses hospitalEnvironmentImg as is.
                                if (hospitalDetailBean.getData().getHospitalEnvironmentImg() != null) {
                                    String[] imgs = hospitalDetailBean.getData().getHospitalEnvironmentImg().split(",");
                                    for (String imgUrl : imgs) {
                                        LocalMedia media = new LocalMedia();
                                        media.setPath(imgUrl);
                                        imgList.add(media);
                                    }
                                    hospitalEnvironmentImg = hospitalDetailBean.getData().getHospitalEnvironmentImg();
                                    adapter.setList(imgList, status);
                                    recyclerView.setAdapter(adapter);
                                }

                                // Rebuilds the "province city" text, so the split in
                                // insertYmCounselorHospital gets the same values back.
                                address.setText(provinceStr+" "+cityStr);
                                // Storing the slot URLs makes submit skip uploading either slot
                                // unless the user replaces it.
                                imgStr = hospitalDetailBean.getData().getHospitalImgUrl();
                                imgStr2 = hospitalDetailBean.getData().getImgUrl();

                                GlideLoadUtils.getInstance().glideLoadAvatar(ChangeHospitalActivity.this,
                                        hospitalDetailBean.getData().getHospitalImgUrl(), dataImg);
                                GlideLoadUtils.getInstance().glideLoadAvatar(ChangeHospitalActivity.this,
                                        hospitalDetailBean.getData().getImgUrl(), dataImg2);
                                addImg.setVisibility(View.GONE);
                                addImg2.setVisibility(View.GONE);

                                // Editable statuses show the delete icons and the "add now" submit
                                // button and enable all four text fields; any other status hides
                                // them and makes the fields neither editable nor focusable.
                                if (status == 3 || status == 4) {
                                    deleteImg.setVisibility(View.VISIBLE);
                                    deleteImg2.setVisibility(View.VISIBLE);
                                    submit.setVisibility(View.VISIBLE);
                                    submit.setText("立即添加");
                                    submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_theme_bg_5));
                                    submit.setTextColor(getResources().getColor(R.color.white));
                                    nameEt.setEnabled(true);
                                    nameEt.setFocusable(true);
                                    nameEt.setFocusableInTouchMode(true);
                                    phoneEt.setEnabled(true);
                                    phoneEt.setFocusable(true);
                                    phoneEt.setFocusableInTouchMode(true);
                                    addressEt.setEnabled(true);
                                    addressEt.setFocusable(true);
                                    addressEt.setFocusableInTouchMode(true);
                                    remarksEt.setEnabled(true);
                                    remarksEt.setFocusable(true);
                                    remarksEt.setFocusableInTouchMode(true);
                                } else {
                                    deleteImg.setVisibility(View.GONE);
                                    deleteImg2.setVisibility(View.GONE);
                                    submit.setVisibility(View.GONE);
                                    nameEt.setEnabled(false);
                                    nameEt.setFocusable(false);
                                    nameEt.setFocusableInTouchMode(false);
                                    phoneEt.setEnabled(false);
                                    phoneEt.setFocusable(false);
                                    phoneEt.setFocusableInTouchMode(false);
                                    addressEt.setEnabled(false);
                                    addressEt.setFocusable(false);
                                    addressEt.setFocusableInTouchMode(false);
                                    remarksEt.setEnabled(false);
                                    remarksEt.setFocusable(false);
                                    remarksEt.setFocusableInTouchMode(false);
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * Deletes the hospital by id and closes the screen on success. Both callbacks close the
     * progress dialog, and a failure leaves the screen open with the error message.
     */
    private void deleteYmCounselorHospitalById(String id) {
        HttpUtils.getInstance().create(ApiService.class).deleteYmCounselorHospitalById
                (id, SPUtils.get(ChangeHospitalActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        stopProgressDialog();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * Sends the entered mail address together with the stored user ID, and shows a success or
     * error toast.
     */
    private void sendMail(String mail) {
        HttpUtils.getInstance().create(ApiService.class).sendMail
                (mail, SPUtils.get(ChangeHospitalActivity.this, "ID", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, "发送成功");
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(ChangeHospitalActivity.this, t.getMessage());
                    }
                });
    }
}
