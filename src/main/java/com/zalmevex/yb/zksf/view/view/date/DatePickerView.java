/*
 * Wraps the DatePicker found in a given view, setting its date and reading it back as text.
 */
package com.zalmevex.yb.zksf.view.view.date;

import android.view.View;
import android.widget.DatePicker;

import com.zalmevex.yb.zksf.R;

/**
 * 日期选择视图：包装 R.layout.timepicker 中的 DatePicker
 */
public class DatePickerView {
    /** 选择器可用高度（像素） */
    public int height;
    private final DatePicker picker;

    public DatePickerView(View view) {
        picker = (DatePicker) view.findViewById(R.id.datePicker);
    }

    /** month 从 0 开始 */
    public void setDate(int year, int month, int day) {
        picker.updateDate(year, month, day);
    }

    /** "年-月-日"，月从 1 开始，不补零 */
    public String getTime() {
        // Adding 1 turns the zero-based month into calendar numbering, so month 0 and day 5 read
        // as 1 and 5.
        return picker.getYear() + "-" + (picker.getMonth() + 1) + "-" + picker.getDayOfMonth();
    }
}
