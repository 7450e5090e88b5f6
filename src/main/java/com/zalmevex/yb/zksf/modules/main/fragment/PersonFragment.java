/*
 * Shows the signed-in user's profile and offers a manual update check. initView binds the three
 * text views and the update button. initData, which relies on those fields, first fills name and
 * number from locally stored user data. It then asks the server for this user's record by id and,
 * when the reply's state is "true", replaces the name and fills the college line.
 */
package com.zalmevex.yb.zksf.modules.main.fragment;

import android.view.View;
import android.widget.TextView;

import com.github.taltanor.mvp.view.BaseFragment;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.UserInfoBean;
import com.zalmevex.yb.zksf.modules.update.UpdateUtil;
import com.zalmevex.yb.zksf.modules.url.HttpUrl;
import com.zalmevex.yb.zksf.modules.utils.UserUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 个人页：个人信息与检查更新
 */
public class PersonFragment extends BaseFragment {
    private TextView name;
    private TextView number;
    private TextView college;

    @Override
    public int getLayout() {
        return R.layout.lp_fragment_person;
    }

    @Override
    public void initView(View view) {
        name = (TextView) view.findViewById(R.id.name);
        number = (TextView) view.findViewById(R.id.number);
        college = (TextView) view.findViewById(R.id.college);
        view.findViewById(R.id.check_update).setOnClickListener(v -> UpdateUtil.updateApp(getActivity(), true));
    }

    @Override
    public void initData() {
        name.setText(UserUtils.getUserName(getContext()));
        number.setText(UserUtils.getUserId(getContext()));
        OkGo.get(HttpUrl.GET_SELF_INFO).params("id", UserUtils.getUserId(getContext())).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                UserInfoBean user = new Gson().fromJson(s, UserInfoBean.class);
                // Any state other than the string "true", including null, leaves the locally
                // stored name and the college line untouched. Otherwise college shows yxmc and bj
                // joined by one space, so "A" and "B" give "A B".
                if ("true".equals(user.getState())) {
                    name.setText(user.getName());
                    college.setText(user.getYxmc() + " " + user.getBj());
                }
            }
        });
    }
}
