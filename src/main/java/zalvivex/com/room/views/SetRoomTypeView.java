/*
 * Fetches the room type names from the server and shows each one as a checkbox chip in a
 * FlexboxLayout; init starts the request once the layout is bound. Checking a chip adds its text
 * to mTypes, and unchecking removes it. getTypes therefore returns the labels currently selected,
 * in the order they were checked.
 */
package zalvivex.com.room.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.alibaba.fastjson.TypeReference;
import com.google.android.flexbox.FlexboxLayout;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.views.AbsViewHolder;
import zalvivex.com.config.LiveHttpUtils;

public class SetRoomTypeView extends AbsViewHolder {

    /**
     * Live list returned directly by getTypes; empty until the user checks a chip.
     */
    private List<String> mTypes = new ArrayList<>();
    private FlexboxLayout flexbox;

    public List<String> getTypes() {
        return mTypes;
    }

    public SetRoomTypeView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        flexbox = findViewById(R.id.flexbox);
        // The request starts as soon as the view is set up; chips appear only when the response
        // arrives.
        loadData();
    }


    private void loadData() {
        LiveHttpUtils.getCreateRoomType(new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {
        }) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                BaseResponse baseResponse = response.body();
                if (baseResponse.isOk()) {
                    // The response data is cast to a list of strings; a response that is not ok
                    // adds no chips.
                    List<String> data = (List<String>) baseResponse.data;
                    for (int i = 0; i < data.size(); i++) {
                        // Each chip is inflated without a parent, and its first child must be the
                        // CheckBox.
                        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.room_type_tv, null);
                        CheckBox checkBox = (CheckBox) frameLayout.getChildAt(0);
                        checkBox.setText(data.get(i));
                        flexbox.addView(frameLayout);
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    mTypes.add(buttonView.getText().toString());
                                } else {
                                    // Removal is by text and deletes the first matching label; for
                                    // example, unchecking "Music" removes "Music" from ["Music",
                                    // "Art"].
                                    mTypes.remove(buttonView.getText().toString());
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.set_room_type_view;
    }


}
