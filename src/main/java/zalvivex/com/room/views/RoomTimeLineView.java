/*
 * Shows a room's agenda as a vertical list with the selected item's image above it, and lets the
 * host step through the items. setAgendaBeans must run first: it appends a null slot to the list,
 * and every later index check counts on that slot, so size() - 1 is the number of real items.
 * index is the shared selection. setIndexPage sets it from a received string, the up and down
 * buttons move it by one, and each path reruns setTimeLineData to refresh the buttons, the
 * highlight and the image. An AnchorRoomActivity or a WaitMeetingRoomActivity counts as host, but
 * only an AnchorRoomActivity sends the new index to the room.
 */
package zalvivex.com.room.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import zalvivex.com.R;
import zalvivex.com.common.CommonApp;
import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.common.views.AbsViewHolder;
import zalvivex.com.room.activity.AnchorRoomActivity;
import zalvivex.com.room.activity.WaitMeetingRoomActivity;
import zalvivex.com.room.adapter.RoomTimeLineAdapter;
import zalvivex.com.room.bean.AgendaBean;
import zalvivex.com.room.model.TCConstants;
import zalvivex.com.room.model.TRTCVoiceRoomCallback;
import zalvivex.com.room.model.impl.TRTCVoiceRoomImpl;

public class RoomTimeLineView extends AbsViewHolder implements View.OnClickListener {

    private RoundedImageView img;
    private RecyclerView time_line_recycler;
    private RoomTimeLineAdapter adapter;
    /**
     * Zero-based position in agendaBeans of the selected item.
     */
    private int index = 0;
    private List<AgendaBean> agendaBeans;
    private RelativeLayout next_layout;
    private Button up_bt, down_bt;

    public RoomTimeLineView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void init() {
        img = findViewById(R.id.img);
        time_line_recycler = findViewById(R.id.time_line_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        time_line_recycler.setLayoutManager(linearLayoutManager);
        next_layout = findViewById(R.id.next_layout);

        up_bt = findViewById(R.id.up_bt);
        down_bt = findViewById(R.id.down_bt);
        up_bt.setOnClickListener(this::onClick);
        down_bt.setOnClickListener(this::onClick);
        // Both buttons start hidden; setTimeLineData shows them, and only for the host.
        up_bt.setVisibility(View.GONE);
        down_bt.setVisibility(View.GONE);
    }

    private CountDownTimer countDownTimer;

    public void setAgendaBeans(List<AgendaBean> agendaBeans) {
        // Changes the caller's list: the trailing null is passed to the adapter as well, which is
        // why the loops stop at size() - 1.
        agendaBeans.add(null);
        this.agendaBeans = agendaBeans;
        adapter = new RoomTimeLineAdapter();
        adapter.setNewInstance(agendaBeans);
        time_line_recycler.setAdapter(adapter);
        setTimeLineData();
        // Size 2 means one real agenda item, so next_layout is hidden.
        if (agendaBeans.size() == 2) {
            next_layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A string that StringUtil.isNull rejects is ignored; otherwise Integer.parseInt throws on
     * non-numeric text.
     */
    public void setIndexPage(String index) {
        if (StringUtil.isNull(index)) return;
        this.index = Integer.parseInt(index);
        setTimeLineData();

    }


    private void setTimeLineData() {

        // At or before the first item, up is hidden and down is shown for the host.
        if (index <= 0) {
            if (isAnchor()) {
                up_bt.setVisibility(View.INVISIBLE);
                down_bt.setVisibility(View.VISIBLE);
            }
        } else {

            // size() - 1 - 1 is the last real agenda index. Example: 3 agendas give size 4, so
            // down_bt hides from index 2 and shows again below it.
            if (index >= agendaBeans.size() - 1 - 1) {
                if (isAnchor()) {
                    down_bt.setVisibility(View.INVISIBLE);
                }
            } else if (isAnchor()) {
                down_bt.setVisibility(View.VISIBLE);
            }
            if (isAnchor()) {
                up_bt.setVisibility(View.VISIBLE);
            }

        }


        // The loop skips the trailing null slot. When index points at a real item, that item is
        // marked selected and its image loaded, and every other item is unmarked. When index is at
        // or past the null slot, no flag changes, so the previous highlight stays. Example: 3
        // agendas with index 1 select item 1 and clear items 0 and 2.
        for (int i = 0; i < agendaBeans.size() - 1; i++) {

            if ((agendaBeans.size() - 1) > index) {

                if (index == i) {
                    adapter.getData().get(index).isSelect = true;
                    AgendaBean agendaBean = agendaBeans.get(index);
                    GlideImgManager.glideLoader(mContext, agendaBean.agendaImg, img);
                } else {
                    adapter.getData().get(i).isSelect = false;
                }
            }
            adapter.notifyDataSetChanged();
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
        return R.layout.room_time_line_view;
    }

    @Override
    public void onClick(View v) {
        // Non-hosts cannot page, even though both buttons have this listener.
        if (!isAnchor()) return;
        switch (v.getId()) {
            case R.id.up_bt:
                index--;
                setTimeLineData();
                break;
            case R.id.down_bt:
                index++;
                setTimeLineData();
                break;
        }

        // Sends the new index as custom message CMD_CHANGE_PAGE so other members follow. The result
        // is ignored.
        if (mContext instanceof AnchorRoomActivity) {
            TRTCVoiceRoomImpl.sharedInstance(CommonApp.sInstance).sendRoomCustomMsg(TCConstants.CMD_CHANGE_PAGE, "" + index, new TRTCVoiceRoomCallback.ActionCallback() {
                @Override
                public void onCallback(int code, String msg) {

                }
            });
        }
    }

    /**
     * Both the anchor room and the waiting room count as host, so both get the buttons and can
     * page locally.
     */
    private boolean isAnchor() {

        if (mContext instanceof AnchorRoomActivity) {
            return true;
        }

        if (mContext instanceof WaitMeetingRoomActivity) {
            return true;
        }

        return false;
    }
}
