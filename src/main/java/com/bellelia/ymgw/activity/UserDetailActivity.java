/*
 * Shows one user's profile page, chosen by the "userId" intent extra: a header with avatar,
 * counts, location, level and brief, a follow button, and a two-column grid of that user's works
 * loaded 20 at a time. onStart sends three separate requests, for the first page of works, the
 * profile and the follow state, and each callback fills in its own views when it returns. Shared
 * fields connect the parts: page drives paging, mList backs the adapter, bean keeps the last
 * profile for later fan-count edits and chat, and isCancel holds the follow state that decides
 * what the follow button and the more-menu do.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.adapter.UserDeailAdapter;
import com.bellelia.ymgw.bean.Cancel;
import com.bellelia.ymgw.bean.MoneyAndCountBean;
import com.bellelia.ymgw.bean.UserDetail;
import com.bellelia.ymgw.bean.UserDetailProductionBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyCancelAttentionReportCallbackListener;
import com.bellelia.ymgw.listener.OnLoadMoreListener;
import com.bellelia.ymgw.listener.OnUserDetailListener;
import com.bellelia.ymgw.listener.OutListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.view.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用戶個人主頁
 */

public class UserDetailActivity extends BaseActivity {
    View addView;

    private RecyclerView mRecyclerView;
    private UserDeailAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Backs the works grid. A page-1 response replaces this reference, later pages append to it,
     * and a confirmed delete removes one entry by its adapter position.
     */
    private List<UserDetailProductionBean.DataBean.RowsBean> mList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    LinearLayout noDataLL;
    CircleImageView avatar;
    ImageView sexImg;
    ImageView liaotianImg;
    ImageView isIdentification;
    TextView addressTv;
    TextView levelTv;
    TextView attentionCount;//关注数量
    TextView popularityCount;//人气数量
    TextView fansCount;//粉丝数量
    TextView guanzhuTv;
    TextView briefTv;
    LinearLayout attentionCountLL;
    LinearLayout popularityCountLL;
    LinearLayout fansCountLL;
    /**
     * Owner of the profile being shown. It is read again from the intent in every onStart and
     * passed to every request.
     */
    private String userId;
    /**
     * Page number sent with each works request, starting at 1. Refresh and onStart reset it to 1,
     * reaching the list end raises it by one, and a failed request lowers it by one.
     */
    int page = 1;//页数

    @Override
    protected void loadContentView() {
        // Helpers such as followAdd, cancel and delProduction read preferences and show toasts
        // through mContext, so it is set before anything else.
        mContext = this;
        setContentView(R.layout.activity_user_detail_new);
        // The right-hand "more" icon set here is handled as img_right in onClick, and onStart
        // hides it when viewing one's own profile.
        initTitlebar("", R.mipmap.nav_btn_back, R.mipmap.top_more, "");
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        avatar = (CircleImageView) findViewById(R.id.avatar);
        noDataLL = (LinearLayout) findViewById(R.id.no_data_ll);
        attentionCountLL = (LinearLayout) findViewById(R.id.attentionCount_ll);
        attentionCount = (TextView) findViewById(R.id.attentionCount);
        fansCountLL = (LinearLayout) findViewById(R.id.fansCount_ll);
        fansCount = (TextView) findViewById(R.id.fansCount);
        briefTv = (TextView) findViewById(R.id.brief_tv);
        popularityCountLL = (LinearLayout) findViewById(R.id.popularityCount_ll);
        popularityCount = (TextView) findViewById(R.id.popularityCount);
        sexImg = (ImageView) findViewById(R.id.sex_img);
        liaotianImg = (ImageView) findViewById(R.id.liaotian_img);
        addressTv = (TextView) findViewById(R.id.address_tv);
        addView = findViewById(R.id.add_view);
        isIdentification = (ImageView) findViewById(R.id.isIdentification);
        levelTv = (TextView) findViewById(R.id.level);
        guanzhuTv = (TextView) findViewById(R.id.guanzhu_tv);
        // The activity itself is the click listener, and onClick dispatches on the view id.
        guanzhuTv.setOnClickListener(this);
        attentionCountLL.setOnClickListener(this);
        fansCountLL.setOnClickListener(this);
        popularityCountLL.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        //1.创建GridLayoutManager
        //参数1：上下文
        //参数2：一排显示多少个
        //参数3：方向
        //参数4：是否反转
        mLayoutManager = new GridLayoutManager(UserDetailActivity.this, 2, GridLayoutManager.VERTICAL, false);
        //2.设置布局管理器
        mRecyclerView.setLayoutManager(mLayoutManager);
        //设置adapter
        mAdapter = new UserDeailAdapter(this, UserDetailActivity.this, mList, mLayoutManager, new OnUserDetailListener() {
            @Override
            public void delete(int position) {
                // Deletion is confirmed first. The request goes out only when the dialog calls
                // out.
                DialogUtil.delete(UserDetailActivity.this, "确定要删除改作品吗?", new OutListener() {
                    @Override
                    public void out() {
                        // The position is captured when the delete is clicked, but the work id is
                        // read from mList only when the dialog is confirmed.
                        delProduction(position, mList.get(position).getId() + "");
                    }
                });
            }
        }, -1, false);
        // Stable ids let RecyclerView match grid items by id rather than by position across the
        // adapter's refresh calls.
        mAdapter.setHasStableIds(true);
        //此处设置为false
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //3.设置adapter
        mRecyclerView.setAdapter(mAdapter);
        //设置刷新动画的颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        //设置下拉刷新的背景颜色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the works response replace mList instead of appending
                // to it. The profile is reloaded here, but the follow state is not.
                page = 1;
                getUserInfoById(userId);
                selectYmProductionListById(userId);
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request. If the request fails, onFailure lowers it
                // again so the same page is asked for on the next scroll.
                page++;
                selectYmProductionListById(userId);
            }
        });
    }

    /**
     * All loading happens in onStart, so nothing is done here.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requires the "userId" extra, since equals is called on it below.
        userId = getIntent().getStringExtra("userId");
        // These three requests run in parallel and can finish in any order. Each one writes only
        // its own views and adapter state. The works start again from page 1, which replaces the
        // list, so pages loaded before the screen went to the back are not appended twice.
        page = 1;
        selectYmProductionListById(userId);
        getUserInfoById(userId);
        isCancel(userId);
        // The stored "ID" preference is compared as a string. A match means the viewer is on their
        // own page, so the more-menu, with its report and blacklist options, is hidden.
        if (userId.equals(SPUtils.get(UserDetailActivity.this, "ID", "") + "")) {
            imgRight.setVisibility(View.GONE);
        } else {
            imgRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_right:
                // The menu request is sent only when ActivityUtils.isFastClick returns true.
                if (ActivityUtils.isFastClick()) {
                    // The follow state is asked again before the menu opens, so the dialog's
                    // follow or unfollow option matches the server and not an older isCancel.
                    HttpUtils.getInstance().create(ApiService.class).isCancel(userId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
                        @Override
                        public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                            Gson gson = new Gson();
                            // The response data is turned into a string and parsed as Cancel. A
                            // value of 1 sets isCancel to true and any other value sets it to
                            // false.
                            Cancel cancel = gson.fromJson(response.body().getData() + "", Cancel.class);
                            if (cancel.getData() == 1) {
                                isCancel = true;
                            } else {
                                isCancel = false;
                            }
                            // Each dialog option is routed here: cancelAttention calls cancel,
                            // attention calls followAdd, report opens ReportActivity for this user
                            // with productionId 0 and type 1, and lahei calls addBlacklist. The
                            // userDetail option does nothing on this page.
                            DialogUtil.CancelAttentionAndReport(false, UserDetailActivity.this, new MyCancelAttentionReportCallbackListener() {
                                @Override
                                public void userDetail() {

                                }

                                @Override
                                public void cancelAttention() {
                                    cancel(userId);
                                }

                                @Override
                                public void attention() {
                                    followAdd(userId);
                                }

                                @Override
                                public void report() {
                                    startActivity(new Intent().putExtra("toUserId", userId).putExtra("productionId", 0).putExtra("type", 1).setClass(UserDetailActivity.this, ReportActivity.class));
                                }

                                @Override
                                public void lahei() {
                                    addBlacklist(userId);
                                }
                            }, isCancel);
                        }

                        @Override
                        public void onFailure(Call<BaseRespone> call, Throwable e) {
                            ToastUtil.ToastMsgShort(UserDetailActivity.this, e.getMessage());
                        }
                    });
                }
                break;
            case R.id.guanzhu_tv://关注
                if (ActivityUtils.isFastClick()) {
                    // The button toggles on isCancel: when it is false it follows, and when it is
                    // true it unfollows.
                    if (!isCancel) {
                        followAdd(userId);
                    } else {
                        cancel(userId);
                    }
                }
                break;
            case R.id.attentionCount_ll://关注数量
                // All three count rows open MyAboutUserActivity for the same user. Only the type
                // differs: 1 for the follow row, 2 for fans and 3 for popularity.
                startActivity(new Intent(UserDetailActivity.this, MyAboutUserActivity.class).putExtra("userId", userId).putExtra("type", 1));
                break;
            case R.id.fansCount_ll://粉丝
                startActivity(new Intent(UserDetailActivity.this, MyAboutUserActivity.class).putExtra("userId", userId).putExtra("type", 2));
                break;
            case R.id.popularityCount_ll://人气
                startActivity(new Intent(UserDetailActivity.this, MyAboutUserActivity.class).putExtra("userId", userId).putExtra("type", 3));
                break;
            default:
                break;
        }
    }

    /**
     * Last profile returned by getUserInfoById, or null until one arrives. followAdd and cancel
     * adjust its fan count in place, and the chat click reads its id and nickname.
     */
    UserDetail bean;

    /**
     * Loads the profile and fills the header. The avatar and chat click listeners are attached
     * only after a profile with data has arrived.
     */
    private void getUserInfoById(String userId) {//获取用户信息
        HttpUtils.getInstance().create(ApiService.class).getUserInfoById(userId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                bean = gson.fromJson(response.body().getData() + "", UserDetail.class);
                if (bean != null) {
                    if (bean.getData() != null) {
                        // The adapter is also given the profile data, in addition to the header
                        // views set below.
                        mAdapter.refresh(bean.getData());
                        titleTxv.setText(bean.getData().getNickname());
                        GlideLoadUtils.getInstance().glideLoadAvatar(UserDetailActivity.this,bean.getData().getAvatar(), avatar);
                        avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The avatar string goes through showPhoto, which splits on
                                // commas. A single URL therefore previews as a one-item gallery
                                // opened at index 0.
                                showPhoto(0, bean.getData().getAvatar());
                            }
                        });
                        // Counts are formatted by StringUtil.showNum before display, so followAdd
                        // and cancel reuse it to keep the same format.
                        attentionCount.setText(StringUtil.showNum(bean.getData().getAttentionCount()) + "");
                        fansCount.setText(StringUtil.showNum(bean.getData().getFansCount()) + "");
                        popularityCount.setText(StringUtil.showNum(bean.getData().getPopularityCount()) + "");
                        // Only sex value 1 picks user_nan. Every other value, including 0, picks
                        // user_nv.
                        if (bean.getData().getSex() == 1) {
                            sexImg.setImageDrawable(getResources().getDrawable(R.mipmap.user_nan));
                        } else {
                            sexImg.setImageDrawable(getResources().getDrawable(R.mipmap.user_nv));
                        }
                        // On one's own profile the chat icon is made INVISIBLE, not GONE, so it
                        // still takes up its space in the layout.
                        if ((bean.getData().getId() + "").equals(SPUtils.get(UserDetailActivity.this, "ID", "") + "")) {
                            liaotianImg.setVisibility(View.INVISIBLE);
                        } else {
                            liaotianImg.setVisibility(View.VISIBLE);
                        }
                        // Only the province is tested. With province "A" and city "B" the text is
                        // "A·B", and the city is appended as returned.
                        if (!StringUtil.isEmpty(bean.getData().getProvince())) {
                            addressTv.setText(bean.getData().getProvince() + "·" + bean.getData().getCity());
                        }else{
                            addressTv.setText("未选择城市");
                        }
                        // The badge is hidden when isIdentification is 1 and shown for any other
                        // value.
                        if (bean.getData().getIsIdentification() == 1){
                            isIdentification.setVisibility(View.GONE);
                        }else {
                            isIdentification.setVisibility(View.VISIBLE);
                        }
                        // For example, level 3 is shown as "LV3".
                        levelTv.setText("LV" + bean.getData().getLevel());
                        if (StringUtil.isEmpty(bean.getData().getBrief())) {
                            briefTv.setText("该用户很懒,什么都没有留下");
                        } else {
                            briefTv.setText(bean.getData().getBrief() + "");
                        }
                        liaotianImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The self check is repeated at click time, against the preference
                                // value as it is then.
                                if ((bean.getData().getId() + "").equals(SPUtils.get(UserDetailActivity.this, "ID", "") + "")) {
                                    ToastUtil.ToastMsgShort(UserDetailActivity.this, "自己不能与自己聊天");
                                } else {
                                    selectIsPerformTaskByToken();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(UserDetailActivity.this, e.getMessage());
            }
        });
    }


    /**
     * Asks whether the viewer follows userId, then updates the button style and text, the isCancel
     * field and the adapter to match. followAdd and cancel also call it to confirm their results
     * from the server.
     */
    private void isCancel(String userId) {
        HttpUtils.getInstance().create(ApiService.class).isCancel(userId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                Cancel cancel = gson.fromJson(response.body().getData() + "", Cancel.class);
                // A value of 1 gives the "取消关注" green-on-light style. Any other value gives the
                // "关注" white style.
                if (cancel.getData() == 1) {
                    guanzhuTv.setBackgroundResource(R.drawable.shape_theme_tou10_bg_15);
                    guanzhuTv.setTextColor(getResources().getColor(R.color.color_green));
                    guanzhuTv.setText("取消关注");
                    isCancel = true;
                    // The adapter receives both the raw server value and the derived flag.
                    mAdapter.refresh(cancel.getData(), isCancel);
                } else {
                    guanzhuTv.setBackgroundResource(R.drawable.shape_theme_bg_15);
                    guanzhuTv.setTextColor(getResources().getColor(R.color.white));
                    guanzhuTv.setText("关注");
                    isCancel = false;
                    mAdapter.refresh(cancel.getData(), isCancel);
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(UserDetailActivity.this, e.getMessage());
            }
        });
    }

    /**
     * Follows userId and updates the button, fan count and follow state on success. The "1"
     * argument is sent as given.
     */
    private void followAdd(String userId) {  //添加关注
        startProgressDialog("");
        HttpUtils.getInstance().create(ApiService.class).followAdd(userId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "", "1").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The button is switched at once, before the server's follow state comes back.
                stopProgressDialog();
                guanzhuTv.setBackgroundResource(R.drawable.shape_theme_tou10_bg_15);
                guanzhuTv.setTextColor(getResources().getColor(R.color.color_green));
                guanzhuTv.setText("取消关注");
                // This uses the profile loaded by getUserInfoById, when it has arrived. The local
                // count goes up by one, for example 99 becomes 100, without reloading the profile.
                if (bean != null && bean.getData() != null) {
                    bean.getData().setFansCount(bean.getData().getFansCount() + 1);
                    fansCount.setText(StringUtil.showNum(bean.getData().getFansCount()) + "");
                }
                // isCancel(userId) is asynchronous, so the next line sets the flag first. The
                // re-query callback later overwrites it with the server's value.
                isCancel(userId);
                isCancel = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                // On failure only the progress dialog is closed. The button and counts stay as
                // they were, and no message is shown.
                stopProgressDialog();
            }
        });
    }

    /**
     * Unfollows userId. It mirrors followAdd, with the opposite button style and the fan count
     * lowered by one, for example 100 becomes 99.
     */
    private void cancel(String userId) {   //取消关注
        startProgressDialog("");
        HttpUtils.getInstance().create(ApiService.class).cancel(userId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                stopProgressDialog();
                guanzhuTv.setBackgroundResource(R.drawable.shape_theme_bg_15);
                guanzhuTv.setTextColor(getResources().getColor(R.color.white));
                guanzhuTv.setText("关注");
                if (bean != null && bean.getData() != null) {
                    bean.getData().setFansCount(bean.getData().getFansCount() - 1);
                    fansCount.setText(StringUtil.showNum(bean.getData().getFansCount()) + "");
                }
                // The same order applies as in followAdd: the flag is set to false right away, and
                // the re-query later confirms it from the server.
                isCancel(userId);
                isCancel = false;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                stopProgressDialog();
            }
        });
    }

    /**
     * True after the server reports 1 for the follow state or after a successful follow. False
     * before any response, after other values and after a successful unfollow.
     */
    private boolean isCancel;

    /**
     * Deletes one work on the server and, on success, removes the entry at the position captured
     * when the dialog was confirmed, then refreshes the grid.
     */
    private void delProduction(final int position, String productionId) {  //删除作品
        startProgressDialog("");
        HttpUtils.getInstance().create(ApiService.class).delProduction(productionId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                stopProgressDialog();
                mList.remove(position);
                mAdapter.refresh(mList);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                stopProgressDialog();
            }
        });
    }

    /**
     * Requests one page of the user's works, 20 per page, at the current page value. It merges the
     * result into mList and updates the spinner and empty view.
     */
    private void selectYmProductionListById(String memberId) {
        HttpUtils.getInstance().create(ApiService.class).getProductionByUserId(memberId, page + "", "20", SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                UserDetailProductionBean bean = gson.fromJson(response.body().getData() + "", UserDetailProductionBean.class);
                if (bean.getData() != null) {
                    // Page 1 swaps in the returned list object itself, and the adapter receives
                    // that new reference through refresh. Later pages append to it.
                    if (page == 1) {
                        if (bean.getData() != null) {
                            if (bean.getData().getRows() != null) {
                                mList = bean.getData().getRows();
                            }
                        }
                    } else {
                        if (bean.getData() != null) {
                            if (bean.getData().getRows() != null) {
                                mList.addAll(bean.getData().getRows());
                            }
                        }
                    }
                    // A response with no data skips the refresh and leaves mList unchanged, but
                    // the spinner and empty view below are still updated.
                    mAdapter.refresh(mList);
                }
                // The spinner is cleared whichever way the response went, so a pull-to-refresh
                // always ends.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // The empty view reflects the whole list after merging. A page 2 with no rows
                // therefore keeps the grid visible when page 1 had items.
                if (mList.size() > 0) {
                    noDataLL.setVisibility(View.GONE);
                } else {
                    noDataLL.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(UserDetailActivity.this, e.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // This undoes the increment from onLoadMore. For example, if page 3 fails, page
                // goes back to 2 and the next scroll asks for 3 again.
                page--;
            }
        });
    }

    /**
     * Reads the cached profile. It is reached only from the chat click, which is attached after a
     * profile with data has loaded.
     */
    private void selectIsPerformTaskByToken() {
        getIsFriend(bean.getData().getId() + "", bean.getData().getNickname());
    }

    /**
     * Fetches the viewer's count and money, then opens WebActivity on an invite help page. The
     * stored invite code, count and money are passed as query parameters, under the title "邀请好友".
     */
    private void getUserByTokenId() {
        HttpUtils.getInstance().create(ApiService.class).getUserByTokenId(SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                MoneyAndCountBean bean = gson.fromJson(response.body().getData() + "", MoneyAndCountBean.class);
                startActivity(new Intent(UserDetailActivity.this, WebActivity.class).putExtra("url", "https://help.example/help_center//ingodfriend.html?code=" + SPUtils.get(UserDetailActivity.this, "INVITECODE", "") + "&count=" + bean.getData().getCount() + "&money=" + bean.getData().getMoney()).putExtra("title", "邀请好友"));
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {

            }
        });
    }

    /**
     * Checks with the server whether toUserId and the viewer are friends. Chat opens only when
     * they are.
     */
    private void getIsFriend(String toUserId, String name) {   //判断是不是好友关系
        HttpUtils.getInstance().create(ApiService.class).getIsFriend(toUserId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.body().getData() + "");
                    // The data field is read as a string. Only "1" opens a private RongIM
                    // conversation titled with the nickname, and any other value shows the
                    // mutual-follow toast.
                    if ((jsonObject.getString("data") + "").equals("1")) {
                        RongIM.getInstance().startConversation(UserDetailActivity.this, Conversation.ConversationType.PRIVATE, toUserId, name);
                    } else {
                        ToastUtil.ToastMsgShort(UserDetailActivity.this, "还有没有互相关注，不能聊天");
                    }
                } catch (JSONException e) {
                    // Response data that is not valid JSON is only printed. No chat opens and no
                    // toast appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {

            }
        });
    }

    /**
     * Adds userId to the viewer's blacklist. A toast confirms it only when the returned code is 0.
     */
    private void addBlacklist(String userId) { //添加黑名单
        HttpUtils.getInstance().create(ApiService.class).addBlacklist(userId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().getData() + "");
                    // Any code other than 0 ends silently, without a message.
                    if (jsonObject.getInt("code") == 0) {
                        ToastUtil.ToastMsgShort(mContext, "已经添加到黑名单");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(UserDetailActivity.this, e.getMessage());
            }
        });
    }

    /**
     * Splits a comma-separated list of image paths into LocalMedia entries and opens the external
     * preview at position. For example, "a,b" becomes two items, and position 0 shows "a" first.
     */
    private void showPhoto(int position, String imgAll) {
        String[] imgs = imgAll.split(",");
        List<LocalMedia> lstAll = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(imgs[i]);
            lstAll.add(localMedia);
        }
        PictureSelector.create(this).themeStyle(R.style.picture_QQ_style).openExternalPreview(position, lstAll);
    }
}
