// Stands in for Android-PickerView 2.x (com.bigkoo.pickerview): picks a date (Type.ALL: and a time) in a dialog and hands it to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type { ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private final Calendar time = Calendar.getInstance();
    private boolean cancelable = true;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setTime(Date date) {
        time.setTime(date);
    }

    /**
     * Ignored here, unlike the library, whose wheels loop from the last value back to the first
     * when cyclic is set.
     */
    public void setCyclic(boolean cyclic) {
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        final DatePicker picker = new DatePicker(context);
        picker.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        final TimePicker clock = new TimePicker(context);
        clock.setHour(time.get(Calendar.HOUR_OF_DAY));
        clock.setMinute(time.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(picker);
        // Only ALL shows a time picker and copies its hour and minute back; the library also shows
        // hour and minute wheels for HOURS_MINS and MONTH_DAY_HOUR_MIN.
        if (type == Type.ALL) {
            layout.addView(clock);
        }
        new AlertDialog.Builder(context).setView(layout).setCancelable(cancelable)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        time.set(picker.getYear(), picker.getMonth(), type == Type.YEAR_MONTH ? 1 : picker.getDayOfMonth());
                        if (type == Type.ALL) {
                            time.set(Calendar.HOUR_OF_DAY, clock.getHour());
                            time.set(Calendar.MINUTE, clock.getMinute());
                        }
                        if (listener != null) {
                            listener.onTimeSelect(time.getTime());
                        }
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
