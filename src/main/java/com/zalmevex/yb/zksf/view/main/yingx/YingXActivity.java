/*
 * Shows the orientation menu as a list of text rows and routes each tap by its label. "报名流程" opens
 * WebActivity on a base_url3 page. "我的老乡" and "我的室友" start YingListActivity with a title and a
 * student-specific URL, but only for user type "1"; other users get a toast instead.
 */
package com.zalmevex.yb.zksf.view.main.yingx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.holder.ViewHolder;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter;
import com.zalmevex.yb.zksf.model.util.SysApplication;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.view.main.dormitory.DormitoryActivity;
import com.zalmevex.yb.zksf.view.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class YingXActivity extends BaseActivity {

	private Context context;

	private ListView menuListView;
	private CommonAdapter<String> menuAdapter;

	List<String> menuItems = new ArrayList<String>();

	private void setListeners() {
		getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YingXActivity.this.finish();
			}
		});
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Routing goes by label text rather than by position, so the strings added in
				// initViews must match these case labels exactly.
				switch (menuItems.get(position)) {
					case "报名流程":
						// The web page URL is base_url3 followed by "yingxin", and the row label
						// becomes the page title.
						startActivity(new Intent(getContext(),WebActivity.class).putExtra("title",menuItems.get(position)).putExtra("linkUrl",getString(R.string.base_url3)+ "yingxin"));
						break;
					case "":
						// User type "1" is the only type allowed through; any other type gets a
						// toast instead of navigation.
						if (UserUtil.getUserType(context).equals("1")) {
							Intent intent = new Intent(context,
									DormitoryActivity.class);
							startActivity(intent);
						} else {
							ToastUtil2.showToast(context, "此功能仅针对新生开放！");
						}
						break;
					case "我的老乡":
						if (UserUtil.getUserType(context).equals("1")) {
							Intent intent = new Intent(context,
									YingListActivity.class);
							// This title selects fellow mode in YingListActivity, because only
							// "我的室友" switches it to roommate mode.
							intent.putExtra("title", "我的老乡");
							// The URL carries the student number, so the list request needs no
							// extra parameters.
							intent.putExtra("url", context.getResources().getString(R.string.base_url)+ "mobile/orientationManage_fellow?stuNum="+UserUtil.getStudentNumber(context));
							startActivity(intent);
						} else {
							ToastUtil2.showToast(context, "此功能仅针对新生开放！");
						}
						break;
					case "我的室友":

						if (UserUtil.getUserType(context).equals("1")) {
							Intent intent = new Intent(context,
									YingListActivity.class);
							// This exact title is what YingListActivity compares against to enable
							// roommate mode.
							intent.putExtra("title", "我的室友");
							intent.putExtra("url", context.getResources().getString(R.string.base_url)+ "mobile/orientationManage_roommate?stuNum="+UserUtil.getStudentNumber(context));
							startActivity(intent);

						} else {
							ToastUtil2.showToast(context, "此功能仅针对新生开放！");
						}

						break;

				}
			}
		});
	}

	private void initViews() {
		setTitleText("智能迎新");
		hideRightButton();
		menuListView = (ListView) findViewById(R.id.yinx_list);
		// The insertion order sets the row order shown in the list.
		menuItems.add("报名流程");
		menuItems.add("我的老乡");
		menuItems.add("我的室友");
		menuAdapter = new CommonAdapter<String>(context, menuItems,
				R.layout.yingx_list_item) {

			@Override
			public void convert(ViewHolder helper, final String item) {
				helper.setText(R.id.textView1, item);
			}
		};
		menuListView.setAdapter(menuAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is printed and swallowed, so the activity can stay open
		// without its listeners.
		try {
			inflateContentLayout(R.layout.activity_ying_x);
			context = this;
			initViews();
			setListeners();
			SysApplication.getInstance().addActivity(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
