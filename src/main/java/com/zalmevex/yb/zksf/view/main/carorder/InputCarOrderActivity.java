/*
 * Plate entry screen. PlateKeyboard fills seven TextView boxes and reports through its listener.
 * onComplete stores the full plate and enables the add button, while onIncomplete disables it and
 * greys it out. Clicking the enabled button returns the plate as "carNum" with result code 1 and
 * finishes.
 */
package com.zalmevex.yb.zksf.view.main.carorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;

public class InputCarOrderActivity extends BaseActivity implements View.OnClickListener {
    private PlateKeyboard plateKeyboard;
    private TextView plateBox1;
    private TextView plateBox2;
    private TextView plateBox3;
    private TextView plateBox4;
    private TextView plateBox5;
    private TextView plateBox6;
    private TextView plateBox7;
    /**
     * Set only by onComplete, so after onIncomplete it still holds the last complete plate while
     * the button is disabled.
     */
    private String plateNumber;
    private Button addCarButton;
    private LinearLayout plateContainer;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_car:
                Intent intent = new Intent();
                intent.putExtra("carNum", plateNumber);
                // Result code 1 is the value CarOrderActivity checks before reading "carNum".
                setResult(1, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_keyboary);
        setTitleText("输入车牌");
        plateBox1 = (TextView) findViewById(R.id.et_et_shap_drawable31);
        plateBox2 = (TextView) findViewById(R.id.et_et_shap_drawable32);
        plateBox3 = (TextView) findViewById(R.id.et_et_shap_drawable33);
        plateBox4 = (TextView) findViewById(R.id.et_et_shap_drawable34);
        plateBox5 = (TextView) findViewById(R.id.et_et_shap_drawable35);
        plateBox6 = (TextView) findViewById(R.id.et_et_shap_drawable36);
        plateBox7 = (TextView) findViewById(R.id.et_et_shap_drawable37);
        addCarButton = (Button) findViewById(R.id.btn_add_car);
        addCarButton.setOnClickListener(this);
        // Starts non-clickable; only onComplete makes it clickable.
        addCarButton.setClickable(false);
        plateContainer = (LinearLayout) findViewById(R.id.ll_license_input_boxes_content);
        plateContainer.setVisibility(View.VISIBLE);
        // Array order sets the order in which the keyboard fills the boxes, and there are seven of
        // them to match a seven-character plate.
        plateKeyboard = new PlateKeyboard(InputCarOrderActivity.this, new TextView[]{plateBox1, plateBox2, plateBox3,
                plateBox4, plateBox5, plateBox6, plateBox7});//车牌键盘视图,先把要显示的车牌数字输入框填入
        plateKeyboard.init();//填入完毕调用初始化方法
        plateKeyboard.setPlateKeyboardListener(new PlateKeyboard.PlateKeyboardListener() {
            @Override
            public void onIncomplete() {//未填写完整车牌回调
                addCarButton.setClickable(false);
                addCarButton.setBackgroundResource(R.color.hui_d5);
            }

            @Override
            public void onComplete(String str) {//车牌填写完整回调
                plateNumber = str;
                addCarButton.setClickable(true);
                addCarButton.setBackgroundResource(R.drawable.login_btn_click);
            }
        });
    }

}
