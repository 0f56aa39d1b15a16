/*
 * Builds one agenda entry for a room schedule from a title, a cover image, a start time and a
 * duration. The cover is picked from the gallery or camera and uploaded, and the string the server
 * returns is kept as the cover. The start-time wheel opens at the previous agenda's end, read from
 * SetRoomAgendaView, or at the current time, and it spans seven days. The duration wheel sets the
 * end time as start plus a fixed number of seconds, and picking a new start moves the end along
 * with it. getAgendaBean hands the finished entry back only once all four values are present.
 */
package zalvivex.com.room.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.interfaces.IPickerViewData;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.DateUtil;
import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.common.utils.img.GlideEngine;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.common.utils.img.NumberConventer;
import zalvivex.com.common.views.AbsViewHolder;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.dialog.LoadDialogUtils;
import zalvivex.com.enums.UpLoadImgEnum;
import zalvivex.com.room.bean.AgendaBean;

/**
 * 添加日程界面
 */
public class AddRoomAgendaView extends AbsViewHolder implements View.OnClickListener {

    /**
     * Comes from the first constructor vararg through processArguments and is only used to build
     * the heading label.
     */
    private int index;
    private View select_time_layout;
    private RoundedImageView up_img;
    private EditText agenda_title_edit;
    private LinearLayout start_time_layout;
    private TextView start_time_tv;
    private TextView title_labe;
    private TextView time_tv;
    private OptionsPickerView pvCustomOptions;
    TimePickerView pvTime;
    /**
     * Duration choices for the options wheel. The wheel shows each label, and the time is the
     * length in seconds.
     */
    private ArrayList<TimeBean> cardItem;
    /**
     * Both values are Unix seconds. Zero means the value has not been picked yet, and
     * getAgendaBean relies on that.
     */
    private long startTime,endTime;
    /**
     * Holds the string returned by the upload, not the local file path. It stays null until an
     * upload succeeds with data.
     */
    private String agendaCover;
    /**
     * Only read when the start picker is first built, to get the previous agenda's end time.
     */
    private SetRoomAgendaView setRoomAgendaView;

    /**
     * The first vararg must be an Integer because processArguments casts it to int.
     */
    public AddRoomAgendaView(Context context, SetRoomAgendaView setRoomAgendaView, ViewGroup parentView, Object... object) {
        super(context, parentView, object);
        this.setRoomAgendaView = setRoomAgendaView;
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // Unboxing cast: a missing first argument or a non-Integer one throws here.
        index = (int) args[0];
    }

    @Override
    public void init() {
        select_time_layout = findViewById(R.id.select_time_layout);
        select_time_layout.setOnClickListener(this::onClick);
        up_img = findViewById(R.id.up_img);
        up_img.setOnClickListener(this::onClick);
        agenda_title_edit = findViewById(R.id.agenda_title_edit);
        start_time_layout = findViewById(R.id.start_time_layout);
        start_time_layout.setOnClickListener(this::onClick);

        start_time_tv = findViewById(R.id.start_time_tv);
        title_labe = findViewById(R.id.title_labe);
        // The heading is "议程" followed by the text NumberConventer makes from index.
        title_labe.setText("议程"+ NumberConventer.ToConvtZH(index));
        time_tv = findViewById(R.id.time_tv);
        cardItem=new ArrayList<>();
        // Lengths are in seconds to match startTime: 60*15 is 900 and 60*60*2 is 7200.
        cardItem.add(new TimeBean("15分钟",60*15));
        cardItem.add(new TimeBean("1小时",60*60));
        cardItem.add(new TimeBean("2小时",60*60*2));
        cardItem.add(new TimeBean("3小时",60*60*3));

    }

    @Override
    public void onClick(View v) {
        // The three views routed here are the ones given this listener in init.
        switch (v.getId()){
            case R.id.select_time_layout:
                showOptionPicker();
                break;
            case R.id.start_time_layout:
                // Builds the picker only on the first tap. Later taps reuse it, so its date range
                // stays fixed from that first opening.
                initTimePicker();
                pvTime.show();
                break;
            case R.id.up_img:
                pictureSelector();
                break;
        }


    }

    /**
     * Opens a single-image picker with cropping off, compression on and the camera allowed.
     * mContext must be an Activity because of the cast.
     */
    public void pictureSelector(){
        PictureSelector.create((Activity)mContext)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(false)
                .isCompress(true)
                .minimumCompressSize(1)
                .isCamera(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 图片选择结果回调

                        if (result == null){

                            // A null result leaves the current cover unchanged.
                            return;
                        }

                        if (result.size() > 0) {
                            // Only the first result is used, since PictureConfig.SINGLE allows a
                            // single pick. The compressed path is read because isCompress(true) is
                            // set.
                            String imgPath=result.get(0).getCompressPath();
                            // The loading dialog opened here is closed in onFinish, which runs
                            // after success and after error alike.
                            LoadDialogUtils.showDialog(mContext);
                            LiveHttpUtils.uploadImg(UpLoadImgEnum.ROOM_IMG_TYPE.getType(),new File(imgPath), new JsonCallback<BaseResponse<String>>(new TypeReference<BaseResponse<String>>(){}){
                                @Override
                                public void onSuccess(Response<BaseResponse<String>> response) {
                                    // A body that is not ok shows nothing, and any earlier cover
                                    // stays in place.
                                    if (response.body().isOk()){
                                        if (response.body().data != null) {
                                            agendaCover=response.body().data;
                                            // The preview loads the local file, while agendaCover
                                            // keeps the server's string.
                                            GlideImgManager.glideLoader(mContext,new File(imgPath),up_img,R.mipmap.ic_img_def_img);
                                        }else {
                                            ToastUtil.longToast("上传议程图为空");
                                        }
                                    }
                                }

                                @Override
                                public void onError(Response<BaseResponse<String>> response) {
                                    super.onError(response);
                                    // Shows the exception message from the failed upload.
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

                    }
                });
    }


    /**
     * 选择开始时间
     */
    private void initTimePicker() {
        if (pvTime == null){
            long currentTime=System.currentTimeMillis();
            AgendaBean agendaBean=setRoomAgendaView.getLastAgendaBean();
            if (agendaBean != null){
                // agendaEndTime is in seconds, so it is scaled to milliseconds. For example,
                // 1,700,003,600 s becomes 1,700,003,600,000 ms.
                currentTime=agendaBean.agendaEndTime*1000L;
            }
            Calendar startDate =Calendar.getInstance();
            startDate.setTimeInMillis(currentTime);
            Calendar endDate =Calendar.getInstance();
            // The upper bound is seven days later: 7*24*60*60*1000 is 604,800,000 ms.
            endDate.setTimeInMillis(currentTime+7*24*60*60*1000L);

            //时间选择器
            pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String timeData=DateUtil.getDateToString(date,"yyyy-MM-dd HH:mm");
                    start_time_tv.setText(timeData);
                    // Stored in seconds. A duration picked earlier moves endTime along with the
                    // start.
                    if (endTime > 0L) {
                        // For example, start 1,700,000,000 with end 1,700,003,600, then a new
                        // start of 1,700,000,600, gives an end of 1,700,004,200. The one-hour span
                        // is kept.
                        endTime += date.getTime()/1000L - startTime;
                    }
                    startTime=date.getTime()/1000L;
                    Log.i("pvTime", "onTimeSelect");
                }
            })
                    .setRangDate(startDate,endDate)//起始终止年月日设定

                    .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                        @Override
                        public void onTimeSelectChanged(Date date) {
                            Log.i("pvTime", "onTimeSelectChanged");
                        }
                    })
                    .setType(new boolean[]{true, true, true, true, true, false}) //只显示 年月日 时分
                    .isDialog(true) //默认设置false ，内部实现将DecorView 作为它的父控件。
                    .addOnCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.i("pvTime", "onCancelClickListener");
                        }
                    })
                    .setItemVisibleCount(6) //若设置偶数，实际值会加1（比如设置6，则最大可见条目为7）
                    .setLineSpacingMultiplier(2.0f)
                    .isAlphaGradient(true)
                    .build();

            Dialog mDialog = pvTime.getDialog();
            // The bottom-sheet layout is applied once, right after build, and only when the picker
            // created a dialog.
            if (mDialog != null) {

                // Makes the picker container full width and anchors it to the bottom of its frame.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                pvTime.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                    dialogWindow.setDimAmount(0.3f);
                }
            }
        }


    }

    /**
     * 选择结束时间
     */
    private void showOptionPicker() {
        // Builds the wheel only once. cardItem is attached right after build, so the wheel rows
        // follow cardItem's order.
        if (pvCustomOptions == null){
            pvCustomOptions=new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 is the row index in cardItem, in the order the items were added in
                    // init.
                    String timeName = cardItem.get(options1).getPickerViewText();
                    time_tv.setText(timeName);
                    // For example, startTime 1,700,000,000 plus "1小时" (3600) gives endTime
                    // 1,700,003,600. If no start was picked yet, endTime is just the duration
                    // until a start is picked; getAgendaBean rejects it while startTime is 0.
                    endTime=startTime+cardItem.get(options1).time;
                }
            })
                    .setLayoutRes(R.layout.select_agenda_time_layout, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final TextView tvSubmit = v.findViewById(R.id.tv_finish);

                            final TextView tvCancel = v.findViewById(R.id.tv_cancel);

                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // returnData runs onOptionsSelect with the row currently
                                    // showing. Cancel dismisses without touching time_tv or
                                    // endTime.
                                    pvCustomOptions.returnData();

                                    pvCustomOptions.dismiss();
                                }
                            });
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pvCustomOptions.dismiss();
                                }
                            });
                        }
                    })
                    .isDialog(true)
                    .setItemVisibleCount(5) //若设置偶数，实际值会加1（比如设置6，则最大可见条目为7）
                    .setLineSpacingMultiplier(2.0f)
                    .isAlphaGradient(true)
                    .setOutSideCancelable(true)
                    .build();
            pvCustomOptions.setPicker(cardItem);

        }

        // Unlike the time picker, the window layout below is reapplied every time this wheel is
        // shown.
        pvCustomOptions.show();

        Dialog mDialog = pvCustomOptions.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvCustomOptions.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            // Clears the decor padding and sets the window width to MATCH_PARENT so the sheet
            // spans the whole screen width.
            final View decor = dialogWindow.getDecorView();
            decor.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }


    /**
     * Returns null when the title is empty, no start is picked, no duration is picked or no cover
     * is uploaded. The caller cannot tell which of these failed.
     */
    public AgendaBean getAgendaBean(){
        String agendaTitle = agenda_title_edit.getText().toString();

        if (StringUtil.isNull(agendaTitle)){

            return null;
        }
        if (startTime <= 0L){
            return null;
        }
        // endTime stays 0 until a duration is chosen, even when a start has been picked.
        if (endTime <= 0L){

            return null;
        }

        if (StringUtil.isNull(agendaCover)){

            return null;
        }

        // Fills a new bean from the current fields. Times are in Unix seconds and the image is the
        // uploaded string.
        AgendaBean agendaBean = new AgendaBean();

        agendaBean.agendaName = agendaTitle;
        agendaBean.agendaStartTime = startTime;
        agendaBean.agendaEndTime = endTime;
        agendaBean.agendaImg = agendaCover;


        return agendaBean;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.add_agenda_view;
    }

    /**
     * A row of the duration wheel. getPickerViewText supplies the label the wheel shows, and time
     * is the length in seconds.
     */
    class TimeBean implements IPickerViewData {
        long time;
        String timeName;

        TimeBean(String timeName,long time){
            this.time=time;
            this.timeName=timeName;
        }
        @Override
        public String getPickerViewText() {
            return timeName;
        }
    }
}
