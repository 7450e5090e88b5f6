/*
 * On-screen keyboard for a licence plate typed into a row of one-character TextViews. init wires
 * each box to select and shows the keys for box 0. select highlights the chosen box and rebuilds
 * the keys: provinces for the first box, letters and digits for the rest. press writes or clears a
 * box, moves the selection and tells the listener whether every box is filled. init must run
 * first, since it finds the keyboard container in the activity's layout.
 */
package com.zalmevex.yb.zksf.view.main.carorder;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevex.yb.zksf.R;

/**
 * 车牌键盘：第 1 格为省份简称，其余为字母和数字；点格子可改写该格，"删除"清空当前格（空时清空前一格）
 */
public class PlateKeyboard {
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final String LETTERS = "1234567890QWERTYUPASDFGHJKLZXCVBNM";
    private static final int PER_ROW = 10;

    public interface PlateKeyboardListener {
        void onIncomplete();

        void onComplete(String plate);
    }

    private final Activity activity;
    private final TextView[] boxes;
    private LinearLayout keyboard;
    private PlateKeyboardListener listener;
    /**
     * Index of the box that the next key press writes into.
     */
    private int current;

    public PlateKeyboard(Activity activity, TextView[] boxes) {
        this.activity = activity;
        this.boxes = boxes;
    }

    public void init() {
        keyboard = (LinearLayout) activity.findViewById(R.id.keyboard_view);
        for (int i = 0; i < boxes.length; i++) {
            final int index = i;
            boxes[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        select(0);
    }

    public void setPlateKeyboardListener(PlateKeyboardListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        current = index;
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setBackgroundColor(i == index ? Color.LTGRAY : Color.TRANSPARENT);
        }
        showKeys(index == 0 ? PROVINCES : LETTERS);
    }

    private void showKeys(String keys) {
        keyboard.removeAllViews();
        LinearLayout row = null;
        // The loop runs one past the last key to add the delete button. With 31 provinces that
        // gives 32 buttons in rows of 10, 10, 10 and 2; with 34 letters, 35 buttons in rows of 10,
        // 10, 10 and 5.
        for (int i = 0; i <= keys.length(); i++) {
            if (i % PER_ROW == 0) {
                row = new LinearLayout(activity);
                keyboard.addView(row);
            }
            final String key = i < keys.length() ? String.valueOf(keys.charAt(i)) : "删除";
            Button button = new Button(activity);
            button.setText(key);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key);
                }
            });
            // Zero width with weight 1 splits each row evenly, so the buttons in a short last row
            // come out wider.
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void press(String key) {
        if ("删除".equals(key)) {
            // Delete steps back only when the current box is already empty. With boxes filled up
            // to index 3 and current at empty box 4, it clears box 3 and selects it; a filled
            // current box is cleared in place.
            if (boxes[current].length() == 0 && current > 0) {
                current--;
            }
            boxes[current].setText("");
            select(current);
        } else {
            boxes[current].setText(key);
            // Advancing stops at the last box, so further key presses keep overwriting it.
            select(Math.min(boxes.length - 1, current + 1));
        }
        StringBuilder plate = new StringBuilder();
        for (TextView box : boxes) {
            plate.append(box.getText());
        }
        if (listener != null) {
            // The length equals the box count only when every box holds one character. With seven
            // boxes and one still empty, the length is six and onIncomplete is called.
            if (plate.length() == boxes.length) {
                listener.onComplete(plate.toString());
            } else {
                listener.onIncomplete();
            }
        }
    }
}
