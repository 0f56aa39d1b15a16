/*
 * Lets a newly registered user pick and upload an avatar, enter a nickname and an introduction,
 * and save them, or skip straight to navigation. Picking goes through PictureSelector with a
 * square crop and compression. The compressed file is uploaded, and the returned address is kept
 * in avatarImg and drawn on head_bt. Enter passes avatarImg and both texts to the inherited
 * updateUser. changeSuccess, overridden here, runs the base handling and then moves on to
 * navigation. A text watcher keeps size_tv showing the introduction length out of 100.
 */
package zalvivex.com.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.List;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.img.GlideEngine;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.dialog.LoadDialogUtils;
import zalvivex.com.enums.UpLoadImgEnum;
import zalvivex.com.login.bean.LoginBean;
import zalvivex.com.navigation.activity.NavigationActivity;
import zalvivex.com.user.activity.BaseChangeUserInfoActivity;

/**
 * Profile step after registration: avatar, nickname and introduction, saved through updateUser.
 * Ignore goes to navigation without saving.
 */
public class RegisterUserInfoActivity extends BaseChangeUserInfoActivity {

    /**
     * ButterKnife fills these from the layout; their ids also select the branch in onClick.
     */
    @BindView(R.id.back_bt)
    ImageButton back_bt;
    @BindView(R.id.head_bt)
    ImageView head_bt;
    @BindView(R.id.nick_edit)
    EditText nick_edit;
    @BindView(R.id.introduction_edit)
    EditText introduction_edit;
    @BindView(R.id.enter_bt)
    Button enter_bt;
    @BindView(R.id.size_tv)
    TextView size_tv;

    /**
     * Address of the uploaded avatar, null until an upload succeeds.
     */
    private String avatarImg;

    /**
     * A plain start with no flags, so this screen stacks on top of whichever screen launched it.
     */
    public static void goRegisterUserInfoActivity(Context context) {
        Intent intent = new Intent(context, RegisterUserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_user_info;
    }

    @Override
    protected void main() {
        super.main();
        // Only onTextChanged acts. It shows the full current length, so 37 typed characters read
        // "37/100". The 100 is only displayed here and not enforced by this code.
        introduction_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                size_tv.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * One handler serves four ids; ignore_tv has no bound field because it is only clicked.
     */
    @OnClick({R.id.back_bt, R.id.head_bt, R.id.enter_bt, R.id.ignore_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_bt:
                finish();
                break;
            case R.id.head_bt:
                pictureSelector();
                break;
            case R.id.enter_bt:
                // If no upload has succeeded, avatarImg is still null and is sent as null. The
                // nickname and introduction are sent untrimmed.
                updateUser(avatarImg, introduction_edit.getText().toString(), nick_edit.getText().toString());
                break;
            case R.id.ignore_tv:
                // Skips saving entirely; nothing entered on this screen is sent.
                NavigationActivity.goNavigationActivity(mContext);
                break;
        }
    }

    private void pictureSelector() {
        // Opens the image gallery with the camera offered, one pick at a time, a forced 1:1 crop
        // and compression turned on, so the result carries a compressed path.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(1)
                .withAspectRatio(1, 1)
                .isEnableCrop(true)
                .isCompress(true)
                .minimumCompressSize(1)
                .isCamera(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Guards against a null or empty result. With single selection only the
                        // first item matters.
                        if (result == null || result.size() <= 0) {
                            return;
                        }
                        // Uses the compressed copy, which is produced because isCompress(true) is
                        // set above.
                        uploadHead(result.get(0).getCompressPath());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void uploadHead(String picPath) {
        LoadDialogUtils.showDialog(mContext);
        LiveHttpUtils.uploadImg(UpLoadImgEnum.IMG_TYPE.getType(), new File(picPath), new JsonCallback<BaseResponse<String>>(new TypeReference<BaseResponse<String>>() {
        }) {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                // avatarImg changes only on an OK reply that has data, so a failed upload keeps
                // any avatar uploaded earlier.
                if (response.body().isOk() && response.body().data != null) {
                    avatarImg = response.body().data;
                    GlideImgManager.glideLoaderHeader(mContext, avatarImg, head_bt);
                }
            }

            @Override
            public void onError(Response<BaseResponse<String>> response) {
                super.onError(response);
                showMsg(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the loading dialog after either outcome of the upload.
                LoadDialogUtils.dissmiss();
            }
        });
    }

    @Override
    public void changeSuccess(LoginBean.Data data) {
        // The base handling runs first, then the user moves on to navigation.
        super.changeSuccess(data);
        NavigationActivity.goNavigationActivity(mContext);
    }
}
