// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view): day/hour/minute/second wheels.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** One wheel of the days in the range, then hour, minute and second as setType asks; the time is kept in the range. */
public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final OnTimeSelectChangeListener changeListener;
    private final long start, end;
    private final long[] dayStarts;
    private final NumberPicker day, hour, minute, second;

    public TimePickerView(PickerOptions options) {
        super(options);
        listener = options.timeSelectListener;
        changeListener = options.timeSelectChangeListener;
        start = options.startDate.getTimeInMillis();
        end = options.endDate.getTimeInMillis();
        Calendar c = (Calendar) options.startDate.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        List<Long> starts = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        while (c.getTimeInMillis() <= end) {
            starts.add(c.getTimeInMillis());
            labels.add(format.format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        dayStarts = new long[starts.size()];
        for (int i = 0; i < dayStarts.length; i++) dayStarts[i] = starts.get(i);
        NumberPicker.OnValueChangeListener onChange = (picker, oldVal, newVal) -> {
            Date date = selected();
            setWheels(date);
            if (changeListener != null) changeListener.onTimeSelectChanged(date);
        };
        boolean[] type = options.type;
        day = addWheel(labels.toArray(new String[0]), onChange);
        if (!type[0] && !type[1] && !type[2]) day.setVisibility(View.GONE);
        hour = type[3] ? addWheel(numbers(24, "时"), onChange) : null;
        minute = type[4] ? addWheel(numbers(60, "分"), onChange) : null;
        second = type[5] ? addWheel(numbers(60, "秒"), onChange) : null;
        setWheels(new Date(Math.max(start, Math.min(end, System.currentTimeMillis()))));
    }

    private static String[] numbers(int count, String unit) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) values[i] = String.format(Locale.ROOT, "%02d%s", i, unit);
        return values;
    }

    private Date selected() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStarts[day.getValue()]);
        // This stub leaves an hour, minute or second without a wheel at 0 from the day start;
        // Android-PickerView reads every wheel, hidden ones too, so it keeps the initial time's
        // values.
        if (hour != null) c.set(Calendar.HOUR_OF_DAY, hour.getValue());
        if (minute != null) c.set(Calendar.MINUTE, minute.getValue());
        if (second != null) c.set(Calendar.SECOND, second.getValue());
        return new Date(Math.max(start, Math.min(end, c.getTimeInMillis())));
    }

    private void setWheels(Date date) {
        int i = dayStarts.length - 1;
        while (i > 0 && dayStarts[i] > date.getTime()) i--;
        day.setValue(i);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if (hour != null) hour.setValue(c.get(Calendar.HOUR_OF_DAY));
        if (minute != null) minute.setValue(c.get(Calendar.MINUTE));
        if (second != null) second.setValue(c.get(Calendar.SECOND));
    }

    @Override
    public void returnData() {
        listener.onTimeSelect(selected(), clickView);
    }
}
