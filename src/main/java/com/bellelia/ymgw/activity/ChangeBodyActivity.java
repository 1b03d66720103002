/*
 * Lets the user edit one profile text value and returns it to the caller. The launching intent
 * supplies type ("1" to "5") and body. loadContentView picks the title from type, and initView
 * prefills the edit box. The right title-bar action then returns type and the edited text through
 * setResult with RESULT_OK.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;

public class ChangeBodyActivity extends BaseActivity {

    @BindView(R.id.body_et)
    EditText bodyEt;
    /**
     * The defaults are replaced by intent extras in loadContentView; callers must pass a type
     * extra, because equals is called on it.
     */
    String type = "1";
    String body = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_change_body);
        initTitlebar("修改资料", R.mipmap.nav_btn_back, 0, "确认");
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        body = getIntent().getStringExtra("body");
        // A type outside "1" to "5" keeps the title that initTitlebar set.
        if (type.equals("1")) {
            titleTxv.setText("姓名");
        } else if (type.equals("2")) {
            titleTxv.setText("简介");
        } else if (type.equals("3")) {
            titleTxv.setText("真实姓名");
        } else if (type.equals("4")) {
            titleTxv.setText("身份证号");
        } else if (type.equals("5")) {
            titleTxv.setText("擅长");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        bodyEt.setText(body);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                // Only type "1" rejects an empty value; the other types can return an empty
                // string. The type is echoed back so the receiver can tell which field was edited.
                if (type.equals("1") && StringUtil.isEmpty(bodyEt.getText().toString())) {
                    ToastUtil.ToastMsgShort(ChangeBodyActivity.this, "昵称不能为空");
                    break;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("type", type);
                    intent.putExtra("body", bodyEt.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }
}
