/*
 * Top bar showing the signed-in user's name and avatar, the app version and an account-switch
 * button. The name and picture are read from SpHelper when the view is built, and read again on
 * attach if the name was empty then. Clicks on the button go through onClick to AccountsUtil.
 */
package com.syvotix.tv.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.tv.R;
import com.syvotix.tv.util.AccountsUtil;
import com.syvotix.tv.util.AnimationUtils;
import com.syvotix.tv.util.SpHelper;
import com.syvotix.tv.util.glide.GlideCircleTransform;
import com.bumptech.glide.Glide;

public class TopBarView extends RelativeLayout implements View.OnClickListener {

    private ImageView mImageViewUserHeadImg;
    private TextView mTextViewUserName;
    private Button mButtonChangeUser;
    private Context context;
    private String userName;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData();
    }

    private void initView(Context context) {
        this.context = context;
        View inflate = View.inflate(context, R.layout.include_app_info, this);
        mImageViewUserHeadImg = inflate.findViewById(R.id.imageView_user_HeadImg);
        mTextViewUserName = inflate.findViewById(R.id.textView_userName);
        mButtonChangeUser = inflate.findViewById(R.id.button_change_user);
        TextView version = findViewById(R.id.version);
        try {
            // Reads the versionName of this app's own package and shows it as "V " followed by
            // that name. If the package lookup throws, the stack trace is printed and the text
            // stays as the layout set it.
            version.setText(String.format("V %s", context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isEmpty is true for both null and "", so a name missing at construction is read again on
        // each attach. A non-empty name is not refreshed.
        if (TextUtils.isEmpty(userName)) initData();
    }

    private void initData() {
        userName = SpHelper.getUserName();
        mTextViewUserName.setText(userName);
        // The same default profile drawable is shown while the picture loads and when loading
        // fails. The loaded image passes through GlideCircleTransform before it is shown.
        Glide.with(context)
                .load(SpHelper.getUserPic())
                .transform(new GlideCircleTransform(context))
                .placeholder(R.drawable.default_user_profile)
                .error(R.drawable.default_user_profile)
                .into(mImageViewUserHeadImg);
        mButtonChangeUser.setOnClickListener(this);
        AnimationUtils.setFocusAnimation(mButtonChangeUser);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_change_user:
                // Account switching needs an Activity; if the view was built with any other
                // Context, the click does nothing.
                if (context instanceof Activity) {
                    AccountsUtil.switchAccounts((Activity) context);
                }
                break;
        }
    }
}
