/*
 * Opens the right room screen for a room id, based on the room's state as reported by the server.
 * checkRoom asks for storage and audio-recording permissions and hands joinRoom to
 * ProcessResultUtil as the Runnable to run afterwards. joinRoom needs a logged-in IM user, shows a
 * loading dialog and sends the reply down one of three routes: ended rooms go to playback, started
 * rooms go to the host or audience screen, and created rooms go to the waiting screen.
 * Password-protected rooms go through showDialog, which opens the same screens once a password is
 * typed.
 */
package zalvivex.com.room.model;

import android.Manifest;
import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;
import com.tencent.imsdk.v2.V2TIMManager;

import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.ProcessResultUtil;
import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.dialog.InputRoomPwdDialog;
import zalvivex.com.dialog.LoadDialogUtils;
import zalvivex.com.enums.RoomStateEnum;
import zalvivex.com.room.activity.AnchorRoomActivity;
import zalvivex.com.room.activity.AudienceRoomActivity;
import zalvivex.com.room.activity.BackRoomActivity;
import zalvivex.com.room.activity.BaseRoomActivity;
import zalvivex.com.room.activity.CreateRoomActivity;
import zalvivex.com.room.activity.WaitMeetingRoomActivity;
import zalvivex.com.room.bean.CheckRoomBean;
import zalvivex.com.services.CallService;

public class CheckJoinRoom {



    /**
     * joinRoom is not called directly; it is wrapped in a Runnable, so it runs only when
     * ProcessResultUtil invokes that Runnable after the permission request.
     */
    public void checkRoom(int roomId,Context context,String name,ProcessResultUtil processResultUtil){
        processResultUtil.requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                },
                new Runnable() {
                    @Override
                    public void run() {
                        joinRoom(roomId,context,name);
                    }
                });
    }


   public void joinRoom(int roomId,Context context,String name){
       // Without an IM login user the room cannot be joined, so a fresh user signature is
       // requested instead; nothing here retries joinRoom, so the user has to try again.
       if(StringUtil.isNull(V2TIMManager.getInstance().getLoginUser())  ){
           ToastUtil.longToast("网络异常，请重试");
           //重新获取用户签名
           CallService.getUserSig();
       }else{
           // Shown before the request and dismissed in onFinish below, so it closes after both
           // success and error.
           LoadDialogUtils.showDialog(context);
           LiveHttpUtils.checkRoom(roomId,new JsonCallback<CheckRoomBean>(new TypeReference<CheckRoomBean>() {}){

               @Override
               public void onSuccess(Response<CheckRoomBean> response) {
                   CheckRoomBean checkRoomBean = response.body();
                   // A reply that is not ok is dropped without a message, and a state matching
                   // none of the three branches below also does nothing.
                   if(checkRoomBean.isOk()){
                       if(checkRoomBean.data.state == RoomStateEnum.END.getType()){
                           // An ended room with no recording URL cannot be replayed, so only a
                           // toast is shown.
                           if(StringUtil.isNull(checkRoomBean.data.audioRecordUrl)){
                               ToastUtil.longToast("直播已结束");
                           }else{
                               if(checkRoomBean.data.roomNoList != null && checkRoomBean.data.roomNoList.size()>0){
                                   // The last entry of roomNoList is taken as the current room
                                   // number; with entries a, b, c the playback opens c's roomNo,
                                   // and an empty or null list opens nothing.
                                   CheckRoomBean.RoomNo roomNo =  checkRoomBean.data.roomNoList.get(checkRoomBean.data.roomNoList.size()-1);
                                   BackRoomActivity.goBackRoomActivity(context,roomId,roomNo.roomNo,RoomStateEnum.END.getType());
                               }
                           }

                       }else if(checkRoomBean.data.state == RoomStateEnum.STARTING.getType()){
                           if(checkRoomBean.data.roomNoList != null && checkRoomBean.data.roomNoList.size()>0){
                               CheckRoomBean.RoomNo roomNo =  checkRoomBean.data.roomNoList.get(checkRoomBean.data.roomNoList.size()-1);
                               // userType 1 marks the owner, who goes straight to the host screen
                               // with an empty string in place of a password; any other user may
                               // be asked for one.
                               if(checkRoomBean.data.userType == 1){
                                   AnchorRoomActivity.goAnchorRoomActivity(context,false,checkRoomBean.data.userId+"",roomId,roomNo.roomNo,name,"",checkRoomBean.data.roomType);
                               }else{
                                   if(checkRoomBean.data.pwFlag){
                                       // state is STARTING here, so inside showDialog the CREATED
                                       // branch is skipped and the audience branch is chosen
                                       // through roomStateType.
                                       showDialog(context,checkRoomBean.data.state,checkRoomBean.data.userId+"",roomId,roomNo.roomNo,RoomStateEnum.STARTING.getType(),false,0,false);
                                       // The room screen behind the dialog is finished by the
                                       // dialog, once the password is entered.
                                       return;
                                   }else {
                                       AudienceRoomActivity.goAudienceRoomActivity(context,checkRoomBean.data.userId+"",roomId,roomNo.roomNo, RoomStateEnum.STARTING.getType(),null);
                                   }
                               }
                               // When joining from inside another room screen, that screen is
                               // closed so the user does not return to the old room.
                               if(context instanceof  BaseRoomActivity){
                                    ((BaseRoomActivity)context).finish();
                               }
                           }
                       }else if(checkRoomBean.data.state == RoomStateEnum.CREATED.getType()){
                           boolean isHomeowner = checkRoomBean.data.userType == 1;
                           // In a created room the owner skips the password even when pwFlag is
                           // set; only non-owners with pwFlag see the dialog.
                           if(checkRoomBean.data.pwFlag && checkRoomBean.data.userType != 1){
                               // createId, room number and roomStateType are passed as null and 0
                               // because the CREATED branch of showDialog does not read them.
                               showDialog(context,checkRoomBean.data.state,null,roomId,0,0,isHomeowner,CreateRoomActivity.SPEECH_TYPE,checkRoomBean.data.roomUserFlag);
                           }else {
                               WaitMeetingRoomActivity.goWaitMeetingRoomActivity(context,false,roomId,isHomeowner,CreateRoomActivity.SPEECH_TYPE,null,checkRoomBean.data.roomUserFlag);
                           }
                       }

                   }
               }

               @Override
               public void onFinish() {
                   super.onFinish();
                   LoadDialogUtils.dissmiss();
               }

               @Override
               public void onError(Response<CheckRoomBean> response) {
                   super.onError(response);
                   // The exception message is shown only when the context is an AbsActivity; other
                   // contexts get no error message.
                   if(context instanceof AbsActivity){
                       ((AbsActivity) context).showMsg(response.getException().getMessage());
                   }
               }
           });
       }



    }




    /**
     * Opens the password dialog and, once a password is entered, opens the screen that matches the
     * room state, passing the typed password on to it. state equal to CREATED picks the waiting
     * screen; otherwise roomStateType equal to STARTING picks the audience screen, and any other
     * pair does nothing. id carries the room id, while roomId carries the room number taken from
     * roomNoList.
     */
    private void showDialog(Context mContext, int state, String createId, int id, int roomId, int roomStateType, boolean isHomeowners, int roomType, boolean roomUserFlag){
     InputRoomPwdDialog inputRoomPwdDialog = new InputRoomPwdDialog(mContext);
     inputRoomPwdDialog.setClickCall(new InputRoomPwdDialog.ClickCall() {
         @Override
         public void onDialogClick(String pwd) {
             if(state == RoomStateEnum.CREATED.getType()){
                 WaitMeetingRoomActivity.goWaitMeetingRoomActivity(mContext,false,id,isHomeowners,roomType,pwd,roomUserFlag);
             }else if(roomStateType == RoomStateEnum.STARTING.getType()){
                 AudienceRoomActivity.goAudienceRoomActivity(mContext,createId,id,roomId, RoomStateEnum.STARTING.getType(),pwd);
                 if(mContext instanceof  BaseRoomActivity){
                     ((BaseRoomActivity)mContext).finish();
                 }
             }
         }
     });

     inputRoomPwdDialog.show();


    }



}
