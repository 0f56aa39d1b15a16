/*
 * Response whose data payload is a list of FansFollowBean.User entries for recommended users.
 */
package zalvivex.com.search.bean;

import java.util.List;

import zalvivex.com.bean.BaseResponse;
import zalvivex.com.user.bean.FansFollowBean;

public class SearchRecommendUserBean extends BaseResponse<List<FansFollowBean.User>> {
}
