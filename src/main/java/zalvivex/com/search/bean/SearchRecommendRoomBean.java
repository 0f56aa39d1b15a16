/*
 * Response whose data payload is the list of recommended SearchRoomBean rooms.
 */
package zalvivex.com.search.bean;

import java.util.List;

import zalvivex.com.bean.BaseResponse;

public class SearchRecommendRoomBean extends BaseResponse<List<SearchRoomBean>> {
}
