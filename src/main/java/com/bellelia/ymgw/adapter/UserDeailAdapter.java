/*
 * Feeds a RecyclerView with one user's posts, adding a loading footer row and showing a single
 * placeholder row when the post list is empty. Binding reads each RowsBean's type to choose text
 * only, a comma-separated image set or a video with a cover, and wires clicks to the picture
 * previewer, to the delete callback of OnUserDetailListener and to a like toggle. Network helpers
 * send requests through ApiService with the token kept in SPUtils, then update both the bean and
 * the row's views on success. The two flags isZanClick and isClick act as adapter-wide gates that
 * block a second like or follow request until the previous one answers, whether it succeeds or
 * fails.
 */
package com.bellelia.ymgw.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.UserDetail;
import com.bellelia.ymgw.bean.UserDetailProductionBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.OnUserDetailListener;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.widget.NineGridTestLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Every row shares the owner's user info, the post list and the request flags; each refresh
 * overload replaces part of that state and redraws the whole list with notifyDataSetChanged.
 */
public class UserDeailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    Context context;
    /**
     * Posts shown as content rows; getnumber treats a null list as zero posts, while an empty list
     * gives the single no-data row.
     */
    List<UserDetailProductionBean.DataBean.RowsBean> list;
    /**
     * Profile owner, set only through refresh(UserDetail.DataBean); until then delete buttons keep
     * whatever visibility the layout or a recycled row left them.
     */
    UserDetail.DataBean userInfo;
    LinearLayoutManager layoutManager;
    private final static int TYPE_CONTENT = 0;
    private final static int TYPE_FOOTER = 1;
    private final static int TYPE_NODATA = 2;
    /**
     * Follow state passed in by the caller; followAdd sets it true and cancel sets it false after
     * their requests succeed.
     */
    private boolean isCancel;
    /**
     * Gate for likes: cleared on a like tap and set back only when ThumbProduction's request
     * answers, so while one like is pending, taps on every row are ignored.
     */
    private boolean isZanClick=true;
    /**
     * Same kind of gate for follow requests; followAdd and cancel reset it in both callbacks, and
     * refresh(list) resets it too.
     */
    private boolean isClick=true;
    int data;
    OnUserDetailListener onUserDetailListener;
    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * after a notify call; both request gates start open.
     */
    public UserDeailAdapter(Activity activity,Context context,List<UserDetailProductionBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, OnUserDetailListener onUserDetailListener, int data,boolean isCancel ) {
        this.activity=activity;
        this.context=context;
        this.list=list;
        this.layoutManager=layoutManager;
        this.data=data;
        this.isCancel = isCancel;
        this.onUserDetailListener=onUserDetailListener;
        isClick=true;
        isZanClick=true;
    }

    @Override
    public int getItemViewType(int position) {
        // The empty-list check comes before the footer rule: with zero posts getnumber() is 1, so
        // position 0 becomes the no-data row instead of the footer. With 3 posts the count is 4,
        // positions 0 to 2 are content and 3 is the footer.
        if (list.size() == 0){
            return TYPE_NODATA;
        }else if (position == getnumber() - 1) {
            //最后一个item设置为FooterView
            return TYPE_FOOTER; // 1-脚布局
        }
        return TYPE_CONTENT;
    }

    /**
     * Swaps in a new list and reopens the follow gate before redrawing every row.
     */
    public void refresh(List<UserDetailProductionBean.DataBean.RowsBean> list){
        this.list=list;
        isClick=true;
        notifyDataSetChanged();
    }

    /**
     * A full redraw is needed because each content row's delete button depends on whether this
     * user's id matches the stored login ID.
     */
    public void refresh(UserDetail.DataBean userInfo){
        this.userInfo=userInfo;
        notifyDataSetChanged();
    }

    public void refresh(int data,boolean isCancel){
        this.data=data;
        this.isCancel = isCancel;
        notifyDataSetChanged();
    }



    /**
     * Inflates with attachToRoot false so RecyclerView adds the view itself; each view type gets
     * its own holder class, which onBindViewHolder relies on when it casts.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //进行判断显示类型，来创建返回不同的View
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) { // 1
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);
            return new FootViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_detail, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {

        // Placeholder and footer rows carry no data to bind.
        if (getItemViewType(position) == TYPE_NODATA ||getItemViewType(position) == TYPE_FOOTER ){
            
        }else{
            // Only content rows reach here, and onCreateViewHolder built those as MyViewHolder, so
            // the cast holds.
            final MyViewHolder holder = (MyViewHolder) vh;
            if (userInfo!=null){
                // Both ids are turned into strings before comparing, so a numeric id matches the
                // login ID stored as text; the delete button shows only on the logged-in user's
                // own profile.
                if ((""+userInfo.getId()).equals(""+SPUtils.get(context,"ID",""))){
                    holder.deleteTv.setVisibility(View.VISIBLE);
                }else{
                    holder.deleteTv.setVisibility(View.GONE);
                }
            }
            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the position captured when the row was bound, not the
                    // holder's current adapter position.
                    onUserDetailListener.delete(position);
                }
            });
            holder.content.setText(list.get(position).getContent());
            // Type 1 is text only, 2 is a comma-separated list of image paths, 3 is a video with a
            // separate cover image; any other value leaves the media views as the previous bind
            // set them.
            if (list.get(position).getType()==1){
                holder.photoIv.setVisibility(View.INVISIBLE);
                holder.imgPlay.setVisibility(View.INVISIBLE);
                holder.img.setVisibility(View.INVISIBLE);
            }else if (list.get(position).getType()==2){
                holder.photoIv.setVisibility(View.VISIBLE);
                holder.imgPlay.setVisibility(View.INVISIBLE);
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every path in the comma-separated url becomes a LocalMedia for the
                        // previewer; for "a.jpg,b.jpg" the preview holds two images and opens at
                        // index 0.
                        List<String> arrList = new ArrayList<String>(Arrays.asList(list.get(position).getUrl().split(",")));
                        List<LocalMedia> selectList=new ArrayList<LocalMedia>();
                        for (String s : arrList) {
                            LocalMedia localMedia=new LocalMedia();
                            localMedia.setPath(s);
                            selectList.add(localMedia);
                        }
                        // Casts context to Activity, so this click needs the adapter to be built
                        // with an Activity as its context.
                        PictureSelector.create((Activity) context)
                                .themeStyle(R.style.picture_QQ_style)
                                .openExternalPreview(0, selectList);
                    }
                });
                // The tag records which URL is already loaded into this view, so rebinding the
                // same row does not reload the image. The thumbnail is the first of the paths.
                if (!list.get(position).getUrl().equals(holder.img.getTag(R.id.img))){
                    GlideLoadUtils.getInstance().glideLoadLtRt(context,list.get(position).getUrl().split(",")[0], holder.img);
                    holder.img.setTag(R.id.img,list.get(position).getUrl());
                }
            }else if (list.get(position).getType()==3){
                holder.photoIv.setVisibility(View.INVISIBLE);
                holder.imgPlay.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the whole url string to the video player, unlike type 2, which
                        // splits it.
                        PictureSelector.create(activity).externalPictureVideo(list.get(position).getUrl());
                    }
                });
                // The tag holds the cover URL here under the same key that image rows use, so a
                // recycled view that switches between types still reloads whenever the stored
                // string differs.
                if (!list.get(position).getCoverImg().equals(holder.img.getTag(R.id.img))){
                    GlideLoadUtils.getInstance().glideLoadLtRt(context,list.get(position).getCoverImg(), holder.img);
                    holder.img.setTag(R.id.img,list.get(position).getCoverImg());
                }
            }
            holder.zanImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isZanClick){
                        isZanClick=false;
                        // Flips the current state: a liked post (state 1) sends "0" to unlike, and
                        // anything else sends "1".
                        if (list.get(position).getPraiseState()==1){
                            ThumbProduction(list.get(position),holder.praiseNum,holder.zanImg,""+list.get(position).getId(),"0",""+list.get(position).getUserId());
                        }else{
                            ThumbProduction(list.get(position),holder.praiseNum,holder.zanImg,""+list.get(position).getId(),"1",""+list.get(position).getUserId());
                        }
                    }
                }
            });
            // Count and icon come from the bean on every bind, so a row recycled after a like
            // shows the values ThumbProduction wrote into the bean.
            holder.praiseNum.setText(StringUtil.showNum(list.get(position).getPraiseNum()));
            if (list.get(position).getPraiseState()==1){
                holder.zanImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.gz_zan));
            }else{
                holder.zanImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.gz_zan_n));
            }
        }
        int visibleItem=layoutManager.getChildCount();
        int countItem=layoutManager.getItemCount();
        int lastItem=layoutManager.findLastVisibleItemPosition();

    }

    @Override
    public int getItemCount() {
        return getnumber();
    }
    /**
     * Adds one slot for the footer; a null list counts as a single row.
     */
    int getnumber(){
        return list!=null ? list.size()+1:1;
    }

    /**
     * Sends a follow request with type "1"; on success it restyles the button, adds one to the
     * owner's fan count and, when the followed id is the logged-in user's own, to the attention
     * count too. onSuccess reads userInfo, so it must be set first.
     */
    private void followAdd(final TextView guanzhuTv, final TextView attentionCount, final TextView fansCount, final String userId){
        HttpUtils.getInstance().create(ApiService.class).followAdd(userId,""+SPUtils.get(context,"PERSONAL_TOKEN",""),"1").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                isClick=true;
                guanzhuTv.setBackgroundResource(R.drawable.shape_theme_tou10_bg_15);
                guanzhuTv.setTextColor(context.getResources().getColor(R.color.color_green));
                guanzhuTv.setText("取消关注");
                if (userId.equals(""+SPUtils.get(context,"ID",""))){
                    userInfo.setAttentionCount(userInfo.getAttentionCount()+1);
                    attentionCount.setText(""+StringUtil.showNum(userInfo.getAttentionCount()));
                }
                userInfo.setFansCount(userInfo.getFansCount()+1);
                fansCount.setText(""+StringUtil.showNum(userInfo.getFansCount()));
                isCancel=true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                isClick=true;
            }
        });
    }
    /**
     * Mirror of followAdd: on success it restores the follow button style and takes one off the
     * fan count, and off the attention count when the id is the logged-in user's own.
     */
    private void cancel(final TextView guanzhuTv,final TextView attentionCount,final TextView fansCount,final String userId){
        HttpUtils.getInstance().create(ApiService.class).cancel(userId,""+SPUtils.get(context,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                isClick=true;
                guanzhuTv.setBackgroundResource(R.drawable.shape_theme_bg_15);
                guanzhuTv.setTextColor(context.getResources().getColor(R.color.white));
                guanzhuTv.setText("关注");
                if (userId.equals(""+SPUtils.get(context,"ID",""))){
                    userInfo.setAttentionCount(userInfo.getAttentionCount()-1);
                    attentionCount.setText(""+StringUtil.showNum(userInfo.getAttentionCount()));
                }
                userInfo.setFansCount(userInfo.getFansCount()-1);
                fansCount.setText(""+StringUtil.showNum(userInfo.getFansCount()));
                isCancel=false;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                isClick=true;
            }
        });
    }

    /**
     * State "1" adds a like and "0" removes one; the bean is updated along with the views so later
     * binds agree with them. For a post at 5 likes and state 0, sending "1" makes it 6 likes with
     * state 1.
     */
    private void ThumbProduction(final UserDetailProductionBean.DataBean.RowsBean bean, final TextView praiseNum, final ImageView zanImg, String productionId, final String state, String userId){
        HttpUtils.getInstance().create(ApiService.class).ThumbProduction(productionId,state,userId,""+SPUtils.get(context,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The gate is reopened in both callbacks so that a failed request does not block
                // likes for good.
                isZanClick=true;
                if (state.equals("1")){
                    bean.setPraiseNum(bean.getPraiseNum()+1);
                    bean.setPraiseState(1);
                    praiseNum.setText(StringUtil.showNum(bean.getPraiseNum()));
                    zanImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.gz_zan));
                }else{
                    bean.setPraiseState(0);
                    bean.setPraiseNum(bean.getPraiseNum()-1);
                    praiseNum.setText(StringUtil.showNum(bean.getPraiseNum()));
                    zanImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.gz_zan_n));
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                isZanClick=true;
            }
        });
    }

    /**
     * Reads the response data as JSON text whose "data" field tells whether the two users follow
     * each other; "1" opens a private RongIM chat titled with title, and any other value shows a
     * toast.
     */
    private void getIsFriend(final String userId, final String title){

        HttpUtils.getInstance().create(ApiService.class).getIsFriend(userId,""+SPUtils.get(context,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // String concatenation turns a null data value into "null", which JSONObject
                    // then fails to parse, so that case ends in the catch block.
                    String json=""+response.body().getData();

                    JSONObject jsonObject=new JSONObject(json);
                    String isFriend=""+jsonObject.getString("data");
                    if (isFriend.equals("1")){
                        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, userId,title);
                    }else{
                        ToastUtil.ToastMsgShort(context,"还有没有互相关注，不能聊天");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request shows nothing to the user.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows before it are inserted or
        // removed.
        return position;
    }
    //内容
    private class MyViewHolder extends RecyclerView.ViewHolder {//内容ViewHolder
        private NineGridTestLayout nineGridTestLayout;
        private TextView deleteTv,content;
        private ImageView img, imgPlay, photoIv;

        TextView praiseNum;
        ImageView zanImg;

        /**
         * Looks up each child view once so that binding avoids repeated findViewById calls; img
         * serves both as the image thumbnail and as the video cover.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            deleteTv=(TextView) itemView.findViewById(R.id.delete_tv);
            content=(TextView) itemView.findViewById(R.id.content);
            img=(ImageView) itemView.findViewById(R.id.video_view);
            imgPlay=(ImageView) itemView.findViewById(R.id.img_play);
            photoIv=(ImageView) itemView.findViewById(R.id.photo_iv);
            praiseNum=(TextView) itemView.findViewById(R.id.praiseNum);
            zanImg=(ImageView) itemView.findViewById(R.id.zan_img);
        }
    }

    //脚布局（加载中）
    private class FootViewHolder extends RecyclerView.ViewHolder {

        ContentLoadingProgressBar contentLoadingProgressBar;
        /**
         * Holds the progress bar shown in the last row; binding leaves it as inflated.
         */
        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar=(ContentLoadingProgressBar) itemView.findViewById(R.id.pb_progress);
        }
    }
    //没数据
    private class NoDataViewHolder extends RecyclerView.ViewHolder {

        ImageView noDataImg;
        /**
         * Holds the image of the single row shown when the post list is empty.
         */
        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg=(ImageView) itemView.findViewById(R.id.no_data_img);
        }
    }
}
