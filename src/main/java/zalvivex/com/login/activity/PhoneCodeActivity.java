/*
 * Takes the phone number from the launching intent and lets the user type the SMS code or ask for
 * a new one. The number and code then go to the login call. On a good reply the screen stores the
 * user data and starts CallService before moving on. A loading dialog covers the request and
 * closes in onFinish, whatever the outcome.
 */
package zalvivex.com.login.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.dialog.LoadDialogUtils;
import zalvivex.com.login.bean.LoginBean;
import zalvivex.com.navigation.activity.NavigationActivity;
import zalvivex.com.services.CallService;

/**
 * SMS code entry for the number in PHONE_NUM_KEY. A new user goes on to the password step, anyone
 * else to navigation.
 */
public class PhoneCodeActivity extends AbsActivity implements View.OnClickListener {

    public static final String PHONE_NUM_KEY = "phone_num_key";

    private String phoneNum;
    private EditText code_edit;

    /**
     * If the screen is started any other way, phoneNum stays null unless the caller puts
     * PHONE_NUM_KEY itself.
     */
    public static void goPhoneCodeActivity(Context context, String phoneNum) {
        Intent intent = new Intent(context, PhoneCodeActivity.class);
        intent.putExtra(PHONE_NUM_KEY, phoneNum);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_code;
    }

    @Override
    protected void main() {
        super.main();
        phoneNum = getIntent().getStringExtra(PHONE_NUM_KEY);
        setTitle("输入验证码");
        ((TextView) findViewById(R.id.phone_tv)).setText(phoneNum);
        code_edit = findViewById(R.id.code_edit);
        findViewById(R.id.login_bt).setOnClickListener(this);
        findViewById(R.id.resend_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.resend_tv) {
            resend();
        } else {
            login();
        }
    }

    private void resend() {
        // Requests a login-type code again for the same number; any successful reply shows the
        // toast, whatever its body holds.
        LiveHttpUtils.smsCode(phoneNum, PhoneLoginActivity.SMS_TYPE_LOGIN, new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {
        }) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                ToastUtil.longToast("验证码已发送");
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                showMsg(response.getException().getMessage());
            }
        });
    }

    private void login() {
        // Trimmed so that spaces around the code neither count as input nor reach the server.
        String code = code_edit.getText().toString().trim();
        if (StringUtil.isNull(code)) {
            ToastUtil.longToast("请输入验证码");
            return;
        }
        // The dialog opens before the request, and onFinish closes it after either success or
        // error.
        LoadDialogUtils.showDialog(mContext);
        LiveHttpUtils.phoneLogin(phoneNum, code, new JsonCallback<LoginBean>(new TypeReference<LoginBean>() {
        }) {
            @Override
            public void onSuccess(Response<LoginBean> response) {
                LoginBean.Data data = response.body().data;
                // A reply the server marks as not ok, or one without data, ends here without a
                // message; only the dialog closes.
                if (!response.body().isOk() || data == null) {
                    return;
                }
                UserInfoModel.newInstance().saveUserInfo(data);
                CallService.start(mContext);
                // When regFlag is true, a new user goes to set a password and this screen closes.
                // Otherwise navigation opens and this screen stays on the back stack.
                if (data.regFlag) {
                    SetLoginPwdActivity.goSetLoginPwdActivity(mContext, phoneNum);
                    finish();
                } else {
                    NavigationActivity.goNavigationActivity(mContext);
                }
            }

            @Override
            public void onError(Response<LoginBean> response) {
                super.onError(response);
                showMsg(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadDialogUtils.dissmiss();
            }
        });
    }
}
