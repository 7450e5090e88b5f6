/*
 * Fragment for the personal-centre page. It shows the stored user's name, points, department and
 * avatar, and routes taps to the profile, dynamics, notification, logout and several web report
 * pages. onActivityCreated looks up the views, hides the student-only entries for user type 2 and
 * binds the listeners. showUserInfo fills the header when the page becomes visible or when
 * updateHandler receives code 1. The web report entries open WebActivity with an address ending in
 * the user's number, while logout clears the saved login state and returns to LoginActivity.
 */
package com.zalmevex.yb.zksf.view.main.child;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.util.ImageLoader;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.view.login.LoginActivity;
import com.zalmevex.yb.zksf.view.main.center.NotifyActivity;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.chat.MyDynamicsActivity;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.chat.MyPrivateletterActivity;
import com.zalmevex.yb.zksf.view.web.WebActivity;

public class CenterActivity extends Fragment implements View.OnClickListener{
    Context context;
    private View rootView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView departmentView;
    private TextView pointsView;
    /**
     * Avatar address passed on to PersonInfoActivity. showUserInfo rebuilds it from the base_url
     * string plus the stored user's image name.
     */
    private String headImgUrl;
    private RelativeLayout profileLayout;
    private RelativeLayout dynamicsLayout;
    private RelativeLayout notifyLayout;
    private RelativeLayout logoutLayout;
    private String workStatus;
    private String tutorInfo;
    private String schoolYearInfo;
    private RelativeLayout dayLayout;
    private RelativeLayout warningLayout;
    private RelativeLayout attendanceLayout;
    private RelativeLayout consumeLayout;
    private RelativeLayout scoreLayout;
    /**
     * Guards the header refresh in setUserVisibleHint; while it is false, each visible hint
     * reloads the header.
     */
    private boolean dataLoaded = false;
    private String displayName;
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b;
            switch (msg.what) {
                case 0:
                    // Code 0 reports a failure and checks whether the network is available, so the
                    // user is told either to enable a connection or that an unknown error
                    // occurred.
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        Toast.makeText(context,
                                "您的网络无法使用,请开启网络连接后重试!",
                                Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT)
                                .show();
                    break;
                case 1:
                    // Code 1 carries the profile as serializable strings under the keys gz, ds,
                    // sx, name and headImg. showUserInfo then recomputes headImgUrl from the
                    // stored user, which replaces the value read here whenever a user is stored.
                    b = msg.getData();
                    workStatus = (String) b.getSerializable("gz");
                    tutorInfo = (String) b.getSerializable("ds");
                    schoolYearInfo = (String) b.getSerializable("sx");
                    displayName = (String) b.getSerializable("name");
                    headImgUrl = (String) b.getSerializable("headImg");
                    showUserInfo();
                    break;
                case 2:
                    ToastUtil2.showToast(context, "未知错误");
                    break;
            }
        }
    };

    private void bindEntryListeners() {
        dayLayout.setOnClickListener(new View.OnClickListener() {// 我的一天
            @Override
            public void onClick(View arg0) {
                // Each report address ends with UserUtil.getUserNumber, so the page shown depends
                // on the stored user's number. The second argument becomes the WebActivity title.
                String url = "http://campus.example:81/dmm/wechat/parent/false/day/" + "today"
                        + "/" + UserUtil.getUserNumber(context);
                openWebPage(url, "我的一天");

            }
        });
        warningLayout.setOnClickListener(new View.OnClickListener() {// 学业预警
            @Override
            public void onClick(View arg0) {
                String url = "http://campus.example:81/dmm/warn/score/%7B" + UserUtil.getUserNumber(context);
                openWebPage(url, "学业预警");


            }
        });
        attendanceLayout.setOnClickListener(new View.OnClickListener() {// 考勤
            @Override
            public void onClick(View arg0) {
                String url = "http://campus.example:81/dmm/wechat/parent/false/check/"
                        + UserUtil.getUserNumber(context);
                openWebPage(url, "考勤分析");
            }
        });
        consumeLayout.setOnClickListener(new View.OnClickListener() {// 消费
            @Override
            public void onClick(View arg0) {
                String url = "http://campus.example:81/dmm/wechat/parent/false" +
                        "/card/default/" + UserUtil.getUserNumber(context);
                openWebPage(url, "消费分析");


            }
        });
        scoreLayout.setOnClickListener(new View.OnClickListener() {// 成绩
            @Override
            public void onClick(View arg0) {
                // The score entry opens MyPrivateletterActivity directly rather than a web page.
                startActivity(new Intent(context, MyPrivateletterActivity.class));

            }
        });
    }

    private void openWebPage(String url, String title) {
        // Every report page is opened with isGone set to true, the header under title and the
        // address under linkUrl.
        startActivity(new Intent(context, WebActivity.class).putExtra(
                "isGone", true).putExtra("title", title).putExtra("linkUrl", url));
    }

    private void initViews() {
        avatarView = (ImageView) rootView.findViewById(R.id.img_head);
        nameView = (TextView) rootView.findViewById(R.id.txt_Name);
        departmentView = (TextView) rootView.findViewById(R.id.txt_Yx);
        pointsView = (TextView) rootView.findViewById(R.id.point_text1);
        profileLayout = (RelativeLayout) rootView.findViewById(R.id.center_rl);
        dynamicsLayout = (RelativeLayout) rootView.findViewById(R.id.center_rl2);
        notifyLayout = (RelativeLayout) rootView.findViewById(R.id.center_rl3);
        logoutLayout = (RelativeLayout) rootView.findViewById(R.id.center_rl4);


        dayLayout = (RelativeLayout) rootView.findViewById(R.id.center_myday);
        warningLayout = (RelativeLayout) rootView.findViewById(R.id.center_yujing);
        attendanceLayout = (RelativeLayout) rootView.findViewById(R.id.center_kaoq);
        consumeLayout = (RelativeLayout) rootView.findViewById(R.id.center_xiaof);
        scoreLayout = (RelativeLayout) rootView.findViewById(R.id.center_chengj);

        // The four centre rows share this fragment's onClick, which dispatches on the view id.
        profileLayout.setOnClickListener(this);
        dynamicsLayout.setOnClickListener(this);
        notifyLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);


        // For user type 2 the department text is hidden but still takes its space (INVISIBLE). The
        // four web report entries are removed from the layout (GONE), while the score entry stays.
        if (UserUtil.getUserType(context).equals("2")) { // teacher
            departmentView.setVisibility(View.INVISIBLE);

            dayLayout.setVisibility(View.GONE);
            warningLayout.setVisibility(View.GONE);
            attendanceLayout.setVisibility(View.GONE);
            consumeLayout.setVisibility(View.GONE);
        }
    }

    private void showUserInfo() {
        // Nothing is shown when no user is stored. Otherwise every header field is taken from the
        // stored user rather than from the message bundle.
        if (UserUtil.getUser(getContext()) == null) {

        } else {
            // For example, an image name a.jpg gives the base_url string followed by
            // attached/image/a.jpg.
            headImgUrl = context.getString(R.string.base_url) + "attached/image/"
                    + UserUtil.getUser(getContext()).getUserimg();
            ImageLoader imageLoader = new ImageLoader(context, R.drawable.user_img);
            nameView.setText("姓名:" + UserUtil.getUserName(context));
            pointsView.setText("积分:" + UserUtil.getUser(context).getJf());
            departmentView.setText(UserUtil.getUser(context).getYxmc());
            if (!headImgUrl.equals("")) {
                imageLoader.loadImage(avatarView, headImgUrl);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getContext();
        try {
            initViews();
            bindEntryListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.center_rl: // 我的界面
                // The avatar address is passed along so PersonInfoActivity can show it without
                // rebuilding it. It stays null if showUserInfo has not yet run with a stored user.
                startActivity(new Intent(context, PersonInfoActivity.class).putExtra("headImgStr", headImgUrl));
                break;
            case R.id.center_rl2:
                //我的动态
                startActivity(new Intent(context, MyDynamicsActivity.class));
                break;
            case R.id.center_rl3:
                startActivity(new Intent(context, NotifyActivity.class));
                break;
            case R.id.center_rl4:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示")
                        .setMessage("您确定要注销当前账号么？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logout resets the saved last value to 0 and removes the cached
                                // userInfo entry before opening LoginActivity. commit writes
                                // synchronously, so the reset is stored before the host activity
                                // finishes.
                                PreferenceManager.getDefaultSharedPreferences(context)
                                        .edit().putInt("last", 0).commit();
                                org.cache.local.CacheManager.get(getContext())
                                        .remove("userInfo");
                                startActivity(new Intent(context, LoginActivity.class));
                                // Finishing the host activity closes this screen after the login
                                // screen is started.
                                getActivity().finish();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The views are looked up later through rootView in
        // onActivityCreated.
        rootView = inflater.inflate(R.layout.activity_percenter, null);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes the header each time the page is reported visible while dataLoaded is false.
        if (getUserVisibleHint() && !dataLoaded) {
            showUserInfo();
        }
    }
}
