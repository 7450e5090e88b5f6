/*
 * Shows one teacher's wage for a chosen year and month. initData reads the user id, selects the
 * month before the current one and runs the first query. onClick then steps the year or month, and
 * each step queries again with the new period. searchWage requests that period, shows a progress
 * dialog during the request and, on success, fills the two totals and a grid of name:value items.
 * The year and month fields move in step with the two header TextViews, and searchWage reads its
 * arguments from those views.
 */
package com.zalmevex.yb.zksf.modules.wageQuiry;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.taltanor.commons.http.HttpCallBack;
import com.github.taltanor.commons.http.HttpUtils;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.mvp.view.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.modules.utils.UserUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

public class TeacherWageInquiryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * User id sent as teachercode; it stays empty until initData sets it, so initData must run
     * before any query.
     */
    private String code = "";
    private GridView gridView;
    private TextView Textgjjkc;
    private TextView Textsfgz;
    private TextView Textyfgz;
    private TextView Textgjjjs;
    private TextView Textylbx;
    private TextView Textybfkc;
    private TextView Textjcgz;
    private TextView Textjxjs;
    private Button BtnLeftYear;
    private Button BtnRightYear;
    private Button BtnLeftMonth;
    private Button BtnRightMonth;
    private TextView TextMonth;
    private TextView TextYear;

    /**
     * Year and 1-based month (1..12) of the period shown; these and the TextYear/TextMonth views
     * are always set together.
     */
    private int year;
    private int month;


    @Override
    public void initView(View view) {
        setTitle("工资查询");
        gridView = findViewById(R.id.gridView);
        Textyfgz = findViewById(R.id.yfgz);
        Textsfgz = findViewById(R.id.sfgz);

        BtnLeftYear = findViewById(R.id.left_year);
        BtnRightYear = findViewById(R.id.right_year);
        BtnLeftMonth = findViewById(R.id.left_month);
        BtnRightMonth = findViewById(R.id.right_month);

        TextYear = findViewById(R.id.wage_year);
        TextMonth = findViewById(R.id.wage_month);

        BtnRightMonth.setOnClickListener(this);
        BtnLeftMonth.setOnClickListener(this);
        BtnRightYear.setOnClickListener(this);
        BtnLeftYear.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_teacher_wage_inquiry;
    }

    @Override
    public void initData() {
        code = UserUtils.getUserId(getContext());

        // Start at the previous month (Calendar.MONTH is zero-based)
        Calendar c = Calendar.getInstance();
        int Month = c.get(Calendar.MONTH);
        // Calendar.MONTH counts from zero, so the previous month's 1-based number equals the
        // current index. For example, index 5 (June) displays 5 (May), while index 0 (January) has
        // no earlier month in the same year and becomes 12 of the year before.
        if(Month == 0){
            TextYear.setText((c.get(Calendar.YEAR) - 1) + "");
            TextMonth.setText(12 + "");
        }else{
            TextYear.setText(c.get(Calendar.YEAR) + "");
            TextMonth.setText(c.get(Calendar.MONTH) +"");
        }
        // Reads the fields back from the views so the counters start from exactly the displayed
        // period.
        year = Integer.parseInt(TextYear.getText().toString());
        month = Integer.parseInt(TextMonth.getText().toString());

        searchWage(code, TextYear.getText().toString(), TextMonth.getText().toString());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_year:
                year--;
                // Only a positive year is displayed and queried; otherwise the views and the last
                // result stay unchanged.
                if (year > 0) {
                    TextYear.setText(year + "");
                    searchWage(code, TextYear.getText().toString(), TextMonth.getText().toString());
                }
                break;
            case R.id.right_year:
                year++;
                TextYear.setText(year + "");
                searchWage(code, TextYear.getText().toString(), TextMonth.getText().toString());
                break;
            case R.id.left_month:
                // Stepping back from month 1 wraps to 12 of the previous year, so the views always
                // show a valid pair.
                if(month > 1){
                    month = month - 1;
                }else {
                    month = 12;
                    year--;
                }
                TextMonth.setText(month + "");
                TextYear.setText(year + "");
                searchWage(code, TextYear.getText().toString(), TextMonth.getText().toString());
                break;
            case R.id.right_month:
                // Stepping forward from month 12 wraps to month 1 of the next year.
                if(month < 12){
                    month = month + 1;
                }else {
                    year++;
                    month = 1;
                }
                TextMonth.setText(month + "");
                TextYear.setText(year + "");
                searchWage(code, TextYear.getText().toString(), TextMonth.getText().toString());
                break;
                default:break;
        }
    }

    private void searchWage(String code, String year, String month) {
        // The dialog opens before the request, and both callbacks close it.
        CustomProgressDialog.createDialog(TeacherWageInquiryActivity.this, "查询中");
        String newMonth = month;
        // Pads a single digit so wageTime is always year plus two month digits: with year Y and
        // month "3", wageTime becomes Y03.
        if (month.length() == 1) {
            newMonth = "0" + month;
        }
        String url = "http://map.campus.example/app/mobile/teacherWageInterface!getTeacherWage?teachercode=" + code + "&wageTime=" + year + newMonth;
        Log.i("info", "url==" + url);
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure shows the same "no data" warning as an empty result.
                CustomProgressDialog.disMissDialog();
                ToastUtil.showShortWarn(TeacherWageInquiryActivity.this.getContext(), "没有查询到数据");
            }

            @Override
            public void onSuccess(Call call, String response) {
                // The dialog is closed before parsing, so it also closes when the JSON is
                // malformed.
                CustomProgressDialog.disMissDialog();
                try {
                    WageItemBean wageBean = new Gson().fromJson(response, WageItemBean.class);
                    // The status is compared as the text "true"; any other value is treated as no
                    // data.
                    if (wageBean.getStatus().equals("true")) {
                        // Shows again the sections that an earlier failed query may have hidden.
                        findViewById(R.id.body1).setVisibility(View.VISIBLE);
                        findViewById(R.id.body2).setVisibility(View.VISIBLE);
                        Textyfgz.setText(wageBean.getYfgz());
                        Textsfgz.setText(wageBean.getSfgz());
                        // A new adapter is built for each response and replaces the grid's
                        // previous items; each cell reads name:value.
                        QuickAdapter<WageItemBean.DataBean> quickAdapter = new QuickAdapter<WageItemBean.DataBean>(TeacherWageInquiryActivity.this.getContext(), R.layout.teacher_wage_item, wageBean.getData()) {
                            @Override
                            protected void convert(final BaseAdapterHelper helper, final WageItemBean.DataBean bean) {
                                helper.setText(R.id.wage_item_name, bean.getName() + ":" + bean.getValue());
                            }
                        };
                        gridView.setAdapter(quickAdapter);
                    } else {
                        // Hides both sections so the previous period's figures do not stay visible
                        // under the new period.
                        findViewById(R.id.body1).setVisibility(View.GONE);
                        findViewById(R.id.body2).setVisibility(View.GONE);
                        ToastUtil.showShortWarn(TeacherWageInquiryActivity.this.getContext(), "无法查询到数据");
                    }
                } catch (JsonSyntaxException e) {
                    ToastUtil.showShortWarn(TeacherWageInquiryActivity.this.getContext(), "无法查询到数据");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds label and value pairs from a fastjson object in a fixed order, from medical insurance
     * to net total. A key is included only when getDouble returns non-null, so absent or null
     * entries are skipped. The value is stored as getString text, so the original formatting is
     * kept and no conversion takes place. With only jcgz and hjsf present, the list has two
     * entries in that order.
     */
    public List<String[]> getNotNullData(JSONObject json) {
        List<String[]> list = new ArrayList<>();
        if (json.getDouble("yiliaobaoxian") != null) {
            list.add(new String[]{"医疗保险", json.getString("yiliaobaoxian")});
        }
        if (json.getDouble("gjjkc") != null) {
            list.add(new String[]{"公积金扣除", json.getString("gjjkc")});
        }
        if (json.getDouble("jcgz") != null) {
            list.add(new String[]{"基础工资", json.getString("jcgz")});
        }
        if (json.getDouble("zwgz") != null) {
            list.add(new String[]{"职务工资", json.getString("zwgz")});
        }
        if (json.getDouble("jbgz") != null) {
            list.add(new String[]{"级别工资", json.getString("jbgz")});
        }
        if (json.getDouble("kfx") != null) {
            list.add(new String[]{"扣发项", json.getString("kfx")});
        }
        if (json.getDouble("tgjt") != null) {
            list.add(new String[]{"特岗津贴", json.getString("tgjt")});
        }
        if (json.getDouble("tfqt") != null) {
            list.add(new String[]{"统发其他", json.getString("tfqt")});
        }
        if (json.getDouble("jxjs") != null) {
            list.add(new String[]{"绩效工资", json.getString("jxjs")});
        }
        if (json.getDouble("ylbx") != null) {
            list.add(new String[]{"养老保险", json.getString("ylbx")});
        }
        if (json.getDouble("zynj") != null) {
            list.add(new String[]{"职业年金", json.getString("zynj")});
        }
        if (json.getDouble("yzz") != null) {
            list.add(new String[]{"预增资", json.getString("yzz")});
        }
        if (json.getDouble("hjyf") != null) {
            list.add(new String[]{"合计应发", json.getString("hjyf")});
        }
        if (json.getDouble("hjsf") != null) {
            list.add(new String[]{"合计实发", json.getString("hjsf")});
        }
        return list;
    }
}
