/*
 * Gesture-pattern login screen. onCreate connects a LocusPassWordView whose finished pattern
 * either opens MainActivity or shows an error, and it wires the buttons that lead to
 * SetPasswordActivity or to main. Each time the screen starts, onStart checks whether a pattern is
 * stored and shows either the gesture view or a "no password" prompt. The public static flags setp
 * and nextnuber are set just before the activity finishes for setup, and they are cleared again in
 * onCreate and onResume.
 */
package Lez.And.V06.P0001a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class LoginActivity extends Activity {

	
	
	
	private LocusPassWordView lpwv;
	private ImageView img;
	private TextView text;//无手势图片
	private TextView tvSet;//设置手势密码
	private TextView tvCancle;//取消登录
	
	private DisplayMetrics	m_metric;

	private	int		m_width;
	private	int		m_height;
	
	public static int setp = 0;//判断是否点击了设置手势密码
	public static int nextnuber = 0;//判断是否从无密码提示进入设置密码
	public static int Dialogshow = 0;
	int nextnub = 0;
	
	LinearLayout linlpwv;
	LinearLayout linnopassw ,setpassw;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.login_activity);
	
		m_metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m_metric);
    	      
		// m_width ends up as the shorter screen side and m_height as the longer one, so a
		// 1080x1920 display gives 1080 and 1920 in either orientation.
		m_width		= m_metric.widthPixels;
		if ( m_width > m_metric.heightPixels )
    		m_width		= m_metric.heightPixels;
	
		m_height		= m_metric.heightPixels;	
		if ( m_height <  m_metric.widthPixels )
			m_height	= m_metric.widthPixels;
		
		// Static fields outlive any single instance, so they are cleared on every creation;
		// otherwise a value left by an earlier visit would carry over.
		setp = 0;
		nextnub = 0;
		nextnuber = 0;
		img = (ImageView)findViewById(R.id.img);
		linnopassw = (LinearLayout)findViewById(R.id.linnopass);
		setpassw = (LinearLayout)findViewById(R.id.setpass);
		lpwv = (LocusPassWordView)findViewById(R.id.mLocusPassWordView);
		
					
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			
			@Override
			public void onComplete(String mPassword) {
				// On success the screen finishes, so Back does not return to the login. On failure
				// the drawn pattern is cleared so the next attempt starts empty.
				if (lpwv.verifyPassword(mPassword)) {
					// 密码正确，进入系统，跳转到主应用界面
					Intent intent = new Intent(LoginActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(LoginActivity.this, "密码输入错误,请重新输入",Toast.LENGTH_SHORT).show();
		
					// 清除密码，备用下次重新输入
					lpwv.clearPassword();	
				}	
			}
		});	



		
		text = (TextView) findViewById(R.id.tvNoSetPassword);
		text.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// These touch handlers only swap the pressed and normal backgrounds. Returning
				// false leaves the event unconsumed, so any click listener on the same view still
				// fires.
				if(event.getAction() == MotionEvent.ACTION_DOWN){	
					text.setBackgroundResource(R.drawable.btnbg1);
				} else if(event.getAction() == MotionEvent.ACTION_UP){
					text.setBackgroundResource(R.drawable.btnbg);
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					text.setBackgroundResource(R.drawable.btnbg); 
				}
				return false;
			}
		});


		tvSet = (TextView) findViewById(R.id.tvSet);
		tvSet.setOnClickListener(new OnClickListener() {



			@Override
			public void onClick(View v) {
				// 判断密码是否为空，为空则提示，否则进入设置密码
				if (lpwv.isPasswordEmpty()) {
					Toast.makeText(LoginActivity.this, "请先设置密码",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(LoginActivity.this,
							SetPasswordActivity.class);
					startActivity(intent);
					setp = 1;
					finish();
				}
			}
		});
		tvSet.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN){	
					tvSet.setBackgroundResource(R.drawable.btnbg1);
				} else if(event.getAction() == MotionEvent.ACTION_UP){
					tvSet.setBackgroundResource(R.drawable.btnbg);
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					tvSet.setBackgroundResource(R.drawable.btnbg); 
				}
				return false;
			}
		});

		tvCancle = (TextView) findViewById(R.id.tvCancle);
		tvCancle.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN){	
					tvCancle.setBackgroundResource(R.drawable.btnbg1);
				} else if(event.getAction() == MotionEvent.ACTION_UP){
					tvCancle.setBackgroundResource(R.drawable.btnbg);
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					tvCancle.setBackgroundResource(R.drawable.btnbg); 
				}
				return false;
			}
		});
		tvCancle.setOnClickListener(new OnClickListener() {
			@Override

			public void onClick(View v) {

				// 退出登录界面操作
				Intent intent = new Intent(LoginActivity.this, main.class);
				startActivity(intent);
				finish();
			}
		});
	}
		
	@Override
	protected void onStart() {
		super.onStart();
		
		
		final View noSetPassword = findViewById(R.id.tvNoSetPassword);
		// With no stored pattern, the gesture view and the set-password row are hidden, and a
		// placeholder image with a prompt is shown. Otherwise only the gesture view remains
		// visible. The click listener is registered again on every start.
		if (lpwv.isPasswordEmpty()) {
			noSetPassword.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
		// Two taps are needed. The first tap (nextnub 0) only swaps the image to isset1 and sets
		// nextnub to 1. The second tap opens SetPasswordActivity with nextnuber set to 1.
		if(nextnub != 1){
			img.setBackgroundResource(R.drawable.isset1);	
		}
		else{
			Intent intent = new Intent(LoginActivity.this,
					SetPasswordActivity.class);
			startActivity(intent);
			nextnuber = 1;
			finish();
		}
		nextnub = 1;
	}

});
			
			setpassw.setVisibility(View.GONE);
			noSetPassword.setVisibility(View.VISIBLE);//无手势图片	
			img.setVisibility(View.VISIBLE);
			img.setBackgroundResource(R.drawable.isset);
			lpwv.setVisibility(View.GONE);//手势
		} else {
			lpwv.setVisibility(View.VISIBLE);
			img.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
			linnopassw.setVisibility(View.GONE);
			noSetPassword.setVisibility(View.GONE);
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onStart each time the screen returns to the foreground, so the
		// two-tap sequence starts over from its first tap.
		nextnub = 0;
		nextnuber = 0;
	}
	
	@Override
	protected void onStop() {
		super.onStop();

	}
}
