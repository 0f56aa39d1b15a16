/*
 * Request body with one field, the refresh token used for an access token refresh.
 */
package zalvivex.com.bean;

public class UprefreshTokenBean {
    // 刷新accessToken的Token
    public String refreshToken;

}
