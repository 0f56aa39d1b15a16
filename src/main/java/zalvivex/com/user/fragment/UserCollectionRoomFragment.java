/*
 * Fragment that shows the user_collection_room_fragment layout for one user. newInstance stores
 * the user id in the arguments under USER_ID, and main reads it back.
 */
package zalvivex.com.user.fragment;

import android.os.Bundle;

import zalvivex.com.R;
import zalvivex.com.common.fragment.AbsFragment;

/**
 * 个人中心的收藏直播间
 * */
public class UserCollectionRoomFragment extends AbsFragment {

    public static final String USER_ID = "user_id";
    private String userId;

    public static UserCollectionRoomFragment newInstance(String userId){
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        UserCollectionRoomFragment fragment = new UserCollectionRoomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void main() {
        super.main();
        // An absent key gives an empty string. getArguments() must be non-null, so the fragment
        // has to come from newInstance.
        userId = getArguments().getString(USER_ID, "");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.user_collection_room_fragment;
    }
}
