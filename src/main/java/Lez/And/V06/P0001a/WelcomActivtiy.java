/*
 * Shows a full-screen splash image on a white background, then after 500 ms opens the main
 * activity, closes itself and swaps in a fade animation.
 */
package Lez.And.V06.P0001a;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class WelcomActivtiy extends Activity {
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These window settings come before setContentView, since requestWindowFeature must be
		// called before content is set.
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		LinearLayout M_Linear = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		M_Linear.setLayoutParams(lp);
		M_Linear.setBackgroundColor(Color.WHITE);// 布局背景颜色为白色

		ImageView im = new ImageView(this);
		im.setLayoutParams(lp);
		im.setBackgroundResource(R.drawable.kaishi);// 设置背景图片
		M_Linear.addView(im);

		setContentView(M_Linear);
		// A Handler built with no looper argument binds to this UI thread's looper, so the
		// runnable runs on the main thread.
		Handler handler = new Handler();
		handler.postDelayed(new splashhandler(), 500);// 500毫秒后跳转到主界面

	}

	/**
	 * Declared as an inner class so run can call the enclosing activity's methods.
	 */
	class splashhandler implements Runnable {
		@Override
		public void run() {
			startActivity(new Intent(getApplication(), main.class));// 启动主程序进程
			// Finishing removes the splash from the back stack, so pressing Back on the main
			// screen does not return here.
			WelcomActivtiy.this.finish();// 结束该程序
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	}

}
