// Stand-in for Android-PickerView's BasePickerView (com.bigkoo.pickerview.view): a dialog of wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/** A bar (the app's custom layout, or cancel/confirm) above a row of NumberPicker wheels. */
public abstract class BasePickerView {
    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout container;
    private final LinearLayout wheels;
    /** The confirm button when it delivered the choice, else null. */
    protected View clickView;

    protected BasePickerView(PickerOptions options) {
        context = options.context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, container, false);
            container.addView(custom);
            options.customListener.customLayout(custom);
        } else {
            LinearLayout bar = new LinearLayout(context);
            container.addView(bar);
            TextView cancel = button("取消", bar);
            cancel.setOnClickListener(v -> {
                if (options.cancelListener != null) options.cancelListener.onClick(v);
                dismiss();
            });
            bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
            button("确定", bar).setOnClickListener(v -> {
                // Here clickView is the confirm button, and only while returnData runs; in
                // Android-PickerView, clickView is the view passed to show(View), which this stub
                // lacks.
                clickView = v;
                returnData();
                clickView = null;
                dismiss();
            });
        }
        wheels = new LinearLayout(context);
        container.addView(wheels);
        FrameLayout root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView button(String text, LinearLayout bar) {
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(0xFF3A8EE6);
        b.setPadding(pad, pad, pad, pad);
        bar.addView(b);
        return b;
    }

    protected NumberPicker addWheel(String[] values, NumberPicker.OnValueChangeListener listener) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setWrapSelectorWheel(false);
        wheel.setOnValueChangedListener(listener);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    protected void removeWheel(NumberPicker wheel) {
        wheels.removeView(wheel);
    }

    /** Hands the wheels' present choice to the select listener. */
    public abstract void returnData();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}
