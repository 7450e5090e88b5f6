/*
 * Searches the staff directory by keyword and lists the matches. Tapping a row, or a detail handed
 * back through loadDetail, opens a centred popup with name, department, duty and three phone
 * numbers, and each number's call button asks for confirmation before dialling. The search button
 * and pull-to-refresh both send the keyword through DepFramePresenter, and onSuccess, the
 * HttpCallBack method, parses the JSON reply into the list. While the popup is open the activity
 * window is dimmed, and the popup's dismiss listener lifts the dim. The popup's text and image
 * fields are found once in initPopupWindow and rewritten by each showWindow call.
 */
package com.zalmevex.yb.zksf.modules.adress.activity;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.github.taltanor.commons.http.HttpCallBack;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.commons.libs.IconView;
import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.mvp.view.BaseActivity;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.modules.adress.bean.DeptBean;
import com.zalmevex.yb.zksf.modules.adress.bean.DetailBean;
import com.zalmevex.yb.zksf.modules.adress.bean.SearchBean;
import com.zalmevex.yb.zksf.modules.adress.bean.StaffBean;
import com.zalmevex.yb.zksf.modules.adress.presenter.DepFramePresenter;
import com.zalmevex.yb.zksf.modules.adress.viewInterface.DepFrameInterface;
import com.zalmevex.yb.zksf.modules.url.HttpUrl;
import com.zalmevex.yb.zksf.modules.utils.Utils;
import com.zalmevex.yb.zksf.modules.view.CustomPopWindow;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import okhttp3.Call;

/**
 * Description：通讯录搜索
 */

public class AddressSearchActivity extends BaseActivity implements DepFrameInterface, HttpCallBack, SwipyRefreshLayout.OnRefreshListener {

    @BindView(R.id.back)
    IconView back;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.search)
    TextView search;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.swipyRefreshLayout)
    SwipyRefreshLayout swipyRefreshLayout;


    /**
     * These popup views are shared with showWindow, which writes into them and relies on the
     * popup's initView having found them.
     */
    TextView dept, name, duty, phone1, phone2, phone3;
    ImageView imgPhone1, imgPhone2, imgPhone3, cancel;
    private QuickAdapter<SearchBean.DataBean> adapter;
    CustomPopWindow window;
    /**
     * The search endpoint, sent with every query from both the search button and a refresh.
     */
    private String url = HttpUrl.ADDRESS_SEARCH;
    private DepFramePresenter presenter;
    /**
     * Holds the last keyword submitted by the search button, and null until the first search; a
     * refresh re-sends it.
     */
    private String keyword;


    @Override
    public int getLayout() {
        return R.layout.activity_address_search;
    }

    @Override
    public void initView(View mRootView) {
        ButterKnife.bind(this);
        hideToolBar();
        swipyRefreshLayout.setOnRefreshListener(this);

        adapter = new QuickAdapter<SearchBean.DataBean>(this, R.layout.address_list_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchBean.DataBean item) {
                // Rows are recycled, so all three icon visibilities are set on every bind.
                helper.getView(R.id.simpleView).setVisibility(View.GONE);
                helper.getView(R.id.iconView).setVisibility(View.VISIBLE);
                helper.getView(R.id.iconView2).setVisibility(View.GONE);
                helper.setText(R.id.name, item.getName());
                // Slashes are stripped from the position for the row, so "Office/Clerk" shows as
                // "OfficeClerk", while showWindow splits the same text on the slash.
                helper.setText(R.id.duty, item.getPositon().replace("/", ""));
            }
        };
        listView.setAdapter(adapter);
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        initPopupWindow();
    }


    private void initPopupWindow() {
        window = new CustomPopWindow(getContext(), R.layout.dialog_address_detail, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                name = view.findViewById(R.id.name);
                cancel = view.findViewById(R.id.cancel);
                phone1 = view.findViewById(R.id.phone1);
                phone2 = view.findViewById(R.id.phone2);
                phone3 = view.findViewById(R.id.phone3);
                duty = view.findViewById(R.id.duty);
                dept = view.findViewById(R.id.dept);
                imgPhone1 = view.findViewById(R.id.dialog_call_phone);
                imgPhone2 = view.findViewById(R.id.dialog_call_phone2);
                imgPhone3 = view.findViewById(R.id.dialog_call_phone3);

                // Each call button reads its TextView at tap time, so it dials whatever number the
                // last showWindow wrote there.
                imgPhone1.setOnClickListener(v -> showDialog(phone1.getText().toString()));
                imgPhone2.setOnClickListener(v -> showDialog(phone2.getText().toString()));
                imgPhone3.setOnClickListener(v -> showDialog(phone3.getText().toString()));

                // This only dismisses the popup; the dim is lifted by the dismiss listener set in
                // initWindow, so any way of closing the popup restores the brightness.
                cancel.setOnClickListener(v -> AddressSearchActivity.this.window.getPopupWindow().dismiss());
            }

            @Override
            protected void initEvent() {

            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // restore the background brightness once the popup is gone
                getPopupWindow().setOnDismissListener(() -> {
                    // Reverses the dim applied in showWindow: alpha returns to 1, FLAG_DIM_BEHIND
                    // is cleared, and the changed attributes are applied to the window.
                    WindowManager.LayoutParams lp = AddressSearchActivity.this.getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    AddressSearchActivity.this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    AddressSearchActivity.this.getActivity().getWindow().setAttributes(lp);
                });
            }
        };
    }

    /**
     * 弹出提示框
     */
    private void showDialog(String number) {
        // Dials only after the positive button is pressed; the negative button just closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示").setMessage("确定拨打此号码?")
                .setPositiveButton("确定", (dialog, which) -> Utils.CallPhone(getContext(), number)).setNegativeButton("取消", null);
        builder.create().show();
    }

    @Override
    public void initData() {
        presenter = new DepFramePresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter along with the screen and stops any refresh indicator still
        // showing.
        presenter.onDestroy();
        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void loadDept(List<DeptBean.DataBean> data) {

    }

    @Override
    public void loadStaff(List<StaffBean.DataBean> data) {

    }

    @Override
    public void loadDetail(DetailBean data) {
        // A detail from the presenter opens the same popup as a row tap, anchored to the list.
        showWindow(listView, data);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // A failed request clears both the progress dialog from a button search and the refresh
        // spinner, and leaves the list as it was.
        CustomProgressDialog.disMissDialog();
        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess(Call call, String response) {
        // The whole reply is parsed first, and state is compared as the string "true". On success
        // the list is replaced rather than appended, so both refresh directions reload the same
        // results. Otherwise a no-data toast appears and the old rows stay.
        SearchBean bean = new Gson().fromJson(response, SearchBean.class);
        CustomProgressDialog.disMissDialog();
        if (bean.getState().equals("true")) {
            adapter.replaceAll(bean.getData());
        } else {
            ToastUtil.showShortWarn(getContext(), "无数据");
        }
        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Either refresh direction repeats the search with the stored keyword; no page or offset
        // is sent.
        presenter.searchData(url, keyword);
    }

    @OnClick({R.id.back, R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                // Empty input only shows a prompt and sends nothing, so keyword keeps its previous
                // value.
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    ToastUtil.showShort(getContext(), "请输入搜索关键字");
                    return;
                }
                // The progress dialog opened here is closed in onSuccess or onError.
                CustomProgressDialog.createDialog(getActivity(), "搜索中");
                keyword = searchEdit.getText().toString();
                presenter.searchData(url, searchEdit.getText().toString());
                break;
        }
    }

    @OnItemClick(R.id.listView)
    public void onItemClick(int position) {
        // The bean is taken from the adapter by position, which holds the list last set in
        // onSuccess.
        showWindow(listView, adapter.getItem(position));
    }


    public void showWindow(View v, SearchBean.DataBean bean) {
        // The popup is centred with zero offsets, and the activity window is then dimmed to half
        // alpha with FLAG_DIM_BEHIND until the dismiss listener undoes it.
        window.showAtLocation(v, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);

        // position text is "dept/duty"
        String[] positons = bean.getPositon().split("/");
        name.setText(bean.getName());
        switch (positons.length) {
            case 1:
                dept.setText(positons[0]);
                duty.setText("");
                break;
            case 2:
                dept.setText(positons[0]);
                duty.setText(positons[1]);
                break;
        }
        // mobile, bgdh and dh fill phone1 to phone3 in that order. Each call button shows only
        // when its number is non-empty, since TextUtils.isEmpty treats null and "" alike.
        phone1.setText(bean.getMobile());
        phone2.setText(bean.getBgdh());
        phone3.setText(bean.getDh());
        if (TextUtils.isEmpty(bean.getMobile())) {
            imgPhone1.setVisibility(View.GONE);
        } else {
            imgPhone1.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(bean.getBgdh())) {
            imgPhone2.setVisibility(View.GONE);
        } else {
            imgPhone2.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(bean.getDh())) {
            imgPhone3.setVisibility(View.GONE);
        } else {
            imgPhone3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the popup the same way as the SearchBean version, but reads zw in place of the
     * position and yddh in place of mobile.
     */
    public void showWindow(View v, DetailBean bean) {
        window.showAtLocation(v, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);

        String[] positons = bean.getZw().split("/");
        name.setText(bean.getName());
        switch (positons.length) {
            case 1:
                dept.setText(positons[0]);
                duty.setText("");
                break;
            case 2:
                dept.setText(positons[0]);
                duty.setText(positons[1]);
                break;
        }
        phone1.setText(bean.getYddh());
        phone2.setText(bean.getBgdh());
        phone3.setText(bean.getDh());
        if (TextUtils.isEmpty(bean.getYddh())) {
            imgPhone1.setVisibility(View.GONE);
        } else {
            imgPhone1.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(bean.getBgdh())) {
            imgPhone2.setVisibility(View.GONE);
        } else {
            imgPhone2.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(bean.getDh())) {
            imgPhone3.setVisibility(View.GONE);
        } else {
            imgPhone3.setVisibility(View.VISIBLE);
        }
    }


}
