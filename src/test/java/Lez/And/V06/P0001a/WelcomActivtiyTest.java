/*
 * Checks the splash screen: its first view's background is the kaishi drawable, nothing starts
 * before 500 ms, and at 500 ms it starts `main`, finishes itself and queues fade/hold transitions.
 */
package Lez.And.V06.P0001a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomActivtiyTest {

	@Test
	public void splashShowsKaishiThenStartsMainAfter500ms() {
		WelcomActivtiy activity = Robolectric.setupActivity(WelcomActivtiy.class);
		ShadowActivity shadow = shadowOf(activity);
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		// The root's first child is the layout the activity set as its content.
		ViewGroup linear = (ViewGroup) root.getChildAt(0);
		assertEquals(R.drawable.kaishi, shadowOf(linear.getChildAt(0).getBackground()).getCreatedFromResId());

		// Idling 400 ms and then 100 ms more brackets the hand-off between those two times, ending
		// at exactly 500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertNull(shadow.getNextStartedActivity());
		assertFalse(activity.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadow.getNextStartedActivity();
		assertEquals(main.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.fade, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.hold, shadow.getPendingTransitionExitAnimationResourceId());
	}
}
