/*
 * Profile-description editor. It mirrors the nickname screen, with a live character count under
 * the input. It sends only the description through updateUser; null avatar and nickname fall back
 * to the cached values. It shows a toast and closes on success.
 */
package zalvivex.com.user.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import zalvivex.com.R;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.login.bean.LoginBean;

public class ChangeProfileActivity extends BaseChangeUserInfoActivity {

    public static void goChangeProfileActivity(Context context) {
        Intent intent = new Intent(context, ChangeProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_profile;
    }

    @BindView(R.id.profile_edit)
    EditText profile_edit;

    @BindView(R.id.edit_num_tv)
    TextView edit_num_tv;



    @Override
    protected void main() {
        super.main();
        setTitle("个人简介");

        // The count is recomputed from the full field text on every change.
        profile_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String text = profile_edit.getText().toString();
                edit_num_tv.setText(text.length()+"");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @OnClick({R.id.btn_back, R.id.enter_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.enter_bt:
                // The description is sent as typed; the base class decides the fallback only when
                // this text is blank.
                updateUser(null, profile_edit.getText().toString(), null);
                break;
        }
    }


    @Override
    public void changeSuccess(LoginBean.Data data) {
        super.changeSuccess(data);
        ToastUtil.longToast("修改成功");
        finish();
    }
}
