/*
 * Plays back a room's recorded audio and marks who was speaking at each moment. init creates the
 * player and requests the room's audio data. On success, the speaker intervals are shifted to
 * start at zero from the earliest start, and the last URL in the list is played. Once the player
 * is prepared, the handler ticks once a second: it updates the seek bar and passes to the
 * activity's roomPeopleView the user ids whose interval holds the current position. Dragging the
 * seek bar stops the ticks, and releasing it seeks and restarts them after 500 ms.
 */
package zalvivex.com.room.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import zalvivex.com.R;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.SoundMediaPlayer;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.common.views.AbsViewHolder;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.room.activity.BaseRoomActivity;
import zalvivex.com.room.bean.RoomAudioTimeLineBean;

/**
 * 回放媒体播放控制
 */
public class BackRoomMediaPlay extends AbsViewHolder implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seek_bar;
    private SoundMediaPlayer mediaPlayer;
    private CheckBox play_bt;
    /**
     * Gates only the handler's tick loop, not the player itself.
     */
    private boolean isPause;
    /**
     * Intervals in seconds relative to the earliest speaker start, filled by getTimeLineData.
     */
    private List<RoomAudioTimeLineBean.Lecturer> timeLines;
    private BaseRoomActivity activity;

    public BackRoomMediaPlay(Context context, ViewGroup parentView, Object... object) {
        super(context, parentView, object);
    }

    @Override
    public void init() {
        mediaPlayer = new SoundMediaPlayer();
        play_bt = findViewById(R.id.play_bt);
        seek_bar = findViewById(R.id.seek_bar);
        chatRoomAudio();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPause = false;
                if(handler != null) {
                    handler.sendEmptyMessage(1);
                }
                // The seek listener is attached only after prepare, so drags before then are not
                // handled here.
                seek_bar.setOnSeekBarChangeListener(BackRoomMediaPlay.this);
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Unchecking also fires the button's listener, which calls pause before stopPlay
                // runs.
                play_bt.setChecked(false);
                isPause = true;
                mediaPlayer.stopPlay();
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int i, int i1) {
                ToastUtil.longToast("播放错误："+i);
                // Per MediaPlayer's contract, returning false means the completion listener is
                // also called after an error.
                return false;
            }
        });

    }


    private void chatRoomAudio(){
        // mContext must be a BaseRoomActivity. Its id and roomId are sent with the request.
        activity = (BaseRoomActivity) mContext;
        LiveHttpUtils.chatRoomAudio(""+activity.id, activity.roomId+"",
                new JsonCallback<RoomAudioTimeLineBean>(new TypeReference<RoomAudioTimeLineBean>(){}) {
            @Override
            public void onSuccess(Response<RoomAudioTimeLineBean> response) {
                if (response.body().isOk()){
                    // This local list shadows the field, and getTimeLineData copies shifted items
                    // into the field.
                    List<RoomAudioTimeLineBean.Lecturer> timeLines = response.body().data.lecturerList;
                    getTimeLineData(timeLines);
                    play(response.body());
                }

                Log.i("","");
            }

            @Override
            public void onError(Response<RoomAudioTimeLineBean> response) {
                super.onError(response);
                showMsg(response.getException().getMessage());
            }
        });


    }

    private void play(RoomAudioTimeLineBean bean){
        List<String> playUrls = bean.data.audioRecordUrlList;
        if(playUrls !=null && playUrls.size() > 0){
            // Only the last URL in the list is played.
            String url = playUrls.get(playUrls.size() - 1);
            mediaPlayer.startPlay(url);

            play_bt.setChecked(true);

            // Checking the button again passes the same url to startPlay, and unchecking pauses.
            play_bt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        mediaPlayer.startPlay(url);
                    } else {
                        mediaPlayer.pause();
                    }
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so they stop touching the views and player after destroy.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null ){
            mediaPlayer.stopPlay();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.back_room_media_play;
    }



    /**
     * Message what 1 is a progress tick. Message what 2 is a resume after a seek, and it clears
     * isPause first. Each tick reposts itself after 1000 ms while not paused, replacing any tick
     * still pending, so only one loop runs.
     */
    Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if ( msg.what == 2){
                isPause = false;
            }

            if (!isPause) {

                // Position and duration are in milliseconds, so the seek bar's range is
                // milliseconds too.
                int time = mediaPlayer.getMediaPlayer().getCurrentPosition();
                int duration = mediaPlayer.getMediaPlayer().getDuration();
                if (duration > 0){
                    seek_bar.setMax(duration);
                }
                seek_bar.setProgress(time);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1,1000);

                List<String> speakIds = new ArrayList<>();
                for (RoomAudioTimeLineBean.Lecturer lecturer : timeLines) {
                    // Elapsed time is the player's position, so it follows seeking and pausing.
                    long nowTime = time / 1000;
                    if (nowTime >= lecturer.startTime && nowTime <= lecturer.endTime) {
                        speakIds.add(lecturer.userId);
                    }
                }
                activity.roomPeopleView.updateSpeakState(speakIds);
            }
        }
    };

    /**
     * 处理时间线
     */
    private void getTimeLineData(List<RoomAudioTimeLineBean.Lecturer> timeLines){
        // The list is created even for a null input, and items are appended, so repeated calls
        // accumulate entries.
        if (this.timeLines == null){
            this.timeLines = new ArrayList<>();
        }
        if (timeLines == null) return;
        long mTime = 0L;
        for (RoomAudioTimeLineBean.Lecturer lecturer:timeLines){
            if (mTime == 0){
                mTime = lecturer.startTime;
            }else{
                if (lecturer.startTime < mTime){
                    mTime = lecturer.startTime;
                }
            }
        }

        for (RoomAudioTimeLineBean.Lecturer lecturer:timeLines){
            RoomAudioTimeLineBean.Lecturer item = new RoomAudioTimeLineBean.Lecturer();
            // For example, speakers at 1000–1200 and 1300–1500 give mTime 1000 and intervals 0–200
            // and 300–500 seconds.
            item.endTime = Math.abs(lecturer.endTime-mTime);
            item.startTime = Math.abs(lecturer.startTime-mTime);
            item.userId = lecturer.userId;
            this.timeLines.add(item);
        }

        Log.i("","");
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops tick updates while dragging so the thumb is not moved under the finger.
        isPause = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mediaPlayer.getMediaPlayer().seekTo(seekBar.getProgress());
        // Message 2 arrives 500 ms later, clears isPause and restarts the ticks.
        handler.sendEmptyMessageDelayed(2,500);
    }
}
