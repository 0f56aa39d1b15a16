/*
 * Response whose Data payload carries a userSig string and an appId.
 */
package zalvivex.com.login.bean;

import zalvivex.com.bean.BaseResponse;

public class UserSigBean extends BaseResponse<UserSigBean.Data> {

  public static class Data {
    public String userSig;
    public String appId;
  }
}
