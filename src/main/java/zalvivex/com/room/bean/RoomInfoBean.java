package zalvivex.com.room.bean;

import java.util.List;

import zalvivex.com.bean.BaseResponse;

/**
 * Reply of roomDetail: one room, with the fields of a room list row plus its agenda.
 */
public class RoomInfoBean extends BaseResponse<RoomInfoBean.Data> {

    public static class Data extends zalvivex.com.navigation.bean.RoomInfoBean.RecordsBean {
        public List<AgendaBean> chatAgendaList;
    }
}
