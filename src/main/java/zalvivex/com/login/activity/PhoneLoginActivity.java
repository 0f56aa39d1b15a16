/*
 * Collects a phone number, asks the server to text a login code to it, and on an OK reply opens
 * the code-entry screen with that number. The click listener set up in main calls getCode. getCode
 * checks the trimmed text, shows a loading dialog and posts smsCode. The dialog is closed in
 * onFinish after either outcome, and request errors are shown through showMsg.
 */
package zalvivex.com.login.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.dialog.LoadDialogUtils;

/**
 * Phone number entry. Get code sends the SMS code (type 1, login) and opens PhoneCodeActivity.
 */
public class PhoneLoginActivity extends AbsActivity {

    /**
     * Passed to smsCode as the purpose of the code; this screen always sends this value.
     */
    public static final int SMS_TYPE_LOGIN = 1;

    private EditText phone_edit;

    /**
     * Starts a new task and clears the screens below, so login becomes the root.
     */
    public static void goPhoneLoginActivity(Context context) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK, and NEW_TASK also lets a
        // non-Activity context start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void main() {
        super.main();
        phone_edit = findViewById(R.id.phone_edit);
        findViewById(R.id.get_code_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
    }

    private void getCode() {
        // Trimmed so that a field holding only spaces counts as empty and the number sent carries
        // no padding.
        String phone = phone_edit.getText().toString().trim();
        if (StringUtil.isNull(phone)) {
            ToastUtil.longToast("请输入手机号");
            return;
        }
        // Shown before the request starts; onFinish closes it whether the request succeeded or
        // failed.
        LoadDialogUtils.showDialog(mContext);
        LiveHttpUtils.smsCode(phone, SMS_TYPE_LOGIN, new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {
        }) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                // A non-OK body does nothing visible: there is no navigation and no message, and
                // only the dialog closes.
                if (response.body().isOk()) {
                    PhoneCodeActivity.goPhoneCodeActivity(mContext, phone);
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                // The exception's message goes straight to the user.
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
