/*
 * Models a paged user-list reply: BaseResponse carries a Data whose records hold User rows. A User
 * can be written to a Parcel and rebuilt from one, so it can travel in an Intent.
 */
package zalvivex.com.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import zalvivex.com.bean.BaseResponse;

/**
 * Paged fans / follow / friend / user-search reply. The rows arrive in data.records.
 */
public class FansFollowBean extends BaseResponse<FansFollowBean.Data> {

    public static class Data {
        /**
         * The rows of one page.
         */
        public List<User> records;
    }

    /**
     * Parcelable, so a picked friend can travel back in an Intent ("user_info").
     */
    public static class User implements Parcelable {
        public String userId;
        public String nickname;
        public String avatarImg;
        /**
         * A FollowStateEnum type.
         */
        public int followState;

        public User() {
        }

        /**
         * Reads in the same order writeToParcel writes: userId, nickname, avatarImg, followState.
         * Changing one order without the other mixes up the fields.
         */
        protected User(Parcel in) {
            userId = in.readString();
            nickname = in.readString();
            avatarImg = in.readString();
            followState = in.readInt();
        }

        /**
         * The static field that Android looks up to rebuild a User from a Parcel.
         */
        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(nickname);
            dest.writeString(avatarImg);
            dest.writeInt(followState);
        }
    }
}
