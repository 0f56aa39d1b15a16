/*
 * Holds the room-info form: a cover image, a title, an introduction with a live character count,
 * an optional voice clip, and a container for a SpeechTimeView. Tapping the cover picks one
 * gallery image, uploads its compressed copy and keeps the returned string in roomCover. Tapping
 * record first requests storage and audio permissions, then opens a SoundRecordDialog that is
 * given this view. setAudioFile switches the layout between record mode and play/delete mode and
 * stores the file. uploadAudio sends that file later and hands the resulting URL or null to a
 * callback.
 */
package zalvivex.com.room.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.TypeReference;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.ProcessResultUtil;
import zalvivex.com.common.utils.SoundMediaPlayer;
import zalvivex.com.common.utils.SoundRecordUtil;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.common.utils.img.GlideEngine;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.common.views.AbsViewHolder;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.dialog.LoadDialogUtils;
import zalvivex.com.enums.UpLoadImgEnum;
import zalvivex.com.interfaces.IUploadAudio;
import zalvivex.com.room.dialog.SoundRecordDialog;

/**
 * 设置直播间信息
 */
public class SetRoomInfoView extends AbsViewHolder implements View.OnClickListener {

    private ViewGroup speech_layout;
    private ImageView up_img;
    private LinearLayout sound_record_layout;
    private LinearLayout play_sound_layout;
    private GifImageView sound_gif_view;
    private Button delete_sound;
    private EditText introduction_edit;
    private TextView edit_num_tv;
    private EditText room_title_edit;
    private SpeechTimeView speechTimeView;

    /**
     * State codes for the dialog's setViewState; only STOP_STATE is sent here, when playback
     * completes.
     */
    public final int RECORDING_STATE = 1;
    public final int RECORD_NO_STATE = 2;
    public final int RECORD_END_STATE = 3;
    public final int PLAY_STATE = 4;
    public final int STOP_STATE = 5;

    private SoundRecordDialog soundRecordDialog;
    private GifDrawable gifDrawable;
    private SoundRecordUtil soundRecordUtil;
    private SoundMediaPlayer mediaPlayer;
    private ProcessResultUtil processResultUtil;
    /**
     * Set in onDestroy and exposed by isDestroy() so callers can tell the view has been torn down.
     */
    private boolean isDestroy;
    /**
     * String returned by the server after a successful cover upload; null until then.
     */
    private String roomCover;
    private String roomTitle;
    /**
     * URL from the last successful uploadAudio response.
     */
    private String audioUrl;
    /**
     * Local clip chosen through setAudioFile. Null means no clip, and uploadAudio then reports
     * null without sending a request.
     */
    private File audioFile;


    public SetRoomInfoView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public SetRoomInfoView(Context context, ViewGroup parentView, Object... arrays) {
        super(context, parentView, arrays);
    }

    @Override
    public void init() {
        // mContext is cast to FragmentActivity here and to Activity in pictureSelector, so this
        // view needs an activity context of that type.
        processResultUtil = new ProcessResultUtil((FragmentActivity) mContext);
        speech_layout = findViewById(R.id.speech_layout);
        up_img = findViewById(R.id.up_img);
        up_img.setOnClickListener(this);
        delete_sound = findViewById(R.id.delete_sound);
        delete_sound.setOnClickListener(this);
        sound_record_layout = findViewById(R.id.sound_record_layout);
        sound_record_layout.setOnClickListener(this);
        play_sound_layout = findViewById(R.id.play_sound_layout);
        play_sound_layout.setOnClickListener(this);
        sound_gif_view = findViewById(R.id.sound_gif_view);
        // The layout's drawable must be a GifDrawable for this cast. It is stopped at once so it
        // only animates while a clip plays.
        gifDrawable = (GifDrawable) sound_gif_view.getDrawable();
        gifDrawable.stop();
        introduction_edit = findViewById(R.id.introduction_edit);
        edit_num_tv = findViewById(R.id.edit_num_tv);
        room_title_edit = findViewById(R.id.room_title_edit);
        introduction_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the full text length after each change; for example, "hello" shows 5.
                edit_num_tv.setText(introduction_edit.getText().toString().length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Opens the gallery for a single image, with the camera allowed, compression on and cropping
     * off. Only the first result's compressed path is uploaded, as a room image.
     */
    public void pictureSelector() {
        PictureSelector.create((Activity) mContext)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(false)
                .isCompress(true)
                .minimumCompressSize(1)
                .isCamera(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> images) {
                        // onResult Callback
                        if (images != null && images.size() > 0) {
                            String compressPath = images.get(0).getCompressPath();
                            // Shown before the upload starts; onFinish dismisses it after either
                            // success or error.
                            LoadDialogUtils.showDialog(mContext);
                            LiveHttpUtils.uploadImg(UpLoadImgEnum.ROOM_IMG_TYPE.getType(), new File(compressPath), new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {
                            }) {
                                @Override
                                public void onSuccess(Response<BaseResponse> response) {
                                    if (response.body().isOk()) {
                                        if (response.body().data != null) {
                                            // The cover is saved and the local file previewed only
                                            // for an ok response with non-null data. An ok
                                            // response with null data shows a toast and keeps the
                                            // previous cover.
                                            roomCover = (String) response.body().data;
                                            GlideImgManager.glideLoader(mContext, new File(compressPath), up_img, R.mipmap.ic_img_def_img);
                                        } else {
                                            ToastUtil.longToast("上传封面为空");
                                        }
                                    }
                                }

                                @Override
                                public void onError(Response<BaseResponse> response) {
                                    super.onError(response);
                                    // On failure, the exception message is shown as a toast.
                                    ToastUtil.longToast(response.getException().getMessage());
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    LoadDialogUtils.dissmiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {
                        // onCancel Callback
                    }
                });

    }


    /**
     * Container handed out so a SpeechTimeView can be built inside it before setSpeechType
     * attaches it.
     */
    public ViewGroup getSpeechLayout() {
        return speech_layout;
    }

    /**
     * Keeps the reference, adds the view to its parent and subscribes it to the activity
     * lifecycle.
     */
    public void setSpeechType(SpeechTimeView speechTimeView) {
        this.speechTimeView = speechTimeView;
        speechTimeView.addToParent();
        speechTimeView.subscribeActivityLifeCycle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up_img:
                pictureSelector();
                break;
            case R.id.delete_sound:
                // Delete returns the form to record mode and tells an open dialog to drop its
                // recording. Playback is stopped through the getter, which creates a player if
                // none exists yet.
                setAudioFile(null);
                if (soundRecordDialog != null) {
                    soundRecordDialog.deleteSound();
                }
                getSoundMediaPlayer().stopPlay();
                break;
            case R.id.sound_record_layout:
                // The dialog is built only inside the Runnable given to the permission request.
                // Each tap creates a new dialog and replaces the stored reference.
                processResultUtil.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, new Runnable() {
                    @Override
                    public void run() {
                        soundRecordDialog = new SoundRecordDialog(mContext, SetRoomInfoView.this);
                        soundRecordDialog.show();
                    }
                });
                break;
            case R.id.play_sound_layout:
                if (soundRecordUtil != null) {
                    //获取音频文件
                    File soundFile = soundRecordUtil.getSoundFile();
                    // Acts only on an existing, non-empty file. It toggles playback: a playing
                    // clip is paused and the GIF stopped; otherwise the clip plays from its path
                    // and the GIF animates.
                    if (soundFile != null && soundFile.exists() && soundFile.length() > 0) {
                        if (mediaPlayer.isPlaying()) {
                            gifDrawable.stop();
                            mediaPlayer.pause();
                        } else {
                            gifDrawable.start();
                            mediaPlayer.startPlay(soundFile.getPath());
                        }
                    }
                } else {
                    // Shown only when no SoundRecordUtil has been created yet.
                    ToastUtil.longToast("音频文件不存在");
                }

                break;
        }
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    /**
     * Creates the recorder on first use and returns the same instance afterwards.
     */
    public SoundRecordUtil getSoundRecordUtil() {
        if (soundRecordUtil == null) {
            soundRecordUtil = new SoundRecordUtil();
        }
        return soundRecordUtil;
    }

    /**
     * Creates the player on first use. Its completion listener stops the GIF and the player and,
     * if the dialog is showing, moves the dialog to STOP_STATE.
     */
    public SoundMediaPlayer getSoundMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new SoundMediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    gifDrawable.stop();
                    mediaPlayer.stopPlay();
                    if (soundRecordDialog != null && soundRecordDialog.isShowing()) {
                        soundRecordDialog.setViewState(STOP_STATE);
                    }
                }
            });
        }
        return mediaPlayer;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_room_info_view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recording is ended and the player cleared only if they were created; requests tagged
        // "up_img_flag" are then cancelled.
        isDestroy = true;
        if (soundRecordUtil != null) {
            soundRecordUtil.endRecord();
        }
        if (mediaPlayer != null) {
            mediaPlayer.clear();
        }
        OkGo.getInstance().cancelTag("up_img_flag");

    }

    /**
     * Null shows the record button and hides play and delete. A file shows play and delete and
     * makes record INVISIBLE, so it keeps its space in the layout.
     */
    public void setAudioFile(File audioFile) {
        this.audioFile = audioFile;
        if (audioFile == null) {
            play_sound_layout.setVisibility(View.GONE);
            delete_sound.setVisibility(View.GONE);
            sound_record_layout.setVisibility(View.VISIBLE);
        } else {
            play_sound_layout.setVisibility(View.VISIBLE);
            delete_sound.setVisibility(View.VISIBLE);
            sound_record_layout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Current text as typed, untrimmed and possibly empty.
     */
    public String getIntroduction() {
        return introduction_edit.getText().toString();
    }

    /**
     * Null until a cover upload has succeeded.
     */
    public String getRoomCover() {
        return roomCover;
    }

    /**
     * Reads the title field directly, untrimmed and possibly empty.
     */
    public String getRoomTitle() {
        return room_title_edit.getText().toString();
    }


    /**
     * With no file, the callback gets null at once. Otherwise it gets the server URL on an ok
     * response and null on a request error; a response that is not ok does not call it.
     */
    public void uploadAudio(IUploadAudio iUploadAudio) {
        if (audioFile == null) {
            iUploadAudio.result(null);
        } else {
            LiveHttpUtils.uploadAudio(audioFile, new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {
            }) {
                @Override
                public void onSuccess(Response<BaseResponse> response) {
                    if (response.body().isOk()) {
                        audioUrl = (String) response.body().data;
                        if(iUploadAudio!=null) {
                            iUploadAudio.result(audioUrl);
                        }
                    }
                }

                @Override
                public void onError(Response<BaseResponse> response) {
                    super.onError(response);
                    if(iUploadAudio!=null) {
                        iUploadAudio.result(null);
                    }
                    // The exception text is shown after the callback has received null.
                    showMsg(response.getException().toString());
                }
            });
        }

    }
}
