// Stand-in for XPopup (com.lxj.xpopup): a list popup attached to a view.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {
    public static class Builder {
        private final Context context;
        private View atView;
        private boolean centerHorizontal;

        public Builder(Context context) {
            this.context = context;
        }

        /** No dim layer is drawn behind the popup, with or without a shadow. */
        public Builder hasShadowBg(boolean hasShadowBg) {
            return this;
        }

        public Builder isCenterHorizontal(boolean centerHorizontal) {
            this.centerHorizontal = centerHorizontal;
            return this;
        }

        public Builder atView(View view) {
            atView = view;
            return this;
        }

        /** Icons (drawable ids, may be null) go left of the texts; the two layout ids are unused (0 = default). */
        public AttachListPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener listener,
                                                int bindLayoutId, int bindItemLayoutId) {
            return new AttachListPopupView(context, atView, centerHorizontal, data, iconIds, listener);
        }
    }
}
