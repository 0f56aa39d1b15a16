/*
 * Response type whose Data payload holds a user's ids, profile text, chat credentials, tokens, an
 * expiry value and two flags. Data can be passed between Android components as a Parcelable. The
 * parcel constructor must read values in exactly the order writeToParcel writes them. Booleans
 * travel as single bytes, 1 for true and 0 for false. accessExp is written right after regFlag,
 * not in its declared position, and both methods follow that same order.
 */
package zalvivex.com.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import zalvivex.com.bean.BaseResponse;

/**
 * The generic argument makes Data the payload type that BaseResponse carries.
 */
public class LoginBean extends BaseResponse<LoginBean.Data> {

  public static class Data implements Parcelable {
    public String id;
    public String phone;
    public String account;
    /**
     * 用户昵称
     */
    public String nickname;
    /**
     * 用户头像
     */
    public String avatarImg;
    /**
     * 个人介绍
     */
    public String userProfile;
    /**
     * 是否是新用户首次注册
     */
    public boolean regFlag;
    public String hxUsername;
    /**
     * 环信密码
     */
    public String hxPassword;
    /**
     * 访问口令
     */
    public String accessToken;
    public String refreshToken;
    /**
     * 过期时长
     */
    public long accessExp = 0;
    /**
     * 是否设置过密码
     */
    public boolean passwordFlag;

    public Data() {
    }

    /**
     * Reads values in the same sequence writeToParcel writes them, and any reordering on one side
     * would shift every later field.
     */
    protected Data(Parcel in) {
      id = in.readString();
      phone = in.readString();
      account = in.readString();
      nickname = in.readString();
      avatarImg = in.readString();
      userProfile = in.readString();
      // A nonzero byte reads back as true, matching the 1 or 0 that writeToParcel writes.
      regFlag = in.readByte() != 0;
      accessExp = in.readLong();
      hxUsername = in.readString();
      hxPassword = in.readString();
      accessToken = in.readString();
      refreshToken = in.readString();
      passwordFlag = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild Data objects and arrays from a parcel, through the protected
     * constructor.
     */
    public static final Creator<Data> CREATOR = new Creator<Data>() {
      @Override
      public Data createFromParcel(Parcel in) {
        return new Data(in);
      }

      @Override
      public Data[] newArray(int size) {
        return new Data[size];
      }
    };

    @Override
    public int describeContents() {
      // Returns 0 because Data writes only strings, bytes and a long, with no file descriptors.
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // The write order must match the parcel constructor: accessExp comes after regFlag and
      // before hxUsername.
      dest.writeString(id);
      dest.writeString(phone);
      dest.writeString(account);
      dest.writeString(nickname);
      dest.writeString(avatarImg);
      dest.writeString(userProfile);
      dest.writeByte((byte) (regFlag ? 1 : 0));
      dest.writeLong(accessExp);
      dest.writeString(hxUsername);
      dest.writeString(hxPassword);
      dest.writeString(accessToken);
      dest.writeString(refreshToken);
      dest.writeByte((byte) (passwordFlag ? 1 : 0));
    }


  }
}
