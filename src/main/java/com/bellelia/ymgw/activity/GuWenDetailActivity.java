/*
 * Shows a profile page for the user whose id arrives in the "userId" intent extra: header details,
 * a horizontal image strip, up to three case items, a paged list of evaluations and a follow
 * toggle. loadContentView reads the id, initView wires views and listeners, and initData fires
 * four independent network requests whose callbacks fill the views in whatever order the responses
 * arrive. The fields page, pageSize and isEvaluateMore drive evaluation paging: the first load
 * asks for 3 rows, and "expand all" switches to pages of 20 and turns on loading more when the
 * scroll view reaches its bottom. isCancel mirrors the follow state and decides whether the
 * title-bar button follows or unfollows. Pull-to-refresh reloads the detail, the cases and the
 * first evaluation page, and each of those three loaders stops the refresh spinner in both of its
 * callbacks.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.adapter.HospitalGridImageAdapter;
import com.bellelia.ymgw.bean.Cancel;
import com.bellelia.ymgw.bean.GuWenAnLi;
import com.bellelia.ymgw.bean.GuWenDetail;
import com.bellelia.ymgw.bean.GuWenEvaluate;
import com.bellelia.ymgw.bean.UserDetailProduction;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.OutListener;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.view.CircleImageView;
import com.bellelia.ymgw.view.HorizontalRecycleview;
import com.bellelia.ymgw.view.RatingBar;
import com.bellelia.ymgw.view.ReadScrollView;
import com.bellelia.ymgw.view.VerticalSwipeRefreshLayout;
import com.bellelia.ymgw.view.searchView.FlowLayout;
import com.bellelia.ymgw.view.searchView.TagAdapter;
import com.bellelia.ymgw.view.searchView.TagFlowLayout;
import com.bellelia.ymgw.widget.NineGridTestLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the click listener for the back, follow, expand-evaluations, all-cases and send-message
 * views; initView registers it with setOnClickListener(this) and the overridden onClick dispatches
 * on the view id.
 */
public class GuWenDetailActivity extends BaseActivity {
    private TextView tvTitle, tvRight;
    private TextView lvTv, nameTv, contextTv, fenTv, jigou1, jigou2;
    private CircleImageView avatarImg;
    private RatingBar ratingBar;
    private ImageView sexImg;
    private TextView totalNum;
    /**
     * Id of the profiled user, taken from the intent. It is passed to every request, and it is
     * compared with the stored "ID" preference to detect the user's own profile.
     */
    private String userId;
    /**
     * True while the current user follows this profile. isCancel() sets it from the server, and
     * followAdd and cancel set it on success; the tv_right click reads it to choose between the
     * two requests.
     */
    private boolean isCancel;
    private TextView evaluateMore;
    private VerticalSwipeRefreshLayout refreshLayout;
    private ReadScrollView scrollView;
    private HospitalGridImageAdapter adapter;
    private List<UserDetailProduction.DataBean.RowsBean> mList = new ArrayList<>();
    LinearLayout addAnliView, addEvaluateView;
    /**
     * Replaced wholesale by each case response rather than appended to.
     */
    private List<GuWenAnLi.DataBean.RowsBean> anliList = new ArrayList<>();
    /**
     * Accumulated evaluation rows. A page-1 response replaces the list, and later pages append to
     * it; its size decides whether the "no evaluations" placeholder is shown.
     */
    private List<com.bellelia.ymgw.bean.GuWenEvaluate.DataBean.RowsBean> evaluateList = new ArrayList<>();
    /**
     * One-based evaluation page. It is reset to 1 by refresh and by expand, and it advances only
     * on scroll-to-bottom after expand.
     */
    int page = 1;
    /**
     * 3 rows for the collapsed preview. The expand click sets it to 20 and nothing sets it back,
     * so later refreshes also request 20.
     */
    int pageSize = 3;
    /**
     * Becomes true once the user expands the evaluations. It enables scroll paging and keeps the
     * expand button hidden in later responses.
     */
    boolean isEvaluateMore = false;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.remarks_tv)
    TextView remarksTv;
    @BindView(R.id.more_img)
    ImageView moreImg;

    @BindView(R.id.recycler)
    HorizontalRecycleview recyclerView;
    @BindView(R.id.recycler_title)
    ImageView recyclerTitle;

    @Override
    protected void loadContentView() {
        // mContext is inherited from BaseActivity.
        mContext = this;
        setContentView(R.layout.activity_guwen_detail);
        // The @BindView fields stay null until this bind runs, so it must come before initView
        // touches moreImg, remarksTv, recyclerView or recyclerTitle.
        ButterKnife.bind(this);

        // If the extra is missing, userId is null: the own-profile checks then compare false and
        // the requests are sent with a null id.
        userId = getIntent().getStringExtra("userId");

    }

    @Override
    protected void initView() {

        tvTitle = findViewById(R.id.tv_title);
        lvTv = findViewById(R.id.lv_tv);
        tvRight = findViewById(R.id.tv_right);
        avatarImg = findViewById(R.id.avatar_img);
        nameTv = findViewById(R.id.name_tv);
        sexImg = findViewById(R.id.sex_img);
        contextTv = findViewById(R.id.context);
        fenTv = findViewById(R.id.fen_tv);

        jigou1 = findViewById(R.id.jigou1);
        jigou2 = findViewById(R.id.jigou2);

        ratingBar = findViewById(R.id.ratingBar);
        // The header rating bar is display-only.
        ratingBar.setClickable(false);

        addAnliView = findViewById(R.id.addAnliView);
        addEvaluateView = findViewById(R.id.addPingJiaView);
        totalNum = findViewById(R.id.total_num);

        evaluateMore = findViewById(R.id.evaluate_more);

        scrollView = findViewById(R.id.scrollView);

        //评价更多
        evaluateMore.setOnClickListener(this);
        //关注
        tvRight.setOnClickListener(this);
        //返回
        findViewById(R.id.img_left).setOnClickListener(this);
        // Opens UserAnLiListActivity with the same userId, for the full case list beyond the three
        // shown here.
        findViewById(R.id.all_anli).setOnClickListener(this);
        //发送私信
        findViewById(R.id.send_message).setOnClickListener(this);

        refreshLayout = findViewById(R.id.swiperefreshlayout);
        // Colours of the refresh spinner, which cycles through the three colours.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the page makes the evaluation response take the page == 1 branch,
                // which clears and rebuilds the list instead of appending to it.
                page = 1;
                selectCounselorById(userId);
                selectYmProductionListById(userId);
                selectYmUserEvaluateListById(userId);
            }
        });

        scrollView.setScrollChangedListener(new ReadScrollView.OnScrollChangedListener() {

            @Override
            public void onScrollChangedTop() {

            }

            @Override
            public void onScrollChangedBottom() {
                //加载更多
                if (isEvaluateMore) {
                    // Advances before requesting. For example, after expand loads page 1 with rows
                    // 1 to 20, the first bottom reach asks for page 2, that is rows 21 to 40,
                    // which are appended.
                    page++;
                    selectYmUserEvaluateListById(userId);
                }
            }
        });


        moreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isTwo true means the brief is currently capped at two lines, so a tap expands it
                // to unlimited lines and shows the up arrow. Otherwise the tap collapses it back
                // to two lines with the down arrow; either way the flag flips afterwards.
                if (isTwo) {
                    remarksTv.setMaxLines(Integer.MAX_VALUE);
                    moreImg.setImageDrawable(getResources().getDrawable(R.mipmap.more_shang));
                } else {
                    remarksTv.setMaxLines(2);
                    moreImg.setImageDrawable(getResources().getDrawable(R.mipmap.more_xia));
                }
                isTwo = !isTwo;
            }
        });


        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置为横向滚动
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The image strip and its title stay hidden until a detail response supplies at least one
        // image.
        recyclerView.setVisibility(View.GONE);
        recyclerTitle.setVisibility(View.GONE);
        recyclerView.setLayoutManager(manager);
        // The adapter is given the same selectList instance that the detail callback later clears
        // and refills, and the item-click handler indexes into that list too.
        adapter = new HospitalGridImageAdapter(this, null);
        adapter.setList(selectList, 1);
        // The maximum starts at 0 because the list is still empty; the detail callback raises it
        // to the real image count.
        adapter.setSelectMax(selectList.size());
        recyclerView.setAdapter(adapter);

        //放大预览
        adapter.setOnItemClickListener(new HospitalGridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position refers to selectList, the list the adapter displays, so it maps
                // directly to the tapped image.
                LocalMedia media = selectList.get(position);
                String pictureType = media.getPictureType();
                // Maps the media's picture type to image, video or audio; any other result matches
                // no case, and the tap does nothing.
                int mimeType = PictureMimeType.pictureToVideo(pictureType);
                switch (mimeType) {
                    case PictureConfig.TYPE_IMAGE:
                        PictureSelector.create(GuWenDetailActivity.this)
                                .themeStyle(R.style.picture_QQ_style)
                                .openExternalPreview(position, selectList);
                        break;
                    case PictureConfig.TYPE_VIDEO:
                        PictureSelector.create(GuWenDetailActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        PictureSelector.create(GuWenDetailActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }
        });
    }

    /**
     * Image strip contents, shared with the adapter. The detail callback rebuilds it from a
     * comma-separated path string.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Expanded/collapsed toggle state for the brief; the detail callback resets it to true on
     * every load.
     */
    boolean isTwo = true;

    @Override
    protected void initData() {
        // Four independent asynchronous requests, so the UI can fill in any order.
        selectCounselorById(userId);
        selectYmProductionListById(userId);
        selectYmUserEvaluateListById(userId);
        isCancel(userId);

        // On the user's own profile the follow button is hidden with INVISIBLE, which keeps its
        // space in the title bar.
        if (SPUtils.get(this, "ID", "").equals(userId)) {
            tvRight.setVisibility(View.INVISIBLE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // On return to this screen, the content is reloaded only for the user's own profile, so
        // that their edits or deletions elsewhere show up; the follow status is re-queried on
        // every start.
        if (SPUtils.get(this, "ID", "").equals(userId)) {
            selectCounselorById(userId);
            selectYmProductionListById(userId);
            selectYmUserEvaluateListById(userId);
        }
        isCancel(userId);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                // Picks the request from the current flag. The label and the flag change only when
                // that request succeeds.
                if (!isCancel) {
                    followAdd(userId);
                } else {
                    cancel(userId);
                }
                break;
            case R.id.evaluate_more:
                // Expand reloads from page 1 with pages of 20, which replaces the three preview
                // rows. It then hides the button and enables scroll paging; for example, with a
                // total of 45 rows, the first page shows rows 1 to 20 and two bottom reaches load
                // the rest.
                page = 1;
                pageSize = 20;
                selectYmUserEvaluateListById(userId);
                evaluateMore.setVisibility(View.GONE);
                isEvaluateMore = true;
                break;
            case R.id.all_anli:
                startActivity(new Intent().putExtra("userId", userId).setClass(GuWenDetailActivity.this, UserAnLiListActivity.class));
                break;
            case R.id.send_message:
                // Appending "" turns the stored preference value into a String before the
                // comparison.
                String iID = SPUtils.get(GuWenDetailActivity.this, "ID", "") + "";
                // A stored id of "21" opens a private conversation whose target id and title are
                // both "20"; any other stored id opens one with "21".
                if (iID.equals("21")) {
                    RongIM.getInstance().startConversation(GuWenDetailActivity.this, Conversation.ConversationType.PRIVATE, "20", "20");
                } else {
                    RongIM.getInstance().startConversation(GuWenDetailActivity.this, Conversation.ConversationType.PRIVATE, "21", "21");
                }

                break;
        }
    }

    /**
     * 查询某个顾问详细信息
     *
     * @param userId
     */
    private void selectCounselorById(String userId) {
        // The token is read from preferences as a String, with "" when it is absent.
        HttpUtils.getInstance().create(ApiService.class).selectCounselorById(userId, SPUtils.get(this, "PERSONAL_TOKEN", "")+"")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Gson parses the string form of the response payload into GuWenDetail.
                        GuWenDetail guWenDetail = new Gson().fromJson(response.body().getData()+"", GuWenDetail.class);
                        // When the parsed data is null, no view is updated, but the spinner below
                        // is still stopped.
                        if (guWenDetail.getData()!=null){
                            tvTitle.setText(guWenDetail.getData().getNickname());

                            // Levels 1 to 3 use the lower background, 4 to 6 the middle one and 7
                            // to 10 the upper one; any other level leaves lvTv's text and
                            // background unchanged.
                            if (guWenDetail.getData().getLevel() == 1) {
                                lvTv.setText("一级");
                                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_xia_bg));
                            } else if (guWenDetail.getData().getLevel() == 2) {
                                lvTv.setText("二级");
                                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_xia_bg));
                            } else if (guWenDetail.getData().getLevel() == 3) {
                                lvTv.setText("三级");
                                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_xia_bg));
                            } else if (guWenDetail.getData().getLevel() == 4) {
                                lvTv.setText("四级");
                                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_zhong_bg));
                            } else if (guWenDetail.getData().getLevel() == 5) {
                                lvTv.setText("五级");
                                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_zhong_bg));
                            } else if (guWenDetail.getData().getLevel() == 6) {
                                lvTv.setText("六级");
                                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_zhong_bg));
                            } else if (guWenDetail.getData().getLevel() == 7) {
                                lvTv.setText("七级");
                                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_shang_bg));
                            } else if (guWenDetail.getData().getLevel() == 8) {
                                lvTv.setText("八级");
                                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_shang_bg));
                            } else if (guWenDetail.getData().getLevel() == 9) {
                                lvTv.setText("九级");
                                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_shang_bg));
                            } else if (guWenDetail.getData().getLevel() == 10) {
                                lvTv.setText("十级");
                                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_shang_bg));
                            }

                            GlideLoadUtils.getInstance().glideLoadAvatar(GuWenDetailActivity.this, guWenDetail.getData().getAvatar(), avatarImg);

                            // The tap handler splits the avatar string on commas and previews it
                            // from index 0.
                            avatarImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showPhoto(0, guWenDetail.getData().getAvatar());
                                }
                            });



                            nameTv.setText(guWenDetail.getData().getNickname());


                            // A null or empty brief shows the placeholder text instead.
                            if (StringUtil.isEmpty(guWenDetail.getData().getHospitalBrief())){
                                remarksTv.setText("暂无简介");
                            }else {
                                remarksTv.setText(guWenDetail.getData().getHospitalBrief());
                            }

                            // The two-line cap and the arrow apply only when the brief wraps past
                            // two lines. For example, a five-line brief shows its first two lines
                            // and the arrow. Before the first layout pass there is no text layout
                            // yet, and the brief shows in full.
                            if (remarksTv.getLayout() == null || remarksTv.getLayout().getLineCount() <= 2) {
                                moreImg.setVisibility(View.GONE);
                                isTwo = true;
                            } else {
                                moreImg.setVisibility(View.VISIBLE);
                                remarksTv.setMaxLines(2);
                                isTwo = true;
                            }

                            // Clearing first stops a refresh from duplicating images in the strip.
                            selectList.clear();
                            if (guWenDetail.getData().getHospitalEnvironmentImg() != null){
                                // For example, "a.jpg,b.jpg" yields two LocalMedia entries that
                                // carry only their path.
                                String[] albums = guWenDetail.getData().getHospitalEnvironmentImg().split(",");
                                for (String album:albums) {
                                    LocalMedia localMedia = new LocalMedia();
                                    localMedia.setPath(album);
                                    selectList.add(localMedia);
                                }
                                // The strip is revealed once it has content; nothing in the
                                // callbacks hides it again.
                                if (selectList.size() > 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    recyclerTitle.setVisibility(View.VISIBLE);
                                }

                                // After the shared list is rebuilt, the adapter is told the new
                                // count and given the list again so that it redraws.
                                adapter.setSelectMax(selectList.size());
                                adapter.setList(selectList, 1);
                            }



                            if (StringUtil.isEmpty(guWenDetail.getData().getHospitalAddress())){
                                addressTv.setText("暂无数据");
                            }else {
                                addressTv.setText(guWenDetail.getData().getHospitalAddress());
                            }



                            // Sex 1 shows the male icon, and every other value shows the female
                            // icon.
                            if (guWenDetail.getData().getSex() == 1) {
                                sexImg.setImageDrawable(getResources().getDrawable(R.mipmap.user_nan));
                            } else {
                                sexImg.setImageDrawable(getResources().getDrawable(R.mipmap.user_nv));
                            }
                            // The field tested is getBeGood, but the text shown is getBeGoodName.
                            if (guWenDetail.getData().getBeGood() != null) {
                                contextTv.setText("擅长领域：" + guWenDetail.getData().getBeGoodName());
                            } else {
                                contextTv.setText("擅长领域：暂无");
                            }

                            // An absent or empty hospital value hides both organisation labels.
                            if (guWenDetail.getData().getHospital() == null || StringUtil.isEmpty(guWenDetail.getData().getHospital() + "")) {
                                jigou1.setVisibility(View.GONE);
                                jigou2.setVisibility(View.GONE);
                            } else {
                                // For example, "A" fills only jigou1, and "A,B" fills both labels.
                                // Three or more entries match neither branch, so both labels keep
                                // their previous text and visibility.
                                if (guWenDetail.getData().getHospital().split(",").length == 1) {
                                    jigou1.setText(guWenDetail.getData().getHospital().split(",")[0] + "");
                                    jigou1.setVisibility(View.VISIBLE);
                                    jigou2.setVisibility(View.GONE);
                                } else if (guWenDetail.getData().getHospital().split(",").length == 2) {

                                    jigou1.setText(guWenDetail.getData().getHospital().split(",")[0] + "");
                                    jigou2.setText(guWenDetail.getData().getHospital().split(",")[1] + "");
                                    jigou1.setVisibility(View.VISIBLE);
                                    jigou2.setVisibility(View.VISIBLE);
                                }
                            }

                            // The score string is shown as text and also parsed as a float to set
                            // the stars. With a full step size, the bar snaps the value to whole
                            // stars.
                            if (!StringUtil.isEmpty(guWenDetail.getData().getEvaluateSum())) {

                                fenTv.setText(guWenDetail.getData().getEvaluateSum() + "服务分");
                                ratingBar.setClickable(false);
                                ratingBar.setStar(Float.parseFloat(guWenDetail.getData().getEvaluateSum()));
                                ratingBar.setStepSize(RatingBar.StepSize.Full);
                                ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                                    @Override
                                    public void onRatingChange(float RatingCount) {

                                    }
                                });
                            }
                        }

                        // Stopping the spinner here covers refreshes that end with this response.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Failure shows the throwable's message as a short toast.
                        ToastUtil.ToastMsgShort(GuWenDetailActivity.this, t.getMessage());
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void selectYmProductionListById(String userId) {
        // The page and size are fixed at "1" and "3", so this screen lists at most three cases;
        // the all_anli view opens the full list.
        HttpUtils.getInstance().create(ApiService.class).getProductionByUserId(userId, "1", "3", SPUtils.get(GuWenDetailActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        GuWenAnLi guWenAnLi = new Gson().fromJson(response.body().getData() + "", GuWenAnLi.class);
                        if (guWenAnLi.getData() != null) {
                            if (guWenAnLi.getData().getRows() != null) {
                                anliList = guWenAnLi.getData().getRows();

                                // The container is cleared before rebuilding, so a refresh does
                                // not stack duplicates, and an empty result shows the placeholder
                                // instead.
                                addAnliView.removeAllViews();
                                if (anliList.size() == 0) {
                                    addNoDataView(addAnliView, "正在努力发布中", R.mipmap.no_anli);
                                } else {
                                    for (int i = 0; i < anliList.size(); i++) {
                                        // Because the container was just cleared, each case's
                                        // index i matches its child index at the time it is added.
                                        anliView(anliList.get(i), i);
                                    }
                                }
                            }

                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(GuWenDetailActivity.this, t.getMessage());
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }


    private void selectYmUserEvaluateListById(String userId) {
        // This request sends no token, and it reads page and pageSize as they are when it is made.
        HttpUtils.getInstance().create(ApiService.class).selectYmUserEvaluateListById(userId, page, pageSize)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        GuWenEvaluate guWenEvaluate = new Gson().fromJson(response.body().getData() + "", GuWenEvaluate.class);
                        if (guWenEvaluate.getData() != null) {
                            if (guWenEvaluate.getData().getRows() != null) {
                                // Both the header and the expand button show the server's total,
                                // not the number of rows loaded.
                                totalNum.setText("客户评价" + "(" + guWenEvaluate.getData().getTotal() + "条)");
                                evaluateMore.setText("展开全部(" + guWenEvaluate.getData().getTotal() + "条)");
                                // The button appears only before expand and only when there are
                                // more than the three preview rows. For example, a total of 5
                                // shows it with "(5条)", while a total of 3 hides it.
                                if (!isEvaluateMore && guWenEvaluate.getData().getTotal() > 3) {
                                    evaluateMore.setVisibility(View.VISIBLE);
                                } else {
                                    evaluateMore.setVisibility(View.GONE);
                                }
                                if (page == 1) {
                                    addEvaluateView.removeAllViews();
                                    // evaluateList now refers to the response's own list, and
                                    // later pages are added into it.
                                    evaluateList = guWenEvaluate.getData().getRows();
                                    for (com.bellelia.ymgw.bean.GuWenEvaluate.DataBean.RowsBean rowsBean: evaluateList
                                            ) {
                                        evaluateView(rowsBean);
                                    }
                                } else {
                                    evaluateList.addAll(guWenEvaluate.getData().getRows());
                                    // Only the new page's rows are inflated, so views already in
                                    // the container stay in place.
                                    for (com.bellelia.ymgw.bean.GuWenEvaluate.DataBean.RowsBean rowsBean: guWenEvaluate.getData().getRows()
                                            ) {
                                        evaluateView(rowsBean);
                                    }
                                }

                                // The placeholder depends on the accumulated list, so an empty
                                // later page does not wipe rows that are already shown.
                                if (evaluateList.size() == 0) {
                                    addEvaluateView.removeAllViews();
                                    addNoDataView(addEvaluateView, "暂无评价", R.mipmap.no_pinglun);
                                }
                            }

                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(GuWenDetailActivity.this, t.getMessage());
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Inflates one case item and appends it to addAnliView at index position. A delete removes the
     * view at the index it has when the delete is confirmed, as earlier deletes shift it.
     */
    public void anliView(final GuWenAnLi.DataBean.RowsBean bean, final int position) {
        // The item is inflated without a parent, so its root layout parameters from XML are not
        // applied; addView gives it default ones.
        final View guwenAnliView = LayoutInflater.from(this).inflate(R.layout.item_guwen_anli, null);
        NineGridTestLayout layoutNineGrid = guwenAnliView.findViewById(R.id.layout_nine_grid);
        TextView content = guwenAnliView.findViewById(R.id.content);
        TagFlowLayout records = guwenAnliView.findViewById(R.id.records);
        TextView time = guwenAnliView.findViewById(R.id.time);
        TextView deleteTv = guwenAnliView.findViewById(R.id.delete_tv);

        RelativeLayout videoRl = guwenAnliView.findViewById(R.id.video_rl);
        ImageView videoView = guwenAnliView.findViewById(R.id.video_view);
        ImageView imgPlay = guwenAnliView.findViewById(R.id.img_play);

        // The top marker and its divider are hidden for every case shown here.
        View topTv = guwenAnliView.findViewById(R.id.top_tv);
        View view1 = guwenAnliView.findViewById(R.id.view1);
        topTv.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);

        // Delete is offered only when the case's author id, compared as a String, equals the
        // stored "ID".
        if ((bean.getUserId()+"").equals(SPUtils.get(GuWenDetailActivity.this, "ID", "")+"")) {
            deleteTv.setVisibility(View.VISIBLE);

            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.delete(GuWenDetailActivity.this, "确定要删除改作品吗?", new OutListener() {
                        @Override
                        public void out() {
                            delProduction(bean, addAnliView.indexOfChild(guwenAnliView));

                        }
                    });

                }
            });
        } else {
            deleteTv.setVisibility(View.GONE);
        }

//        分享的类型 1：图文 2：多图片 3：视频
        if (bean.getType() == 1) {

            layoutNineGrid.setVisibility(View.GONE);

        } else if (bean.getType() == 2) {

            if (!StringUtil.isEmpty(bean.getUrl())){

                layoutNineGrid.setVisibility(View.VISIBLE);
                layoutNineGrid.setIsShowAll(true);
                // Copying into an ArrayList gives a resizable list, because the list from
                // Arrays.asList has a fixed size.
                List<String> urlList = new ArrayList<String>(Arrays.asList(bean.getUrl().split(",")));
                layoutNineGrid.setUrlList(urlList);

            }
            
        } else if (bean.getType() == 3) {
            layoutNineGrid.setVisibility(View.GONE);
            videoRl.setVisibility(View.VISIBLE);
            GlideLoadUtils.getInstance().glideLoadGridImage(this, bean.getUrl(), videoView, 20);

            videoRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap plays the case's URL in the picture library's external video player.
                    PictureSelector.create(GuWenDetailActivity.this).externalPictureVideo(bean.getUrl());
                }
            });
        }
        content.setText(bean.getContent());
        time.setText(bean.getCreateTime());
        // Each comma-separated topic becomes a tag prefixed with "#": for example, "a,b" gives
        // "#a" and "#b". With a null topic, no tags are set.
        if (bean.getTopic() != null) {
            String[] TypeArray = bean.getTopic().split(",");
            List<String> mTypeList = new ArrayList<String>(Arrays.asList(TypeArray));
            //标签
            records.setAdapter(new TagAdapter<String>(mTypeList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(GuWenDetailActivity.this).inflate(R.layout.tv_type,
                            records, false);
                    tv.setText("#" + s);

                    return tv;
                }
            });

            records.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public void onTagClick(View view, int position, FlowLayout parent) {
                }
            });
        }

        // Each item is appended after the ones already in the container.
        addAnliView.addView(guwenAnliView);
    }

    /**
     * Inflates one evaluation item, fills it from the row and appends it to addEvaluateView. The
     * loader calls it once per row.
     */
    public void evaluateView(com.bellelia.ymgw.bean.GuWenEvaluate.DataBean.RowsBean bean) {
        View guwenEvaluateView = LayoutInflater.from(this).inflate(R.layout.item_guwen_pinglun, null);
        CircleImageView avatar = guwenEvaluateView.findViewById(R.id.avatar);
        TextView nameTv = guwenEvaluateView.findViewById(R.id.name_tv);
        TextView content = guwenEvaluateView.findViewById(R.id.content);
        TextView time = guwenEvaluateView.findViewById(R.id.time);
        TextView level = guwenEvaluateView.findViewById(R.id.level);
        NineGridTestLayout layoutNineGrid = guwenEvaluateView.findViewById(R.id.layout_nine_grid);
        RatingBar ratingBar = guwenEvaluateView.findViewById(R.id.ratingBar);
        ratingBar.setClickable(false);
        // The reviewer's grade sets the stars, shown in whole-star steps.
        ratingBar.setStar(bean.getGradeNum());
        ratingBar.setStepSize(RatingBar.StepSize.Full);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {

            }
        });

        // The image string is split on commas and its first entry is dropped before display; for
        // example, "a,b,c" shows b and c. With a null image string, no URLs are set on the grid.
        if (bean.getEvaluateImg()!= null){
            List<String> evaluateImg = new ArrayList<String>(Arrays.asList(bean.getEvaluateImg().split(",")));
            layoutNineGrid.setIsShowAll(true);
            evaluateImg.remove(0);
            layoutNineGrid.setUrlList(evaluateImg);
        }

        // Level thresholds: up to 10 uses lv1, 11 to 20 lv2, 21 to 30 lv3, 31 to 40 lv4, and
        // anything higher lv5. With an empty level, the background is left unchanged.
        if (!StringUtil.isEmpty(bean.getLevel())) {
            if (Integer.parseInt(bean.getLevel()) <= 10) {
                level.setBackgroundResource(R.mipmap.lv1);
            } else if (Integer.parseInt(bean.getLevel()) <= 20) {
                level.setBackgroundResource(R.mipmap.lv2);
            } else if (Integer.parseInt(bean.getLevel()) <= 30) {
                level.setBackgroundResource(R.mipmap.lv3);
            } else if (Integer.parseInt(bean.getLevel()) <= 40) {
                level.setBackgroundResource(R.mipmap.lv4);
            } else {

                level.setBackgroundResource(R.mipmap.lv5);
            }
        }

        GlideLoadUtils.getInstance().glideLoadAvatar(GuWenDetailActivity.this, bean.getUserAvatar(), avatar);

        nameTv.setText(bean.getNickname());

        content.setText(bean.getContent());
        // StringUtil formats the raw create-time string before it is shown.
        time.setText(StringUtil.stringYMDtimeH(bean.getCreateTime()));
        addEvaluateView.addView(guwenEvaluateView);
    }

    /**
     * Builds the placeholder used by both sections: one inflated item with the given message and
     * image, appended to the given container. Callers clear the container first, so the
     * placeholder is its only child.
     */
    public void addNoDataView(LinearLayout addView, String msg, int imgId) {
        View guwenAnliView = LayoutInflater.from(this).inflate(R.layout.item_guwen_nodata, null);
        ImageView imageView = guwenAnliView.findViewById(R.id.img);
        TextView textView = guwenAnliView.findViewById(R.id.tip);
        textView.setText(msg);
        imageView.setImageDrawable(getResources().getDrawable(imgId));
        addView.addView(guwenAnliView);
    }

    /**
     * 是否已经关注
     *
     * @param userId
     */
    private void isCancel(String userId) {
        // Sets the follow state from the server: data 1 means followed, and any other value means
        // not followed. Both the button label and the isCancel flag are updated.
        HttpUtils.getInstance().create(ApiService.class).isCancel(userId, SPUtils.get(this, "PERSONAL_TOKEN", "")+"")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Cancel cancel = new Gson().fromJson(response.body().getData()+"", Cancel.class);

                        if (cancel.getData() == 1) {
                            tvRight.setText("已关注");
                            isCancel = true;
                        } else {
                            tvRight.setText("关注");
                            isCancel = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(GuWenDetailActivity.this, t.getMessage());
                    }
                });
    }


    /**
     * 关注接口
     *
     * @param userId
     */
    private void followAdd(String userId) {
        // Sends the follow request with the extra argument "1". On success the button and flag
        // switch to followed without reading the response body; on failure nothing changes and no
        // message is shown.
        HttpUtils.getInstance().create(ApiService.class).followAdd(userId, SPUtils.get(GuWenDetailActivity.this, "PERSONAL_TOKEN", "") + "", "1")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        tvRight.setText("已关注");
                        isCancel = true;

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }
                });
    }

    /**
     * 取消关注接口
     *
     * @param userId
     */
    private void cancel(String userId) {
        // Sends the unfollow request. On success the button and flag return to "not followed"; on
        // failure the state is left as it was and nothing is shown.
        HttpUtils.getInstance().create(ApiService.class).cancel(userId, SPUtils.get(GuWenDetailActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        tvRight.setText("关注");
                        isCancel = false;

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }
                });
    }

    /**
     * Splits the comma-separated path string into LocalMedia items and opens the external preview
     * at index i. The only caller passes 0 with the avatar string, so a single avatar previews as
     * one image.
     */
    private void showPhoto(int i, String avatar) {

        List<LocalMedia> images = new ArrayList<>();

        String[] picArray = avatar.split(",");
        for (int b = 0; b < picArray.length; b++) {
            LocalMedia media = new LocalMedia();
            media.setPath(picArray[b]);
            images.add(media);
        }

        PictureSelector.create(GuWenDetailActivity.this)
                .themeStyle(R.style.picture_QQ_style)
                .openExternalPreview(i, images);

    }


    /**
     * The progress dialog opens before the request and closes in both callbacks. Position is the
     * container index found when the delete was confirmed, and the list view is removed only on
     * success.
     */
    private void delProduction(GuWenAnLi.DataBean.RowsBean bean, int position) {
        startProgressDialog("");
        HttpUtils.getInstance().create(ApiService.class).delProduction(bean.getId() + "", SPUtils.get(GuWenDetailActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        stopProgressDialog();
                        // Removes the view at the index it had when the delete was confirmed.
                        addAnliView.removeViewAt(position);

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                        stopProgressDialog();

                    }
                });
    }
}
