/*
 * Holds the logged-in user's record in one lazily created shared instance, backed by MMKV under a
 * single key. getUserInfo loads from MMKV when nothing is in memory. saveUserInfo merges tokens
 * between the current and incoming records before storing, and clearUserInfo removes both copies.
 * The user signature is kept only in memory.
 */
package zalvivex.com.config;

import com.tencent.mmkv.MMKV;

import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.login.bean.LoginBean;
import zalvivex.com.login.bean.UserSigBean;

//
// 保存用户登录之后返回的用户信息到本地
////
public class UserInfoModel {
    private final String SAVE_USER_INFO = "save_user_info";
    private static UserInfoModel userInfoModel;
    private LoginBean.Data userInfo;
    private UserSigBean.Data userSig;

    public UserInfoModel() {
    }


    /**
     * The first call creates the instance and later calls return it, so all callers share userInfo
     * and userSig.
     */
    public static UserInfoModel newInstance() {
        if (userInfoModel == null) {
            userInfoModel = new UserInfoModel();
        }
        return userInfoModel;
    }

    //
    // 保存用户信息
    ////
    public void saveUserInfo(LoginBean.Data userInfo) {
        // Empty tokens on the current record take the incoming ones, and empty incoming tokens
        // take the current ones, so a record arriving without tokens keeps the session.
        if (getUserInfo() != null && StringUtil.isNull(getUserInfo().accessToken)) {
            getUserInfo().accessToken = userInfo.accessToken;
            getUserInfo().accessExp = userInfo.accessExp;
        }
        if (getUserInfo() != null && StringUtil.isNull(userInfo.accessToken) && !StringUtil.isNull(getUserInfo().accessToken)) {
            userInfo.accessToken = getUserInfo().accessToken;
            userInfo.accessExp = getUserInfo().accessExp;
        }
        if (getUserInfo() != null && StringUtil.isNull(getUserInfo().refreshToken)) {
            getUserInfo().refreshToken = userInfo.refreshToken;
        }
        if (getUserInfo() != null && StringUtil.isNull(userInfo.refreshToken) && !StringUtil.isNull(getUserInfo().refreshToken)) {
            userInfo.refreshToken = getUserInfo().refreshToken;
        }
        // If either token is still empty after the merge, nothing is stored and the in-memory
        // record stays as it was.
        if (!StringUtil.isNull(userInfo.accessToken) &&
                !StringUtil.isNull(userInfo.refreshToken)) {
            this.userInfo = userInfo;
            MMKV.defaultMMKV().encode(SAVE_USER_INFO, userInfo);
        }
    }

    public UserSigBean.Data getUserSig() {
        return userSig;
    }

    public void setUserSig(UserSigBean.Data userSig) {
        this.userSig = userSig;
    }

    //
    // 获取用户信息
    ////
    public LoginBean.Data getUserInfo() {
        // Null after a clear or a fresh start, so the next read goes back to MMKV.
        if (userInfo == null) {
            userInfo = MMKV.defaultMMKV().decodeParcelable(SAVE_USER_INFO, LoginBean.Data.class);
        }
        return userInfo;
    }

    //
    // 清空用户信息
    ////
    public void clearUserInfo() {
        MMKV.defaultMMKV().remove(SAVE_USER_INFO);
        userInfo = null;
    }
}
