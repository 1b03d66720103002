/*
 * Composes a post of text and up to nine picked images or videos and publishes it. Tapping publish
 * either sends the text alone through addProduction or, when media is picked, requests an upload
 * token and uploads each selected file to Qiniu. Once every upload has succeeded it calls
 * addProduction with the joined file URLs. selectList, uploadedCount, stringBuilder and type are
 * shared between the publish click, the upload callbacks and addProduction, and the picker's
 * result replaces selectList in onActivityResult.
 */
package com.bellelia.ymgw.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bellelia.ymgw.adapter.GridImageAdapter;
import com.bellelia.ymgw.bean.QiNiuKey;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.widget.FullyGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PublishActivity extends BaseActivity {

    private EditText contentEt;//输入内容


    /**
     * Media chosen in the picker; onActivityResult swaps in a new list and hands it to the
     * adapter, and the upload count is measured against its size.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    private TextView publish;
    private TextView cancel;
    private EditText topicEt;

    /**
     * Upper limit on picked items; the picker is only offered the slots still free.
     */
    private int maxSelectNum = 9;
    /**
     * ofAll lets the gallery offer images, video and audio together.
     */
    private int chooseMode = PictureMimeType.ofAll();
    private int themeId;

    private RecyclerView recyclerView;
    private GridImageAdapter adapter;


    /**
     * Successful uploads so far in the current publish; the upload that brings it to the size of
     * selectList is the last one.
     */
    private int uploadedCount = 0;

    /**
     * Sent as the post's type: "1" for text only, "2" when the first picked item is an image, "3"
     * otherwise.
     */
    private String type = "1";

    /**
     * Collects uploaded URLs across upload callbacks; addProduction receives its full contents.
     * Each tap on publish starts it empty.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    @Override
    protected void loadContentView() {
        mContext = PublishActivity.this;
        setContentView(R.layout.fragment_publish);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        cancel = findViewById(R.id.cancel);
        publish = findViewById(R.id.publish);
        contentEt = findViewById(R.id.content_et);
        topicEt = findViewById(R.id.topic_et);

        /**
         * 顶部标题栏
         */
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectList != null&&selectList.size()>0) {

                    startProgressDialog("");
                    // Only the first item decides, so an image followed by a video is sent as "2";
                    // a type such as "image/jpeg" gives "2" and "video/mp4" gives "3".
                    if (selectList.get(0).getPictureType().contains("image")) {
                        //图片
                        type = "2";
                    } else {
                        type = "3";
                    }

                    //七牛上传图片
                    getQiNiuKey();
                    // The counter and the URLs of an earlier attempt are reset after the key request
                    // is only queued; the uploads that fill them start in that request's response.
                    uploadedCount = 0;
                    stringBuilder.setLength(0);
                } else {

                    // Text-only posts need non-blank text, but the text is sent untrimmed and the
                    // picture list is empty.
                    if(!contentEt.getText().toString().trim().equals("")) {
                        type = "1";
                        //无图
                        addProduction("");
                    }else{
                        Toast.makeText(PublishActivity.this,"请输入内容或选择图片/视频",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });




        themeId = R.style.picture_QQ_style;
        recyclerView = findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(PublishActivity.this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // onAddPicClickListener is a field, so it is already set at construction even though it is
        // declared further down.
        adapter = new GridImageAdapter(PublishActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                LocalMedia media = selectList.get(position);
                String pictureType = media.getPictureType();
                // pictureToVideo maps the mime string to one of the PictureConfig type constants;
                // any other value leaves the tap without effect.
                int mediaType = PictureMimeType.pictureToVideo(pictureType);
                switch (mediaType) {
                    // The image preview opens over the whole selection at the tapped position.
                    case PictureConfig.TYPE_IMAGE:
                        // 预览图片
                        PictureSelector.create(PublishActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                        break;
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(PublishActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(PublishActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_silent,R.anim.from_top_to_bottom);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * PictureSelector 图片视频选择回调
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The picker offers only the remaining slots, so with 3 items picked up to 6 more can
            // be chosen; its result comes back through onActivityResult.
            PictureSelector.create(PublishActivity.this)
                    .openGallery(chooseMode)
                    .theme(themeId)//主题样式
                    .maxSelectNum(maxSelectNum - selectList.size())// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .enableCrop(false)// 是否裁剪
                    .compress(false)// 是否压缩
                    .glideOverride(160, 160)// 显示大小
                    .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .hideBottomControls(false)//是否显示底边显原图和压缩导航栏
                    .isGif(false)// 是否显示gif图片
                    .isCopy(false)//是否显示复制导航栏
                    .selectionMedia(selectList)// 传入已选图片
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * uri转本地路径
     *
     * @param context
     * @param uri
     * @return 本地路径，无法解析时返回null
     */
    private String getPath(Context context, Uri uri) {
        // Content URIs are resolved through the "_data" column of the first row, file URIs give
        // their path directly and any other scheme returns null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            try {
                Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // A null cursor or missing column throws here and is caught, so the method then
                // returns null.
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves selectList and the grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    for (int x=0;x<selectList.size();x++) {
                        Log.d("response", selectList.get(x).getPath());
                    }
                    // setList alone does not redraw; this call refreshes the grid.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }




    /**
     * 获取七牛云token
     */
    private void getQiNiuKey() {
        ApiService service = HttpUtils.getInstance().create(ApiService.class);
        service.getQiNiuKey().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The token response is parsed as QiNiuKey; its msg goes to uploadPic as the
                // upload token and its data as the prefix of each stored file's URL. One upload is
                // started per selected item without waiting for the previous one.
                QiNiuKey key = gson.fromJson(response.body().getData() + "", QiNiuKey.class);
                UploadManager uploadManager = com.bellelia.ymgw.utils.QiNiuUtils.getUploadManager();

                for (int i = 0; i < selectList.size(); i++) {

                    //上传七牛
                    uploadPic(uploadManager, selectList.get(i).getPath(), key.getMsg(), key.getData());
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // No upload has started, so only the dialog is closed and the error shown.
                stopProgressDialog();
                ToastUtil.ToastMsgShort(PublishActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 七牛云上传
     *
     * @param uploadManager
     * @param path          本地资源
     * @param token
     * @param dPath         域名
     */
    protected void uploadPic(UploadManager uploadManager, String path, String token, String dPath) {

        //图id
        String picId;
        //存放目录
        String headPath;


        // Any path containing "content", such as a content URI, is first converted to a file path
        // through MediaStore.
        if (path.contains("content")) {
            //转真实地址
            path = getRealPathFromUri(path);
        }

        // Files that BitmapFactory can read go under the image folder; everything else, videos
        // included, goes under the video folder.
        if (isImageFile(path)) {//图片
            headPath = "production/image";
        } else {//视频
            headPath = "production/video";
        }
        // The object key is the stored user ID followed directly by the folder, a slash and a
        // random UUID, so ID "42" gives "42production/image/" plus the UUID.
        picId = SPUtils.get(PublishActivity.this, "ID", "") + headPath + "/" + UUID.randomUUID().toString();


        // The final null passes no extra upload options.
        uploadManager.put(path, picId, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                if (info.isOK()) {

                    // URLs are appended as each upload completes. With three files the result is
                    // three prefixed keys joined by commas, the one that completes last added
                    // without a trailing comma, and only then is the post sent.
                    uploadedCount++;

                    if (uploadedCount == selectList.size()) {
                        stringBuilder.append(dPath + key);
                        addProduction(stringBuilder.toString());
                    } else {
                        stringBuilder.append(dPath + key + ",");
                    }
                    Log.i("retrofit_log", key + ",\r\n " + info + ",\r\n " + res);
                } else {
                    // A file that fails to upload keeps the count short of the selection, so no
                    // post is created: the dialog closes and the error is shown. A network error
                    // arrives off the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopProgressDialog();
                            ToastUtil.ToastMsgShort(PublishActivity.this, info.error);
                        }
                    });
                }
            }

        }, null);
    }

    /**
     * 发布
     * @param pictures
     */
    private void addProduction(String pictures){
        // Sends the text, the comma-joined URLs (empty for text only), type, an empty string and
        // the stored token. Success closes the dialog, confirms and closes the screen. Failure
        // closes the dialog and shows the error, leaving the screen open so publish can be tapped
        // again, which clears the earlier URLs and count.
        ApiService service = HttpUtils.getInstance().create(ApiService.class);
        service.addProduction(contentEt.getText().toString(),pictures,type
                ,"",SPUtils.get(PublishActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                stopProgressDialog();
                ToastUtil.ToastMsgShort(PublishActivity.this,"发布成功");
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                stopProgressDialog();
                ToastUtil.ToastMsgShort(PublishActivity.this, t.getMessage());
            }
        });
    }

    /**
     * uri地址转真实地址
     *
     * @param contentUri
     * @return
     */
    public String getRealPathFromUri(String contentUri) {
        // Expects the URI to resolve to a MediaStore row with a DATA value; the first row's path
        // is passed through a file Uri and read back as a plain path.
        Uri realUri = Uri.parse(contentUri);
        Cursor cursor = managedQuery(realUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        Uri uri = Uri.fromFile(new File(path));
        return uri.getPath();
    }


    /**
     * Decides by decoding only the image bounds, never the pixels, so the check stays cheap even
     * for large files.
     */
    public static boolean isImageFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        /**
         * 最关键在此，把options.inJustDecodeBounds = true;
         * 这里再decodeFile()，返回的bitmap为空，但可计算出原始图片的长度和宽度
         */
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // outWidth is -1 when decoding fails, so videos and unreadable paths count as not images.
        if (options.outWidth != -1) {
            return true;
        } else {
            return false;
        }
    }

}
