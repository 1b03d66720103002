/*
 * Collects a new coupon's name, face value, minimum spend, count, date range, type and an on/off
 * gain setting from form fields. onClick checks these values and sends them through
 * ApiService.createCoupons. Two ints, type and gainType, are changed by the wheel picker and the
 * toggle image and read again at submit, so the form state lives partly in the views and partly in
 * these fields. On a successful reply the activity notifies YouhuiListActivity's static handler
 * and closes; on failure it only shows the error text and stays open.
 */
package com.bellelia.ymgw.activity;

import android.app.DatePickerDialog;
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
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.view.pickerview.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 创建优惠券
 */

public class YouhuiCreateActivity extends BaseActivity {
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
    /**
     * Switched between 1 and 2 by the exchange_img click and sent as a decimal string at submit; 1
     * goes with the youhui_kai icon and 2 with youhui_guan.
     */
    int gainType = 1;
    int type = 1;//优惠券类型 1满减券 2立减券
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_youhui_create);
        initTitlebar("创建优惠券", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }
    @Override
    protected void initView() {
    }
    @Override
    protected void initData() {
    }
    @Override
    @OnClick({R.id.start_time, R.id.end_time, R.id.exchange_img, R.id.submit, R.id.type_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.submit:
                // The checks run in a fixed order and stop at the first failure, so each tap shows
                // at most one toast; the two minimum-spend checks apply only when type is 1.
                // Example: amount 10 with minimum 10 gives 10 <= 10 and blocks submission, while
                // minimum 100 passes.
                if (nameTv.getText().toString().equals("")) {
                    ToastUtil.ToastMsgShort(this, "请输入优惠券名称");
                }else if (amountTv.getText().toString().equals("")) {
                    ToastUtil.ToastMsgShort(this, "请输入优惠券面额");
                } else if (type == 1&&minimumTv.getText().toString().equals("")){
                    ToastUtil.ToastMsgShort(this, "请输入最低使用金额");
                }else if (type == 1&&number(minimumTv)<=number(amountTv)){
                    ToastUtil.ToastMsgShort(this, "最低使用金额需要大于优惠券面额");
                } else if (couponsNumTv.getText().toString().equals("")) {
                    ToastUtil.ToastMsgShort(this, "请输入优惠券数量");
                } else if (startTime.getText().toString().equals("")) {
                    ToastUtil.ToastMsgShort(this, "请选择开始时间");
                } else if (endTime.getText().toString().equals("")) {
                    ToastUtil.ToastMsgShort(this, "请选择结束时间");
                } else {
                    // type and gainType go as "1" or "2". The minimum field's text is passed for
                    // either type, including when its row is hidden.
                    createCoupons(amountTv.getText().toString(), couponsNumTv.getText().toString(), endTime.getText().toString(), gainType + "", minimumTv.getText().toString(), nameTv.getText().toString(), startTime.getText().toString(), type+"");
                }
                break;
            case R.id.type_tv:
                final ArrayList<String> youhuiList = BaseParams.youhuiList();
                DialogUtil.alertBottomWheelOption(this, youhuiList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        // Wheel positions count from 0 while type counts from 1. Position 0 gives
                        // type 1 and shows the minimum row; position 1 gives type 2 and hides both
                        // the row and its divider view.
                        type = postion+1;
                        typeTv.setText(youhuiList.get(postion));
                        if (type == 2){
                            minimumLL.setVisibility(View.GONE);
                            minimumView.setVisibility(View.GONE);
                        }else {
                            minimumLL.setVisibility(View.VISIBLE);
                            minimumView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            case R.id.exchange_img:
                // Each tap flips the value, so an even number of taps leaves it where it started;
                // the icon is swapped in the same step so it always matches the value.
                if (gainType == 1){
                    gainType = 2;
                    exchangeImg.setImageDrawable(getResources().getDrawable(R.mipmap.youhui_guan));
                }else {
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
                        // DatePicker months count from 0, hence the +1. Picking the ninth day of
                        // the twelfth month of year Y gives "Y-12-9", with no zero padding.
                        String monthday = month + 1 + "-" + dayOfMonth;
                        startTime.setText(year + "-" + monthday);
                        // Every new start date clears the end date, so the end date has to be
                        // chosen after the start date.
                        endTime.setText("");
                    }
                }, youhui_year, youhui_month, youhui_day);
                // The start date can be no later than the current moment; the end picker below has
                // no such limit.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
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
     * The field's number, or NaN when its text is no number (such as a lone "."): NaN fails the
     * comparison, so the value goes on to the server, which answers with its format message.
     */
    private static double number(EditText field) {
        try {
            return Double.parseDouble(field.getText().toString());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * The request runs asynchronously through enqueue, so the callbacks fire later. The token is
     * read from SPUtils under "PERSONAL_TOKEN" with "" as its default, and the + "" turns the
     * stored value into a String. The argument order must match ApiService.createCoupons.
     */
    private void createCoupons(String amount, String couponsNum, String endTime, String gainType, String minimum, String name, String startTime, String type) {
        HttpUtils
                .getInstance()
                .create(ApiService.class)
                .createCoupons(amount, couponsNum, endTime, gainType, minimum, name, startTime, type, SPUtils.get(YouhuiCreateActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(YouhuiCreateActivity.this, "生成优惠券成功");
                        // The empty Message carries no data, so only its arrival matters to the
                        // receiver; YouhuiListActivity.handler must be non-null here or this line
                        // throws before finish() runs.
                        YouhuiListActivity.handler.sendMessage(new Message());
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // The form keeps its values after a failure, so the user can submit again.
                        ToastUtil.ToastMsgShort(YouhuiCreateActivity.this, t.getMessage());
                    }
                });

    }

}
