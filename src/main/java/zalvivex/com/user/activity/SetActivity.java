/*
 * Settings screen that shows cache size, avatar, nickname, profile text and app version, and sends
 * taps to cache clearing, logout, avatar upload, edit screens and agreement pages. Cache clearing
 * runs on MyThead, which posts a delayed message to mHandler. The handler then dismisses the
 * dialog and refreshes the size label on the thread that built the activity. For the avatar, the
 * image picker result is uploaded and the returned value is passed to updateUser from the base
 * class; the changeSuccess callback then reloads the header image. onDestroy clears and nulls
 * mHandler so a late cache thread sends nothing.
 */
package zalvivex.com.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.List;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.activity.WebViewActivity;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.CacheDataManager;
import zalvivex.com.common.utils.Constants;
import zalvivex.com.common.utils.DeviceUtils;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.common.utils.img.GlideEngine;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.dialog.LoadDialogUtils;
import zalvivex.com.enums.UpLoadImgEnum;
import zalvivex.com.login.bean.LoginBean;
import zalvivex.com.room.model.impl.base.TXCallback;
import zalvivex.com.room.model.impl.room.impl.TXRoomService;
import zalvivex.com.services.CallService;

public class SetActivity extends BaseChangeUserInfoActivity {

    /**
     * Set by SetActivity_ViewBinding; shows the text from CacheDataManager.getTotalCacheSize,
     * written in main and again after clearing.
     */
    @BindView(R.id.cache_size_tv)
    TextView cache_size_tv;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void goSetActivity(Context context) {
        Intent intent = new Intent(context, SetActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @BindView(R.id.head_img)
    RoundedImageView head_img;
    @BindView(R.id.nick_tv)
    TextView nick_tv;
    @BindView(R.id.user_profile_tv)
    TextView user_profile_tv;
    @BindView(R.id.version_tv)
    TextView version_tv;

    @Override
    protected void main() {
        super.main();
        // Reading the size can throw; the failure is only logged and the label keeps whatever text
        // it had.
        try {
            cache_size_tv.setText(CacheDataManager.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setTitle("设置");
        // Reads the avatar from the cached user info once at setup; later avatar changes arrive
        // through changeSuccess.
        GlideImgManager.glideLoaderHeader(this, UserInfoModel.newInstance().getUserInfo().avatarImg, head_img);
        version_tv.setText(DeviceUtils.getVersionName(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so values changed elsewhere in UserInfoModel show
        // when the user comes back; nothing is written when no user info is cached.
        LoginBean.Data data = UserInfoModel.newInstance().getUserInfo();
        if (data != null) {
            // Only nick_tv is tested; user_profile_tv is assumed bound whenever nick_tv is.
            if (nick_tv != null) {
                nick_tv.setText(data.nickname);
                user_profile_tv.setText(data.userProfile);
            }
        }
    }


    /**
     * One handler for all nine views wired in SetActivity_ViewBinding; an id must be in both this
     * annotation and the switch to get an action.
     */
    @OnClick({R.id.clear_cache_layout, R.id.exit_login, R.id.btn_back, R.id.change_head_layout, R.id.change_nick, R.id.user_profile_layout, R.id.change_pwd_layout, R.id.user_agreement_layout, R.id.privacy_agreement_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_cache_layout:
                // The dialog stays up until mHandler handles the message sent by MyThead.
                LoadDialogUtils.showDialog(mContext, "清理中。。。");
                new MyThead().start();

                break;
            case R.id.exit_login:
                // Logout runs three separate steps: the LiveHttpUtils logout, stopping
                // CallService, then the room-service logout. The room-service callback only shows
                // a toast: code 0 counts as success, and any other code shows the code and
                // message.
                LiveHttpUtils.exitLogin(mContext);
                CallService.stop(this);
                TXRoomService.getInstance().logout(new TXCallback() {
                    @Override
                    public void onCallback(int code, String msg) {
                        if (code == 0) {
                            ToastUtil.longToast("退出成功");
                        } else {
                            ToastUtil.longToast("code:" + code + "=err:" + msg);
                        }
                    }
                });
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.change_head_layout:
                pictureSelector();
                break;
            case R.id.change_nick:
                ChangeNickNameActivity.goChangeNickNameActivity(this);
                break;
            case R.id.user_profile_layout:
                ChangeProfileActivity.goChangeProfileActivity(this);
                break;
            case R.id.change_pwd_layout:
                ChangePwdActivity.goChangePwdActivity(this);
                break;
            case R.id.user_agreement_layout:
                // Both agreement entries open WebViewActivity with the page address under
                // Constants.URL.
                Intent iserIntent=new Intent(this,WebViewActivity.class);
                iserIntent.putExtra(Constants.URL,"https://host.example/app/agreement.html");
                startActivity(iserIntent);
                break;
            case R.id.privacy_agreement_layout:
                Intent privacyintent=new Intent(this,WebViewActivity.class);
                privacyintent.putExtra(Constants.URL,"https://host.example/app/privacy.html");
                startActivity(privacyintent);
                break;
        }
    }


    /**
     * Opens the image gallery with a camera button, a 1:1 crop and compression, and handles the
     * pick in the callback below.
     */
    public void pictureSelector() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(1)
                .withAspectRatio(1, 1)
                .isEnableCrop(true)// 是否裁剪
                .isCompress(true)//是否压缩
                .minimumCompressSize(1)
                .isCamera(true)//是否显示拍照按钮
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A null or empty result counts as no pick and does nothing.
                        if (result == null || result.size() <= 0) {
                            return;
                        }
                        // Uses the compressed path of the first item only, matching
                        // isCompress(true) above.
                        String picPath = result.get(0).getCompressPath();
                        LoadDialogUtils.showDialog(mContext);
                        // The upload type comes from UpLoadImgEnum.IMG_TYPE, and the response is
                        // parsed as a BaseResponse whose data field is untyped.
                        LiveHttpUtils.uploadImg(UpLoadImgEnum.IMG_TYPE.getType(), new File(picPath), new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {
                        }) {
                            @Override
                            public void onSuccess(Response<BaseResponse> stringResponse) {
                                // When the response is ok and has data, data is cast to String and
                                // passed to updateUser as the new portrait, with the other two
                                // arguments null. The dialog is not dismissed on this branch.
                                if (stringResponse.body().isOk()) {
                                    if (stringResponse.body().data != null) {
                                        String portrait = (String) stringResponse.body().data;
                                        updateUser(portrait, null, null);
                                    } else {
                                        LoadDialogUtils.dissmiss();
                                        ToastUtil.longToast("上传头像为空");
                                    }

                                } else {
                                    LoadDialogUtils.dissmiss();
                                    showMsg(stringResponse.body().message);
                                }
                            }

                            @Override
                            public void onError(Response<BaseResponse> response) {
                                super.onError(response);
                                LoadDialogUtils.dissmiss();
                                ToastUtil.longToast(response.getException().getMessage());
                            }
                        });


                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * Built while the activity is constructed, so it uses that thread's looper; handleMessage
     * ignores the message's what and contents.
     */
    Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.longToast("缓存清除完成");
            LoadDialogUtils.dissmiss();
            try {
                cache_size_tv.setText(CacheDataManager.getTotalCacheSize(mContext));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };

    /**
     * Clears the cache off the main thread. The 1000 ms delay keeps the dialog visible for at
     * least a second after clearing ends. Once the screen is destroyed no message is sent.
     */
    class MyThead extends Thread {
        @Override
        public void run() {
            super.run();
            CacheDataManager.clearAllCache(mContext);
            // Copied into a local so the null check and the send use the same reference, even if
            // onDestroy nulls mHandler in between.
            Handler handler = mHandler;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    /**
     * After the base class handles the update, reloads the header image from the returned avatar.
     */
    @Override
    public void changeSuccess(LoginBean.Data data) {
        super.changeSuccess(data);
        GlideImgManager.glideLoaderHeader(mContext, data.avatarImg, head_img);
    }

    /**
     * Removing pending messages and nulling mHandler keep the delayed clear-done message from
     * reaching views after destruction.
     */
    @Override
    protected void onDestroy() {
        LoadDialogUtils.dissmiss();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        super.onDestroy();
    }
}
