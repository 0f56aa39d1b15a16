/*
 * Shared base for the profile-edit screens. updateUser fills each blank argument from the cached
 * profile and sends a profile update. On a success response it writes the merged values back to
 * the cache and calls changeSuccess, which subclasses extend. A loading dialog opens before the
 * request and closes in onFinish whatever the outcome. The merged values wait in instance fields
 * between the call and the callback, so a second call before the first answers overwrites them.
 */
package zalvivex.com.user.activity;

import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;

import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.CommonApp;
import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.dialog.LoadDialogUtils;
import zalvivex.com.login.bean.LoginBean;
import zalvivex.com.room.model.impl.TRTCVoiceRoomImpl;

public class BaseChangeUserInfoActivity extends AbsActivity {

    /**
     * Merged nickname: set by updateUser and copied into the cached profile by its success
     * callback.
     */
    String mNickname;
    String mDescription;

    @Override
    protected int getLayoutId() {
       return getLayoutId();
    }

    /**
     * Merged avatar, kept the same way as mNickname and mDescription.
     */
    private String mAvatarImg;
    public void updateUser(String avatarImg,String description ,String nickname) {
        LoadDialogUtils.showDialog(mContext);
        LoginBean.Data data = UserInfoModel.newInstance().getUserInfo();
        if (data != null) {
            // A blank argument falls back only when the cache holds a value. For example, a null
            // avatarImg with a cached avatar keeps the cached one, but if both are blank the field
            // takes the blank argument. With no cached profile, all three fields keep whatever
            // they held before.
            if (StringUtil.isNull(avatarImg) && !StringUtil.isNull(data.avatarImg)) {
                this.mAvatarImg = data.avatarImg;
            } else {
                this.mAvatarImg = avatarImg;
            }

            if (StringUtil.isNull(description) && !StringUtil.isNull(data.userProfile)) {
                this.mDescription = data.userProfile;
            } else {
                this.mDescription = description;
            }

            if (StringUtil.isNull(nickname) && !StringUtil.isNull(data.nickname)) {
                this.mNickname = data.nickname;
            } else {
                this.mNickname = nickname;
            }
        }
        // The request sends the arguments as passed; the merged fields are used only for the local
        // cache update.
        LiveHttpUtils.updateUser(avatarImg, description, nickname, new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {}) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                // Only an ok body touches the cache; otherwise the server's message is shown and
                // changeSuccess is not called.
                if (response.body().isOk()) {
                    LoginBean.Data userInfo = UserInfoModel.newInstance().getUserInfo();
                    userInfo.userProfile = BaseChangeUserInfoActivity.this.mDescription;
                    userInfo.nickname = BaseChangeUserInfoActivity.this.mNickname;
                    userInfo.avatarImg = BaseChangeUserInfoActivity.this.mAvatarImg;
                    // regFlag is cleared on every successful save.
                    userInfo.regFlag = false;
                    UserInfoModel.newInstance().saveUserInfo(userInfo);
                    changeSuccess(userInfo);
                } else {
                    showMsg(response.body().message);
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                showMsg(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog opened at the start, on the success path and the error path
                // alike.
                LoadDialogUtils.dissmiss();
            }
        });
    }

    /**
     * Pushes the saved nickname and avatar to the voice-room singleton; subclasses call super and
     * then add their own handling.
     */
    public void changeSuccess(LoginBean.Data data) {
        TRTCVoiceRoomImpl.sharedInstance(CommonApp.sInstance).
                setSelfProfile(data.nickname,data.avatarImg,null);

    }
}
