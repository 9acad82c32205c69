/*
 * Logs the user out by clearing the stored token, name, picture and VIP flag, then opens the login
 * screen; the calling activity is not finished here.
 */
package com.syvotix.tv.util;

import android.app.Activity;
import android.content.Intent;

import com.syvotix.tv.activity.LoginAccountActivityNew;

public class AccountsUtil {

    /**
     * 退出当前账号并打开登录页，以便换一个账号登录
     */
    public static void switchAccounts(Activity activity) {
        SpHelper.saveToken("");
        SpHelper.saveUserName("");
        SpHelper.saveUserPic("");
        SpHelper.saveIsVip(false);
        activity.startActivity(new Intent(activity, LoginAccountActivityNew.class));
    }
}
