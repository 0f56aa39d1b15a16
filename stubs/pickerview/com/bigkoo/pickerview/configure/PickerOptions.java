// Stand-in for Android-PickerView's PickerOptions (com.bigkoo.pickerview.configure): what the builders set.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public OnOptionsSelectListener optionsSelectListener;
    /** Year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, true, true, false};
    public Calendar startDate, endDate;
    public int layoutRes;
    public CustomListener customListener;
    public View.OnClickListener cancelListener;
    public boolean outSideCancelable = true;
}
