/*
 * Draws a 3x3 grid of circles and records, in order, which circles a touch passes over. When the
 * finger lifts, it reports that order to the listener as a digit string. Selected circles are
 * filled and joined by lines in selection order. The same view saves the pattern under "password"
 * in the "Lez" shared preferences and compares against it, so screens use it both to capture and
 * to check a gesture.
 */
package Lez.And.V06.P0001a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

//九宫格手势密码
public class LocusPassWordView extends View {
	private ArrayList<Integer> m_arrPoint = new ArrayList<Integer>();//已选的点
	private Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnCompleteListener mCompleteListener;

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_paint.setStrokeWidth(6);
	}

	public void setOnCompleteListener(OnCompleteListener mCompleteListener) {
		this.mCompleteListener = mCompleteListener;
	}

	/**
	 * Point i sits in column i % 3, with centres at 1/6, 3/6 and 5/6 of the width; for example, i
	 * = 5 on a 600px width gives column 2 and x = 600 * 5 / 6 = 500.
	 */
	private float getPointX(int i) {
		return getWidth() * (i % 3 * 2 + 1) / 6f;
	}

	private float getPointY(int i) {
		return getHeight() * (i / 3 * 2 + 1) / 6f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The drawn radius is a twelfth of the shorter side, smaller than the hit area used in
		// onTouchEvent.
		float r = Math.min(getWidth(), getHeight()) / 12f;
		m_paint.setColor(Color.rgb(255, 204, 8));
		for (int i = 1; i < m_arrPoint.size(); i++) {
			int a = m_arrPoint.get(i - 1), b = m_arrPoint.get(i);
			canvas.drawLine(getPointX(a), getPointY(a), getPointX(b), getPointY(b), m_paint);
		}
		for (int i = 0; i < 9; i++) {
			m_paint.setStyle(m_arrPoint.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(getPointX(i), getPointY(i), r, m_paint);
		}
		m_paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_DOWN clears the old pattern and then also falls into the else branch, so the
		// point under the first touch is counted.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			m_arrPoint.clear();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (m_arrPoint.size() > 0 && mCompleteListener != null) {
				String password = "";
				// Points are joined in touch order; for example, touching 0, 4 and 8 gives "048".
				for (int i : m_arrPoint) {
					password += i;
				}
				mCompleteListener.onComplete(password);
			}
		} else {
			// The hit box half-width is an eighth of the shorter side, wider than the drawn
			// circle, and a point already in the list is never added again.
			float r = Math.min(getWidth(), getHeight()) / 8f;
			for (int i = 0; i < 9; i++) {
				if (!m_arrPoint.contains(i) && Math.abs(event.getX() - getPointX(i)) < r
						&& Math.abs(event.getY() - getPointY(i)) < r) {
					m_arrPoint.add(i);
				}
			}
		}
		invalidate();
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	public void clearPassword() {
		m_arrPoint.clear();
		invalidate();
	}

	private String getPassword() {
		return getContext().getSharedPreferences("Lez", Context.MODE_PRIVATE).getString("password", "");
	}

	public boolean isPasswordEmpty() {
		return getPassword().length() == 0;
	}

	public boolean verifyPassword(String password) {
		return getPassword().equals(password);
	}

	public void resetPassWord(String password) {
		getContext().getSharedPreferences("Lez", Context.MODE_PRIVATE).edit().putString("password", password).commit();
	}

	public interface OnCompleteListener {
		public void onComplete(String mPassword);
	}
}
