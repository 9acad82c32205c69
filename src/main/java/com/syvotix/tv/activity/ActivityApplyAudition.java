/*
 * A screen that posts a trial application request with no parameters as soon as it is created. It
 * shows either the server's message or the failure text in a single TextView.
 */
package com.syvotix.tv.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.syvotix.tv.R;
import com.syvotix.tv.bean.ApplyTrialResultBean;
import com.syvotix.tv.okhttp.JsonCallbackNew;
import com.syvotix.tv.okhttp.OkHttpUtil;
import com.syvotix.tv.util.UrlConstants;

import java.io.IOException;

import okhttp3.Call;

/**
 * 为已登录的用户申请外教试听课，显示服务器的答复
 */
public class ActivityApplyAudition extends BaseActivity {
    private TextView mTextViewResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_audition);
        mTextViewResult = findViewById(R.id.textView_result);
        // Runs on every onCreate, so a configuration change that recreates the activity sends the
        // request again.
        OkHttpUtil.postCustom(UrlConstants.TRIAL_APPLICATION, null, new JsonCallbackNew<ApplyTrialResultBean>() {
            @Override
            public void onSuccess(ApplyTrialResultBean result) {
                mTextViewResult.setText(result.getMsg());
            }

            @Override
            public void onFailed(Call call, IOException failure) {
                // The exception message can be null, in which case the view shows nothing.
                mTextViewResult.setText(failure.getMessage());
            }
        });
    }
}
