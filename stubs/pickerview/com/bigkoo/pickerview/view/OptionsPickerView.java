// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view): one wheel of options.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private NumberPicker wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        listener = options.optionsSelectListener;
    }

    public void setPicker(List<T> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        if (wheel != null) removeWheel(wheel);
        wheel = addWheel(texts, null);
    }

    @Override
    public void returnData() {
        // Calls the listener without a null check, unlike the library, which skips the call when
        // no listener is set.
        listener.onOptionsSelect(wheel.getValue(), 0, 0, clickView);
    }
}
