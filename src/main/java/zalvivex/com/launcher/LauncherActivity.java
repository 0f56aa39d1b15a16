/*
 * Startup screen that handles privacy consent, refreshes the login token and then sends the user
 * to the guide, main navigation or phone login. Without a stored is_agreement flag it shows
 * PrivacyAgreementDialog and continues only after consent. With the flag it continues at once.
 * Continuing means registering for events and refreshing the token. With a stored access token it
 * starts CallService and waits for a LoginEvent; otherwise it moves on directly.
 */
package zalvivex.com.launcher;

import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zalvivex.com.R;
import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.dialog.PrivacyAgreementDialog;
import zalvivex.com.events.LoginEvent;
import zalvivex.com.interfaces.RefreshTokenCallback;
import zalvivex.com.login.activity.PhoneLoginActivity;
import zalvivex.com.login.bean.LoginBean;
import zalvivex.com.navigation.activity.NavigationActivity;
import zalvivex.com.services.CallService;

public class LauncherActivity extends AbsActivity {

    /**
     * Counts goNextPage calls. It is incremented before the check, so the first call already
     * reaches 1 and navigates.
     */
    private int interfaceIndex = 0;

    @Override
    protected void main() {
        super.main();
        //判断是否已同意隐私协议
        if(!MMKV.defaultMMKV().decodeBool("is_agreement",false)){
            new PrivacyAgreementDialog(this, new PrivacyAgreementDialog.IEnterCall() {
                @Override
                public void enterCall() {

                    // Saved only on consent. Declining finishes the activity through the dialog,
                    // so the dialog appears again on the next launch.
                    MMKV.defaultMMKV().encode("is_agreement",true);

                    //注册eventBus
                    registerEvents();

                    // Events are registered before the refresh, so onLoginEvent is subscribed
                    // before CallService can be started.
                    LiveHttpUtils.refreshToken(new RefreshTokenCallback() {
                        @Override
                        public void onFinish() {
                            // A stored user needs a non-null record and a non-empty accessToken.
                            // In that case navigation waits for onLoginEvent instead of happening
                            // here.
                            LoginBean.Data data = UserInfoModel.newInstance().getUserInfo();
                            if (data != null && !StringUtil.isNull(data.accessToken)) {
                                CallService.start(LauncherActivity.this);
                            } else {
                                goNextPage();
                            }
                        }
                    });

                }
            }).show();
        }else{
            //注册eventBus
            registerEvents();

            // Same flow as the consent branch, run directly when consent was already stored.
            LiveHttpUtils.refreshToken(new RefreshTokenCallback() {
                @Override
                public void onFinish() {
                    LoginBean.Data data = UserInfoModel.newInstance().getUserInfo();
                    if (data != null && !StringUtil.isNull(data.accessToken)) {
                        CallService.start(LauncherActivity.this);
                    } else {
                        goNextPage();
                    }
                }
            });
        }

    }

    /**
     * Delivered on the main thread, so navigation and the toast run on the UI thread. A failed
     * login shows a toast and leaves the user on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event.isSuccess) {
            goNextPage();
        } else {
            ToastUtil.longToast("IM登录失败，请重启App");
        }
    }

    private void goNextPage() {
        interfaceIndex += 1;
        if (interfaceIndex >= 1) {
            // is_guide defaults to true, so a first launch sees the guide until GuideActivity
            // stores false.
            if (MMKV.defaultMMKV().decodeBool("is_guide", true)) {
                GuideActivity.goGuideActivity(mContext);
            } else {
                // Same token test as in main: a non-null user with a non-empty accessToken opens
                // navigation, and anything else opens phone login.
                if (UserInfoModel.newInstance().getUserInfo() != null &&
                        !StringUtil.isNull(UserInfoModel.newInstance().getUserInfo().accessToken)) {
                    NavigationActivity.goNavigationActivity(mContext);
                } else {
                    PhoneLoginActivity.goPhoneLoginActivity(mContext);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

}
