package com.dralatix.harness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import conferenceserver.ConferenceServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part under Robolectric: a fresh app data folder, the server stand-in, the launcher
 * activity, the main looper's timers, every activity a screen starts (with results handed back to
 * the screen that asked), and a print of each screen that opens.
 */
public class Harness {
	public static final String PKG = "com.dralatix.conference.redhat.summit2012";
	public static final int PORT = 8765;
	public static boolean print = Boolean.getBoolean("harness.print");

	public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** Started intents no activity of the app answers (browser, market, e-mail ...). */
	public final List<Intent> external = new ArrayList<Intent>();
	private final List<Integer> externalRequestCodes = new ArrayList<Integer>();
	private final List<Integer> requestCodes = new ArrayList<Integer>();
	public final ConferenceServer server;

	public Harness() throws Exception {
		resetData();
		Globals.components = null;
		Globals.detailComponents = null;
		Globals.context = null;
		server = ConferenceServer.start(PORT);
	}

	/**
	 * A fresh install: the app's data folder is emptied and the connections Database keeps from
	 * an earlier test are dropped.
	 */
	public static void resetData() throws Exception {
		// Database keeps the folder it first sees, so it is set as QMGlobalsXMLParser.start sets it.
		Globals.DB_LOCATION = "/data/data/" + PKG + "/databases/";
		Database.closeAllDB();
		for (String name : new String[] { "DATABASES", "ATTACHED_DATABASES", "TABLES" }) {
			Field field = Database.class.getDeclaredField(name);
			field.setAccessible(true);
			((Hashtable<?, ?>) field.get(null)).clear();
		}
		deleteAll(new File("/data/data/" + PKG));
		new File("/data/data/" + PKG).mkdirs();
	}

	/**
	 * Installs the shipped application.xml with one text replaced, as a refresh from the server
	 * leaves it; QMGlobalsXMLParser.start keeps an existing file in release builds. Call before
	 * launch.
	 */
	public static void applicationXml(String target, String replacement) throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("application.xml");
		String xml = new String(in.readAllBytes(), "UTF-8");
		in.close();
		if (!xml.contains(target)) {
			throw new IllegalArgumentException("application.xml has no " + target);
		}
		new File("/data/data/" + PKG + "/xml").mkdirs();
		Files.write(new File("/data/data/" + PKG + "/xml/application.xml").toPath(), xml.replace(target, replacement).getBytes("UTF-8"));
	}

	public void close() {
		while (!stack.isEmpty()) {
			stack.remove(stack.size() - 1).pause().stop().destroy();
		}
		server.stop();
	}

	/** Starts the manifest's launcher activity and follows the screens it opens. */
	public Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(PKG, "com.dralatix.conference.start.ApplicationStart");
		return start(intent);
	}

	/** Opens the screen of an explicit intent as if started from the top screen, then settles. */
	public Activity start(Intent intent) {
		open(intent, -1);
		settle();
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, int requestCode) {
		ComponentName cn = intent.getComponent();
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("no activity class " + cn.getClassName(), e);
		}
		// CLEAR_TOP closes the screens above an open one of that class; SINGLE_TOP (or CLEAR_TOP
		// without a new instance) hands the intent to the open one, as Android does.
		int open = -1;
		for (int i = 0; i < stack.size(); i++) {
			if (stack.get(i).get().getClass() == cls) {
				open = i;
			}
		}
		boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
		boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
		if (open >= 0 && (clearTop || (singleTop && open == stack.size() - 1))) {
			boolean wasTop = open == stack.size() - 1;
			while (stack.size() > open + 1) {
				requestCodes.remove(stack.size() - 1);
				stack.remove(stack.size() - 1).pause().stop().destroy();
			}
			if (singleTop) {
				(wasTop ? stack.get(open).pause() : stack.get(open)).newIntent(intent).resume();
				printScreen(top());
				return;
			}
			requestCodes.remove(open);
			stack.remove(open).pause().stop().destroy();
		}
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		stack.add(controller);
		requestCodes.add(requestCode);
		controller.setup();
		printScreen(controller.get());
	}

	/**
	 * Runs the main looper (timers included, in steps up to the given time) and follows started
	 * and finished activities until nothing changes.
	 */
	public void settle(long millis) {
		long elapsed = 0;
		do {
			boolean changed = true;
			while (changed) {
				shadowOf(Looper.getMainLooper()).idle();
				changed = follow();
			}
			if (elapsed >= millis) {
				break;
			}
			// Background work (AsyncTasks, server calls) runs on real threads: give it real time too.
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			elapsed += 500;
		} while (true);
	}

	public void settle() {
		settle(12000);
	}

	private boolean follow() {
		boolean changed = false;
		Activity top = top();
		if (top != null) {
			IntentForResult next;
			while ((next = shadowOf(top).getNextStartedActivityForResult()) != null) {
				Intent intent = next.intent;
				if (intent.getComponent() != null && PKG.equals(intent.getComponent().getPackageName())) {
					open(intent, next.requestCode);
				} else {
					external.add(intent);
					externalRequestCodes.add(next.requestCode);
				}
				changed = true;
				top = top();
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i).get();
			if (a.isFinishing()) {
				ActivityController<? extends Activity> done = stack.remove(i);
				int requestCode = requestCodes.remove(i);
				int resultCode = shadowOf(a).getResultCode();
				Intent data = shadowOf(a).getResultIntent();
				done.pause().stop().destroy();
				if (i > 0 && i == stack.size()) {
					Activity caller = stack.get(i - 1).get();
					if (requestCode >= 0) {
						shadowOf(caller).callOnActivityResult(requestCode, resultCode, data);
					}
					stack.get(i - 1).resume();
					printScreen(caller);
				}
				changed = true;
			}
		}
		return changed;
	}

	public Activity click(View view) {
		view.performClick();
		settle();
		return top();
	}

	public Activity click(int id) {
		return click(top().findViewById(id));
	}

	/**
	 * On the home screen, taps the icon of the component with the given class name, as a user
	 * does (the icon's tag is the component's index).
	 */
	public Activity tapHomeIcon(String className) {
		for (int i = 0; i < Globals.components.size(); i++) {
			if (className.equals(Globals.components.get(i).className)) {
				List<View> icons = ReflectionHelpers.callInstanceMethod(top(), "getMainScreenMainIconButtons");
				return click(icons.get(i));
			}
		}
		throw new IllegalArgumentException("no home icon for " + className);
	}

	/**
	 * Selects a tab of the top tab screen and opens the tab's activity. Robolectric's TabHost keeps
	 * each tab's intent without starting it, so the harness starts it as the top screen.
	 */
	public Activity openTab(int index) {
		android.widget.TabHost host = ((android.app.TabActivity) top()).getTabHost();
		host.setCurrentTab(index);
		org.robolectric.shadows.ShadowTabHost shadow = org.robolectric.shadow.api.Shadow.extract(host);
		org.robolectric.shadows.ShadowTabHost.ShadowTabSpec spec = org.robolectric.shadow.api.Shadow.extract(shadow.getCurrentTabSpec());
		return start(spec.getContentAsIntent());
	}

	/** Clicks a button (DialogInterface.BUTTON_POSITIVE ...) of the dialog on screen, and settles. */
	public Activity clickDialog(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		settle();
		return top();
	}

	/**
	 * Answers the last intent started outside the app (the device's gallery, camera ...) as that
	 * app does: the result goes to the top screen under the intent's request code. Then settles.
	 */
	public Activity answer(int resultCode, Intent data) {
		shadowOf(top()).callOnActivityResult(externalRequestCodes.get(externalRequestCodes.size() - 1), resultCode, data);
		settle();
		return top();
	}

	/** Goes back from the top screen as the back key does, and settles. */
	public Activity back() {
		top().onBackPressed();
		settle();
		return top();
	}

	/** The texts a user sees on the screen, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	private static void printScreen(Activity activity) {
		if (print) {
			System.out.println("== " + activity.getClass().getName() + " " + texts(activity));
		}
	}

	/** Saves a PNG of the screen (real pixels where the test runs with native graphics). */
	public static void savePng(Activity activity, File file) throws Exception {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void deleteAll(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteAll(c);
			}
		}
		f.delete();
	}
}
