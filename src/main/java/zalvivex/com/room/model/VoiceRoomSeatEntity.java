/*
 * Holds one seat's display state: occupied, closed and muted flags plus the occupant's name,
 * avatar and id.
 */
package zalvivex.com.room.model;

/**
 * 麦位布局 UI 实体
 */
public class VoiceRoomSeatEntity {
    public boolean isUsed;
    public boolean isClose;
    public boolean isMute;
    public String userName;
    public String userAvatar;
    public String userId;
}
