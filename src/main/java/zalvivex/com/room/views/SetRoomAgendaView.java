/*
 * Builds the list of agenda entry rows for a room and collects their data. On init one
 * AddRoomAgendaView is created, attached to the layout, tied to the activity lifecycle and stored
 * in agendaViews. The add button appends another row only when the last row's bean is complete.
 * getChatAgendaList and getLastAgendaBean read the rows' beans in order. onDestroy nulls
 * agendaViews, so both getters must be called before it runs.
 */
package zalvivex.com.room.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zalvivex.com.R;
import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.common.views.AbsViewHolder;
import zalvivex.com.room.bean.AgendaBean;

/**
 * 设置直播间议题的View
 */
public class SetRoomAgendaView extends AbsViewHolder {

    private Button add_agenda_bt;
    private LinearLayout add_agenda_layout;
    /**
     * Rows in display order: index i holds the row numbered i + 1, and the last element is the one
     * checked before another is added.
     */
    private List<AddRoomAgendaView> agendaViews;

    public SetRoomAgendaView(Context context, ViewGroup parentView) {
        super(context, parentView);

    }

    @Override
    public void init() {
        add_agenda_bt = findViewById(R.id.add_agenda_bt);
        add_agenda_layout = findViewById(R.id.add_agenda_layout);

        agendaViews = new ArrayList<>();
        // The list is still empty here, so agendaViews.size() + 1 is 1 and the first row is
        // numbered 1.
        AddRoomAgendaView view = new AddRoomAgendaView(mContext, this, add_agenda_layout, agendaViews.size() + 1);
        view.addToParent();
        view.subscribeActivityLifeCycle();
        agendaViews.add(view);

        add_agenda_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agendaViews != null && agendaViews.size() > 0) {
                    //判断当前View添加
                    AddRoomAgendaView addRoomAgendaView = agendaViews.get(agendaViews.size() - 1);
                    AgendaBean agendaBean = addRoomAgendaView.getAgendaBean();
                    if (agendaBean != null) {
                        // A new row is added only when the last row's start and end times are
                        // positive and its image and name are non-empty. For example, start 1000,
                        // end 2000 and both strings set adds row 2. A zero time, an empty string
                        // or a null bean leaves the click with no effect.
                        if (agendaBean.agendaEndTime > 0 && agendaBean.agendaStartTime > 0 && !StringUtil.isNull(agendaBean.agendaImg) && !StringUtil.isNull(agendaBean.agendaName)) {
                            //先判断前面有没有未完整创建
                            AddRoomAgendaView view = new AddRoomAgendaView(mContext, SetRoomAgendaView.this, add_agenda_layout, agendaViews.size() + 1);
                            view.addToParent();
                            view.subscribeActivityLifeCycle();
                            agendaViews.add(view);
                        }
                    }
                } else {
                    // Reached only when the list is empty, so the new row is numbered 1.
                    AddRoomAgendaView view = new AddRoomAgendaView(mContext, SetRoomAgendaView.this, add_agenda_layout, agendaViews.size() + 1);
                    view.addToParent();
                    view.subscribeActivityLifeCycle();
                    agendaViews.add(view);
                }

            }
        });
    }

    /**
     * Returns every row's bean in row order. It returns null as soon as any row yields a null
     * bean, so one incomplete row drops the whole list. It also returns null for zero rows,
     * because the result list is only created on the first bean.
     */
    public List<AgendaBean> getChatAgendaList() {
        List<AgendaBean> agendaBeans = null;
        for (int i = 0; i < agendaViews.size(); i++) {
            AgendaBean bean = agendaViews.get(i).getAgendaBean();
            if (bean != null) {
                if (agendaBeans == null) {
                    agendaBeans = new ArrayList<>();
                    agendaBeans.add(bean);
                } else {
                    agendaBeans.add(bean);
                }
            } else {
                return null;
            }
        }
        return agendaBeans;
    }


    /**
     * Scans all rows and keeps the last non-null bean. With beans [A, null, C] it returns C, and
     * with [A, null] it returns A. It returns null only when no row has a bean.
     */
    public AgendaBean getLastAgendaBean() {
        AgendaBean agendaBean = null;

        for (int i = 0; i < agendaViews.size(); i++) {
            AgendaBean bean = agendaViews.get(i).getAgendaBean();
            if (bean != null) {
                agendaBean = agendaViews.get(i).getAgendaBean();
            }
        }
        return agendaBean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_room_agenda_view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (agendaViews!=null) {
            agendaViews.clear();
            agendaViews = null;
        }

        if (agendaViews!=null) {
            agendaViews.clear();
            agendaViews = null;
        }
    }

}
