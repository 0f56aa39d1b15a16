/*
 * Collects a phone number and the same password typed twice. A password change request is sent
 * only when the three boxes hold text and the two passwords match. When the launch intent carries
 * a phone number, that number is shown and can't be edited. Every text change calls
 * setNextBtState, which recomputes isCanNext and the next button's background from the three
 * fields. onClick reads that flag, so taps on next do nothing until an edit has made it true. A
 * successful request opens RegisterUserInfoActivity and closes this screen, and a failed one shows
 * the error message.
 */
package zalvivex.com.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.config.LiveHttpUtils;

/**
 * This is the password step. The phone, password and confirmation fields must all be filled, and
 * the password is saved, before it moves on to RegisterUserInfoActivity.
 */
public class SetLoginPwdActivity extends AbsActivity {

  @BindView(R.id.next_bt)
  Button next_bt;
  @BindView(R.id.phone_num_edit)
  EditText phone_num_edit;
  @BindView(R.id.pwd_edit)
  EditText pwd_edit;
  @BindView(R.id.enter_pwd_edit)
  EditText enter_pwd_edit;

  /**
   * Set only by setNextBtState. It starts false, so the next button ignores taps until a text
   * change sees all three fields filled.
   */
  private boolean isCanNext;


  /**
   * Puts the phone number under PhoneCodeActivity's key, and main reads it back under that same
   * key.
   */
  public static void goSetLoginPwdActivity(Context context, String phoneNum) {
    Intent intent = new Intent(context, SetLoginPwdActivity.class);
    intent.putExtra(PhoneCodeActivity.PHONE_NUM_KEY, phoneNum);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_set_login_pwd;
  }

  @Override
  protected void main() {
    super.main();
    String phoneNum = getIntent().getStringExtra(PhoneCodeActivity.PHONE_NUM_KEY);
    // When a number came with the intent, the field is filled and made non-focusable, so the user
    // can't change it.
    if (!StringUtil.isNull(phoneNum)) {
      phone_num_edit.setFocusable(false);
      phone_num_edit.setFocusableInTouchMode(false);
      phone_num_edit.setText(phoneNum);
    }
    // The listeners are added after the prefilled setText, so that setText never runs
    // setNextBtState. The button stays off until the user types in one of the fields.
    setTextChangedListener(pwd_edit);
    setTextChangedListener(phone_num_edit);
    setTextChangedListener(enter_pwd_edit);
  }

  /**
   * 添加输入框监听
   *
   * @param editText
   */
  private void setTextChangedListener(EditText editText) {
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start,
                                    int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
                                int count) {
        //设置下一步按钮
        setNextBtState();
        switch (editText.getId()) {
          case R.id.phone_num_edit:

            break;
          case R.id.pwd_edit:

            break;
          case R.id.enter_pwd_edit:

            break;
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @OnClick({R.id.back_bt, R.id.next_bt})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back_bt:
        finish();
        break;
      case R.id.next_bt:
        // While isCanNext is false, a tap on next does nothing: no toast and no request.
        if (isCanNext) {
          // Exact string comparison: "abc1" against "abc12" fails and shows the mismatch toast
          // instead of sending anything.
          if (pwd_edit.getText().toString().equals(enter_pwd_edit.getText().toString())) {
            // The signed-in user has no password yet: the chosen one is saved before going on.
            LiveHttpUtils.changePwd("", pwd_edit.getText().toString(), enter_pwd_edit.getText().toString(),
                    new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {}) {
              // Finishing after the next screen starts keeps this screen out of the back stack.
              @Override
              public void onSuccess(Response<BaseResponse> response) {
                RegisterUserInfoActivity.goRegisterUserInfoActivity(mContext);
                finish();
              }

              @Override
              public void onError(Response<BaseResponse> response) {
                super.onError(response);
                // The exception's message from the failed response is shown to the user.
                showMsg(response.getException().getMessage());
              }
            });
          } else {
            ToastUtil.longToast("请确认两次密码是否一致");
          }

        }
        break;
    }
  }


  /**
   * 设置下一步按钮状态
   */
  private void setNextBtState() {
    // All three fields are read again on each change, so editing any one of them can turn the
    // button on or off.
    String phoneNum = phone_num_edit.getText().toString();
    String pwd = pwd_edit.getText().toString();
    String enterPwd = enter_pwd_edit.getText().toString();
    // Example: phone filled, password "a", confirmation empty gives isCanNext false and the greyed
    // background. Filling the confirmation then flips both.
    if (!StringUtil.isNull(phoneNum) &&
      !StringUtil.isNull(pwd) &&
      !StringUtil.isNull(enterPwd)) {
      //可点击
      isCanNext = true;
      // Only the background changes. The view stays clickable, which is why onClick checks
      // isCanNext.
      next_bt.setBackgroundResource(R.drawable.get_code_bt_bg);
    } else {
      //不可点击
      isCanNext = false;
      next_bt.setBackgroundResource(R.drawable.get_code_bt_no_bg);
    }
  }
}
