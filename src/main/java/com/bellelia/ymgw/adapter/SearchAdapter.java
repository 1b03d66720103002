/*
 * Turns one SearchBean.DataBean into a single flat row list: a title row and the user rows, then a
 * title row and the production rows. Each adapter position is mapped back to an index in the
 * matching list. userCount, productionCount and userRows recompute the section bounds from the
 * current data on every call, so getItemCount, getItemViewType and onBindViewHolder stay
 * consistent after refresh swaps the data. Tapping a result row starts an activity with the
 * relevant user id in the "userId" extra.
 */
package com.bellelia.ymgw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.activity.GuWenDetailActivity;
import com.bellelia.ymgw.activity.UserDetailActivity;
import com.bellelia.ymgw.bean.SearchBean;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.view.CircleImageView;

import java.util.List;

/**
 * Search results in two sections: the matching users, then the matching posts, each under its
 * own title row. A section with no rows is left out; the screen shows its own view when both are
 * empty. A user row opens that user's page; a post row opens its author's page.
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    Context context;
    /**
     * May be null; the count helpers treat null data, or a null list inside it, as an empty
     * section.
     */
    SearchBean.DataBean data;
    LinearLayoutManager layoutManager;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_USER = 1;
    private static final int TYPE_PRODUCTION = 2;

    public SearchAdapter(Activity activity, Context context, SearchBean.DataBean data, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.context = context;
        this.data = data;
        this.layoutManager = layoutManager;
    }

    /**
     * Replaces the results and rebinds every row. Null shows nothing.
     */
    public void refresh(SearchBean.DataBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    private int userCount() {
        return data != null && data.getUsers() != null ? data.getUsers().size() : 0;
    }

    private int productionCount() {
        return data != null && data.getProductions() != null ? data.getProductions().size() : 0;
    }

    // Rows of the user section, its title included.
    private int userRows() {
        // For example, 2 users give 3 rows (title plus two), and 0 users give 0 rows, so that
        // section's title disappears too.
        return userCount() > 0 ? userCount() + 1 : 0;
    }

    @Override
    public int getItemCount() {
        // For example, 2 users and 3 productions give 3 + 4 = 7 rows; with no results of either
        // kind the count is 0.
        return userRows() + (productionCount() > 0 ? productionCount() + 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 users, position 0 is a title, 1–2 are users, 3 is the productions title and 4–6
        // are productions. With no users, userRows is 0, so position 0 falls through and becomes
        // the productions title.
        if (position < userRows()) {
            return position == 0 ? TYPE_TITLE : TYPE_USER;
        }
        return position == userRows() ? TYPE_TITLE : TYPE_PRODUCTION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == TYPE_USER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_user, parent, false);
            return new UserViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_production, parent, false);
            return new ProductionViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The users label goes on position 0 only when the user section exists. With no users, the
        // only title row is at position 0 and gets the productions label.
        if (viewType == TYPE_TITLE) {
            ((TitleViewHolder) holder).title.setText(position == 0 && userRows() > 0 ? "用户" : "作品");
        } else if (viewType == TYPE_USER) {
            UserViewHolder userHolder = (UserViewHolder) holder;
            // Subtracting one skips the section title: position 1 is users[0].
            final SearchBean.DataBean.UsersBean user = data.getUsers().get(position - 1);
            userHolder.name.setText(user.getNickname());
            GlideLoadUtils.getInstance().glideLoadAvatar(context, user.getAvatar(), userHolder.avatar);
            userHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity starts only when ActivityUtils.isFastClick() returns true;
                    // otherwise the tap is dropped.
                    if (ActivityUtils.isFastClick()) {
                        // A counselor (role 2) has its own page; everyone else the member page.
                        context.startActivity(new Intent()
                                .putExtra("userId", "" + user.getId())
                                .setClass(context, user.getUserRole() == 2 ? GuWenDetailActivity.class : UserDetailActivity.class));
                    }
                }
            });
        } else {
            ProductionViewHolder productionHolder = (ProductionViewHolder) holder;
            // The user rows and the productions title are skipped. With userRows 3, position 4
            // maps to productions[0].
            final SearchBean.DataBean.ProductionsBean production = data.getProductions().get(position - userRows() - 1);
            productionHolder.content.setText(production.getContent());
            productionHolder.name.setText(production.getNickname());
            // Type 2 shows its first image, type 3 its video cover; text posts show no picture.
            String picture = null;
            if (production.getType() == 2 && !StringUtil.isEmpty(production.getUrl())) {
                // Only the first comma-separated entry is used: "a.jpg,b.jpg" gives "a.jpg".
                picture = production.getUrl().split(",")[0];
            } else if (production.getType() == 3) {
                picture = production.getCoverImg();
            }
            // The view is hidden when there is no picture, so a recycled holder does not keep the
            // previous post's image.
            if (!StringUtil.isEmpty(picture)) {
                productionHolder.img.setVisibility(View.VISIBLE);
                GlideLoadUtils.getInstance().glideLoadGridImage(context, picture, productionHolder.img, 4);
            } else {
                productionHolder.img.setVisibility(View.GONE);
            }
            productionHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityUtils.isFastClick()) {
                        // A post row always opens UserDetailActivity for the post's userId,
                        // without the role check that user rows make.
                        context.startActivity(new Intent()
                                .putExtra("userId", "" + production.getUserId())
                                .setClass(context, UserDetailActivity.class));
                    }
                }
            });
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.search_title_tv);
        }
    }

    private class UserViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        CircleImageView avatar;
        TextView name;

        public UserViewHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.search_user_ll);
            avatar = (CircleImageView) itemView.findViewById(R.id.search_user_avatar);
            name = (TextView) itemView.findViewById(R.id.search_user_name);
        }
    }

    private class ProductionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        ImageView img;
        TextView content;
        TextView name;

        public ProductionViewHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.search_production_ll);
            img = (ImageView) itemView.findViewById(R.id.search_production_img);
            content = (TextView) itemView.findViewById(R.id.search_production_content);
            name = (TextView) itemView.findViewById(R.id.search_production_name);
        }
    }
}
