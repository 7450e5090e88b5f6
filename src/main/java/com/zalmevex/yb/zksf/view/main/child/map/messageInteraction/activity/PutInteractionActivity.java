/*
 * Screen for posting a text message tied to a map polygon. initData reads the polygon id and
 * creates PutInteractionPresenter. The post button checks that the text is not empty, then passes
 * the current user id, polygon id and text to the presenter, which answers through
 * onPublishSuccess or onPublishError. On success, a Gps event tagged "getbubMakers" is posted on
 * the default EventBus and the screen closes.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lorsavan.utils.ToastUtil;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.mvp.view.BaseActivity;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter.PutInteractionPresenter;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view.PutInteractionView;

import org.greenrobot.eventbus.EventBus;

public class PutInteractionActivity extends BaseActivity implements View.OnClickListener, PutInteractionView {


    private TextView backButton;
    private EditText messageEdit;
    private TextView putButton;
    private long polygonId;
    private PutInteractionPresenter presenter;

    @Override
    public int getLayout() {
        return R.layout.activity_put_interaction;
    }

    @Override
    public void initData() {
        presenter = new PutInteractionPresenter(this);
        // A missing extra gives 0, which is sent with the post unchanged.
        polygonId = getIntent().getLongExtra("polygonid", 0);
    }

    @Override
    public void initView() {
        setTitle("发布动态");
        // The toolbar is hidden; the layout's own R.id.btn_left acts as back and is handled in
        // onClick.
        hideToolBar();
        backButton = (TextView) findViewById(R.id.btn_left);
        messageEdit = (EditText) findViewById(R.id.message);
        putButton = (TextView) findViewById(R.id.put);
        putButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.put:
                // Only an exactly empty string is refused; text made only of spaces is sent.
                if(messageEdit.getText().toString().equals("")){
                    ToastUtil.showShortError(getContext(),"发送内容不能为空");
                    return;
                }else {
                    // The result arrives later through onPublishSuccess or onPublishError.
                    presenter.publish(UserUtil.getUserId(getContext()),polygonId,messageEdit.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onPublishSuccess() {
        ToastUtil.showShortTrue(getContext(), "发送成功");
        Gps gps1 = new Gps();
        gps1.setTag("getbubMakers");
        // Other parts of the app can receive this event through EventBus subscribers matching the
        // Gps type.
        EventBus.getDefault().post(gps1);
        getActivtiy().finish();
    }

    @Override
    public void onPublishError(String message) {
        // The screen stays open and the typed text is kept.
        ToastUtil.showShortError(getContext(),message);
    }
}
