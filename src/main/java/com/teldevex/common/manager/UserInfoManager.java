package com.teldevex.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.teldevex.beanlib.user.UserInfoModel;
import com.teldevex.common.net.helper.Constance;
import com.teldevex.common.utils.GsonUtil;
import com.teldevex.common.utils.MD5Utils;
import com.teldevex.common.utils.SPUtil;

/**
 * The logged-in user, kept in memory and as JSON in SharedPreferences so it survives a restart.
 */
public class UserInfoManager {
    private static final String KEY_USER_INFO = "key_user_info";
    private static final UserInfoManager instance = new UserInfoManager();
    private Context context;
    private UserInfoModel userInfo;

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return instance;
    }

    public void initOnApplicationCreate(Context context) {
        this.context = context.getApplicationContext();
        userInfo = GsonUtil.parseJson((String) SPUtil.get(this.context, KEY_USER_INFO, ""), UserInfoModel.class);
    }

    public boolean isLogin() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getToken());
    }

    public UserInfoModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoModel userInfo) {
        this.userInfo = userInfo;
        SPUtil.put(context, KEY_USER_INFO, GsonUtil.toJsonStr(userInfo));
    }

    public void clearData() {
        userInfo = null;
        SPUtil.put(context, KEY_USER_INFO, "");
    }

    public String getToken() {
        return userInfo == null ? null : userInfo.getToken();
    }

    // The servicePub handed out by api/info/getPub; "" until it has arrived.
    public String getSalt() {
        return (String) SPUtil.get(context, Constance.KEY_SERVICE_PUB, "");
    }

    // Passwords travel as the lower-case hex MD5 of the plain text.
    public String signPwd(String pwd) {
        return MD5Utils.getPwd(pwd);
    }
}
