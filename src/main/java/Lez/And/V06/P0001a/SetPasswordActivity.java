/*
 * Lets the user draw a new gesture pattern and keeps the last completed one. Save writes that
 * pattern through the view's resetPassWord and returns to the login screen, reset clears both the
 * held pattern and the drawing, and cancel returns without saving.
 */
package Lez.And.V06.P0001a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

//设置手势密码
public class SetPasswordActivity extends Activity {

	private LocusPassWordView lpwv;
	private String m_strPassword = "";//绘制的手势

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme and window flags are set before setContentView so they apply to this layout.
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.setpassword_activity);

		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

			@Override
			public void onComplete(String mPassword) {
				// Each completed gesture replaces the previous one, so only the most recent stroke
				// is saved.
				m_strPassword = mPassword;
			}
		});

		findViewById(R.id.tvReset).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清除手势，重新绘制
				m_strPassword = "";
				lpwv.clearPassword();
			}
		});

		findViewById(R.id.tvSave).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty string means nothing has been drawn since the screen opened or since
				// reset was pressed.
				if (m_strPassword.length() == 0) {
					Toast.makeText(SetPasswordActivity.this, "请先绘制手势密码",
							Toast.LENGTH_SHORT).show();
				} else {
					lpwv.resetPassWord(m_strPassword);
					backLogin();
				}
			}
		});

		findViewById(R.id.tvcanc).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backLogin();
			}
		});
	}

	// 返回登录界面
	private void backLogin() {
		Intent intent = new Intent(SetPasswordActivity.this, LoginActivity.class);
		startActivity(intent);
		// Finishing removes this screen, so going back from login does not return here.
		finish();
	}
}
