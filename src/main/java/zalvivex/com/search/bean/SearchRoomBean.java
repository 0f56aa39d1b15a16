/*
 * Plain data holder for one recommended room; SearchRecommendRoomAdapter reads its fields
 * directly.
 */
package zalvivex.com.search.bean;

public class SearchRoomBean {

    public int roomId;
    public int userId;
    public String roomName;
    public String roomImg;
    public int roomType;
    public int state;

    public int bgColor;
}
