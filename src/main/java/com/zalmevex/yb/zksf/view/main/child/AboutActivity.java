/*
 * Fragment for the about page. onCreateView inflates the layout, and onActivityCreated then looks
 * up the rows, binds their click handlers and shows the installed version name. Most rows start
 * another activity. The two version rows show a cancelable progress dialog and ask VersionChecker
 * to answer through updateHandler. The handler closes that dialog and, depending on the message
 * code, reports a server failure, reports that the app is current, or offers an update that starts
 * UpdataService. The click handlers and the handler share the progressDialog field, so it must be
 * assigned before a check starts.
 */
package com.zalmevex.yb.zksf.view.main.child;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.app.ApplicationData;
import com.zalmevex.yb.zksf.model.biz.VersionChecker;
import com.zalmevex.yb.zksf.model.service.UpdataService;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.view.main.center.NotifyActivity;
import com.zalmevex.yb.zksf.view.share.SharedActivity;
import com.zalmevex.yb.zksf.view.web.WebActivity;

public class AboutActivity extends Fragment {
    private RelativeLayout copyrightLayout;
    private RelativeLayout techSupportLayout;
    private View rootView;
    /**
     * Assigned in onActivityCreated. The view lookups, dialogs, toasts and intents here build on
     * it, so it is null before that callback runs.
     */
    Context context;
    private ProgressDialog progressDialog;
    private RelativeLayout versionLayout;
    private TextView versionText;
    private Button shareButton;
    /**
     * Receives VersionChecker results on the thread that created it. Code 0 means the request
     * failed, 5 means an update is offered and 200 means the app is already current. Any other
     * code matches no case, so the progress dialog stays open.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressDialog.dismiss();
                    ToastUtil2.showToast(context, "访问服务器失败");
                    break;
                case 5:
                    try {
                        // The dialog message is read from ApplicationData.textSlot3, so that value
                        // must be filled before code 5 is sent. Any exception while building the
                        // dialog is printed and otherwise swallowed.
                        progressDialog.dismiss();
                        new AlertDialog.Builder(context)
                                .setTitle("版本更新提示").setMessage(ApplicationData.textSlot3)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {

                                        dialog.dismiss();
                                        // textSlot2 is set before startService, so the new value
                                        // is in place by the time the update service is launched.
                                        ApplicationData.textSlot2 = "i校园";
                                        context.startService(new Intent(
                                                context,
                                                UpdataService.class));
                                    }
                                }).setNegativeButton("取消", null).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 200:
                    progressDialog.dismiss();
                    ToastUtil2.showToast(context, "当前已经是最新版本");
                    break;
            }
        }
    };

    private void showVersion() {
        try {
            // Prefixes the installed versionName with V, so 1.2 becomes V1.2. If the package
            // lookup fails, the exception is swallowed and the text view keeps its layout text.
            String version = "V" + context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
            versionText.setText(version);
        } catch (Exception e) {
        }

    }

    private void initViews() {
        versionText = (TextView) rootView.findViewById(R.id.about_textView_version);
        shareButton = (Button) rootView.findViewById(R.id.about_fenxiaogbutton6);//软件分享
        versionLayout = (RelativeLayout) rootView.findViewById(R.id.more_banbenxinxi);//版本信息
        copyrightLayout = (RelativeLayout) rootView.findViewById(R.id.more_banquansuoyou);//版权所有
        techSupportLayout = (RelativeLayout) rootView.findViewById(R.id.guanyu_jishuzhichi);//技术支持
        // The back control is made visible only when no user is stored; otherwise it keeps the
        // visibility set in the layout.
        if(UserUtil.getUser(context)==null){
            rootView.findViewById(R.id.back).setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        rootView.findViewById(R.id.jianjie_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,SchoolGaikActivity.class));
            }
        });
        rootView.findViewById(R.id.banbengengxinbutton2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog goes into the shared field before the check starts, because
                // updateHandler dismisses whatever that field holds when the reply arrives. Making
                // it cancelable lets the user close it if no reply comes.
                progressDialog = ProgressDialog.show(context, null,
                        "  正在检测...                 ");
                progressDialog.setCancelable(true);
                new VersionChecker().checkVersion(context, updateHandler);
            }
        });
        copyrightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Two separate entries both open SharedActivity. A failure to start it is printed instead
        // of crashing the fragment.
        rootView.findViewById(R.id.about_fenxiaogbutton6).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    startActivity(new Intent(context, SharedActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        rootView.findViewById(R.id.ruanjianfenxiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(context, SharedActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Runs the same version check as the update button above, started from the version-info
        // row.
        versionLayout.setOnClickListener(new View.OnClickListener() {// 软件更新
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(context, null,
                        "  正在检测...                 ");
                progressDialog.setCancelable(true);
                new VersionChecker().checkVersion(context, updateHandler);
            }
        });
        techSupportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebActivity receives the page address under linkUrl and the header text under
                // title.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("linkUrl", "http://www.vendor.example/");
                intent.putExtra("title", "示例开发团队");
                startActivity(intent);
            }
        });
        //意见反馈
        rootView.findViewById(R.id.yijianfankui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NotifyActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup waits for this callback because it needs rootView from onCreateView and a context
        // from getContext. bindListeners uses layouts found by initViews, so the two must run in
        // this order, and an exception in one step skips the steps after it.
        context = getContext();
        try {
            context = getContext();
            initViews();
            bindListeners();
            showVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout params are not applied. The view
        // is kept in rootView for the lookups in initViews.
        rootView = inflater.inflate(R.layout.activity_more, null);
        return rootView;
    }


}
