/*
 * Shows a two-level staff directory: a department list from presenter.getDept(), then the staff of
 * a tapped department from presenter.getStaff(), and a popup with phone numbers when a staff
 * member is tapped. Presenter results return through loadDept, loadStaff, loadDetail and onError,
 * each of which hides progressBar. A breadcrumb row in linearLayout holds at most a root entry and
 * a department entry. Its clicks and onBackPressed switch listView between mainAdapter
 * (departments) and adapter (staff). initView must run before initData, because it creates the
 * presenter, both adapters, the root breadcrumb and the popup.
 */
package com.zalmevex.yb.zksf.modules.adress.fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.mvp.view.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.modules.adress.bean.DeptBean;
import com.zalmevex.yb.zksf.modules.adress.bean.DetailBean;
import com.zalmevex.yb.zksf.modules.adress.bean.StaffBean;
import com.zalmevex.yb.zksf.modules.adress.presenter.DepFramePresenter;
import com.zalmevex.yb.zksf.modules.adress.viewInterface.DepFrameInterface;
import com.zalmevex.yb.zksf.modules.utils.Utils;
import com.zalmevex.yb.zksf.modules.view.CustomPopWindow;

import java.util.List;

public class AddressFragment extends BaseFragment implements DepFrameInterface {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.hor_scroll_view)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.linear)
    LinearLayout linearLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    Unbinder unbinder;

    /**
     * Views inside the detail popup, assigned in the popup's initView and filled by showWindow.
     */
    ImageView imgPhone1;
    ImageView imgPhone2;
    ImageView imgPhone3;
    ImageView cancel;
    TextView name;
    TextView phone1;
    TextView phone2;
    TextView phone3;
    TextView duty;
    TextView dept;
    CustomPopWindow window;
    private QuickAdapter<DeptBean.DataBean> mainAdapter;
    private QuickAdapter<StaffBean.DataBean> adapter;
    private DepFramePresenter presenter;
    /**
     * Index of the last tapped department, saved in OnItemClick and read by loadStaff to label the
     * breadcrumb.
     */
    private int position = 0;

    /**
     * Packs type and title into the arguments bundle, so they are read back through
     * getArguments().
     */
    public static AddressFragment getInstance(String type, String title) {
        AddressFragment addressFragment = new AddressFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("title", title);
        addressFragment.setArguments(bundle);
        return addressFragment;
    }


    @Override
    public int getLayout() {
        return R.layout.zy_fragment_dep_frame;
    }

    @Override
    public void initView(View view) {
        presenter = new DepFramePresenter(this);
        unbinder = ButterKnife.bind(this, view);
        // Department rows show only iconView2 and the name, and the duty text is hidden.
        mainAdapter = new QuickAdapter<DeptBean.DataBean>(getContext(), R.layout.address_main_list_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, DeptBean.DataBean item) {
                helper.getView(R.id.simpleView).setVisibility(View.GONE);
                helper.getView(R.id.iconView).setVisibility(View.GONE);
                helper.getView(R.id.iconView2).setVisibility(View.VISIBLE);
                helper.setText(R.id.name, item.getDeptName());
                helper.setVisible(R.id.duty, false);
            }
        };
        // Staff rows show iconView and the duty text with every "/" removed, so "Office/Head"
        // becomes "OfficeHead". A null position value throws here.
        adapter = new QuickAdapter<StaffBean.DataBean>(getContext(), R.layout.address_list_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, StaffBean.DataBean item) {
                helper.getView(R.id.simpleView).setVisibility(View.GONE);
                helper.getView(R.id.iconView).setVisibility(View.VISIBLE);
                helper.getView(R.id.iconView2).setVisibility(View.GONE);
                helper.setText(R.id.name, item.getName());
                helper.setText(R.id.duty, item.getPositon().replace("/", ""));
            }
        };
        listView.setAdapter(mainAdapter);
        // With no entries yet, addView uses its root label, not the passed string.
        addView("首页");
        initPopupWindow();
    }


    @Override
    public void initData() {
        progressBar.setVisibility(View.VISIBLE);
        presenter.getDept();
    }

    private void addView(String s) {
        // Caps the breadcrumb at two entries; once a department entry exists, later calls change
        // nothing until an entry is removed.
        if (linearLayout.getChildCount() >= 2) return;
        final TextView textView = new TextView(getContext());
        if (linearLayout.getChildCount() == 0) {
            textView.setText("通讯录");
        } else {
            textView.setText(" > " + s + " ");
        }

        textView.setTextSize(17);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        // The view id equals its index in the row, which the click handler uses to work out how
        // many entries follow it.
        textView.setId(linearLayout.getChildCount());
        linearLayout.addView(textView);
        initTextColor(linearLayout);
        // Tapping any entry but the last removes every entry after it and shows that level's list.
        // For example, with two entries, tapping index 0 removes one view at index 1 and returns
        // to departments.
        textView.setOnClickListener(v -> {
            if (v.getId() != linearLayout.getChildCount() - 1) {
                textView.setTextColor(getResources().getColor(R.color.grey5));
                linearLayout.removeViews(v.getId() + 1, linearLayout.getChildCount() - (v.getId() + 1));
                if (v.getId() == 0) {
                    listView.setAdapter(mainAdapter);
                } else {
                    listView.setAdapter(adapter);
                }
            }

        });
    }


    private void initPopupWindow() {
        // Full-width, wrap-height popup; each phone icon asks for confirmation before dialling the
        // number shown beside it.
        window = new CustomPopWindow(getContext(), R.layout.dialog_address_detail, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                name = (TextView) view.findViewById(R.id.name);
                cancel = (ImageView) view.findViewById(R.id.cancel);
                phone1 = (TextView) view.findViewById(R.id.phone1);
                phone2 = (TextView) view.findViewById(R.id.phone2);
                phone3 = (TextView) view.findViewById(R.id.phone3);
                duty = (TextView) view.findViewById(R.id.duty);
                dept = (TextView) view.findViewById(R.id.dept);
                imgPhone1 = (ImageView) view.findViewById(R.id.dialog_call_phone);
                imgPhone2 = (ImageView) view.findViewById(R.id.dialog_call_phone2);
                imgPhone3 = (ImageView) view.findViewById(R.id.dialog_call_phone3);
                imgPhone1.setOnClickListener(v -> {
                    showDialog(phone1.getText().toString());
                });
                imgPhone2.setOnClickListener(v -> {
                    showDialog(phone2.getText().toString());
                });
                imgPhone3.setOnClickListener(v -> {
                    showDialog(phone3.getText().toString());
                });
                cancel.setOnClickListener(v -> {
                    window.getPopupWindow().dismiss();
                });
            }

            @Override
            protected void initEvent() {
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Undoes the dimming that showWindow applies: alpha goes back to 1 and the dim
                // flag is cleared.
                getPopupWindow().setOnDismissListener(() -> {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getActivity().getWindow().setAttributes(lp);
                });
            }
        };
    }

    /**
     * Greys the last entry, which marks the current level, and colours earlier entries as
     * tappable.
     */
    private void initTextColor(final LinearLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView textView = (TextView) layout.getChildAt(i);
            if (i == layout.getChildCount() - 1) {
                textView.setTextColor(getResources().getColor(R.color.grey5));
            } else {
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * The adapter currently on the list decides the step. At staff level the detail popup opens
     * from local data with no request. At department level the position is saved and that
     * department's staff are requested.
     */
    @OnItemClick(R.id.listView)
    public void OnItemClick(int position) {
        progressBar.setVisibility(View.VISIBLE);
        if (listView.getAdapter() == adapter) {
            loadDetail(new DetailBean(adapter.getItem(position).getName(), adapter.getItem(position).getPositon(), adapter.getItem(position).getBgdh(), adapter.getItem(position).getMobile(), adapter.getItem(position).getDh()));
        } else {
            this.position = position;
            presenter.getStaff(mainAdapter.getItem(position).getDeptId());
        }
    }

    /**
     * Centres the popup over the given view and dims the rest of the activity window to half
     * alpha.
     */
    public void showWindow(View view, DetailBean item) {
        window.showAtLocation(view, Gravity.CENTER, 0, 0);
        //设置背景变暗
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
        // "dept/duty" text: one part sets dept and clears duty, two parts set both. Any other
        // count changes neither.
        String[] temp = item.getZw().split("/");
        name.setText(item.getName());
        switch (temp.length) {
            case 1: {
                dept.setText(temp[0]);
                duty.setText("");
                break;
            }
            case 2: {
                dept.setText(temp[0]);
                duty.setText(temp[1]);
                break;
            }
        }
        phone1.setText(item.getYddh());
        phone2.setText(item.getBgdh());
        phone3.setText(item.getDh());

        // Each call icon is hidden when its number is null or empty, so only dialable rows offer a
        // call.
        if (TextUtils.isEmpty(item.getYddh())) {
            imgPhone1.setVisibility(View.GONE);
        } else {
            imgPhone1.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(item.getBgdh())) {
            imgPhone2.setVisibility(View.GONE);
        } else {
            imgPhone2.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(item.getDh())) {
            imgPhone3.setVisibility(View.GONE);
        } else {
            imgPhone3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife clears the bound views here, which is why the presenter callbacks check them
        // for null.
        unbinder.unbind();
    }

    @Override
    public void onError() {
        // The null check is needed because the response may arrive after onDestroyView has unbound
        // the views.
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        ToastUtil.showShort(getContext(), "未能获取到数据");
    }

    @Override
    public void loadDept(List<DeptBean.DataBean> list) {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (listView == null) return;
        listView.setAdapter(mainAdapter);
        mainAdapter.replaceAll(list);
    }

    @Override
    public void loadStaff(List<StaffBean.DataBean> list) {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (listView == null || linearLayout == null) return;
        // Uses the position saved in OnItemClick, so the label names the department that was
        // tapped.
        addView(mainAdapter.getItem(position).getDeptName());
        listView.setAdapter(adapter);
        adapter.replaceAll(list);
    }

    @Override
    public void loadDetail(DetailBean bean) {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        showWindow(listView, bean);
    }

    /**
     * 重写返回进行操作
     * 有上级时返回回退一级操作否则back
     */
    public void onBackPressed() {
        // A single entry means the root level, so back closes the activity; otherwise it returns
        // to departments and drops the last breadcrumb.
        if (linearLayout.getChildCount() == 1) {
            getActivity().finish();
        } else {
            listView.setAdapter(mainAdapter);
            linearLayout.removeViewAt(linearLayout.getChildCount() - 1);
        }
    }

    final void showDialog(String mobile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Dials only after the positive button is pressed; the negative button has no listener and
        // just closes the dialog.
        builder.setTitle("温馨提示").setMessage("确定拨打此号码?").setPositiveButton("确定", (dialog, which) -> {
            Utils.CallPhone(getContext(), mobile);
        }).setNegativeButton("取消", null);
        builder.create().show();
    }

}
