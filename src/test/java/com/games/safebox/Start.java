package com.games.safebox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, under Robolectric: the package's launch intent picks the
 * activity, which runs through its lifecycle; then prints what its first screen shows and which
 * activity it opened. Run alone: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		final Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		GameTest.idle(2);
		System.out.println("Launched " + activity.getClass().getName() + "; its screen shows:");
		for (final Text text : GameTest.texts((BaseGameActivity) activity)) {
			System.out.println("  " + text.getText());
		}
		final Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("It opened " + (next == null ? "nothing" : next.getComponent().getClassName()));
	}
}
