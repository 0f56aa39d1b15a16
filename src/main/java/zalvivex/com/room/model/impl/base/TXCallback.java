package zalvivex.com.room.model.impl.base;

import zalvivex.com.room.model.TRTCVoiceRoomCallback;

/**
 * 房间服务的操作回调，code 0 为成功
 */
public interface TXCallback extends TRTCVoiceRoomCallback.ActionCallback {
}
