package zalvivex.com.room.bean;

import zalvivex.com.bean.BaseResponse;

/**
 * Reply of shareInfo: the shared room.
 */
public class GetShapeInfoBean extends BaseResponse<GetShapeInfoBean.Data> {

    public static class Data {
        public int id;
        public String roomName;
        public String roomImg;
    }
}
