/*
 * Screen for booking a vehicle entry or exit slot. onCreate builds the views, shows a one-day
 * notice and then wires the listeners. The two time fields share one TimePickerView, and
 * focusedField records which field receives the picked date. The plate field opens
 * InputCarOrderActivity, and onActivityResult writes the returned plate back. Submitting runs
 * validateAndSubmit, which checks the fields in order and enforces end after start, start in the
 * future and both on the same day. It then hands off to submitSubscribe, whose server status goes
 * to showResult.
 */
package com.zalmevex.yb.zksf.view.main.carorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.pickerview.TimePickerView;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class CarOrderActivity extends BaseActivity {
    private Context context;
    private TimePickerView timePicker;
    /**
     * Last date text produced by the picker. It is written on every selection, whichever field is
     * targeted.
     */
    String selectedDate;
    /**
     * Slots follow fieldIds order: 0 start time, 1 end time, 2 plate, 3 telephone, 4 real name, 5
     * details.
     */
    private EditText[] fields = new EditText[6];
    private int[] fieldIds = {R.id.order_tv1, R.id.order_tv2, R.id.order_et3, R.id.order_et4, R.id.order_et5, R.id.order_et7};
    private RadioButton importRadio;
    private RadioButton exportRadio;
    private Button submitButton;
    /**
     * Recomputed on each submit: "0" when importRadio is checked, otherwise "1". It is sent as
     * subscribeType.
     */
    private String inOutType;
    /**
     * Null until a time field is tapped or focused, so a picker selection before then only updates
     * selectedDate.
     */
    private EditText focusedField;
    private ScrollView scrollView;

    //所有按键的监听
    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.tijiao:
                    validateAndSubmit();
                    break;

                default:
                    break;
            }
        }
    };

    //确认预约
    private void submitSubscribe(String carNumber, String telephone, String startTime, String endTime
            , String details, String subscribeType, String realname, String uid) throws UnsupportedEncodingException {
        // The base URL comes from a string resource, and every value is sent as a form body
        // parameter of a POST.
        String url = context.getString(R.string.order_url) + "parkMobile/subscribe_addSubscribe";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("carNumber", carNumber);
        params.addBodyParameter("telephone", telephone);
        params.addBodyParameter("startTime", startTime);
        params.addBodyParameter("endTime", endTime);
        params.addBodyParameter("details", details);
        params.addBodyParameter("subscribeType", subscribeType);
        params.addBodyParameter("realname", realname);
        params.addBodyParameter("uid", uid);
        HttpClient.getInstance().post(getActivity(), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // If the reply is not JSON or lacks "status", the exception is only printed, and
                // the form stays filled with no message shown.
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    // Fields are cleared for any parsed status, failure statuses included, before
                    // showResult displays or matches that status text.
                    clearFields();
                    showResult(status);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors only toast; the entered values are kept for a retry.
                ToastUtil2.show(context, "预约失败");
            }
        }, null);
    }

    //判断是否是同一天
    private boolean isSameDay(String s1, String s2) {
        // Compares the first ten characters of the raw field text, the date part before the time.
        // It throws if either string is shorter than ten characters.
        return s1.substring(0, 10).equals(s2.substring(0, 10));
    }

    private void setupListeners() {
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Both time fields share this picker, so the text goes into whichever field was
                // last tapped or focused.
                selectedDate = NetworkUtil.formatDate(date);
                if (focusedField != null) {
                    focusedField.setText(selectedDate);
                }
            }
        });
        // Tapping the outer layout dismisses the soft keyboard.
        findViewById(R.id.order_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MyOrderActivity.class));
            }
        });
        // Both click and focus listeners are set because the first tap on an unfocused EditText
        // only gives focus, while later taps on the already-focused field arrive as clicks.
        fields[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicker.show();
                focusedField = fields[0];
            }
        });
        fields[0].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    timePicker.show();
                    focusedField = fields[0];
                }
            }
        });
        fields[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicker.show();
                focusedField = fields[1];
            }
        });
        fields[1].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    timePicker.show();
                    focusedField = fields[1];
                }
            }
        });

        // Same click-plus-focus pairing. Request code 0 is started, but onActivityResult only
        // checks the result code.
        fields[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getContext(), InputCarOrderActivity.class), 0);
            }
        });
        fields[2].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    startActivityForResult(new Intent(getContext(), InputCarOrderActivity.class), 0);
                }
            }
        });

        fields[5].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, final boolean hasFocus) {
                // The 100 ms delay lets the layout settle after the keyboard appears. ScrollView
                // clamps 65535 to its maximum, which scrolls to the bottom.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hasFocus) {
                            scrollView.scrollTo(0, 65535);
                        }
                    }
                }, 100);
            }
        });
        fields[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, 65535);
                    }
                }, 100);
            }
        });
    }

    //清空字样
    private void clearFields() {
        // Clears every slot, including the real-name field that initViews prefilled; it is not
        // refilled afterwards.
        fields[0].setText("");
        fields[1].setText("");
        fields[2].setText("");
        fields[3].setText("");
        fields[4].setText("");
        fields[5].setText("");
    }

    //初始化
    private void initViews() {
        // Relies on fields and fieldIds having the same length of six.
        for (int x = 0; x < fieldIds.length; x++) {
            fields[x] = (EditText) findViewById(fieldIds[x]);
        }
        // Bounds must be set because setCompoundDrawables draws using the drawable's existing
        // bounds. One 30x30 px instance is shared by the three fields.
        Drawable s = getResources().getDrawable(R.drawable.right1);
        s.setBounds(0, 0, 30, 30);
        fields[0].setCompoundDrawables(null, null, s, null);
        fields[1].setCompoundDrawables(null, null, s, null);
        fields[2].setCompoundDrawables(null, null, s, null);
        submitButton = (Button) findViewById(R.id.tijiao);
        importRadio = (RadioButton) findViewById(R.id.radioButton1);
        exportRadio = (RadioButton) findViewById(R.id.radioButton2);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        submitButton.setOnClickListener(submitClickListener);
        setTitleText("车辆进出预约");
        showRightButtonText("我的预约");
        // Type.ALL picks both date and time, starting at the current moment, with non-cyclic
        // wheels.
        timePicker = new TimePickerView(this, TimePickerView.Type.ALL);
        timePicker.setTime(new java.util.Date());//默认时间
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        // Display only: validateAndSubmit takes realname from UserUtil, not from this field, so
        // edits here are not sent.
        fields[4].setText(UserUtil.getRealName(context));//获取真实姓名
    }

    private void validateAndSubmit() {
        String realname = UserUtil.getRealName(context);
        String uid = UserUtil.getUserId(context);
        String time0 = fields[0].getText().toString().trim();
        String time1 = fields[1].getText().toString().trim();
        // Upper-cased before the length and pattern checks, so lower-case letters are accepted and
        // sent as capitals.
        String carNumber = fields[2].getText().toString().trim().toUpperCase();
        String telephone = fields[3].getText().toString().trim();
        fields[4].getText().toString().trim();
        String details = fields[5].getText().toString().trim();

        if (importRadio.isChecked()) {
            inOutType = "0";
        } else {
            inOutType = "1";
        }
        //判断所有参数
        if (time0.equals("") || fields[0].getText() == null) {
            ToastUtil2.show(context, "请输入开始时间");
        } else if (time1.equals("") || fields[1].getText() == null) {
            ToastUtil2.show(context, "请输入结束时间");
        } else if (carNumber.equals("") || fields[2].getText() == null) {
            fields[2].setError(Html.fromHtml("<font color=#E10979>此项不能为空</font>"));
        } else if (carNumber.length() != 7) {
            fields[2].setError(Html.fromHtml("<font color=#E10979>请正确填写7位车牌号码<br>如:川A88888</font>"));
        } else if (!NetworkUtil.isCarNumber(carNumber)) {
            fields[2].setError(Html.fromHtml("<font color=#E10979>请正确填写7位车牌号码<br>如:川A88888</font>"));
        } else if (telephone.equals("") || fields[3].getText() == null) {
            fields[3].setError(Html.fromHtml("<font color=#E10979>此项不能为空</font>"));
        } else if (!NetworkUtil.isPhoneNumber(telephone)) {
            fields[3].setError(Html.fromHtml("<font color=#E10979>请正确填写11位手机号码</font>"));
        } else if (details.equals("") || fields[5].getText() == null) {
            fields[5].setError(Html.fromHtml("<font color=#E10979>此项不能为空</font>"));
        } else {
            try {
                // Parsed in the default time zone. getTime() yields epoch milliseconds, which are
                // sent as decimal strings. A parse failure is only printed, with no message to the
                // user.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date dt1 = simpleDateFormat.parse(fields[0].getText().toString() + ":00");
                Date dt2 = simpleDateFormat.parse(fields[1].getText().toString() + ":00");
                // Strictly after, so equal start and end times are rejected.
                if (dt2.after(dt1)) {
                    Date nowDate2 = new Date();
                    // Start is compared with the clock at the moment of submitting, not when the
                    // time was picked.
                    if (dt1.after(nowDate2)) {
                        try {
                            // The same-day test uses the raw text, not the parsed dates.
                            if (isSameDay(time0, time1)) {
                                submitSubscribe(carNumber, telephone, dt1.getTime() + "", dt2.getTime() + "", details, inOutType, realname, uid);
                            } else {
                                showToast("开始时间与结束时间必须在同一天");
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast("起始时间必须在当前时间之后");
                    }
                } else {
                    showToast("结束时间必须在开始时间之后");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used both for the server status and for the notice in onCreate. Text containing the success
     * phrase goes straight to MyOrderActivity without a dialog; any other text is shown in a
     * dialog.
     */
    public void showResult(String result) {
        View dialogView = View.inflate(context, R.layout.dialog_msg, null);
        TextView tip = (TextView) dialogView.findViewById(R.id.textView);
        tip.setText(result);
        if (result.contains("预约成功")) {
            startActivity(new Intent(context, MyOrderActivity.class));
        } else {
            new AlertDialog.Builder(context).setCustomTitle(View.inflate(context, R.layout.dialog_title, null))
                    .setNegativeButton("确定", null).setView(dialogView).create().show();
        }
    }


    //当车牌界面返回时
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is what InputCarOrderActivity sets on confirm. Backing out returns 0, so a
        // null data Intent is never read here.
        if (resultCode == 1) {
            fields[2].setText(data.getStringExtra("carNum"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate; ADJUST_PAN pans the window over the keyboard instead of
        // resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_carorder);
        try {
            // context must be set before initViews, which reads the real name with it.
            // setupListeners must follow initViews because it uses timePicker and fields. Any
            // exception stops the remaining setup and is only printed.
            context = this;
            initViews();
            showResult("仅提供同一天的预约！");
            setupListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Push and analytics pause and resume are paired. Their failures are caught so the super
        // lifecycle call still runs.
        try {
            JPushInterface.onPause(context);
            MobclickAgent.onPause(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            JPushInterface.onResume(context);
            MobclickAgent.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

}
