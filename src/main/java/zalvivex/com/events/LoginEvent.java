/*
 * Event carrying only whether a login succeeded; LauncherActivity subscribes to it.
 */
package zalvivex.com.events;

public class LoginEvent {

    public boolean isSuccess;

    public LoginEvent(boolean isSuccess){
        this.isSuccess = isSuccess;
    }
}
