/*
 * Activity that shows the logged-in user's profile details and avatar, with a student or teacher
 * layout chosen by user type. onCreate inflates the layout, then initData reads the avatar address
 * from the intent and the text values from UserUtil, and finds the views. showProfileByType fills
 * those views, so it must run after initData. Values stored as the text null are displayed as
 * empty, and any exception during setup is printed and skips the remaining steps.
 */
package com.zalmevex.yb.zksf.view.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.util.ImageLoader;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;

public class PersonInfoActivity extends BaseActivity {
    private Context context;
    private String userType;
    private TextView nameView;
    private TextView numberView;
    private TextView classView;
    private TextView counselorView;
    private TextView phoneView;
    private TextView historyView;
    private String userName;
    private String userNumber;
    private String className;
    private String phoneNumber;
    private String historyInfo;
    private String headImgUrl;
    private ImageView headImageView;
    private String userId;
    private String staffNumber, staffName;
    private Bitmap headBitmap;
    /**
     * Code 10 shows msg.obj in a toast; the empty-string prefix turns a null object into the text
     * null instead of throwing. Code 11 confirms a sync and puts headBitmap into the avatar view.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 10:
                    ToastUtil2.showToast(context, "" + (String) msg.obj);
                    break;
                case 11:
                    ToastUtil2.showToast(context, "同步成功");
                    headImageView.setImageBitmap(headBitmap);
                    break;
                default:
                    break;
            }
        }
    };

    private void showProfileByType() {
        // Type 1 selects the student fields, and every other value gets the teacher layout. Both
        // branches show center_lin.
        if (userType.equals("1")) { // 学生
            showStudentInfo();
            findViewById(R.id.center_lin).setVisibility(View.VISIBLE);
        } else { // 教师
            showTeacherInfo();
            findViewById(R.id.center_lin).setVisibility(View.VISIBLE);
        }
    }

    private void bindHeadImageClick() {
        findViewById(R.id.center_head_img).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    }
                });
    }

    private void initData() {
        setTitleText("个人信息");
        // headImgStr is the avatar address sent by CenterActivity. It is drawn into the avatar
        // view by a loader built with the user_img drawable.
        headImgUrl = getIntent().getStringExtra("headImgStr");
        userType = UserUtil.getUserType(context);
        userName = UserUtil.getUserName(context);
        userNumber = UserUtil.getUserNumber(context);
        // Each field is read through UserUtil.getUser. If no user is stored, these calls throw,
        // and onCreate's catch skips the rest of setup.
        className = UserUtil.getUser(context).getBj();
        userId = UserUtil.getUserId(context);
        historyInfo = UserUtil.getUser(context).getQs();
        staffNumber = UserUtil.getUser(context).getJzgh();
        staffName = UserUtil.getUser(context).getJzgxm();
        phoneNumber = UserUtil.getUser(context).getLxdh();
        nameView = (TextView) findViewById(R.id.name_text);
        numberView = (TextView) findViewById(R.id.number_text);
        classView = (TextView) findViewById(R.id.bj_text);
        counselorView = (TextView) findViewById(R.id.fdy_text);
        phoneView = (TextView) findViewById(R.id.phone_text);
        historyView = (TextView) findViewById(R.id.qhis_text);
        headImageView = (ImageView) findViewById(R.id.center_head_img);
        ImageLoader imageLoader = new ImageLoader(context, R.drawable.user_img);
        imageLoader.displayImage(headImageView, headImgUrl);


    }

    private void showTeacherInfo() {

        // Teachers reuse the student rows: two row labels are renamed for staff number and phone,
        // and the bj_rl, fdy_rl and qs_rl rows are hidden.
        TextView t2 = (TextView) findViewById(R.id.textView2);
        TextView t5 = (TextView) findViewById(R.id.textView5);
        t2.setText("工号");
        t5.setText("电话");
        findViewById(R.id.bj_rl).setVisibility(View.GONE);
        findViewById(R.id.fdy_rl).setVisibility(View.GONE);
        findViewById(R.id.qs_rl).setVisibility(View.GONE);
        // The literal text null marks a missing value and is shown as empty text. A real null
        // reference would throw here instead.
        if (staffName.equals("null")) {

            nameView.setText("");
        } else
            nameView.setText(staffName);
        if (staffNumber.equals("null")) {

            numberView.setText("");
        } else
            numberView.setText(staffNumber);
        if (phoneNumber.equals("null")) {


            phoneView.setText("");
        } else
            phoneView.setText(phoneNumber);


    }

    private void showStudentInfo() {

        if (userName.equals("null")) {

            nameView.setText("");
        } else
            nameView.setText(userName);
        if (userNumber.equals("null")) {

            numberView.setText("");
        } else
            numberView.setText(userNumber);
        if (className.equals("null")) {

            classView.setText("");
        } else
            classView.setText(className);
        // For students, the counselor row shows staffName, the same field the teacher layout uses
        // as the name.
        if (staffName.equals("null")) {

            counselorView.setText("");
        } else
            counselorView.setText(staffName);
        if (phoneNumber.equals("null")) {

            phoneView.setText("");
        } else
            phoneView.setText(phoneNumber);
        if (historyInfo.equals("null")) {

            historyView.setText("");
        } else
            historyView.setText(historyInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content layout must be inflated before the findViewById calls in initData.
        inflateContentLayout(R.layout.activity_personinfo);
        try {
            context = this;
            initData();
            showProfileByType();
            bindHeadImageClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
