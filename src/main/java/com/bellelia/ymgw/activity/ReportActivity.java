/*
 * Lets the user file a free-text report against a target user and item. The target user id,
 * production id (default 0) and type (default 1) come from the launching intent, and a counter
 * under the text box shows the text's length. The title bar's right button submits after a
 * fast-click check and an empty-text check. A successful submit toasts and closes the screen.
 */
package com.bellelia.ymgw.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class ReportActivity extends BaseActivity {
    @BindView(R.id.body_et)
    EditText bodyEt;
    @BindView(R.id.length_tv)
    TextView lengthTv;
    String toUserId = "";
    int productionId = 0;
    int type = 1;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_report);
        initTitlebar("举报", 0, 0, "提交");
        ButterKnife.bind(this);
        // Null if the launcher omits the extra. insertYmProductionReport parses it with
        // Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
        toUserId = getIntent().getStringExtra("toUserId");
        productionId = getIntent().getIntExtra("productionId", 0);
        type = getIntent().getIntExtra("type", 1);
        // Registered after ButterKnife.bind, which is the call that assigns bodyEt and lengthTv.
        bodyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, e.g. "37/200"; this listener does not cut
                // text beyond that.
                lengthTv.setText(s.length() + "/200");
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon and the l_tv view both just close the screen.
            case R.id.img_left:
            case R.id.l_tv:
                finish();
                break;
            case R.id.tv_right:
                // Submission proceeds only when ActivityUtils.isFastClick2() returns true;
                // otherwise the tap is ignored.
                if (ActivityUtils.isFastClick2()) {
                    if (StringUtil.isEmpty(bodyEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(this, "举报内容不能为空");
                        return;
                    }
                    insertYmProductionReport(bodyEt.getText().toString(), productionId, toUserId, type);
                }
                break;
        }
    }

    private void insertYmProductionReport(String content, int productionId, String toUserId, int type) {
        HttpUtils.getInstance().create(ApiService.class).insertYmProductionReport(content, productionId, Integer.parseInt(toUserId), type, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(ReportActivity.this, "提交成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(ReportActivity.this, e.getMessage());
                    }
                });
    }
}
