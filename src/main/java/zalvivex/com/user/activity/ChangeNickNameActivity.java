/*
 * Nickname editor that shows a live character count for the input. It sends the text through
 * updateUser as the nickname only. Avatar and profile go as null, so the base class fills them
 * from the cached profile. On success it shows a toast and closes.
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
import zalvivex.com.common.CommonApp;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.login.bean.LoginBean;
import zalvivex.com.room.model.impl.TRTCVoiceRoomImpl;

public class ChangeNickNameActivity extends BaseChangeUserInfoActivity {

    public static void goChangeNickNameActivity(Context context) {
        Intent intent = new Intent(context, ChangeNickNameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_nick_name;
    }

    @BindView(R.id.nick_edit)
    EditText nick_edit;

    @BindView(R.id.edit_num_tv)
    TextView edit_num_tv;



    @Override
    protected void main() {
        super.main();
        setTitle("修改昵称");
        // On every edit the count is taken from the field's full text, not from the callback
        // arguments.
        nick_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String text = nick_edit.getText().toString();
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
                // The text is sent exactly as typed; no length or blank check happens before the
                // request.
                updateUser(null, null, nick_edit.getText().toString());
                break;
        }
    }


    @Override
    public void changeSuccess(LoginBean.Data data) {
        super.changeSuccess(data);
        TRTCVoiceRoomImpl.sharedInstance(CommonApp.sInstance).
                setSelfProfile(data.nickname,data.avatarImg,null);
        ToastUtil.longToast("修改成功");
        finish();
    }
}
