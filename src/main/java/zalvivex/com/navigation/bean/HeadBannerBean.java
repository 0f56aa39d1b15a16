/*
 * Carries a url string and an int res value for one head banner entry.
 */
package zalvivex.com.navigation.bean;

public class HeadBannerBean {
    public String url;
    public int res;
}
