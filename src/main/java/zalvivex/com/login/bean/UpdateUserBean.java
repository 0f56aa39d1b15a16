/*
 * Request body with a nickname, avatar image and profile text, extending UpCommonBean.
 */
package zalvivex.com.login.bean;

import zalvivex.com.bean.UpCommonBean;

public class UpdateUserBean extends UpCommonBean {
  public String nickname;
  public String avatarImg;
  public String userProfile;

}
