/*
 * Lists notifications ten per request, reloads from the first page on a pull down and loads the
 * next page on a pull up. loadNotifies requests page pageNumber through HttpHelper, and the reply
 * arrives at messageHandler as what 50. When the status is "true", the notifyData array is parsed
 * into NotifyEntity items. Page 1 builds a new adapter, and later pages append to it. A non-true
 * status on page 1 only stops the spinners, while on later pages it sends what 2, which clears
 * hasMore so further pulls up show a toast instead of loading. Tapping a row opens WebActivity on
 * the view URL for that entity's id.
 */
package com.zalmevex.yb.zksf.view.main.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter;
import com.zalmevex.yb.zksf.model.http.HttpHelper;
import com.zalmevex.yb.zksf.model.entity.NotifyEntity;
import com.zalmevex.yb.zksf.model.holder.ViewHolder;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.view.web.WebActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifyActivity extends BaseActivity {
	private ListView listView;
	NotifyActivity activity;
	private CommonAdapter<NotifyEntity> adapter;
	private SwipyRefreshLayout refreshLayout;

	/**
	 * The next page to request. It starts at 1 and goes up by one after each successful reply, so
	 * after the first page it is 2.
	 */
	int pageNumber = 1;
	/**
	 * Cleared only by message 2 and set back to true by a pull down.
	 */
	private boolean hasMore = true;

	private void loadNotifies() {
		String url = NetworkUtil.getBaseUrl(activity) + "/notify!list?pageSize=10&page=" + pageNumber;
		// The 50 passed here is the what value the handler matches to parse the reply.
		HttpHelper.request(activity, messageHandler, url, true, 50);
	}

	private void initViews() {
		// The progress dialog opened here is dismissed in case 0 or case 50 of the handler.
		CustomProgressDialog.createDialog(activity, "加载中,请稍后...");
		setTitleText("通知中心");
		listView = (ListView) findViewById(R.id.listView1);
		refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_view);
	}

	private void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					Intent i=new Intent(activity,WebActivity.class);
					// The id comes from adapter.getItem, so it follows the rows currently bound,
					// including appended pages.
					i.putExtra("linkUrl", NetworkUtil.getBaseUrl(activity)+"mobile/notifyManage_view?id="+((NotifyEntity)adapter.getItem(position)).getId());
					i.putExtra("title", "通知中心");
					startActivity(i);
			}
		});
		refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					// Resetting to page 1 makes the reply build a new adapter instead of appending
					// to the old rows.
					pageNumber = 1;
					hasMore = true;
					loadNotifies();
				} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
					if (!hasMore) {
						// No request is made here, so the spinner is stopped now, since no reply
						// will stop it.
						refreshLayout.setRefreshing(false);
						ToastUtil2.show(activity, "已无更多数据!");
					} else {
						loadNotifies();
					}
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContentLayout(R.layout.activity_notify);
		try {
			activity=this;
			initViews();
			setListeners();
			loadNotifies();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				CustomProgressDialog.disMissDialog();
				refreshLayout.setRefreshing(false);
				break;
			case 50:
				try {
					CustomProgressDialog.disMissDialog();
					refreshLayout.setRefreshing(false);
					// msg.obj is read as the response string; bad JSON or a missing key lands in
					// the catch, which posts -1 and shows "解析失败".
					JSONObject obj=new JSONObject((String) msg.obj);
					String status = obj.getString("status");
					List<NotifyEntity> list=new ArrayList<NotifyEntity>();
					if (status.equals("true")) {
						JSONArray array = obj.getJSONArray("notifyData");
						for (int i = 0; i < array.length(); i++) {
							list.add(JSON.parseObject(array.getJSONObject(i).toString(), NotifyEntity.class));
						}
						
						// Example: the first reply finds pageNumber 1 and builds the adapter, and
						// pageNumber becomes 2. A pull up then requests page 2, whose items go
						// through addItems, and pageNumber becomes 3.
						if (pageNumber == 1) {
							adapter = new CommonAdapter<NotifyEntity>(
									activity, list, R.layout.notify_item) {
								@Override
								public void convert(ViewHolder holder,
										NotifyEntity item) {
									holder.setText(R.id.time, item.getTime());
									holder.setText(R.id.title, item.getTitle());
								}
							};
							listView.setAdapter(adapter);
						} else {
							adapter.addItems(list);
						}
						// This only runs when the status is "true", even if notifyData was empty,
						// so a failed page is requested again on the next pull up.
						pageNumber++;
					} else {
						if (pageNumber == 1) {
							// A failed first page only needs the spinners stopped, which is what
							// case 0 does.
							messageHandler.sendEmptyMessage(0);
						} else {
							messageHandler.sendEmptyMessage(2);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					messageHandler.sendEmptyMessage(-1);
				}
				break;
			case 2:
				hasMore = false;
				Toast.makeText(activity, "已无更多数据", Toast.LENGTH_SHORT).show();
				break;
			case -1:
				ToastUtil2.show(activity, "解析失败");
				break;
			// After reloading, this case falls through to default, which only breaks.
			case 3:
				loadNotifies();
			default:
				break;
			}
		}
	};
}
