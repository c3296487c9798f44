package com.norretec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the host's part between activities: opens the activity an activity started, and hands a
 * finished activity's result back to the one that started it.
 */
public final class Nav {

	private Nav() {
	}

	/** Launches VendamaisActivity, as the launcher icon does. */
	public static Activity launch() {
		return Robolectric.buildActivity(VendamaisActivity.class).setup().get();
	}

	/** Launches VendamaisActivity and follows what it starts to the screen in front. */
	public static Activity start() {
		return follow(launch());
	}

	/** Opens the next activity that {@code from} started, or returns null when it started none. */
	public static Activity next(Activity from) {
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null)
			return null;
		return open(intent);
	}

	/** Creates, starts and resumes the activity that the intent names. */
	public static Activity open(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			Activity a = Robolectric.buildActivity(c, intent).setup().get();
			ShadowLooper.idleMainLooper();
			return a;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Opens the activity of the tab with this tag, as the platform's TabHost would; Robolectric's
	 * TabHost only records the tabs. Returns null when there is no such tab.
	 */
	public static Activity tab(TabActivity host, String tag) {
		TabHost.TabSpec spec = shadowOf(host.getTabHost()).getSpecByTag(tag);
		if (spec == null)
			return null;
		return open(shadowOf(spec).getContentAsIntent());
	}

	/** Follows started activities from {@code a} to the last one. */
	public static Activity follow(Activity a) {
		Activity n;
		while ((n = next(a)) != null)
			a = n;
		return a;
	}

	/** Gives {@code child}'s result (set before it finished) to {@code parent}, which started it. */
	public static void result(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Builds the activity's options menu as the platform does (its fragments' items too) and
	 * selects the item with this title; fails when the menu has none.
	 */
	public static void menu(Activity a, String title) {
		RoboMenu menu = new RoboMenu(a);
		a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.contentEquals(item.getTitle())) {
				a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no menu item " + title + " in " + a.getClass().getSimpleName());
	}

	/** The message of the dialog shown last, or null when none was shown. */
	public static String message() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Presses the given button (e.g. DialogInterface.BUTTON_POSITIVE) of the dialog shown last. */
	public static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The texts the screen shows, one per visible TextView, in layout order. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0)
				sb.append(t).append('\n');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}
}
