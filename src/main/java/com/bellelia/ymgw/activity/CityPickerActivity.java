/*
 * Lets the user pick a city and returns it to the caller as an activity result. The full city list
 * comes from a local database wrapped by DBManager, with a side letter bar to jump by initial and
 * a search box that fills a separate result list. Hot cities come from the server, and a locate
 * row is fed by the device location. Location work first goes through requestPermissions, which
 * stores a CheckPermissionsListener, and onRequestPermissionsResult later routes the system's
 * answer to onGranted or onDenied. Every pick ends in backWithData, which sets RESULT_OK and
 * finishes.
 */
package com.bellelia.ymgw.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.HotCity;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.ToastUtil;
import com.zaaach.citypicker.CheckPermissionsListener;
import com.zaaach.citypicker.adapter.CityListAdapter;
import com.zaaach.citypicker.adapter.ResultListAdapter;
import com.zaaach.citypicker.db.DBManager;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.utils.AndroidLocationManager;
import com.zaaach.citypicker.view.SideLetterBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CityPickerActivity extends BaseActivity implements View.OnClickListener, CheckPermissionsListener {

    /**
     * Extra key under which backWithData puts the chosen city name; the caller reads the result
     * intent with the same key.
     */
    public static final String KEY_PICKED_CITY = "picked_city";
    /**
     * Tag for the system permission request; onRequestPermissionsResult ignores answers that carry
     * any other code.
     */
    private static final int REQUEST_CODE = 2333;
    /**
     * Both location permissions are checked together, and location starts only when none of them
     * is denied.
     */
    protected final String[] neededPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * When true, initView hides the search area and the letter bar; with the declared false both
     * stay visible.
     */
    public static final Boolean HIDE_ALL_CITY = false;
    private ListView mListView;
    private LinearLayout mLeftLayout;
    private ListView mResultListView;
    private LinearLayout mSearchLayout;
    private SideLetterBar mLetterBar;
    private EditText searchBox;
    private ImageView clearBtn;
    private ViewGroup emptyView;
    private DBManager dbManager;
    private CityListAdapter mCityAdapter;
    private ResultListAdapter mResultAdapter;
    private List<City> mAllCities;
    private List<City> mResultCities;
    AndroidLocationManager mInstance;
    /**
     * Set by requestPermissions so that onRequestPermissionsResult knows whom to notify; both call
     * sites in this class pass the activity itself.
     */
    private CheckPermissionsListener mListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_city_list);
        initTitlebar("选择地址", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        setTopBgColor(R.color.white);
    }

    @Override
    protected void initData() {
        // The hot-city request is asynchronous, so it can finish before or after the permission
        // step that follows.
        getHotCity();
        // Below API 23 permissions are granted at install, so location starts at once. The
        // location callbacks and onDenied update mCityAdapter, which initView creates.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            onGranted();
        } else {
            requestPermissions(CityPickerActivity.this, neededPermissions, this);
        }
    }

    @Override
    protected void initView() {
        // The same DBManager serves the full list here and every search query typed later.
        dbManager = new DBManager(this);
        dbManager.copyDBFile();
        mAllCities = dbManager.getAllCities();
        mCityAdapter = new CityListAdapter(this, mAllCities);
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                backWithData(name);
            }

            @Override
            public void onLocateClick() {
                // 111: locating
                mCityAdapter.updateLocateState(111, null);
                // Tapping the locate row repeats the permission check, so a user who denied
                // earlier is asked again; if access is already granted, onGranted starts a fresh
                // location.
                requestPermissions(CityPickerActivity.this, neededPermissions, CityPickerActivity.this);
            }
        });
        // Starts with no data; the search watcher fills it through changeData.
        mResultAdapter = new ResultListAdapter(this, null);

        // The back icon gets its own listener here, which closes the picker without setting a
        // result.
        findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mListView = (ListView) findViewById(R.id.listview_all_city);
        mListView.setAdapter(mCityAdapter);

        mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        // Maps the touched letter to the list position the adapter reports for it and scrolls the
        // city list there.
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        searchBox = (EditText) findViewById(R.id.et_search);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String keyword = editable.toString();
                // An empty keyword, including the one produced by the clear button's setText(""),
                // hides the clear icon, the empty hint and the result list.
                if (TextUtils.isEmpty(keyword)) {
                    clearBtn.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.VISIBLE);
                    // Each text change runs a fresh database search with the whole current text.
                    mResultCities = dbManager.searchCity(keyword);
                    // On no match only the empty view changes; the adapter is not updated and
                    // keeps its previous rows.
                    if (mResultCities == null || mResultCities.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        mResultAdapter.changeData(mResultCities);
                    }
                }
            }
        });
        // clearBtn, emptyView and mResultListView are assigned here, after the watcher that uses
        // them is registered, so the watcher depends on them being set before the first text
        // change.
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        mResultListView.setAdapter(mResultAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the name from the adapter's current rows, which are the last non-empty
                // search result.
                backWithData(mResultAdapter.getItem(position).getName());
            }
        });

        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);

        if (HIDE_ALL_CITY) {
            mSearchLayout.setVisibility(View.GONE);
            mLetterBar.setVisibility(View.GONE);
        }
    }

    /**
     * Single exit for a pick: the city name goes into the result intent under KEY_PICKED_CITY with
     * RESULT_OK, and then the picker closes.
     */
    private void backWithData(String city) {
        Intent data = new Intent();
        data.putExtra(KEY_PICKED_CITY, city);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.iv_search_clear:
                // Clearing the text fires afterTextChanged with an empty keyword, which also hides
                // the result list; the two hides below repeat part of that work.
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultCities = null;
                break;
        }
    }

    @Override
    public void onGranted() {

        // The manager is obtained through getInstance and gets a new listener each time onGranted
        // runs.
        mInstance = AndroidLocationManager.getInstance(this);
        mInstance.setOnLocationListener(new AndroidLocationManager.OnLocationListener() {
            @Override
            public void onResult(boolean success, AndroidLocationManager.LocationResultEntry entry) {
                // The branch depends on entry alone, and the success flag is not read. A null
                // entry puts the locate row back into the locating state with a retry label.
                if (entry != null) {
                    // 888: located
                    mCityAdapter.updateLocateState(888, entry.getCity());
                } else {
                    mCityAdapter.updateLocateState(111, "重新定位");
                }
            }
        });
        mInstance.startLocation();
    }

    /**
     * 用户拒绝权限申请的回调
     * <p/>
     * 在回调中用Toast展示了一条权限被禁用的消息
     *
     * @param permissions 被拒绝授权的权限组
     */
    @Override
    public void onDenied(List<String> permissions) {
        Toast.makeText(CityPickerActivity.this, "权限被禁用，请到设置里打开", Toast.LENGTH_SHORT).show();
        // 666: location disabled
        mCityAdapter.updateLocateState(666, null);
    }

    void getHotCity() {
        HttpUtils.getInstance().create(ApiService.class).getHotCity().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The data part is turned into a string before parsing. If getData() is null, "" +
                // null gives "null", which Gson parses to null, so the check below skips the
                // update.
                final HotCity hotCity = new Gson().fromJson("" + response.body().getData(), HotCity.class);
                if (hotCity != null && hotCity.getData() != null) {
                    // Only the city names are kept, and setHotCitys hands them to the adapter.
                    List<String> citys = new ArrayList<>();
                    for (HotCity.DataBean dataBean : hotCity.getData()) {
                        citys.add(dataBean.getCityName());
                    }
                    mCityAdapter.setHotCitys(citys);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A failure only shows the error message; the adapter is not touched.
                ToastUtil.ToastMsgShort(CityPickerActivity.this, t.getMessage());
            }
        });
    }

    /***
     * * Android 6.0之前（不包括6.0）
     * *  必须在Manifest中声明权限
     * * Android 6.0之后
     * *  1.在Manifest中声明权限
     * *  2.在代码中需要的时候调用requestPermissions()动态请求权限
     * * @param permissions 所需的权限
     * * @param listener    权限申请监听器
     */
    public void requestPermissions(Activity activity, String[] permissions, CheckPermissionsListener listener) {

        // A null activity returns without calling the listener, so neither onGranted nor onDenied
        // runs.
        if (activity == null) {
            return;
        }
        this.mListener = listener;
        //1.检查是否已经授予权限
        List<String> deniedPermissions = findDeniedPermissions(activity, permissions);
        // When anything is missing, the whole permissions array is requested again, not just the
        // denied subset; the answer comes back through onRequestPermissionsResult.
        if (deniedPermissions.isEmpty()) {
            //2.权限都已经授予
            mListener.onGranted();
        } else {
            //3.请求权限
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }

    }

    /**
     * 找出需要申请哪些权限
     */
    private List<String> findDeniedPermissions(Activity activity, String... permissions) {
        // Keeps the input order. An empty input gives an empty list, which requestPermissions
        // treats as all granted.
        List<String> denyPermissions = new ArrayList<>();
        for (String permission : permissions) {
            //检查是否已经授予了权限
            if (ActivityCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(permission);
            }
        }
        return denyPermissions;
    }

    /**
     * 方法描述：申请权限的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            //没有授权
            List<String> deniedPermissions = new ArrayList<>();
            // grantResults and permissions are read by the same index, so entry i of each refers
            // to the same permission. An empty grantResults array adds nothing and so ends in
            // onGranted.
            int length = grantResults.length;
            for (int i = 0; i < length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.size() > 0)
                /**
                 * 有权限没有通过
                 */
                mListener.onDenied(deniedPermissions);
            else
                /**
                 * 说明权限都已经通过
                 */
                mListener.onGranted();
        }
    }

    /**
     * Colors the status bar only on API 21 and up; on older versions the call does nothing.
     */
    protected void setStatusBar(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(color);
        }
    }
}
