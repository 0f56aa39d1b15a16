/*
 * Fills the room header from a RoomInfoBean and handles its buttons. init looks up the views, so
 * setRoomInfoBean must come after it. setRoomInfoBean writes the title and introduction, asks the
 * server for the collect state, and in the waiting room fills and starts a countdown. collectState
 * holds the last state the server returned: collect sends its opposite and, on success, fetches
 * the state again instead of flipping it locally. One CountDownTimer, made on the first countdown
 * refresh, ticks every second until onDestroy cancels it.
 */
package zalvivex.com.room.views;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.DateUtil;
import zalvivex.com.common.views.AbsViewHolder;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.dialog.LoadDialogUtils;
import zalvivex.com.room.activity.AnchorRoomActivity;
import zalvivex.com.room.activity.BackRoomActivity;
import zalvivex.com.room.activity.BaseRoomActivity;
import zalvivex.com.room.activity.WaitMeetingRoomActivity;
import zalvivex.com.room.bean.RoomInfoBean;

/**
 * Header with title, introduction, collect toggle, close and share buttons. A countdown to the
 * room's start time appears only in WaitMeetingRoomActivity.
 */
public class RoomTopView extends AbsViewHolder implements View.OnClickListener {
    private Button close_bt, share_bt;
    private TextView collect_tv;
    /**
     * Last collect flag the server reported; collect sends its opposite.
     */
    private boolean collectState;
    private RoomInfoBean roomInfoBean;
    private LinearLayout time_layout;
    private TextView room_title_tv, introduction_tv;


    public RoomTopView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public void setRoomInfoBean(RoomInfoBean roomInfoBean) {
        this.roomInfoBean = roomInfoBean;
        // A null bean is still stored, but nothing is shown and no request is made.
        if (roomInfoBean != null) {
            collectState();
            room_title_tv.setText(roomInfoBean.data.roomName);
            introduction_tv.setText(roomInfoBean.data.roomInfo);
            if (mContext instanceof WaitMeetingRoomActivity) {
                time_layout.setVisibility(View.VISIBLE);
                setCountdownView();
            }
        }
    }


    @Override
    public void init() {

        findView();
        BaseRoomActivity activity = (BaseRoomActivity) mContext;
        // collect_tv starts hidden for everyone and is shown only when collectState gets non-null
        // data, which never happens for the owner because that method returns early.
        collect_tv.setVisibility(View.INVISIBLE);
        //房主不需要收藏功能
        if (activity.isHomeowners()) {
            collect_tv.setVisibility(View.INVISIBLE);
        } else {
            collect_tv.setOnClickListener(this::onClick);
        }

    }

    private void findView() {
        collect_tv = findViewById(R.id.collect_tv);
        close_bt = findViewById(R.id.close_bt);
        close_bt.setOnClickListener(this::onClick);
        collect_tv.setOnClickListener(this::onClick);
        share_bt = findViewById(R.id.share_bt);
        share_bt.setOnClickListener(this::onClick);
        room_title_tv = findViewById(R.id.room_title_tv);
        introduction_tv = findViewById(R.id.introduction_tv);
        time_layout = findViewById(R.id.time_layout);
        // The countdown row stays hidden unless setRoomInfoBean runs in a WaitMeetingRoomActivity.
        time_layout.setVisibility(View.GONE);

        // In a BackRoomActivity the share button is hidden.
        if (mContext instanceof BackRoomActivity) {
            share_bt.setVisibility(View.GONE);
        }
        day_tv = findViewById(R.id.day_tv);
        hour_tv = findViewById(R.id.hour_tv);
        minute_tv = findViewById(R.id.minute_tv);
        second_tv = findViewById(R.id.second_tv);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_bt:

                // AnchorRoomActivity closes through its own back handling; every other host
                // activity is simply finished.
                if (mContext instanceof AnchorRoomActivity) {
                    ((AnchorRoomActivity) mContext).onBackPressed();
                } else {
                    ((Activity) mContext).finish();
                }

                break;
            case R.id.collect_tv:
                collect();
                break;
            case R.id.share_bt:

                BaseRoomActivity activity = (BaseRoomActivity) mContext;
                activity.shapeDialog();

                break;

        }
    }


    /**
     * 收藏状态
     */
    private void collectState() {
        // Owners never query. On an OK response with non-null data, the data is cast to boolean,
        // stored and shown. A null payload leaves the label hidden and the flag unchanged.
        BaseRoomActivity activity = (BaseRoomActivity) mContext;
        if (activity.isHomeowners()) {
            return;
        }
        LiveHttpUtils.collectState(roomInfoBean.data.id + "", new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {
        }) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isOk()) {
                    if (response.body().data == null) {
                        return;
                    }
                    collect_tv.setVisibility(View.VISIBLE);
                    collectState = (boolean) response.body().data;
                    setCollectState();
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                // Shows the message of the exception attached to the failed response.
                showMsg(response.getException().getMessage());
            }
        });
    }

    private void setCollectState() {
        // Two labels: collected when the flag is true, collect when it is false.
        collect_tv.setText(collectState ? "已收藏" : "收藏");
    }


    /**
     * 收藏
     */
    private void collect() {
        // The loading dialog shown here is dismissed in onFinish, after success or error alike. A
        // success calls collectState again, so the label changes only after that second request
        // returns.
        LoadDialogUtils.showDialog(mContext);

        LiveHttpUtils.roomCollect(!collectState, roomInfoBean.data.id + "", new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {
        }) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isOk()) {
                    collectState();
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                showMsg(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadDialogUtils.dissmiss();
            }
        });
    }


    CountDownTimer countDownTimer;

    /**
     * Builds the timer only once; later calls do nothing while it exists. Each one-second tick
     * recomputes the remaining time from the clock through setCountdownView instead of using the
     * tick's own value, and onFinish sets all four fields to 00.
     */
    private void countdown(long millisUntilFinished) {

        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(millisUntilFinished, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    setCountdownView();
                }

                @Override
                public void onFinish() {
                    if (day_tv != null) {

                        day_tv.setText("00");
                        hour_tv.setText("00");
                        minute_tv.setText("00");
                        second_tv.setText("00");
                    }
                }
            }.start();
        }

    }

    private TextView day_tv, hour_tv, minute_tv, second_tv;

    private void setCountdownView() {

        // The countdown runs to the start time, in seconds, converted to milliseconds in long
        // arithmetic. Example: 1,000 s gives 1,000,000 ms.
        long endTime = roomInfoBean.data.startTime * 1000L;
        long startTime = System.currentTimeMillis();
        // Once the start time has passed, nothing is updated and the fields keep their last
        // values.
        if (endTime > startTime) {
            long lastTime = endTime - startTime;

            // The formatted time is split on colons and the pieces fill day, hour, minute and
            // second in that order. Pieces after the fourth are ignored, and if there are fewer
            // pieces the later fields keep their old text.
            String[] strings = DateUtil.formatTimePattern(lastTime, ":").split(":");
            for (int i = 0; i < strings.length; i++) {
                if (i == 0) {
                    day_tv.setText(strings[i]);
                } else if (i == 1) {
                    hour_tv.setText(strings[i]);
                }
                if (i == 2) {
                    minute_tv.setText(strings[i]);
                }
                if (i == 3) {
                    second_tv.setText(strings[i]);
                }
            }
            // The first call that finds time left starts the timer with that span; later ticks
            // come back here without starting a second timer.
            if (countDownTimer == null) {
                countdown(lastTime);
            }
            Log.i("", "");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.room_top_view;
    }
}
