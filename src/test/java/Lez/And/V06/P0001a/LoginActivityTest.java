/*
 * Tests the gesture-lock screens. A pattern set in SetPasswordActivity must later unlock
 * LoginActivity. Without a password, the first tap shows a guide and the second opens the setter.
 * The set button needs an existing password, and cancel goes home. The setter's reset and cancel
 * buttons are also covered. Patterns are drawn with Helper.draw; toasts and started activities are
 * read from Robolectric shadows.
 */
package Lez.And.V06.P0001a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Checks both the next activity's class and that the current one is finishing.
	 */
	private static void assertStarted(Activity from, Class<?> to) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), next.getComponent().getClassName());
		assertTrue(from.isFinishing());
	}

	private static LocusPassWordView lock(Activity activity) {
		return (LocusPassWordView) activity.findViewById(R.id.mLocusPassWordView);
	}

	@Test
	public void passwordSetByGestureOpensParentsAreaOnlyWhenDrawnAgain() {
		SetPasswordActivity set = Robolectric.setupActivity(SetPasswordActivity.class);
		// Top row left to right, then down the right column.
		Helper.draw(lock(set), 0, 1, 2, 5, 8);
		set.findViewById(R.id.tvSave).performClick();
		assertStarted(set, LoginActivity.class);

		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		assertEquals(View.VISIBLE, lock(login).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.linnopass).getVisibility());
		// A prefix of the saved pattern is rejected with a toast and starts nothing.
		Helper.draw(lock(login), 0, 1, 2, 5);
		assertEquals("密码输入错误,请重新输入", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		Helper.draw(lock(login), 0, 1, 2, 5, 8);
		assertStarted(login, MainActivity.class);
	}

	@Test
	public void withoutPasswordTheFirstTapShowsTheGuideAndTheSecondOpensSetPassword() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		View img = login.findViewById(R.id.img);
		View noSet = login.findViewById(R.id.tvNoSetPassword);
		assertEquals(View.GONE, lock(login).getVisibility());
		assertEquals(View.VISIBLE, noSet.getVisibility());
		// Compares the resource each drawable was created from.
		assertEquals(R.drawable.isset, shadowOf(img.getBackground()).getCreatedFromResId());

		// The first tap only swaps the guide image.
		noSet.performClick();
		assertEquals(R.drawable.isset1, shadowOf(img.getBackground()).getCreatedFromResId());
		assertNull(shadowOf(login).getNextStartedActivity());

		noSet.performClick();
		assertStarted(login, SetPasswordActivity.class);
	}

	@Test
	public void setAsksForAPasswordFirstAndCancelGoesHome() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tvSet).performClick();
		assertEquals("请先设置密码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		login.findViewById(R.id.tvCancle).performClick();
		assertStarted(login, main.class);

		// Storing a password through the view lets a fresh LoginActivity find one, so set now
		// opens the setter.
		lock(login).resetPassWord("048");
		login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tvSet).performClick();
		assertStarted(login, SetPasswordActivity.class);
	}

	@Test
	public void setPasswordSavesNothingUntilDrawnAndResetClearsTheDrawing() {
		SetPasswordActivity set = Robolectric.setupActivity(SetPasswordActivity.class);
		set.findViewById(R.id.tvSave).performClick();
		assertEquals("请先绘制手势密码", ShadowToast.getTextOfLatestToast());
		Helper.draw(lock(set), 3, 4, 5);
		// Reset clears the drawing, so the following save keeps an empty password and the setter
		// stays open.
		set.findViewById(R.id.tvReset).performClick();
		set.findViewById(R.id.tvSave).performClick();
		assertTrue(lock(set).isPasswordEmpty());
		assertFalse(set.isFinishing());

		set.findViewById(R.id.tvcanc).performClick();
		assertStarted(set, LoginActivity.class);
	}
}
