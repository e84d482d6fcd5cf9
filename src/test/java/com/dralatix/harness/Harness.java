package com.dralatix.harness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.conference.start.MainEventActivity;
import com.dralatix.conference.start.ParentActivity;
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
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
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

	/** Launches the app and takes the home's offer to update the data from the server; returns the home. */
	public Activity launchUpdated() {
		launch();
		return clickDialog(DialogInterface.BUTTON_POSITIVE);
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
	 * Goes back to the home screen and taps the icon of the first component with the given class
	 * name or type, as a user does (the icon's tag is the component's index).
	 */
	public Activity tapHomeIcon(String classNameOrType) {
		for (int i = 0; i < Globals.components.size(); i++) {
			if (classNameOrType.equals(Globals.components.get(i).className) || classNameOrType.equals(Globals.components.get(i).type)) {
				backTo(MainEventActivity.class);
				List<View> icons = ReflectionHelpers.callInstanceMethod(top(), "getMainScreenMainIconButtons");
				return click(icons.get(i));
			}
		}
		throw new IllegalArgumentException("no home icon for " + classNameOrType);
	}

	/** Goes back until a screen of the given type is on top. */
	private void backTo(Class<? extends Activity> screen) {
		for (int n = 0; n < 10 && !screen.isInstance(top()); n++) {
			back();
		}
	}

	/**
	 * Goes back to the tab screen, selects a tab and opens the tab's activity. Robolectric's TabHost
	 * keeps each tab's intent without starting it, so the harness starts it as the top screen.
	 */
	public Activity openTab(int index) {
		backTo(TabActivity.class);
		TabHost host = ((TabActivity) top()).getTabHost();
		host.setCurrentTab(index);
		ShadowTabHost shadow = Shadow.extract(host);
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadow.getCurrentTabSpec());
		return start(spec.getContentAsIntent());
	}

	/** The first list (or grid) shown on the top screen. */
	public AdapterView<?> list() {
		for (AdapterView<?> list : views(top().getWindow().getDecorView(), AdapterView.class)) {
			if (list.isShown()) {
				return list;
			}
		}
		throw new AssertionError("no list on " + top());
	}

	/** The view of a list's row, as the list shows it. */
	public static View row(AdapterView<?> list, int pos) {
		return list.getAdapter().getView(pos, null, list);
	}

	/** The first text of each row of a list (null for a row without text), headers included. */
	public static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
			List<String> texts = texts(row(list, pos));
			out.add(texts.isEmpty() ? null : texts.get(0));
		}
		return out;
	}

	/** The first text of each row of the first list on the top screen. */
	public List<String> rows() {
		return rows(list());
	}

	/** Taps a list's row as a user does, and settles. */
	public Activity tapRow(AdapterView<?> list, int pos) {
		list.performItemClick(row(list, pos), pos, list.getAdapter().getItemId(pos));
		settle();
		return top();
	}

	/** Taps the row whose first text is the given one (the last such row: sectioned lists repeat rows). */
	public Activity tapRow(AdapterView<?> list, String text) {
		int pos = rows(list).lastIndexOf(text);
		if (pos < 0) {
			throw new AssertionError("no row " + text + " in " + rows(list));
		}
		return tapRow(list, pos);
	}

	public Activity tapRow(int pos) {
		return tapRow(list(), pos);
	}

	public Activity tapRow(String text) {
		return tapRow(list(), text);
	}

	/** Types a text into an edit field of the top screen. */
	public void type(int id, String text) {
		((EditText) top().findViewById(id)).setText(text);
	}

	/** Fills in the login screen on top and taps its login button; returns the screen then on top. */
	public Activity fillLogin(String user, String password) {
		type(R.id.loginUsername, user);
		type(R.id.loginPassword, password);
		return click(R.id.loginLoginButton);
	}

	/**
	 * Logs in as a user does: the home's settings menu item asks for the login, the login screen
	 * is filled in, then back to the home, which is returned.
	 */
	public Activity login(String user, String password) {
		backTo(MainEventActivity.class);
		shadowOf(top()).clickMenuItem(32);
		settle();
		fillLogin(user, password);
		return back();
	}

	/**
	 * Settles until the condition holds, for up to five seconds of real time: for work on
	 * background threads (uploads, downloads, server calls). Returns whether it holds.
	 */
	public boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			settle(0);
		}
		return condition.getAsBoolean();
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
		return texts(activity.getWindow().getDecorView());
	}

	/** The shown texts in a view tree, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	/** The views of a type in a view tree, in layout order. */
	public static <T> List<T> views(View view, Class<T> type) {
		List<T> out = new ArrayList<T>();
		if (type.isInstance(view)) {
			out.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.addAll(views(((ViewGroup) view).getChildAt(i), type));
		}
		return out;
	}

	/** The first text view in a view tree with the given text. */
	public static TextView withText(View view, String text) {
		for (TextView t : views(view, TextView.class)) {
			if (text.equals(t.getText().toString())) {
				return t;
			}
		}
		throw new AssertionError("no view shows " + text);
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
			if (activity instanceof ParentActivity) {
				// The home's icons are images: each one is named by its component's title.
				List<String> icons = new ArrayList<String>();
				for (View icon : ReflectionHelpers.<List<View>> callInstanceMethod(activity, "getMainScreenMainIconButtons")) {
					icons.add(Globals.components.get((Integer) icon.getTag()).title);
				}
				System.out.println("   icons " + icons);
			}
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
