/*
 * Extends OkGo HttpHeaders with app version, device id and source type 2 fields, read through
 * DeviceUtils from CommonApp.sInstance at construction.
 */
package zalvivex.com.bean;

import com.lzy.okgo.model.HttpHeaders;

import zalvivex.com.common.CommonApp;
import zalvivex.com.common.utils.DeviceUtils;

public class BaseHeader extends HttpHeaders {

    public String appVersion = DeviceUtils.getVersionName(CommonApp.sInstance);
    public String deviceId = DeviceUtils.getIMIEStatus(CommonApp.sInstance);
    public int sourceType = 2;
}
