/*
 * Request body with the phone's system version and model; each getter reloads its field from
 * DeviceUtils on every call, so a value stored through a setter is overwritten when read.
 */
package zalvivex.com.bean;

import zalvivex.com.common.utils.DeviceUtils;

public class UpCommonBean {

    /**
     * 手机系统版本
     */
    private int systemVersion;
    /**
     * 手机型号
     */
    private String phoneModel;


    public int getSystemVersion() {
        systemVersion = DeviceUtils.getSdkVersionCode();
        return systemVersion;
    }

    public void setSystemVersion(int systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getPhoneModel() {
        phoneModel = DeviceUtils.getDeviceMode();
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }
}
