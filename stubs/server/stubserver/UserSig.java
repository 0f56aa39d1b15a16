// Stand-in for the IM vendor's user signatures (server side): HMAC-SHA256 of appId and userId under a per-process secret.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class UserSig {
    public static final int SDK_APP_ID = 1400000001;
    private static final byte[] SECRET = new byte[32];

    static {
        new SecureRandom().nextBytes(SECRET);
    }

    /**
     * Unlike the real UserSig, no expiry is embedded, and the random secret changes with each
     * process start.
     */
    public static String sign(String userId) {
        return hmac(SDK_APP_ID + ":" + userId);
    }

    public static boolean verify(long appId, String userId, String sig) {
        return appId == SDK_APP_ID && userId != null && sig != null
                && MessageDigest.isEqual(hmac(appId + ":" + userId).getBytes(StandardCharsets.UTF_8), sig.getBytes(StandardCharsets.UTF_8));
    }

    private static String hmac(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
