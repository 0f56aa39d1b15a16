/*
 * Collects the schedule and access options for a room being created: start and end times picked
 * from a bottom-sheet date-time picker, an optional password and a record flag. The room type
 * passed as the first extra argument decides in init which rows stay visible. Both time rows go
 * through onClick, which sets timeType and then shows one shared picker. The picker's select
 * callback reads timeType to choose which label and which seconds-based field to fill. Callers
 * read the results through the getters once the user has chosen.
 */
package zalvivex.com.room.views;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

import zalvivex.com.R;
import zalvivex.com.common.utils.DateUtil;
import zalvivex.com.common.views.AbsViewHolder;
import zalvivex.com.room.activity.CreateRoomActivity;

public class SpeechTimeView extends AbsViewHolder implements View.OnClickListener {
    private TextView time_tv,end_time_tv;
    private EditText pwd_edit;
    private Switch is_pwd_switch, is_record_switch;
    private LinearLayout start_time_layout, end_time_layout;

    private long startTime, endTime;
    private int roomType;

    public SpeechTimeView(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // The first extra argument must be an Integer; a missing argument or another type throws
        // when it is cast and unboxed.
        roomType = (int) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.speech_time_view;
    }

    @Override
    public void init() {
        time_tv = findViewById(R.id.time_tv);
        end_time_tv = findViewById(R.id.end_time_tv);
        start_time_layout = findViewById(R.id.start_time_layout);
        // Both rows share onClick, which tells them apart by view id.
        start_time_layout.setOnClickListener(this::onClick);
        end_time_layout = findViewById(R.id.end_time_layout);
        end_time_layout.setOnClickListener(this::onClick);
        is_pwd_switch = findViewById(R.id.is_pwd_switch);
        is_record_switch = findViewById(R.id.is_record_switch);
        pwd_edit = findViewById(R.id.pwd_edit);
        // The password field starts hidden and only appears while the password switch is checked.
        pwd_edit.setVisibility(View.GONE);
        is_pwd_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    pwd_edit.setVisibility(View.VISIBLE);
                }else{
                    // Clearing the text on uncheck means getPwd returns an empty string whenever
                    // the password option is off.
                    pwd_edit.setText("");
                    pwd_edit.setVisibility(View.GONE);
                }
            }
        });
        // A group-chat room keeps only the end time row. The start time can't be picked, so
        // startTime stays 0.
        if (roomType == CreateRoomActivity.GROUP_CHAT_TYPE){
            findViewById(R.id.view02).setVisibility(View.GONE);
            findViewById(R.id.view01).setVisibility(View.GONE);
            start_time_layout.setVisibility(View.GONE);
            findViewById(R.id.is_record_layout).setVisibility(View.GONE);
            findViewById(R.id.view03).setVisibility(View.GONE);
            findViewById(R.id.is_pwd_layout).setVisibility(View.GONE);
        }
    }

    // 0开始1结束
    int timeType;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_layout:
                // timeType must be set before the picker is shown, because the shared select
                // callback reads it only when the user confirms.
                timeType = 0;
                // The picker is built only on the first call, so later openings reuse the same
                // instance and the same selectable range.
                initTimePicker();
                pvTime.show();
                break;
            case R.id.end_time_layout:
                timeType = 1;
                initTimePicker();
                pvTime.show();
                break;
        }
    }

    /**
     * This is in seconds, not milliseconds, and stays 0 until a start time is confirmed.
     */
    public long getStartTime() {
        return startTime;
    }

    public long getEndTime(){
        return endTime;
    }

    /**
     * While the switch is off, this returns an empty string, because the switch listener clears
     * the field.
     */
    public String getPwd(){
        return pwd_edit.getText().toString();
    }

    /**
     * The switch state is returned as an int flag: 1 when checked, 0 otherwise.
     */
    public int isHavePdw(){
        return is_pwd_switch.isChecked()?1:0;
    }

    public int isRecord(){
        return is_record_switch.isChecked()?1:0;
    }

    TimePickerView pvTime;

    private void initTimePicker() {
        // The lower bound is the current minute at the time the picker is first built, and it is
        // not refreshed on later openings.
        if (pvTime == null){
            Calendar startDate = Calendar.getInstance();
            //Calendar的月份是从0-11的
            startDate.set(DateUtil.getYear(),DateUtil.getMonth() - 1,DateUtil.getDay() , DateUtil.getHour(),DateUtil.getMinute());
            Calendar endDate = Calendar.getInstance();
            //最多可选到七天后
            endDate.setTimeInMillis(System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000);
            //时间选择器
            pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    String timestr = DateUtil.getDateToString(date, "yyyy-MM-dd HH:mm");
                    if (timeType == 0){
                        time_tv.setText(timestr);
                        // Milliseconds are divided down to whole seconds. For example, 90,500 ms
                        // becomes 90.
                        startTime = date.getTime()/1000;
                    }else{
                        end_time_tv.setText(timestr);
                        endTime = date.getTime()/1000;
                    }
                    Log.i("pvTime", "onTimeSelect");
                }
            }).setRangDate(startDate,endDate)
                    .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                        @Override
                        public void onTimeSelectChanged(Date date) {
                            Log.i("pvTime", "onTimeSelectChanged");
                        }
                    }).setType(new boolean[]{true, true, true, true, true, false})
                    .isDialog(true)
                    .addOnCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("pvTime", "onCancelClickListener");
                        }
                    })
                    .setItemVisibleCount(6)
                    .setLineSpacingMultiplier(2.0f)
                    .isAlphaGradient(true)
                    .build();

            // This block runs only when the picker was built in dialog mode, so that getDialog
            // returns a dialog.
            Dialog mDialog = pvTime.getDialog();
            if (mDialog != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                // The container is stretched to full width, wrapped to its content height and
                // pinned to the bottom with no side margins.
                pvTime.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                    // The content behind the dialog is dimmed to 30 percent.
                    dialogWindow.setDimAmount(0.3f);
                }
            }
        }
    }
}
