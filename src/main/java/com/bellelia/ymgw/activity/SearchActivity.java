/*
 * Combines a locally stored history of search terms, a server-supplied list of hot searches and a
 * results list for the current term. History is read from RecordsDao on an io thread and shown as
 * tags, and the DAO's change listener calls initData again so each change reloads it. The keyboard
 * search action, a history tag or a hot tag sets the shared key field and then calls
 * seekProduction and selectName, which both read it. Results switch between the refreshable list
 * and an empty-state view, and the DAO is closed and detached in onDestroy.
 */
package com.bellelia.ymgw.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.adapter.SearchAdapter;
import com.bellelia.ymgw.bean.HotSearchBean;
import com.bellelia.ymgw.bean.SearchBean;
import com.bellelia.ymgw.db.RecordsDao;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.view.searchView.FlowLayout;
import com.bellelia.ymgw.view.searchView.TagAdapter;
import com.bellelia.ymgw.view.searchView.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchActivity extends BaseActivity {

    //EditText
    private EditText editText;
    //历史搜索流式布局
    private TagFlowLayout tagFlowLayout;
    //历史搜索列表
    private TagAdapter mRecordsAdapter;
    private RecordsDao mRecordsDao;
    /**
     * Upper bound on how many history terms initData asks the DAO for.
     */
    private final int DEFAULT_RECORD_NUMBER = 10;
    /**
     * Backs the history tags; initData replaces this reference with the list returned by the DAO,
     * and the tag click and long-click handlers index into whatever list it holds at that moment.
     */
    private List<String> recordList = new ArrayList<>();

    //热门搜索记录
    private TagFlowLayout hotSearchRecords;
    //热门搜索列表
    private List<HotSearchBean.DataBean> recordHotList = new ArrayList<>();
    /**
     * Built only inside hotLists once the response arrives, together with the hot-tag click
     * listener, so hot tags appear only after a successful request.
     */
    private TagAdapter mHotRecordsAdapter;

    //清空全部历史搜索
    private LinearLayout clearAllRecords;
    private LinearLayout mHistoryContent;

    private ImageView moreArrow;
    private TextView search;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SearchAdapter mAdapter;
    /**
     * Latest parsed search result; it is still null when the adapter is constructed in initView
     * and is replaced on each successful seekProduction.
     */
    private SearchBean.DataBean searchBean;

    private SwipeRefreshLayout refreshLayout;
    int page = 1;
    /**
     * Search term shared by seekProduction and selectName; every path that starts a search assigns
     * it first, and pull-to-refresh reuses whatever term it last held.
     */
    String key = "";

    private LinearLayout noDataLL;

    @Override
    protected void loadContentView() {
        setContentView(R.layout.activity_search);
        // The DAO is keyed by the stored token plus a fixed suffix, so history rows are kept apart
        // per stored token.
        String userName = SPUtils.get(SearchActivity.this, "PERSONAL_TOKEN", "") + "ym";
        mRecordsDao = new RecordsDao(SearchActivity.this, userName);
    }

    @Override
    protected void initView() {
        editText = (EditText) findViewById(R.id.edit_query);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.fl_search_records);
        hotSearchRecords = (TagFlowLayout) findViewById(R.id.hot_search_records);
        clearAllRecords = (LinearLayout) findViewById(R.id.clear_all_records);
        moreArrow = (ImageView) findViewById(R.id.iv_arrow);
        search = (TextView) findViewById(R.id.iv_search);
        noDataLL = (LinearLayout) findViewById(R.id.no_data_ll);
        mHistoryContent = (LinearLayout) findViewById(R.id.ll_history_content);

        /**
         * 搜索框的键盘搜索键点击回调
         */
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the unspecified and search IME actions start a search, and only when a
                // KeyEvent comes with them; the text is saved to history only when non-empty, but
                // the search runs with whatever text is present.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null) {
                        String key = editText.getText().toString();
                        //如果搜索内容不为空，添加到历史记录库中
                        if (!TextUtils.isEmpty(key)) {
                            mRecordsDao.addRecords(key);
                        }
                        SearchActivity.this.key = key;
                        seekProduction();
                        selectName();
                    }
                }
                // Returning false leaves the action unconsumed so the default editor handling
                // still runs.
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box hides both the results list and the no-data view; this also
                // fires when a tag handler clears the text before filling in a new term.
                if (s.toString().equals("")) {
                    refreshLayout.setVisibility(View.GONE);
                    noDataLL.setVisibility(View.GONE);
                }
            }
        });


        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new SearchAdapter(this, SearchActivity.this, searchBean, mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        //设置下拉进度的背景颜色，可以在上面直接设置，默认为白色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //设置下拉进度的主题颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the search for the current key; the spinner is stopped
                // in both callbacks of seekProduction.
                page = 1;
                seekProduction();
            }
        });

    }

    @Override
    protected void initData() {
        //使用RXJava线程调度器，在子线程进行数据查询，查询完毕切换回主线程更新UI
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) {
                // Runs on an io thread and emits one list without completing, so the consumer
                // below runs once per initData call.
                e.onNext(mRecordsDao.getRecordsByNumber(DEFAULT_RECORD_NUMBER));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> list) throws Exception {
                        // The old list is cleared in place before the field is pointed at the
                        // DAO's new list, which is then handed to the adapter through setData.
                        recordList.clear();
                        recordList = list;
                        // A null or empty result hides the whole history block.
                        if (recordList == null || recordList.size() == 0) {
                            mHistoryContent.setVisibility(View.GONE);
                        } else {
                            mHistoryContent.setVisibility(View.VISIBLE);
                        }
                        // The null check covers a query that finishes before the adapter is
                        // assigned further down; in that case the adapter is built from the list
                        // recordList holds at that point.
                        if (mRecordsAdapter != null) {
                            mRecordsAdapter.setData(recordList);
                            mRecordsAdapter.notifyDataChanged();
                        }
                    }
                });

        // Each history tag is inflated from tv_history with the tag layout as parent but not
        // attached, and shows the raw term.
        mRecordsAdapter = new TagAdapter<String>(recordList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.tv_history, tagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };

        tagFlowLayout.setAdapter(mRecordsAdapter);

        /**
         * 搜索历史项的点击事件监听
         */
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View v, int position, FlowLayout parent) {
                // Clearing first fires afterTextChanged with empty text, which hides the old
                // results until the new search answers; the caret is then moved past the inserted
                // term.
                editText.setText("");
                editText.setText(recordList.get(position));
                editText.setSelection(editText.length());
                //点击后直接显示
                key = recordList.get(position);
                seekProduction();
                selectName();
            }
        });

        //搜索历史记录点击长按事件
        tagFlowLayout.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
            @Override
            public void onLongClick(View v, int position) {
                // Only the stored row is deleted here; the tags on screen are rebuilt by the DAO
                // change listener registered below, through initData.
                mRecordsDao.deleteRecord(recordList.get(position));
            }
        });

        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after every layout pass: if the tag layout is in limited mode and reports
                // overflow, limited mode is switched off and the tags redrawn.
                boolean isOverFlow = tagFlowLayout.isOverFlow();
                if (tagFlowLayout.isLimit() && isOverFlow) {
                    tagFlowLayout.setLimit(false);
                    mRecordsAdapter.notifyDataChanged();
                }
            }
        });

        moreArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow switches the history tags out of limited mode and redraws them.
                tagFlowLayout.setLimit(false);
                mRecordsAdapter.notifyDataChanged();
            }
        });

        clearAllRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Limited mode is switched back on before every row for this DAO's user key is
                // deleted.
                tagFlowLayout.setLimit(true);
                mRecordsDao.deleteUsernameAllRecords();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the keyboard action, this button only stores a non-empty term in history
                // and starts no search.
                String key = editText.getText().toString();
                //如果搜索内容不为空，添加到历史记录库中
                if (!TextUtils.isEmpty(key)) {
                    mRecordsDao.addRecords(key);
                }
            }
        });

        /**
         * 设置数据发生改变的监听
         * 当搜索记录发生改变时，在查询出记录，这样在子线程中进行数据库操作，有效避免性能问题。
         */
        mRecordsDao.setNotifyDataChanged(new RecordsDao.NotifyDataChanged() {
            @Override
            public void notifyDataChanged() {
                // Calling initData again reruns the whole method: the history query, a new tag
                // adapter and listeners, and another hotLists request.
                initData();
            }
        });
        hotLists();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // The DAO is closed and its change listener removed here, before the superclass teardown.
        mRecordsDao.closeDatabase();
        mRecordsDao.removeNotifyDataChanged();
        super.onDestroy();
    }

    private void seekProduction() {
        // Sends the current key with the stored token; the response data is turned back into a
        // string and parsed with Gson as a SearchBean, whose inner data feeds the adapter.
        HttpUtils.getInstance().create(ApiService.class).seekProduction(key, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                searchBean = new Gson().fromJson(response.body().getData() + "", SearchBean.class).getData();
                mAdapter.refresh(searchBean);
                // The no-data view is shown in place of the results list only when both users and
                // productions are empty. Otherwise the results list is shown in its place.
                if (searchBean.getUsers().size() == 0 && searchBean.getProductions().size() == 0) {
                    noDataLL.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    noDataLL.setVisibility(View.GONE);
                }
                // The spinner is only active when the request came from pull-to-refresh, and it is
                // stopped on both success and failure.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(SearchActivity.this, t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void selectName() {
        // Sends the current key alone; both callbacks are empty, so the response does not change
        // the screen.
        HttpUtils.getInstance().create(ApiService.class).selectName(key).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    //热门搜索的列表
    private void hotLists() {
        HttpUtils.getInstance().create(ApiService.class).hotLists().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The hot list is replaced on each success and a fresh adapter and click listener
                // are attached; on failure the hot area keeps whatever it showed before.
                recordHotList = new Gson().fromJson(response.body().getData() + "", HotSearchBean.class).getData();
                mHotRecordsAdapter = new TagAdapter<HotSearchBean.DataBean>(recordHotList) {
                    @Override
                    public View getView(FlowLayout parent, int position, HotSearchBean.DataBean s) {
                        // Hot tags reuse the history tag layout and show each entry's name.
                        TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.tv_history, hotSearchRecords, false);
                        tv.setText(s.getName());
                        return tv;
                    }
                };
                hotSearchRecords.setAdapter(mHotRecordsAdapter);
                hotSearchRecords.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public void onTagClick(View v, int position, FlowLayout parent) {
                        // Same clear-then-fill-then-search sequence as a history tag, using the
                        // tapped entry's name as the key; hot terms are not added to history here.
                        editText.setText("");
                        editText.setText(recordHotList.get(position).getName());
                        editText.setSelection(editText.length());
                        key = recordHotList.get(position).getName();
                        seekProduction();
                        selectName();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

}
