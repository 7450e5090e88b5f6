package com.github.lorsavan.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TimerCounUtil extends CountDownTimer {
	/**具体的改变控件上面的字体的属性*/
	private TextView textView; 
	private EditText editText;
	private LinearLayout layout;

	/** 
	 * @param millisInFuture    The number of millis in the future from the call 
	 *   to {@link #start()} until the countdown is done and {@link #onFinish()} 
	 *   is called. 
	 *   倒计时
	 * @param countDownInterval The interval along the way to receive 
	 *   {@link #onTick(long)} callbacks.
	 *   每过特定时间发送一次
	 */
	public TimerCounUtil(long millisInFuture, long countDownInterval,
			                     TextView textView ,EditText editText,LinearLayout layout){
		super(millisInFuture, countDownInterval);
		this.textView = textView; 
		this.editText=editText;	
		this.layout  =layout;
	}
	
	@SuppressLint("NewApi")
	public void changState(){ 
		textView.setText("重新获取验证码");
		layout.setEnabled(true);
		layout.setClickable(true);
		editText.setEnabled(true);
	}
	@SuppressLint("NewApi")
	@Override
	public void onFinish() {
		this.changState();
	}

	@SuppressLint("NewApi")
	@Override
	public void onTick(long millisUntilFinished) {
		// Disabled on every tick, not only the first, so nothing can re-enable the controls
		// mid-countdown.
		editText.setEnabled(false);
		layout.setEnabled(false);
		
		if((millisUntilFinished/1000)>-1){
			// Whole seconds, truncated: 4999 ms left shows "4S".
			textView.setText("重新发送"+millisUntilFinished/1000+"S");
		}
		
		// The span covers the full current text, so the colour applies to the whole countdown
		// label.
		Spannable span = new SpannableString(textView.getText().toString()); 
		span.setSpan(new ForegroundColorSpan(0xFFABABAB),0,textView.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
		textView.setText(span);
		}

}
