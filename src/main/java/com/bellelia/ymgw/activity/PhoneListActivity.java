/*
 * Lists the device's contacts whose cleaned numbers are 11 digits starting with 1 and that the
 * server does not return, lets the user narrow the list by typed text, and invites a tapped
 * number. initData checks the contacts permission and calls getPhone either at once or from the
 * permission result. getPhone reads and filters contacts on a worker thread, asks the server which
 * numbers to drop, replaces mList and posts a message to handler. The search watcher, handler and
 * inviteFriends each rebuild the shown list from mList with the same name-or-number substring
 * filter, so mList stays the full set while the adapter may show a subset.
 */
package com.bellelia.ymgw.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.adapter.PhoneListAdapter;
import com.bellelia.ymgw.bean.PhoneBean;
import com.bellelia.ymgw.bean.PhoneListBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyOnItemPhoneCallBackListener;
import com.bellelia.ymgw.utils.PhoneUtil;
import com.bellelia.ymgw.utils.PinyinPhone;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import io.reactivex.annotations.NonNull;
import io.rong.imkit.tools.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PhoneListActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;

    private RecyclerView mRecyclerView;//recyclerView

    private PhoneListAdapter mAdapter;//adapter

    /**
     * Full cleaned, filtered and sorted contact list; getPhone swaps in a new list rather than
     * editing this one, and every query filter starts from it.
     */
    private List<PhoneBean> mList = new ArrayList<>();

    private LinearLayoutManager mLayoutManager;// 布局管理

    /**
     * Search box; its current text decides, in the watcher, in handler and after an invite,
     * whether the adapter gets mList or a filtered copy.
     */
    EditText editQuery;

    private String userId;

    /**
     * 读取联系人权限的请求码
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_phone_list);
        initTitlebar("手机联系人", R.mipmap.nav_btn_back, 0, "");

        ButterKnife.bind(this);

        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void initView() {
        editQuery = findViewById(R.id.edit_query);
        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        // The back icon routes to onClick below, which finishes the activity.
        findViewById(R.id.img_left).setOnClickListener(this);

        //布局
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter starts with the still empty mList; a tapped row hands its number to
        // inviteFriends.
        mAdapter = new PhoneListAdapter(this, mLayoutManager, mList, new MyOnItemPhoneCallBackListener() {
            @Override
            public void onItemCallBack(String phone) {
                inviteFriends(phone);
            }
        });
        mRecyclerView.setAdapter(mAdapter); //设置adapter


        //配色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light
        );
        //背景
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        //监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //获取联系人
                page = 1;
                // A pull to refresh repeats the whole load: contacts are read again and the server
                // is asked again.
                getPhone();
            }
        });

        editQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text restores the whole list. Otherwise a contact stays when its name or
                // cleaned number contains the text as a case-sensitive substring, so typing "138"
                // keeps "13812345678" as well as any name containing "138".
                if (s.toString().equals("")) {
                    mAdapter.refresh(mList);
                    // Any refresh spinner still turning is stopped once the list is redrawn.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    List<PhoneBean> minList = new ArrayList<>();
                    for (PhoneBean bean : mList) {
                        if (bean.getName().contains(editQuery.getText().toString()) || bean.getTelPhone().contains(editQuery.getText().toString())) {
                            minList.add(bean);
                        }
                    }
                    mAdapter.refresh(minList);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Without READ_CONTACTS the system dialog is shown and loading waits for
     * onRequestPermissionsResult; with it the load starts now.
     */
    @Override
    protected void initData() {
        //检查是否已授予读取联系人权限
        if (ContextCompat.checkSelfPermission(PhoneListActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            //没有权限，就请求开启。
            ActivityCompat.requestPermissions(PhoneListActivity.this,
                    new String[]{Manifest.permission.READ_CONTACTS},  //一个或多个权限，使用相同的请求码
                    PERMISSION_REQUEST_CODE);  //自定义常量,requestCode >= 0
        } else {
            getPhone();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant array is empty when the request is cancelled, so its length is checked before
        // reading the first result; a denial only shows a toast and leaves the list empty.
        if (requestCode == PERMISSION_REQUEST_CODE) {//请求码吻合
            //如果授权结果数组长度大于0并且第1个结果通过
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPhone();
            } else {
                ToastUtil.ToastMsgLong(PhoneListActivity.this, "需要授权才能获取到手机联系人");
            }
        }
    }

    int page = 1;

    /**
     * Ends in one of two handler messages: 1 when the device has no contacts, 2 once mList holds
     * the result; when numbers pass the filter, message 2 waits for the server's answer, and a
     * server failure sends neither.
     */
    private void getPhone() {

        // The spinner is turned on before the thread starts; each ending path turns it off:
        // handler message 1 or 2, or the server failure callback.
        refreshLayout.setRefreshing(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                /**
                 * 获取到手机所有联系人
                 */
                PhoneUtil phoneUtil = new PhoneUtil(PhoneListActivity.this);
                List<String> list = new ArrayList<>();
                List<PhoneBean> phoneBeans = phoneUtil.getPhone();


                if (phoneBeans != null && phoneBeans.size() > 0) {
                    /**
                     * 获取联系人的电话
                     */
                    // Filled on this worker thread apart from mList, which the main thread reads;
                    // only the finished list takes mList's place.
                    List<PhoneBean> phones = new ArrayList<>();
                    StringBuilder stringBuilder = new StringBuilder();

                    Iterator<PhoneBean> iterator = phoneBeans.iterator();
                    if (phoneBeans != null && phoneBeans.size() > 0) {
                        /**
                         * 校验是否是手机号码
                         */
                        while (iterator.hasNext()) {
                            PhoneBean bean = iterator.next();
                            // Dashes, the "+86" prefix and spaces are removed before the length
                            // test, so "+86 138-1234-5678" becomes "13812345678" (11 characters,
                            // leading 1) and is kept, while "010-12345678" becomes "01012345678",
                            // 11 characters with a leading 0, and is skipped.
                            bean.setTelPhone(bean.getTelPhone().replace("-", "").replace("+86", "").replace(" ", "").trim());
                            if (bean.getTelPhone().length() == 11) {
                                String char1 = bean.getTelPhone().charAt(0) + "";
                                if (char1.equals("1")) {
                                    phones.add(bean);
                                    // The comma-joined numbers are only tested for emptiness
                                    // below; the request itself sends the phones list as JSON.
                                    stringBuilder.append(bean.getTelPhone() + ",");
                                }
                            }
                        }


                        CharacterParser characterParser = CharacterParser.getInstance();


                        PinyinPhone pinyin = new PinyinPhone();

                        for (int i = 0; i < phones.size(); i++) {
                            // The first character of the string CharacterParser gives for the
                            // name, upper-cased, becomes the bean's flag when it is a letter A to
                            // Z; anything else is grouped under "#".
                            String pinyin1 = characterParser.getSelling(phones.get(i).getName());
                            String sortString = pinyin1.substring(0, 1).toUpperCase();

                            // 正则表达式，判断首字母是否是英文字母
                            if (sortString.matches("[A-Z]")) {
                                phones.get(i).flag = sortString.toUpperCase();
                            } else {
                                phones.get(i).flag = "#";
                            }

                            // Every kept contact is tagged with the value stored under "ID";
                            // appending "" turns that stored value into a String.
                            phones.get(i).userId = SPUtils.get(PhoneListActivity.this, "ID", "") + "";
                        }


                        // When no number passed the filter, no request is made and the empty list
                        // is shown through message 2.
                        if (!stringBuilder.toString().equals("")) {
                            ApiService service = HttpUtils.getInstance().create(ApiService.class);
                            Log.i("xxxxxx", new Gson().toJson(phones));
                            // The request body is the JSON of every kept contact, sent with the
                            // value stored under "PERSONAL_TOKEN".
                            service.selectUserByPhones(new Gson().toJson(phones), SPUtils.get(PhoneListActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
                                @Override
                                public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                                    // The response data is turned back into a string and parsed as
                                    // PhoneListBean; its phones are joined with commas for the
                                    // test below.
                                    PhoneListBean phoneListBean = new Gson().fromJson(response.body().getData() + "", PhoneListBean.class);
                                    StringBuilder stringBuilder2 = new StringBuilder();
                                    for (PhoneListBean.DataBean dataBean : phoneListBean.getData()) {
                                        stringBuilder2.append(dataBean.getPhone() + ",");
                                    }


                                    List<PhoneBean> minList = new ArrayList<>();

                                    for (PhoneBean bean : phones) {
                                        // A contact is dropped when its number appears anywhere in
                                        // the joined string, so with a reply of
                                        // "13812345678,13900000000," the contact 13812345678 is
                                        // removed and 13711112222 is kept.
                                        if (!stringBuilder2.toString().contains(bean.getTelPhone())) {
                                            minList.add(bean);
                                        }
                                    }

                                    // Ordering comes from the PinyinPhone comparator, applied only
                                    // to the contacts that remain.
                                    Collections.sort(minList, pinyin);

                                    mList = minList;

                                    Message message = new Message();
                                    message.what = 2;
                                    // Message 2 makes handler redraw from the new mList under the
                                    // current query.
                                    handler.sendMessage(message);

                                    if (refreshLayout.isRefreshing()) {
                                        refreshLayout.setRefreshing(false);
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseRespone> call, Throwable t) {
                                    // On failure mList keeps its earlier contents, so the
                                    // previously shown list stays.
                                    ToastUtil.ToastMsgShort(PhoneListActivity.this, t.getMessage());
                                    if (refreshLayout.isRefreshing()) {
                                        refreshLayout.setRefreshing(false);
                                    }
                                }
                            });
                        } else {
                            mList = phones;
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    }
                } else {
                    // No contacts, or a null result from PhoneUtil, goes to message 1.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Created as a field while the activity is built on the main thread, so this Handler is bound
     * to that thread's looper and its messages run where views may be touched, though getPhone
     * sends them from its worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    ToastUtil.ToastMsgLong(PhoneListActivity.this, "很抱歉，您的通讯没有联系人");
                    break;
                case 2:
                    // Same filter as the search watcher, so a load that finishes while text is
                    // typed still shows only matching contacts.
                    if (editQuery.getText().toString().equals("")) {
                        mAdapter.refresh(mList);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    } else {
                        List<PhoneBean> minList = new ArrayList<>();
                        for (PhoneBean bean : mList) {
                            if (bean.getName().contains(editQuery.getText().toString()) || bean.getTelPhone().contains(editQuery.getText().toString())) {
                                minList.add(bean);
                            }
                        }
                        mAdapter.refresh(minList);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Sends an invite for the tapped number with the stored token. On success it clears the
     * phoneSel flag of each contact with exactly that number before redrawing. The progress dialog
     * opened here is closed in both callbacks.
     */
    private void inviteFriends(String phone) {

        startProgressDialog("");
        ApiService service = HttpUtils.getInstance().create(ApiService.class);
        service.inviteFriends(phone, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                stopProgressDialog();

                // With an empty query every entry of mList with that number is updated. With a
                // query only entries that still pass the filter are updated and shown; the change
                // still lands in mList because the filtered list holds the same bean objects.
                if (editQuery.getText().toString().equals("")) {
                    for (PhoneBean bean : mList) {
                        if (phone.equals(bean.getTelPhone())) {
                            bean.setPhoneSel(false);
                        }
                    }
                    mAdapter.refresh(mList);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    List<PhoneBean> minList = new ArrayList<>();
                    for (PhoneBean bean : mList) {
                        if (bean.getName().contains(editQuery.getText().toString()) || bean.getTelPhone().contains(editQuery.getText().toString())) {
                            if (phone.equals(bean.getTelPhone())) {
                                bean.setPhoneSel(false);
                            }
                            minList.add(bean);
                        }
                    }
                    mAdapter.refresh(minList);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A failed invite only closes the dialog and stops the spinner; the list is left
                // as it was.
                stopProgressDialog();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

}
