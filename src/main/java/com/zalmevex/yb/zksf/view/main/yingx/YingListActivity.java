/*
 * Shows either the user's roommates or their fellows from the same hometown, chosen by the "title"
 * extra, and lets the user publish their own contact details. onCreate inflates the layout and
 * sets context, then initViews sets isRoommate and binds the list adapter, and then loadData sends
 * two independent requests. One request goes to the "url" extra and fills the adapter. The other
 * fetches the user's own record into myInfo and opens the contact dialog when mobile, QQ and
 * WeChat are all empty. Both dialogs are built on first use and reused, and myInfo is shared by
 * the profile fetch, the dialog prefill and the update callback.
 */
package com.zalmevex.yb.zksf.view.main.yingx;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.holder.ViewHolder;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.model.entity.BaseStateBean;
import com.zalmevex.yb.zksf.model.entity.RoomDialogBean;
import com.zalmevex.yb.zksf.model.entity.RoomListBean;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.view.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class YingListActivity extends BaseActivity {

	/**
	 * Set to this in onCreate before initViews runs, because the adapter, the toasts and the
	 * resource lookups all read it.
	 */
	private Context context;

	private ListView roomListView;
	private CommonAdapter<RoomListBean> roomAdapter;

	private CustomDialog fellowDialog;
	private CustomDialog roomDialog;

	private TextView dialogTitle;

	private EditText mobileEdit, qqEdit, wechatEdit;
	private CheckBox shareCheckBox;
	private TextView callButton, submitButton;
	private TextView tipText;

	/**
	 * Also decides which row field is shown, which share flag the checkbox writes, which query
	 * parameter is sent, and the dialog wording.
	 */
	private boolean isRoommate;// true：室友，false：老乡

	private TextView phoneText, qqText, wechatText;
	private ImageView phoneImage, callImage;

	List<RoomListBean> roomList = new ArrayList<>(); //舍友,老乡列表数据

	private String title;

	private RoomDialogBean myInfo;

	/**
	 * Holds 1 while the share checkbox is ticked in roommate mode and 0 otherwise; only this flag
	 * is sent when isRoommate is true.
	 */
	private int roommateFlag = 0;
	/**
	 * Same meaning as roommateFlag, but used when isRoommate is false and sent as the "fellow"
	 * parameter.
	 */
	private int fellowFlag = 0;

	/**
	 * For msg.what 1, parses the String payload as JSON and, when "status" is "true", assigns a
	 * freshly parsed list to the roomList field.
	 */
	public Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				JSONObject obj = null;
				try {
					obj = new JSONObject((String)msg.obj);
					if(obj.getString("status").equals("true")){
						JSONArray jsonArray = obj.getJSONArray("data");
						roomList = JSON.parseArray(jsonArray.toString(), RoomListBean.class);
					}else{
						ToastUtil2.showToast(context, "暂无数据");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			}
		};
	};

	/**
	 * The dialog and its views are built once, at 70% width and not closable by an outside touch.
	 * The listeners and texts are rebound on every call, so the dial action always uses the room
	 * passed in this time.
	 */
	private void showRoomDialog(final RoomListBean room) {
		if (roomDialog == null) {
			roomDialog = new CustomDialog(this, R.style.customDialog,
					R.layout.room_listitem_dialog);
			roomDialog.setContentView(R.layout.room_listitem_dialog);
			phoneText = (TextView) roomDialog.findViewById(R.id.phoneText);
			qqText = (TextView) roomDialog.findViewById(R.id.qqText);
			wechatText = (TextView) roomDialog.findViewById(R.id.wechatText);
			phoneImage = (ImageView) roomDialog.findViewById(R.id.phoneImg);
			callImage = (ImageView) roomDialog.findViewById(R.id.callBtn);
			roomDialog.setWidthRatio(0.7);
			roomDialog.setCanceledOnTouchOutside(false);
		}
		// The view with id callBtn only closes the dialog; dialing is handled by phoneImage.
		callImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				roomDialog.dismiss();
			}
		});

		// The "未填写" marker means no number was given, so the dial icon is hidden. INVISIBLE keeps
		// its layout space.
		if (room.getMobile().equals("未填写")) {
			phoneImage.setVisibility(View.INVISIBLE);
		} else {
			phoneImage.setVisibility(View.VISIBLE);
		}
		phoneImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL dials immediately rather than opening the dialer, so the app needs
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + room.getMobile()));
				startActivity(intent);

			}
		});

		phoneText.setText(room.getMobile());
		qqText.setText(room.getQq());
		wechatText.setText(room.getWechat());

		roomDialog.show();
	}

	private void initViews() {
		roomListView = (ListView) findViewById(R.id.yingListView);
		// The "title" extra must be present; null throws here, and the catch in onCreate then
		// skips loadData. Any title other than "我的室友" selects fellow mode.
		title = getIntent().getStringExtra("title");
		if (title.equals("我的室友")) {
			isRoommate = true;
		} else {
			isRoommate = false;
		}
		setTitleText(title);
		setRightButtonBackground(R.drawable.sz);
		showRightButtonText("");
		getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showFellowDialog();

			}
		});
		
		// The adapter starts on the empty roomList and later receives server rows through
		// replaceData in loadData.
		roomAdapter = new CommonAdapter<RoomListBean>(context, roomList,
				R.layout.yxchildt_item) {

			@Override
			public void convert(ViewHolder helper, final RoomListBean item) {
				helper.setText(R.id.userName, item.getName());
				// A sex value of "1" shows the nan drawable, and any other value shows nv.
				if (item.getSex().equals("1")) {
					helper.setImageResource(R.id.sexImg, R.drawable.nan);
				} else {
					helper.setImageResource(R.id.sexImg, R.drawable.nv);
				}

				// Roommate rows put getRoot into the banj view, while fellow rows put getMajor
				// there.
				if(isRoommate){
					helper.setText(R.id.banj, item.getRoot());	
				}else{
					helper.setText(R.id.banj, item.getMajor());	
				}
				// The listener is set again on each bind, so a recycled row opens the dialog for
				// the item it currently shows.
				helper.getView(R.id.makerBtn).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showRoomDialog(item);
							}
						});
			}
		};

		roomListView.setAdapter(roomAdapter);
	}

	/**
	 * The two requests are not chained, so either response may arrive first.
	 */
	private void loadData() {
		// 获取跳转前设置的请求url
		String URL = getIntent().getStringExtra("url");

		// 创建网络请求参数
		RequestParams params = new RequestParams(URL);

		HttpClient.getInstance().post(getActivity(), params, new HttpCallback() {

			@Override
			public void onSuccess(String result) {// 请求成功的返回结果,其中包括错误的结果,也就是说虽然请求走的onSuccess,但是有可能请求到的数据是错误的
				try {
					// 利用FastJson 的TypeReference解析带泛型的实体
					BaseStateBean array = JSON
							.parseObject(
									result,
									new TypeReference<BaseStateBean<RoomListBean>>() {
									});

					// Only the exact string "true" counts as success; a parse failure or a null
					// status falls into the catch and shows a toast.
					if (array.getStatus().equals("true")) {
						// 如果服务器端有正确的数据结果,将数据放入列表中
						roomAdapter.replaceData(array.getData());
					} else {
						ToastUtil2.showToast(context, "暂无数据");
					}
				} catch (Exception e) {
					// 如果请求到的结果无异常,但是数据结果异常
					ToastUtil2.showToast(context, "数据异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean arg1) {
				// 如果请求过程中有网络异常
				ToastUtil2.showToast(context, "服务器异常");
			}
		},null);

		// Builds the profile URL from base_url, the getUser endpoint and the stored student
		// number.
		String url1 = context.getString(R.string.base_url)
				+ "mobile/orientationManage_getUser?stuNum="
				+ UserUtil.getStudentNumber(context);
		// 创建网络请求参数
		RequestParams params1 = new RequestParams(url1);

		HttpClient.getInstance().get(context, params1, new HttpCallback() {

			@Override
			public void onSuccess(String result) {// 请求成功的返回结果,其中包括错误的结果,也就是说虽然请求走的onSuccess,但是有可能请求到的数据是错误的
				try {
					myInfo = JSON.parseObject(result, RoomDialogBean.class);
					// This endpoint reports success as "success", not "true". When all three
					// contact fields are empty strings, the edit dialog opens at once to prompt
					// the user.
					if (myInfo.getStatus().equals("success")) {
						if (myInfo.getMobile().equals("")&& myInfo.getQq().equals("")&& myInfo.getWechat().equals("")) {
							showFellowDialog();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean arg1) {
				// 如果请求过程中有网络异常
			}
		});
	}

	/**
	 * The first call builds the dialog at 85% width and wires its listeners. Every call then
	 * refills the fields from myInfo, when it has loaded, and sets the texts for the current mode.
	 */
	private void showFellowDialog() {
		if (fellowDialog == null) {
			fellowDialog = new CustomDialog(this, R.style.customDialog,R.layout.my_fellow_dialog);
			fellowDialog.setContentView(R.layout.my_fellow_dialog);
			fellowDialog.setWidthRatio(0.85);
			fellowDialog.setCanceledOnTouchOutside(false);
			dialogTitle = (TextView) fellowDialog.findViewById(R.id.title);
			mobileEdit = (EditText) fellowDialog.findViewById(R.id.editText1);
			qqEdit = (EditText) fellowDialog.findViewById(R.id.editText2);
			wechatEdit = (EditText) fellowDialog.findViewById(R.id.editText3);
			shareCheckBox = (CheckBox) fellowDialog.findViewById(R.id.checkBox);
			tipText = (TextView) fellowDialog.findViewById(R.id.tipStr);
			callButton = (TextView) fellowDialog.findViewById(R.id.callBtn);
			submitButton = (TextView) fellowDialog.findViewById(R.id.submitBtn);
			fellowDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
						}
					});
			callButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fellowDialog.dismiss();
				}
			});
			// setChecked in the prefill below also fires this listener when the state changes. For
			// example, if the server says roommate is 1, the box goes from unchecked to checked
			// and roommateFlag becomes 1, keeping the flag in step with the stored value.
			shareCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isRoommate) {
								if (isChecked) {
									roommateFlag = 1;
								} else {
									roommateFlag = 0;
								}
							} else {
								if (isChecked) {
									fellowFlag = 1;
								} else {
									fellowFlag = 0;
								}
							}
						}
					});

			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String mobile = mobileEdit.getText().toString();
					final String qq = qqEdit.getText().toString();
					final String wechat = wechatEdit.getText().toString();

					// At least one field must be filled, and a non-empty mobile must also pass
					// isValidPhone. For example, a QQ of "12345" with an empty mobile is accepted.
					if (mobile.equals("") && qq.equals("")
							&& wechat.equals("")) {
						ToastUtil2.showToast(context, "请至少填写一项再提交");
					} else if (!mobile.equals("") && !NetworkUtil.isValidPhone(mobile)) {
						ToastUtil2.showToast(context, "请填写正确的手机号码");
					} else {
						String loadUrl = context
								.getString(R.string.base_url)
								+ "mobile/orientationManage_updateUser";
						RequestParams params = new RequestParams(loadUrl);
						// All values travel as query-string parameters even though the request is
						// a POST.
						params.addQueryStringParameter("stuNum",
								UserUtil.getStudentNumber(context));
						params.addQueryStringParameter("mobile", mobile);
						params.addQueryStringParameter("qq", qq);
						params.addQueryStringParameter("wechat", wechat);
						// Only the flag for the current mode is sent, so the other share setting
						// is left unchanged.
						if (isRoommate) {
							params.addQueryStringParameter("roommate",
									roommateFlag + "");
						} else {
							params.addQueryStringParameter("fellow",
									fellowFlag + "");
						}

						HttpClient.getInstance().post(getActivity(),
								params, new HttpCallback() {

									@Override
									public void onSuccess(String result) {
										BaseStateBean array = JSON.parseObject(
												result,
												new TypeReference<BaseStateBean>() {
												});
										if (array.getStatus()
												.equals("true")) {
											// Updates the cached profile so that reopening the
											// dialog shows the saved values without fetching them
											// again.
											if (myInfo != null) {
												myInfo.setMobile(mobile);
												myInfo.setQq(qq);
												myInfo.setWechat(wechat);
												if (isRoommate) {
													myInfo.setRoommate(roommateFlag);
												} else {
													myInfo.setFellow(fellowFlag);
												}
											}
											fellowDialog.dismiss();
											ToastUtil2.showToast(
													context, "设置信息成功");
										} else {
											ToastUtil2.showToast(
													context, "设置信息失败");
										}
									}

									@Override
									public void onError(Throwable ex,
											boolean arg1) {
										ToastUtil2.showToast(context,
												"设置信息失败");
									}
								},null);
					}
				}
			});

		}
		// The prefill runs on every show, so unsaved edits from an earlier opening are
		// overwritten.
		if (myInfo != null) {
			mobileEdit.setText(myInfo.getMobile());
			qqEdit.setText(myInfo.getQq());
			wechatEdit.setText(myInfo.getWechat());
			if (isRoommate) {
				if (myInfo.getRoommate() == 1) {
					shareCheckBox.setChecked(true);
				} else {
					shareCheckBox.setChecked(false);
				}
			} else {
				if (myInfo.getFellow() == 1) {
					shareCheckBox.setChecked(true);
				} else {
					shareCheckBox.setChecked(false);
				}
			}

		}

		if (isRoommate) {
			tipText.setText("勾选后室友才会联系到你,需要时可以在设置里取消");
			shareCheckBox.setText("让其室友可以联系到我");
			dialogTitle.setText("让室友找到我");
		} else {
			tipText.setText("勾选后老乡才会联系到你,需要时可以在设置里取消");
			shareCheckBox.setText("让其他老乡可以联系到我");
			dialogTitle.setText("让老乡找到我");
		}
		fellowDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is printed and swallowed, leaving the screen only partly
		// initialised.
		try {
			inflateContentLayout(R.layout.activity_ying_list);
			context = this;
			initViews();
			loadData();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
