/*
 * Runs a bottom-sheet audio recorder of up to 15 seconds. The SetRoomInfoView passed in does the
 * actual recording, through its sound record utility, and the playback, through its sound media
 * player. A CountDownTimer advances the shared tick counter index, which drives the seconds label,
 * the progress ring and the minimum-length check; its finish handler stops recording and keeps the
 * resulting file in audioFile. setViewState switches the widgets between waiting, recording,
 * recorded and playing, and each click handler moves to the next of these. Confirming hands
 * audioFile to the SetRoomInfoView, and any dismissal cancels the timer and stops both recording
 * and playback.
 */
package zalvivex.com.room.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.maning.mndialoglibrary.view.MNHudCircularProgressBar;

import java.io.File;

import zalvivex.com.R;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.room.views.SetRoomInfoView;

public class SoundRecordDialog implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;
    /**
     * 进度条
     */
    private MNHudCircularProgressBar progress_bar;
    /**
     * 时间提示
     */
    private TextView time_tv;
    /**
     * 状态提示
     */
    private TextView state_tv;

    private Button delete_bt;
    private Button enter_bt;
    private Button sound_bt;
    private SetRoomInfoView setRoomInfoView;

    private View play_view;

    /**
     * Null until a recording finishes; while it is null, sound_bt starts a new recording instead
     * of toggling playback.
     */
    private File audioFile;
    /**
     * Ticks every 250 ms for 15 s, so index grows by one per quarter second. At index 16 the label
     * reads 16/4 = "4s" and the ring is 16*100*6/4/100 = 24%, which is 6% per second, so it nears
     * 90% before onFinish forces 100.
     */
    CountDownTimer countDownTimer = new CountDownTimer(15 * 1000, 250) {
        @Override
        public void onTick(long millisUntilFinished) {
            index++;
            time_tv.setText(index / 4 + "s");
            progress_bar.setProgress(index * 100 * 6 / 4 / 100);
        }

        @Override
        public void onFinish() {
            progress_bar.setProgress(100);
            // Without a record utility the ring still fills, but the dialog stays in the recording
            // state.
            if (setRoomInfoView.getSoundRecordUtil() != null) {
                setRoomInfoView.getSoundRecordUtil().endRecord();
                // Cancelling is needed because onClick also calls onFinish directly to stop early
                // while the timer is still running.
                countDownTimer.cancel();
                setViewState(5);
                audioFile = setRoomInfoView.getSoundRecordUtil().getSoundFile();
            }
        }
    };
    /**
     * Starts at 1 and goes back to 1 in state 2 and on dismiss; the label, the ring and the
     * minimum-length check all read it.
     */
    int index = 1;

    public SoundRecordDialog(Context context, SetRoomInfoView setRoomInfoView) {
        // The cast throws ClassCastException unless the context is an Activity.
        this.activity = (Activity) context;
        this.setRoomInfoView = setRoomInfoView;
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.sound_record_dialog);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        // Together with zero decor padding, the sheet spans the full screen width.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(attributes);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cleans up whichever phase was active, so closing mid-recording ends the
                // recording and closing mid-playback stops the player.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                index = 1;
                progress_bar.setProgress(0, false);
                setRoomInfoView.getSoundRecordUtil().endRecord();
                setRoomInfoView.getSoundMediaPlayer().stopPlay();
            }
        });
        initView();
        setViewState(2);
    }

    private void initView() {
        progress_bar = dialog.findViewById(R.id.progress_bar);
        progress_bar.setOnClickListener(this);
        time_tv = dialog.findViewById(R.id.time_tv);
        state_tv = dialog.findViewById(R.id.state_tv);
        delete_bt = dialog.findViewById(R.id.delete_bt);
        delete_bt.setOnClickListener(this);
        enter_bt = dialog.findViewById(R.id.enter_bt);
        enter_bt.setOnClickListener(this);
        sound_bt = dialog.findViewById(R.id.sound_bt);
        sound_bt.setOnClickListener(this);
        play_view = dialog.findViewById(R.id.play_view);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            progress_bar.setProgress(0, false);
        }
    }

    /**
     * Drops the local recording and stops playback but leaves the SetRoomInfoView's stored file
     * alone; the delete button clears that separately.
     */
    public void deleteSound() {
        audioFile = null;
        if (setRoomInfoView.getSoundMediaPlayer() != null) {
            setRoomInfoView.getSoundMediaPlayer().stopPlay();
        }
        setViewState(2);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_bt:
                deleteSound();
                setViewState(2);
                setRoomInfoView.setAudioFile(null);
                break;
            case R.id.enter_bt:
                // Passes the current file, which is null if nothing was recorded; dismiss then
                // runs the dismiss listener's cleanup.
                setViewState(2);
                setRoomInfoView.setAudioFile(audioFile);
                dismiss();
                break;
            // Tapping the ring while recording stops early only after 15 ticks (index 16, about 4
            // s); before that a too-short toast appears and recording goes on. Stopping through
            // onFinish makes early and timed stops end the same way.
            case R.id.progress_bar:
                if (!setRoomInfoView.isDestroy()) {
                    if (setRoomInfoView.getSoundRecordUtil().isStarting()) {
                        if (index >= 16) {
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        } else {
                            ToastUtil.longToast("录制时间太短了");
                        }
                    }
                }
                break;
            case R.id.sound_bt:
                // With a file, the button toggles between play and pause. Without one it starts a
                // recording, cancelling first so the timer restarts from a full 15 s.
                if (audioFile != null) {
                    if (setRoomInfoView.getSoundMediaPlayer().isPlaying()) {
                        setViewState(5);
                        setRoomInfoView.getSoundMediaPlayer().pause();
                    } else {
                        setRoomInfoView.getSoundMediaPlayer().startPlay(audioFile.getPath());
                        setViewState(4);
                    }
                } else {
                    setViewState(1);
                    countDownTimer.cancel();
                    countDownTimer.start();
                    setRoomInfoView.getSoundRecordUtil().startRecord();
                }
                break;
        }
    }

    /**
     * 1 录音中，2 待录音，3/5 录音完成，4 播放中
     */
    public void setViewState(int i) {
        // State 2 also resets the tick counter and label so the next recording counts from 0s; a
        // code outside 1 to 5 leaves every widget unchanged.
        if (i == 2) {
            sound_bt.setVisibility(View.VISIBLE);
            play_view.setVisibility(View.INVISIBLE);
            time_tv.setText("0s");
            index = 1;
            time_tv.setVisibility(View.INVISIBLE);
            state_tv.setText("点击录音");
            delete_bt.setVisibility(View.INVISIBLE);
            enter_bt.setVisibility(View.INVISIBLE);
            progress_bar.setVisibility(View.INVISIBLE);
        } else if (i == 1) {
            progress_bar.setVisibility(View.VISIBLE);
            play_view.setVisibility(View.INVISIBLE);
            enter_bt.setVisibility(View.INVISIBLE);
            delete_bt.setVisibility(View.INVISIBLE);
            state_tv.setText("录音中");
            time_tv.setVisibility(View.VISIBLE);
            sound_bt.setVisibility(View.INVISIBLE);
            progress_bar.setVisibility(View.VISIBLE);
        } else if (i == 5 || i == 3) {
            // The recorded and playing states differ only in the label and in play_view's icon
            // (play versus stop); both offer delete and confirm.
            progress_bar.setVisibility(View.INVISIBLE);
            delete_bt.setVisibility(View.VISIBLE);
            enter_bt.setVisibility(View.VISIBLE);
            state_tv.setText("点击播放");
            play_view.setVisibility(View.VISIBLE);
            sound_bt.setVisibility(View.VISIBLE);
            play_view.setBackgroundResource(R.mipmap.ic_sound_play);
        } else if (i == 4) {
            play_view.setBackgroundResource(R.mipmap.ic_sound_stop);
            progress_bar.setVisibility(View.INVISIBLE);
            delete_bt.setVisibility(View.VISIBLE);
            enter_bt.setVisibility(View.VISIBLE);
            state_tv.setText("播放中");
            play_view.setVisibility(View.VISIBLE);
            sound_bt.setVisibility(View.VISIBLE);
        }
    }
}
