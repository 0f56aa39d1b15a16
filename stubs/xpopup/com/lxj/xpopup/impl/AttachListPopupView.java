// Stand-in for XPopup's AttachListPopupView (com.lxj.xpopup.impl): a PopupWindow listing the texts.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView {
    private final PopupWindow popup;
    private final View atView;
    private final boolean centerHorizontal;

    public AttachListPopupView(Context context, View atView, boolean centerHorizontal, String[] data,
                               int[] iconIds, OnSelectListener listener) {
        this.atView = atView;
        this.centerHorizontal = centerHorizontal;
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup is a plain white box with no rounded corners, shadow or show and dismiss
        // animation, unlike XPopup's attach list.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(data[i]);
            item.setTextColor(Color.BLACK);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            if (iconIds != null && i < iconIds.length) item.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
            item.setOnClickListener(v -> {
                popup.dismiss();
                listener.onSelect(position, data[position]);
            });
            list.addView(item);
        }
    }

    /** Below the view, or above it when there is no room below (PopupWindow decides). */
    public AttachListPopupView show() {
        int xOff = 0;
        if (centerHorizontal) {
            popup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            xOff = (atView.getWidth() - popup.getContentView().getMeasuredWidth()) / 2;
        }
        popup.showAsDropDown(atView, xOff, 0);
        return this;
    }
}
