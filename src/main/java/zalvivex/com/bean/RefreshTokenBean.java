/*
 * Reply to an access token refresh whose data carries the new access token, its expiry and a
 * refresh token.
 */
package zalvivex.com.bean;

public class RefreshTokenBean extends BaseResponse<RefreshTokenBean.Data> {


    public static class Data {
        // accessToken过期时间
        public long accessExp;
        public String accessToken;
        // 刷新accessToken的Token
        public String refreshToken;

    }
}
