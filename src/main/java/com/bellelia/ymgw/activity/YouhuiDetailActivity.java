/*
 * Shows an existing coupon passed in through Intent extras and lets the user edit it, copy its
 * conversion code or delete it. loadContentView reads the extras into string fields and into the
 * type and gainType ints. initData copies those values into the views and also sends a lookup
 * request whose reply is not used. onClick handles copying, deleting, validating and updating. A
 * successful save or delete notifies YouhuiListActivity's static handler and finishes, while a
 * failure of any of the three requests only shows the error text.
 */
package com.bellelia.ymgw.activity;

import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.common.BaseParams;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.OutListener;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.view.pickerview.Util;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 优惠券详情
 */

public class YouhuiDetailActivity extends BaseActivity {
    @BindView(R.id.duihuan_code_ll)
    LinearLayout duihuanCodeLL;
    @BindView(R.id.conversion_code_tv)
    TextView conversionCodeTv;//兑换码
    @BindView(R.id.amount_tv)
    EditText amountTv;//金额
    @BindView(R.id.couponsNum_tv)
    EditText couponsNumTv;//数量
    @BindView(R.id.start_time)
    TextView startTime;//开始时间
    @BindView(R.id.end_time)
    TextView endTime;//结束时间
    @BindView(R.id.name_tv)
    EditText nameTv;//名称
    @BindView(R.id.type_tv)
    TextView typeTv;//类型
    @BindView(R.id.exchange_img)
    ImageView exchangeImg;
    @BindView(R.id.minimum_ll)
    LinearLayout minimumLL;
    @BindView(R.id.minimum_view)
    View minimumView;
    @BindView(R.id.minimum_tv)
    EditText minimumTv;
    int gainType = 1;
    int type = 1;//优惠券类型 1满减券 2立减券

    /**
     * These hold the extras as received. getStringExtra returns null for a missing key, which
     * replaces the "" default, and TextView.setText later shows null as empty text.
     */
    String couponsId = "";
    String name = "";
    String amount = "";
    String minimum = "";
    String couponsNum = "";
    String startTimeStr = "";
    String endTimeStr = "";
    String conversionCode = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_youhui_detail);
        initTitlebar("创建优惠券", R.mipmap.nav_btn_back, 0, "删除");
        ButterKnife.bind(this);
        // Must run after initTitlebar and ButterKnife.bind; it turns the title bar's right-hand
        // text, set to 删除 just above, red.
        tvRight.setTextColor(getResources().getColor(R.color.color_red));
        couponsId = getIntent().getStringExtra("couponsId");
        name = getIntent().getStringExtra("name");
        amount = getIntent().getStringExtra("amount");
        minimum = getIntent().getStringExtra("minimum");
        couponsNum = getIntent().getStringExtra("couponsNum");
        startTimeStr = getIntent().getStringExtra("startTime");
        endTimeStr = getIntent().getStringExtra("endTime");
        conversionCode = getIntent().getStringExtra("conversionCode");
        // When these int extras are missing, both fall back to 1, which is a type 1 coupon with
        // gainType 1.
        type = getIntent().getIntExtra("type", 1);
        gainType = getIntent().getIntExtra("gainType", 1);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The reply's onSuccess does nothing, so the views show only the values that came with the
        // Intent.
        selectCouponsCounselorById(couponsId);
        // Any type other than 2 is shown as type 1. For type 2 the minimum row and its divider are
        // hidden and minimumTv is not filled.
        if (type == 2) {
            typeTv.setText("立减劵");
            minimumLL.setVisibility(View.GONE);
            minimumView.setVisibility(View.GONE);
        } else {
            typeTv.setText("满减劵");
            minimumLL.setVisibility(View.VISIBLE);
            minimumView.setVisibility(View.VISIBLE);
            minimumTv.setText(minimum);
        }
        nameTv.setText(name);
        amountTv.setText(amount);
        couponsNumTv.setText(couponsNum);
        startTime.setText(startTimeStr);
        endTime.setText(endTimeStr);
        conversionCodeTv.setText(conversionCode);
        // Uses the same icon mapping as the toggle in onClick: 1 shows youhui_kai and 2 shows
        // youhui_guan.
        if (gainType == 1) {
            exchangeImg.setImageDrawable(getResources().getDrawable(R.mipmap.youhui_kai));
        } else {
            exchangeImg.setImageDrawable(getResources().getDrawable(R.mipmap.youhui_guan));
        }
    }

    @Override
    @OnClick({R.id.start_time, R.id.end_time, R.id.exchange_img, R.id.submit, R.id.type_tv, R.id.copy_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.copy_tv:
                // Replaces the clipboard's primary clip with the text conversionCodeTv currently
                // shows, under the label "Label".
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", conversionCodeTv.getText().toString());
                cm.setPrimaryClip(mClipData);
                ToastUtil.ToastMsgShort(YouhuiDetailActivity.this,"已复制到剪贴板");
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.submit:
                // Runs the same checks in the same order as the create screen and stops at the
                // first failure. For example, amount 20 with minimum 15 shows the minimum-spend
                // toast.
                if (nameTv.getText().toString().equals("")) {
                    ToastUtil.ToastMsgShort(this, "请输入优惠券名称");
                } else if (amountTv.getText().toString().equals("")) {
                    ToastUtil.ToastMsgShort(this, "请输入优惠券面额");
                } else if (type == 1 && minimumTv.getText().toString().equals("")) {
                    ToastUtil.ToastMsgShort(this, "请输入最低使用金额");
                } else if (type == 1 && number(minimumTv) <= number(amountTv)) {
                    ToastUtil.ToastMsgShort(this, "最低使用金额需要大于优惠券面额");
                } else if (couponsNumTv.getText().toString().equals("")) {
                    ToastUtil.ToastMsgShort(this, "请输入优惠券数量");
                } else if (startTime.getText().toString().equals("")) {
                    ToastUtil.ToastMsgShort(this, "请选择开始时间");
                } else if (endTime.getText().toString().equals("")) {
                    ToastUtil.ToastMsgShort(this, "请选择结束时间");
                } else {
                    // Only couponsId, the count text and gainType are passed to the request. Name,
                    // amount, minimum, type and dates are checked above but are not among the
                    // arguments.
                    upCoupons(couponsId, couponsNumTv.getText().toString(), gainType + "");
                }
                break;
            case R.id.tv_right:
                // delCouponsCounselorById is called only from the dialog's out() callback, so no
                // delete request goes out until the dialog calls it.
                DialogUtil.delete(YouhuiDetailActivity.this, "确定要删除该优惠券吗？", new OutListener() {
                    @Override
                    public void out() {
                        delCouponsCounselorById(couponsId);
                    }
                });
                break;
            case R.id.type_tv:
                final ArrayList<String> youhuiList = BaseParams.youhuiList();
                DialogUtil.alertBottomWheelOption(this, youhuiList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        // Position 0 gives type 1 and position 1 gives type 2. Since type is not
                        // an argument of upCoupons, the choice changes only which rows are shown
                        // and which checks apply.
                        type = postion + 1;
                        typeTv.setText(youhuiList.get(postion));
                        if (type == 2) {
                            minimumLL.setVisibility(View.GONE);
                            minimumView.setVisibility(View.GONE);
                        } else {
                            minimumLL.setVisibility(View.VISIBLE);
                            minimumView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            case R.id.exchange_img:
                // The flipped value goes out with the next upCoupons call, which makes it one of
                // the three values this screen sends.
                if (gainType == 1) {
                    gainType = 2;
                    exchangeImg.setImageDrawable(getResources().getDrawable(R.mipmap.youhui_guan));
                } else {
                    gainType = 1;
                    exchangeImg.setImageDrawable(getResources().getDrawable(R.mipmap.youhui_kai));
                }
                break;
            case R.id.start_time:
                Calendar calendar = Calendar.getInstance();
                int youhui_year = calendar.get(Calendar.YEAR);
                int youhui_month = calendar.get(Calendar.MONTH);
                int youhui_day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The +1 turns DatePicker's zero-based month into a calendar month. Unlike
                        // the create screen, this picker has no maximum date and does not clear
                        // the end date.
                        String monthday = month + 1 + "-" + dayOfMonth;
                        startTime.setText(year + "-" + monthday);
                    }
                }, youhui_year, youhui_month, youhui_day);
                datePickerDialog.show();
                break;
            case R.id.end_time:
                Calendar calendar2 = Calendar.getInstance();
                int youhui_year2 = calendar2.get(Calendar.YEAR);
                int youhui_month2 = calendar2.get(Calendar.MONTH);
                int youhui_day2 = calendar2.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        String monthday = month + 1 + "-" + dayOfMonth;
                        endTime.setText(year + "-" + monthday);
                    }
                }, youhui_year2, youhui_month2, youhui_day2);
                datePickerDialog2.show();
                break;
            default:
                break;
        }
    }

    /**
     * The same token lookup as the other requests; on success the handler is notified and the
     * screen closes, so YouhuiListActivity.handler must be non-null when the reply arrives.
     */
    private void delCouponsCounselorById(String couponsid) {
        HttpUtils
                .getInstance()
                .create(ApiService.class)
                .delCouponsCounselorById(couponsid, SPUtils.get(YouhuiDetailActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(YouhuiDetailActivity.this, "删除成功");
                        YouhuiListActivity.handler.sendMessage(new Message());
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(YouhuiDetailActivity.this, t.getMessage());
                    }
                });

    }

    /**
     * Sends the lookup with the id taken from the Intent; only a failure has a visible effect, a
     * toast with the error message.
     */
    private void selectCouponsCounselorById(String couponsid) {
        HttpUtils
                .getInstance()
                .create(ApiService.class)
                .selectCouponsCounselorById(couponsid, SPUtils.get(YouhuiDetailActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(YouhuiDetailActivity.this, t.getMessage());
                    }
                });

    }

    /**
     * The field's number, or NaN when its text is no number (such as a lone "."): NaN fails the
     * comparison, and these two fields are not sent with the change.
     */
    private static double number(EditText field) {
        try {
            return Double.parseDouble(field.getText().toString());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * The arguments must follow ApiService.upCoupons' order: id, count, gainType, then the token
     * read from SPUtils under "PERSONAL_TOKEN".
     */
    private void upCoupons(String couponsId, String couponsNum, String gainType) {
        HttpUtils
                .getInstance()
                .create(ApiService.class)
                .upCoupons(couponsId, couponsNum, gainType, SPUtils.get(YouhuiDetailActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(YouhuiDetailActivity.this, "修改优惠券成功");
                        // Sends the same empty notification as create and delete, so the list side
                        // cannot tell which of the three actions happened.
                        YouhuiListActivity.handler.sendMessage(new Message());
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(YouhuiDetailActivity.this, t.getMessage());
                    }
                });

    }

}
