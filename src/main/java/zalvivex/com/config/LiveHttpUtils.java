/*
 * Sends the app's requests to its user service and chat service through OkGo, mostly one static
 * method per endpoint, and hands each caller's JsonCallback straight to execute. URLs come from
 * getUrl or getChatUrl, which first run addHeaders: it copies the stored access token into OkGo's
 * shared common headers, or starts a token refresh when the token is within ten minutes of expiry.
 * Request bodies are beans serialized with fastjson and re-wrapped as org.json JSONObject for
 * upJson. Login state is read from and written back to the single UserInfoModel instance, so
 * addHeaders, refreshToken and the rest of the app share one token record.
 */
package zalvivex.com.config;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tencent.imsdk.v2.V2TIMManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import zalvivex.com.bean.RefreshTokenBean;
import zalvivex.com.bean.UpCommonBean;
import zalvivex.com.bean.UprefreshTokenBean;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.DateUtil;
import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.enums.FollowStateEnum;
import zalvivex.com.interfaces.RefreshTokenCallback;
import zalvivex.com.login.activity.PhoneLoginActivity;
import zalvivex.com.login.bean.LoginBean;
import zalvivex.com.login.bean.UpLoginBean;
import zalvivex.com.login.bean.UpdateUserBean;
import zalvivex.com.navigation.bean.UpRoomListBean;
import zalvivex.com.room.activity.CreateRoomActivity;
import zalvivex.com.room.bean.AgendaBean;
import zalvivex.com.room.bean.CreateBean;
import zalvivex.com.room.bean.UpAddChatAudioTimeBean;
import zalvivex.com.room.bean.UpAddShareBean;
import zalvivex.com.room.bean.UpCreateRoomBean;
import zalvivex.com.room.bean.UpGetRoomInfoBean;
import zalvivex.com.room.bean.UpJoinRoomBean;
import zalvivex.com.room.bean.UpRoomAppointment;
import zalvivex.com.services.CallService;
import zalvivex.com.user.bean.UpFansFollowListBean;

public class LiveHttpUtils {
    /**
     * Read once, when the class loads, from the zalvivex.server system property, with the default
     * host as fallback; all three URL builders prefix it.
     */
    private static final String BASE_URL= System.getProperty("zalvivex.server", "https://app.service.example");
    /**
     * Building the URL has a side effect: addHeaders runs first, so the token header is brought up
     * to date each time a path is built, e.g. "/rest/sms/smsCode" becomes BASE_URL +
     * "/zalvivex-service-user/rest/sms/smsCode".
     */
    private static String getUrl(String url){
        addHeaders();
        return BASE_URL + "/zalvivex-service-user" + url;
    }
    private static String getChatUrl(String url){
        addHeaders();
        return BASE_URL + "/zalvivex-service-chat" + url;
    }
    /**
     * refreshToken uses this builder; if it ran addHeaders, a near-expired token would make
     * addHeaders call refreshToken again from inside refreshToken.
     */
    private static String getUrlNoHeader(String url){
        return BASE_URL + "/zalvivex-service-user" + url;
    }

    /**
     * Works on OkGo's common headers, which are shared by later requests, so the header set or
     * removed here stays in place until the next call changes it.
     */
    private static void addHeaders() {
        LoginBean.Data data = UserInfoModel.newInstance().getUserInfo();
        HttpHeaders httpHeaders = OkGo.getInstance().getCommonHeaders();
        if (data != null){
            // accessExp is compared in seconds. The token is sent only while more than 600 seconds
            // remain, e.g. accessExp 10000 with now 9300 sends it (9400 > 9300), while now 9400
            // triggers a refresh.
            long now = DateUtil.getCurTimeLong()/1000;
            String accessToken = data.accessToken;
            if (data.accessExp - 600 > now) {
                httpHeaders.put("accessToken",accessToken);
            } else {
                // The refresh is asynchronous and this branch leaves the header as it was. The new
                // token only reaches the header on a later addHeaders call, after refreshToken has
                // saved it to UserInfoModel.
                refreshToken(null);
            }
        } else {
            // With no stored user, the header is dropped so requests go out without a token.
            httpHeaders.remove("accessToken");
        }
    }

    /**
     * Accepts any UpCommonBean subtype, which is how the request beans below are passed. Returns
     * null if the fastjson output cannot be parsed as an org.json object.
     */
    private static JSONObject getUpBean(UpCommonBean upCommonBean){
        try {
            return new JSONObject(JSON.toJSONString(upCommonBean));
        } catch (Exception e) {
        }
        return null;
    }
    /**
     * Separate overload for the refresh body, which is not passed as an UpCommonBean.
     */
    private static JSONObject getUpBean(UprefreshTokenBean refreshTokenBean){
        try {
            return new JSONObject(JSON.toJSONString(refreshTokenBean));
        } catch (Exception e) {
        }
        return null;
    }

    public static void getUserSig(JsonCallback jsonCallback){
        OkGo.get(getChatUrl("/rest/chatRoom/userSig")).execute(jsonCallback);
    }
    /**
     * 刷新token
     */
    public static void refreshToken(RefreshTokenCallback callback){
        // The callback's onFinish is reached on every path: directly on the two early exits (no
        // user, or no refresh token), otherwise through the request's onFinish.
        if (UserInfoModel.newInstance().getUserInfo() == null){
            if (callback != null){
                callback.onFinish();
            }
            return;
        }
        if (StringUtil.isNull(UserInfoModel.newInstance().getUserInfo().refreshToken)){
            if (callback != null){
                callback.onFinish();
            }
            return;
        }
        UprefreshTokenBean refreshTokenBean = new UprefreshTokenBean();
        refreshTokenBean.refreshToken = UserInfoModel.newInstance().getUserInfo().refreshToken;
        // Built without addHeaders, so no refresh is triggered while a refresh is being requested.
        PostRequest postRequest = OkGo.post(getUrlNoHeader("/rest/userInfo/refreshToken")).upJson(getUpBean(refreshTokenBean));
        postRequest.execute(new JsonCallback<RefreshTokenBean>(new TypeReference<RefreshTokenBean>(){}){
            @Override
            public void onSuccess(Response<RefreshTokenBean> response) {
                RefreshTokenBean resultBeanResponse = response.body();
                // Only a response that is ok, has data and carries a non-empty accessToken changes
                // the stored record. The returned refreshToken is copied even if empty;
                // saveUserInfo then keeps the old refresh token.
                if (resultBeanResponse.isOk()&&resultBeanResponse.data!=null){
                    if (!StringUtil.isNull(resultBeanResponse.data.accessToken)){
                        // Re-read at response time; if the user was cleared while the request ran,
                        // data is null and the response is dropped rather than restoring a
                        // logged-out session.
                        LoginBean.Data data = UserInfoModel.newInstance().getUserInfo();
                        if (data != null){
                            data.accessExp = resultBeanResponse.data.accessExp;
                            data.accessToken = resultBeanResponse.data.accessToken;
                            data.refreshToken = resultBeanResponse.data.refreshToken;
                            // saveUserInfo persists the record only if both tokens are non-empty
                            // after its merge.
                            UserInfoModel.newInstance().saveUserInfo(data);
                        }
                    }
                }
            }

            @Override
            public void onError(Response<RefreshTokenBean> response) {
                super.onError(response);
                Log.i("","");
            }

            // OkGo calls onFinish after onSuccess or onError, so the caller is told once the
            // refresh has ended either way.
            @Override
            public void onFinish() {
                super.onFinish();
                if (callback != null){
                    callback.onFinish();
                }
            }
        });
    }
    public static void smsCode(String phone, int type,JsonCallback jsonCallback){
        HttpParams params = new HttpParams();
        params.put("phone",phone);
        params.put("type",type);
        // Type and phone go into the path, e.g. type 1 and phone 123 give
        // .../rest/sms/smsCode/1/123. The tag lets OkGo cancel this request by tag.
        GetRequest getRequest = OkGo.get(getUrl("/rest/sms/smsCode") + "/" + type + "/" + phone).tag("rest_sms_smsCode");
        getRequest.execute(jsonCallback);
    }
    public static void phoneLogin(String phone,String smsCode,JsonCallback jsonCallback){
        UpLoginBean upLoginBean = new UpLoginBean();
        upLoginBean.phone = phone;
        upLoginBean.smsCode = smsCode;
        PostRequest postRequest = OkGo.post(getUrl("/rest/userInfo/smsCode/user")).upJson(getUpBean(upLoginBean));
        postRequest.execute(jsonCallback);
    }
    /**
     * When a stored user exists, each empty argument is filled from the stored profile, so only
     * the fields being changed need to be passed; without a stored user, empty values are sent as
     * they are. The stored record itself is not updated here.
     */
    public static void updateUser(String avatarImg,String userProfile,String nickname,JsonCallback jsonCallback){
        LoginBean.Data data = UserInfoModel.newInstance().getUserInfo();
        if (data != null){
            if (StringUtil.isNull(avatarImg) && !StringUtil.isNull(data.avatarImg)){
                avatarImg = data.avatarImg;
            }
            if (StringUtil.isNull(userProfile) && !StringUtil.isNull(data.userProfile)){
                userProfile = data.userProfile;
            }
            if (StringUtil.isNull(nickname) && !StringUtil.isNull(data.nickname)){
                nickname = data.nickname;
            }
        }
        UpdateUserBean params = new UpdateUserBean();
        params.avatarImg =  avatarImg;
        params.userProfile =  userProfile;
        params.nickname =  nickname;
        PostRequest postRequest = OkGo.post(getUrl("/rest/userInfo/updateUser")).upJson(getUpBean(params));
        postRequest.execute(jsonCallback);
    }
    /**
     * img=图片文件
     * @param type 图片类型
     */
    public static void uploadImg(int type, File file,JsonCallback jsonCallback){
        // Type follows the trailing slash, e.g. type 2 gives .../uploadImg/2. The file is sent as
        // a multipart part named "img".
        PostRequest postRequest = OkGo.post(getUrl("/rest/userInfo/uploadImg/")+type)
                .tag("up_img_flag");
        postRequest.params("img",file);
        postRequest.execute(jsonCallback);
    }
    public static void uploadAudio(File file,JsonCallback jsonCallback){
        // Uses the same tag as uploadImg, so cancelling "up_img_flag" stops both image and audio
        // uploads.
        PostRequest postRequest = OkGo.post(getChatUrl("/rest/chatRoom/uploadAudio")).tag("up_img_flag");
        postRequest.params("audio",file);
        postRequest.execute(jsonCallback);
    }
    public static void getUserInfo(String userId,JsonCallback jsonCallback) {
        GetRequest getRequest = OkGo.get(getUrl("/rest/userInfo/userInfo/") + userId);
        getRequest.execute(jsonCallback);
    }

    /**
     * The stored user is cleared before login opens, so the next addHeaders removes the token
     * header.
     */
    public static void exitLogin(Context context){
        UserInfoModel.newInstance().clearUserInfo();
        PhoneLoginActivity.goPhoneLoginActivity(context);
    }

    /**
     * Page size is fixed at 10 and current is the page to fetch. Type chooses the list: 2 is
     * followed users, 3 is friends, and any other value is fans.
     */
    public static void getFansFollowList(String data,int current,int type, JsonCallback jsonCallback){
        UpFansFollowListBean params = new UpFansFollowListBean();
        params.current = current;
        params.data = data;
        params.size = 10;
        String fansUsersPage = getUrl("/rest/userFollow/fansUsersPage");
        // Each extra getUrl call runs addHeaders again, which only repeats the header update.
        if (type == 2){
            fansUsersPage = getUrl("/rest/userFollow/followUsersPage");
        } else if (type == 3){
            fansUsersPage = getUrl("/rest/userFollow/friendUsersPage");
        }
        PostRequest postRequest = OkGo.post(fansUsersPage).upJson(getUpBean(params)).tag("rest_userFollow_fansUsersPage");
        postRequest.execute(jsonCallback);
    }

    /**
     * 关注或取消关注
     * @param userId 用户 ID
     */
    public static void addCancelFollow(String userId, int type, JsonCallback jsonCallback){
        // type is the current follow state: FOLLOW or MUTUAL_CONCERN sends a cancel, and any other
        // state sends an add. The userId is appended after the slash.
        String url = getUrl("/rest/userFollow/add/");
        if (type == FollowStateEnum.FOLLOW.getType()){
            url = getUrl("/rest/userFollow/cancelFollow/");
        }
        if (type == FollowStateEnum.MUTUAL_CONCERN.getType()){
            url = getUrl("/rest/userFollow/cancelFollow/");
        }

        GetRequest getRequest = OkGo.get(url + userId);
        getRequest.execute(jsonCallback);
    }

    public static void searchRecommend(JsonCallback jsonCallback){
        GetRequest getRequest = OkGo.get(getUrl("/rest/userFollow/suggestFollowUser"));
        getRequest.execute(jsonCallback);
    }
    public static void searchRecommendRoom(JsonCallback jsonCallback){
        GetRequest getRequest = OkGo.get(getChatUrl("/rest/chatRoom/suggestChatRoom"));
        getRequest.execute(jsonCallback);
    }

    public static void searchUserPage(String data,int current, JsonCallback jsonCallback){
        UpFansFollowListBean params = new UpFansFollowListBean();
        params.size = 10;
        params.data = data;
        params.current = current;

        // User and room searches use different tags, so one can be cancelled without the other.
        PostRequest postRequest = OkGo.post(getUrl("/rest/userInfo/searchUserPage")).tag("search_tag");
        postRequest.upJson(getUpBean(params));
        postRequest.execute(jsonCallback);
    }
    public static void searchRoomPage(String data,int current, JsonCallback jsonCallback){
        UpFansFollowListBean params = new UpFansFollowListBean();
        params.size = 10;
        params.data = data;
        params.current = current;

        PostRequest postRequest = OkGo.post(getChatUrl("/rest/chatRoom/searchRoomPage")).tag("search_room_tag");
        postRequest.upJson(getUpBean(params));
        postRequest.execute(jsonCallback);
    }

    public static void createRoom(String audioUrl,
                                  List<AgendaBean> chatAgendaList,String endTime,
                                  List<String> infoTypeList,
                                  int recordState,
                                  int roomEncryptFlag,
                                  String roomImg,
                                  String roomInfo,
                                  String roomName,
                                  String roomSecret,
                                  int roomType,
                                  String startTime,
                                  List<Integer> userIdList,
                                  JsonCallback jsonCallback){
        // Every argument is copied into the body unchanged; recordState and roomEncryptFlag go as
        // plain ints.
        UpCreateRoomBean params = new UpCreateRoomBean();
        params.audioUrl = audioUrl;
        params.chatAgendaList = chatAgendaList;
        params.endTime = endTime;
        params.infoTypeList = infoTypeList;
        params.roomImg = roomImg;
        params.roomInfo = roomInfo;
        params.roomName = roomName;
        params.roomSecret = roomSecret;
        params.roomType = roomType;
        params.startTime = startTime;
        params.userIdList = userIdList;
        params.recordState = recordState;
        params.roomEncryptFlag = roomEncryptFlag;
        // A group-chat room goes to addChatRoom, and every other type goes to addMeeting.
        String url = roomType == CreateRoomActivity.GROUP_CHAT_TYPE ? getChatUrl("/rest/chatRoom/addChatRoom") : getChatUrl("/rest/chatRoom/addMeeting");
        // Checked after the URL is built, so addHeaders has already run. If the Tencent IM SDK has
        // no logged-in user, the method shows a toast, asks CallService for a new user signature
        // and returns without sending; jsonCallback is never called in that case.
        if (StringUtil.isNull(V2TIMManager.getInstance().getLoginUser())){
            ToastUtil.longToast("创建房间失败，请重试");
            CallService.getUserSig();
            return;
        }
        PostRequest postRequest = OkGo.post(url).upJson(getUpBean(params));
        postRequest.execute(jsonCallback);
    }

    public static void getCreateRoomType(JsonCallback jsonCallback){
        // Fetches the chat_info_type dictionary from the chat service.
        OkGo.get(getChatUrl("/rest/sysDict/dict/chat_info_type")).execute(jsonCallback);
    }

    public static void getRoomNo(String roomId,JsonCallback jsonCallback){
        OkGo.get(getChatUrl("/rest/chatRoom/roomNo/")+roomId).execute(jsonCallback);
    }
    public static void roomAppointment(String roomId,String roomSecret,JsonCallback jsonCallback){
        UpRoomAppointment params = new UpRoomAppointment();
        params.roomId = roomId;
        params.roomSecret = roomSecret;
        PostRequest postRequest = OkGo.post(getChatUrl("/rest/chatUser/roomAppointment")).upJson(getUpBean(params));
        postRequest.execute(jsonCallback);
    }
    /**
     * Reuses CreateBean.Data as the body, filled with only roomId and roomNo.
     */
    public static void voiceRoomState(int roomNo,int roomId,JsonCallback jsonCallback){
        CreateBean.Data params = new CreateBean.Data();
        params.roomId = roomId;
        params.roomNo = roomNo;
        PostRequest postRequest = OkGo.post(getChatUrl("/rest/chatRoom/voiceRoomState")).upJson(getUpBean(params));
        postRequest.execute(jsonCallback);
    }
    public static void chatRoomMember(int roomId,int roomNo,JsonCallback jsonCallback){
        // The path puts roomNo before roomId, the reverse of the parameter order.
        OkGo.get(getChatUrl("/rest/chatRoomAutoAddMember/chatRoomMember/")+roomNo+"/"+roomId).execute(jsonCallback);
    }
    public static void getRoomList(String data,int current,JsonCallback jsonCallback){
        UpRoomListBean params = new UpRoomListBean();
        params.current = current;
        params.data = data;
        params.size = 10;
        PostRequest postRequest = OkGo.post(getChatUrl("/rest/chatRoom/chatRoomPage")).upJson(getUpBean(params));
        postRequest.execute(jsonCallback);
    }
    public static void checkRoom(int id,JsonCallback jsonCallback){
        // The id is joined inside the getChatUrl argument, which gives the same URL as appending
        // it afterwards.
        OkGo.get(getChatUrl("/rest/chatRoom/viewRoomUserState/"+id)).execute(jsonCallback);
    }
    public static void getRoomInfo(String roomId,String roomSecret,JsonCallback jsonCallback){
        UpGetRoomInfoBean params = new UpGetRoomInfoBean();
        params.roomId = roomId;
        params.roomSecret = roomSecret;
        PostRequest postRequest = OkGo.post(getChatUrl("/rest/chatRoom/roomDetail")).upJson(getUpBean(params));
        postRequest.execute(jsonCallback);
    }
    public static void endLive(String roomNo,String roomId,JsonCallback jsonCallback){
        // Here the path puts roomId before roomNo.
        OkGo.get(getChatUrl("/rest/chatRoom/chatRoomIMState/")+roomId+"/"+roomNo).execute(jsonCallback);
    }
    /**
     * true adds the room to the collection; false delegates to cancelCollectByRid with the same
     * callback.
     */
    public static void roomCollect(boolean isCollect,String roomId,JsonCallback jsonCallback){
        if (isCollect){
            OkGo.get(getChatUrl("/rest/collectInfo/add/")+roomId).execute(jsonCallback);
        } else {
            cancelCollectByRid(roomId,jsonCallback);
        }
    }
    public static void cancelCollectByRid(String roomId,JsonCallback jsonCallback){
        OkGo.get(getChatUrl("/rest/collectInfo/cancelCollectByRid/")+roomId).execute(jsonCallback);
    }
    public static void collectState(String roomId,JsonCallback jsonCallback){
        OkGo.get(getChatUrl("/rest/collectInfo/collectState/")+roomId).execute(jsonCallback);
    }
    public static void followState(String userId,JsonCallback jsonCallback){
        OkGo.get(getUrl("/rest/userFollow/followState/")+userId).execute(jsonCallback);
    }
    public static void userCreatedRooms(String data,int current,JsonCallback jsonCallback){
        UpRoomListBean params = new UpRoomListBean();
        params.current = current;
        params.data = data;
        params.size = 10;
        // The path always ends in 1; only data and current vary between calls.
        PostRequest postRequest = OkGo.post(getChatUrl("/rest/chatRoom/myChatRoomPage/")+ 1).upJson(getUpBean(params));
        postRequest.execute(jsonCallback);
    }
    public static void collectChatRoomPage(String data,int current,JsonCallback jsonCallback){
        UpRoomListBean params = new UpRoomListBean();
        params.current = current;
        params.data = data;
        params.size = 10;
        PostRequest postRequest = OkGo.post(getChatUrl("/rest/collectInfo/collectChatRoomPage")).upJson(getUpBean(params));
        postRequest.execute(jsonCallback);
    }
    //endTime 不大于 0 时不上传
    public static void addChatAudioTimeView(String roomId,String roomNo,long startTime,long endTime,JsonCallback jsonCallback){
        UpAddChatAudioTimeBean params = new UpAddChatAudioTimeBean();

        params.endTime = endTime;
        params.startTime = startTime;
        params.roomId =  roomId;
        params.roomNo = roomNo;
        // Serialized with endTime included; the removal below then drops it for values of 0 or
        // less.
        JSONObject bean = getUpBean(params);
        if (endTime <= 0){
            bean.remove("endTime");
        }
        // startTime is sent twice, appended to the path and also in the body.
        OkGo.post(getChatUrl("/rest/chatAudioTimeView/add/") + startTime).upJson(bean)
                .execute(jsonCallback);

    }
    public static void joinRoom(String roomId,String roomNo,String roomSecret,JsonCallback jsonCallback){
        UpJoinRoomBean params = new UpJoinRoomBean();
        params.roomId = roomId;
        params.roomNo = roomNo;
        params.roomSecret = roomSecret;
        PostRequest postRequest = OkGo.post(getChatUrl("/rest/chatUser/joinRoom")).upJson(getUpBean(params));
        postRequest.execute(jsonCallback);
    }

    public static void chatRoomAudio(String roomId,String roomNo,JsonCallback jsonCallback){
        OkGo.get(getChatUrl("/rest/chatRoom/chatRoomAudio/") + roomId + "/" +roomNo).execute(jsonCallback);
    }

    public static void changePwd(String oldPwd,String newPwd,String reNewPwd,JsonCallback jsonCallback){
        HashMap<String, String> params = new HashMap<>();
        params.put("oldPwd", oldPwd);
        params.put("newPwd", newPwd);
        params.put("reNewPwd", reNewPwd);
        // Built from a plain map instead of a bean; all three passwords are sent as given, with no
        // check here that they match.
        OkGo.post(getUrl("/rest/userInfo/modifyPW")).upJson(new JSONObject(params)).execute(jsonCallback);
    }

    public static void addShare(String sourceId, int sourceType,JsonCallback jsonCallback) {
        UpAddShareBean params = new UpAddShareBean();
        // shareType is always 1; only the source id and type vary.
        params.shareType = 1;
        params.sourceId = sourceId;
        params.sourceType = sourceType;
        OkGo.post(getChatUrl("/rest/shareInfo/add")).upJson(getUpBean(params)).execute(jsonCallback);
    }

    // 分享标识取第一个和最后一个 # 之间的内容
    public static void shareInfo(String shareName,JsonCallback jsonCallback) {
        // E.g. "ab#XY#cd": indexOf gives 2 and lastIndexOf gives 5, so substring(3, 5) is "XY".
        // With no '#', or only one, the end index is below the start and substring throws
        // StringIndexOutOfBoundsException.
        OkGo.get(getChatUrl("/rest/shareInfo/info/") + shareName.substring(shareName.indexOf("#")+1,shareName.lastIndexOf("#"))).execute(jsonCallback);
    }
}
