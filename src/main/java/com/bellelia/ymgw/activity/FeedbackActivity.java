/*
 * Lets the user type feedback and send it to the server with their PERSONAL_TOKEN, with a live
 * counter shown as "n/200". The title bar's right button checks that the text is not empty and
 * then posts it. Success shows a toast and closes the screen; failure shows the error message and
 * keeps the text.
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

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.body_et)
    EditText bodyEt;
    @BindView(R.id.length_tv)
    TextView lengthTv;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_report);
        initTitlebar("反馈", 0, 0, "提交");
        ButterKnife.bind(this);
        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
        // left empty.
        bodyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is recomputed from the full text on each change, e.g. 15 characters
                // shows "15/200".
                lengthTv.setText(s.length() + "/200");
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
            // The back icon and l_tv both close the screen without sending.
            case R.id.l_tv:
                finish();
                break;
            case R.id.tv_right:
                // Submission goes ahead only when ActivityUtils.isFastClick2() returns true.
                if (ActivityUtils.isFastClick2()) {
                    if (StringUtil.isEmpty(bodyEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(this, "反馈内容不能为空");
                    } else {
                        insertYmFeedback(bodyEt.getText().toString());
                    }
                }
                break;
        }
    }

    private void insertYmFeedback(String content) {
        HttpUtils.getInstance().create(ApiService.class).insertYmFeedback(content, SPUtils.get(FeedbackActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(FeedbackActivity.this, "提交成功");
                        // The screen closes only on success, so after a failure the typed text is
                        // still there to send again.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(FeedbackActivity.this, t.getMessage());
                    }
                });
    }
}
