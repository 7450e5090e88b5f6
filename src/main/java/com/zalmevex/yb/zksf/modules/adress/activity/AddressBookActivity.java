/*
 * Shows an address book screen. It reads the "title" extra, shows it as the screen title, and
 * fills frame_content with an AddressFragment built from that title. A tap on the editText view
 * opens AddressSearchActivity with the same title, and the Back key is passed to the fragment.
 */
package com.zalmevex.yb.zksf.modules.adress.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.taltanor.mvp.view.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.modules.adress.fragment.AddressFragment;

/**
 * Description：通讯录
 */

public class AddressBookActivity extends BaseActivity {

    @BindView(R.id.frame_content)
    FrameLayout frameLayout;


    AddressFragment fragment;
    String title;


    @Override
    public void initView(View mRootView) {
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        setTitle(title);
    }

    @Override
    public void initData() {
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        // The fragment is kept in a field because onBackPressed forwards to it, and it receives
        // whatever title initView stored.
        fragment = AddressFragment.getInstance("2",title);
        manager.replace(R.id.frame_content, fragment);
        manager.commit();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_adress_book;
    }

    @OnClick({R.id.editText})
    public void onClick(View v) {
        startActivity(
                new Intent(getContext(), AddressSearchActivity.class)
                .putExtra("title",title)
        );
    }

    /**
     * There is no super call, so whether the screen closes depends on the fragment's own handling.
     */
    @Override
    public void onBackPressed() {
        fragment.onBackPressed();
    }
}
