package zalvivex.com.room.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import zalvivex.com.R;
import zalvivex.com.common.utils.DateUtil;
import zalvivex.com.room.bean.AgendaBean;

/**
 * Agenda timeline: start time and name of each agenda. The last item is null and marks the end,
 * at the end time of the agenda before it.
 */
public class RoomTimeLineAdapter extends BaseQuickAdapter<AgendaBean, BaseViewHolder> {

    public RoomTimeLineAdapter() {
        super(R.layout.room_time_line_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, AgendaBean item) {
        long time = item != null ? item.agendaStartTime : getData().get(getData().size() - 2).agendaEndTime;
        holder.setText(R.id.time_tv, DateUtil.getDateToString(time * 1000L, "HH:mm"));
        holder.setText(R.id.name_tv, item != null ? item.agendaName : "结束");
        holder.setTextColorRes(R.id.name_tv, item != null && item.isSelect ? R.color.room_time_line_select : R.color.room_time_line_normal);
    }
}
