/*
 * Starts the app update download for the URL in the "downUrl" extra. On Wi-Fi it starts at once;
 * otherwise it starts only after the user confirms in a dialog. Both paths store the URL in
 * ApplicationData.textSlot1, start UpdataService and finish the activity. Cancel just finishes.
 */
package com.zalmevex.yb.zksf.view.main.center;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.app.ApplicationData;
import com.zalmevex.yb.zksf.model.service.UpdataService;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;

public class UpdateTipActivity extends BaseActivity {
	private Context ctx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updata);
		ctx=UpdateTipActivity.this;
		setTitleText("版本更新");

		if(NetworkUtil.isWifi(ctx)){
			Log.i("info", "downUrl=="+getIntent().getStringExtra("downUrl"));
			// The URL is set before startService, since the service Intent carries no extras and
			// the URL is handed over only through this static field.
			ApplicationData.textSlot1=getIntent().getStringExtra("downUrl");
			startService(new Intent(ctx,UpdataService.class));
			finish();
		}else{
			// Off Wi-Fi, nothing is downloaded until the positive button repeats the Wi-Fi
			// branch's steps.
			new AlertDialog.Builder(ctx).setTitle("提示")
			.setMessage("您当前处于非WiFi网络环境下,是否确定要下载更新包？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.i("info", "downUrl=="+getIntent().getStringExtra("downUrl"));
					ApplicationData.textSlot1=getIntent().getStringExtra("downUrl");
					startService(new Intent(ctx,UpdataService.class));
					finish();
				}
			}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create().show();
		}
	}
}
