// Stand-in for Android-PickerView's IPickerViewData (com.contrarywind.interfaces).
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
