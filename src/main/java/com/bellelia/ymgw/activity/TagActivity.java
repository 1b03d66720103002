/*
 * Lets the user pick up to five specialty tags from a server-provided list, shown as a flow of
 * chips. The selection lives in the static tagId and tagName lists of ChangePersonageActivity: on
 * load, tags whose id appears in tagId are pre-marked, and every tap adds to or removes from both
 * lists straight away. The counter all tracks how many loaded tags are marked and enforces the
 * limit. The right title-bar button returns RESULT_OK with a type extra, and the shared lists
 * already hold the changes by then.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.PartEnum;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.view.searchView.FlowLayout;
import com.bellelia.ymgw.view.searchView.TagAdapter;
import com.bellelia.ymgw.view.searchView.TagFlowLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TagActivity extends BaseActivity {

    /**
     * Assigned in initView; also used as the parent when chip views are inflated.
     */
    TagFlowLayout tagFlowLayout;
    List<PartEnum.DataBean> partEnumList;
    private TagAdapter adapter;

    /**
     * Number of marked tags, counted during load and changed on each tap; new selections are
     * refused once it reaches 5.
     */
    int all = 0;


    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_tag);
        // The right title text 确认 (confirm) appears as tv_right, handled in onClick.
        initTitlebar("擅长标签", R.mipmap.nav_btn_back, 0, "确认");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tagFlowLayout = findViewById(R.id.tag_tfl);
    }

    @Override
    protected void initData() {
        selectPartEnumList();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent();
                // Only the fixed type "5" is returned; the chosen tags travel through
                // ChangePersonageActivity's static lists, not the intent.
                intent.putExtra("type","5");
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

    private void selectPartEnumList() {
        HttpUtils.getInstance().create(ApiService.class).selectPartEnumList().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                // The response data is turned into a string and parsed into PartEnum.
                PartEnum mod = gson.fromJson(response.body().getData()+"", PartEnum.class);
                if (mod.getData() != null) {
                    partEnumList = mod.getData();
                    // Each tag is reset and then marked for every matching id in tagId; for
                    // example if tagId holds two ids and both appear in the list, all ends at 2.
                    for (PartEnum.DataBean d : partEnumList) {
                        d.setSel(false);
                        for (String t : ChangePersonageActivity.tagId) {
                            if (d.getId().equals(t)){
                                d.setSel(true);
                                all ++;
                            }
                        }
                    }

                    // The adapter reads each chip's sel flag from partEnumList, so colours follow
                    // the flags whenever it redraws.
                    adapter = new TagAdapter<PartEnum.DataBean>(partEnumList) {
                        @Override
                        public View getView(FlowLayout parent, int position, PartEnum.DataBean s) {
                            // Inflated with attachToRoot false because the flow layout adds the
                            // returned view itself; selected chips get white text on a blue shape,
                            // the others grey text on an outlined shape.
                            TextView tv = (TextView) LayoutInflater.from(TagActivity.this).inflate(R.layout.tv_tag, tagFlowLayout, false);
                            tv.setText(s.getName());
                            if (partEnumList.get(position).isSel()) {
                                tv.setTextColor(getResources().getColor(R.color.white));
                                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_blue_5));
                            } else {
                                tv.setTextColor(getResources().getColor(R.color.c999));
                                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_tag_xian_5));
                            }

                            return tv;
                        }
                    };
                    tagFlowLayout.setAdapter(adapter);
                    tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public void onTagClick(View view, int position, FlowLayout parent) {
                            // A marked tag is unmarked and removed from both shared lists by id
                            // and name; for example with 5 marked, tapping one drops all to 4.
                            if (partEnumList.get(position).isSel()) {
                                all--;
                                partEnumList.get(position).setSel(false);
                                ChangePersonageActivity.tagId.remove(partEnumList.get(position).getId());
                                ChangePersonageActivity.tagName.remove(partEnumList.get(position).getName());
                            }else {
                                // An unmarked tag is added only while fewer than 5 are marked; at
                                // 5 nothing changes and a toast (gated by isFastClick2) says at
                                // most 5 can be chosen.
                                if (all < 5){
                                    all ++;
                                    partEnumList.get(position).setSel(true);
                                    ChangePersonageActivity.tagId.add(partEnumList.get(position).getId());
                                    ChangePersonageActivity.tagName.add(partEnumList.get(position).getName());
                                }else {
                                    if (ActivityUtils.isFastClick2()) {
                                        ToastUtil.ToastMsgShort(TagActivity.this,"最多选择5个擅长");
                                    }
                                }

                            }
                            // Redraws all chips so their colours reflect the updated flags.
                            adapter.notifyDataChanged();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {

            }
        });
    }
}
