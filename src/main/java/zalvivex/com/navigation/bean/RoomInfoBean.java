/*
 * Parses a paged room list response. BaseResponse wraps Data, whose records hold one RecordsBean
 * per room with its lecturers, audience, counts, state and start and end times. RoomListAdapter
 * reads startTime as seconds, and the list fragment sets isPlaying to drive the row's sound
 * animation.
 */
package zalvivex.com.navigation.bean;

import java.util.List;

import zalvivex.com.bean.BaseResponse;
import zalvivex.com.room.model.MemberEntity;

public class RoomInfoBean extends BaseResponse<RoomInfoBean.Data> {

    static public class Data {
        public List<RecordsBean> records;
    }

    static public class RecordsBean {
        public List<MemberEntity> lecturerList;
        public List<MemberEntity> audienceList;
        public int id;
        public int roomId; // 房间ID
        public int userId;
        public String roomAccount; // 会议号
        public String roomName; // 房间名称
        public String roomInfo;//房间简介
        public String roomImg; // 房间大图
        public String infoType; // 房间类型
        public List<RoomNo> roomNoList;
        public List<String> infoTypeList;
        public int state; // 状态
        public int audienceCount;// 听众数
        public int collectCount;//收藏数
        public long startTime; // 开始时间
        public long endTime; // 结束时间
        public int roomType;// 房间类型:2：群聊，其他：会议
        public String audioUrl;//音频地址
        public boolean isPlaying;
    }

    static public class RoomNo {
        public int state; // 状态
        public String roomNo; //会议号
    }

}
