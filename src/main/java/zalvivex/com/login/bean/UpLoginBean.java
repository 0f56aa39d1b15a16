/*
 * Request body with a phone number and SMS code, plus UpCommonBean's fields.
 */
package zalvivex.com.login.bean;

import zalvivex.com.bean.UpCommonBean;

public class UpLoginBean extends UpCommonBean {

  public String phone;
  public String smsCode;
}
