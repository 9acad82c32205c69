/*
 * Gates an action on a stored token: with no token it shows a long toast, starts
 * LoginAccountActivityNew from the given activity, and returns false; otherwise it returns true.
 */
package com.syvotix.tv.custom;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvotix.tv.activity.LoginAccountActivityNew;
import com.syvotix.tv.util.SpHelper;

public class LoginChecker {

    public static boolean isLogin(Activity activity) {
        // A null token and an empty token both count as logged out, because TextUtils.isEmpty is
        // true for either.
        if (TextUtils.isEmpty(SpHelper.getToken())) {
            Toast.makeText(activity , "请先登录，查看更多精彩内容", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(activity, LoginAccountActivityNew.class);

            activity.startActivity(intent);

            return false;
        }
        return true;
    }
}
