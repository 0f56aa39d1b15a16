/*
 * Response whose data holds a LoginBean.Data user record plus fans and follow counts.
 */
package zalvivex.com.user.bean;

import zalvivex.com.bean.BaseResponse;
import zalvivex.com.login.bean.LoginBean;

public class UserInfoBean extends BaseResponse<UserInfoBean.Data> {

    public static class Data{
        public LoginBean.Data userDTO;
        public int fansCount;
        public int followCount;
    }
}
