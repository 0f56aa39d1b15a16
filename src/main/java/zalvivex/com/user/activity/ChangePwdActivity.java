/*
 * Password-change screen. It reads the old, new and confirmation fields and sends all three to the
 * server as typed. A success response shows a toast and closes the screen; an error shows the
 * exception message. Unlike the profile editors, it extends AbsActivity directly and shows no
 * loading dialog.
 */
package zalvivex.com.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.config.LiveHttpUtils;

public class ChangePwdActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @BindView(R.id.old_pwd_edit)
    EditText old_pwd_edit;

    @BindView(R.id.new_pwd_edit)
    EditText new_pwd_edit;

    @BindView(R.id.enter_pwd_edit)
    EditText enter_pwd_edit;

    public static void goChangePwdActivity(Context context) {
        Intent intent = new Intent(context, ChangePwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * Back closes the screen; confirm starts the request.
     */
    @OnClick({R.id.btn_back, R.id.enter_bt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.enter_bt:
                changePwd();
                break;
        }
    }

    public void changePwd() {
        // All three entries are read at click time and sent unmodified.
        LiveHttpUtils.changePwd(old_pwd_edit.getText().toString(), new_pwd_edit.getText().toString(),
                enter_pwd_edit.getText().toString(), new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {}) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                // Only an ok response closes the screen; any other body leaves it open as it is.
                if (response.body().isOk()) {
                    ToastUtil.longToast("修改成功");
                    finish();
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                // Transport failures surface as the exception's message.
                super.onError(response);
                showMsg(response.getException().getMessage());
            }
        });
    }
}
