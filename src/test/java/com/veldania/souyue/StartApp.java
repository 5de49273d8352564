/*
 * Runs one activity under Robolectric from a plain main method and reports what it shows. main
 * passes its arguments in a system property and runs the nested Launch test through JUnit. Launch
 * starts the local API server and reads the arguments to pick the activity, the extras and an
 * optional sign-in. It then runs the main looper for about 1.5 s, prints every visible text and
 * writes a PNG of the window. The server is stopped on every path, and the exit status is 0 only
 * when the run succeeded.
 */
package com.veldania.souyue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.server.ApiServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as Android's launcher would: the API stand-in server, then an
 * activity (MainActivity, or the class named first) with the string extras given as key=value
 * ("signin" signs in the seed user first); prints the screen's texts and writes a screenshot.
 * Usage: mvn -q test-compile exec:java [-Dexec.args="ActivityClass key=value ... signin"]
 */
public class StartApp {
	public static void main(String[] argv) {
		// Robolectric loads the launch class anew, so the arguments travel as a system property.
		System.setProperty("startapp.args", String.join("\n", argv));
		// Runs Launch as a JUnit class so that RobolectricTestRunner sets up the Android
		// environment around it. Every failure is then printed with its full trace.
		Result r = JUnitCore.runClasses(Launch.class);
		for (Failure f : r.getFailures()) {
			System.out.println("FAILED: " + f.getTrace());
		}
		// Ends the JVM at once with 0 on success and 1 otherwise, so a calling script can test the
		// result.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Launch {
		@Test
		public void launch() throws Exception {
			ApiServer server = TestEnv.startServer();
			try {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				String activity = MainActivity.class.getName();
				// Arguments are checked in this order: empty lines are skipped, then the word
				// signin, then anything holding '=', and otherwise an activity name. The empty
				// default splits into one empty entry, so a run with no arguments opens
				// MainActivity.
				for (String arg : System.getProperty("startapp.args", "").split("\n")) {
					if (arg.isEmpty()) {
						continue;
					}
					if (arg.equals("signin")) {
						// Signing in happens while the arguments are read, before the activity is
						// built, so the activity sees the user from its first lifecycle call
						// whatever the argument's position.
						TestEnv.signIn();
					} else if (arg.contains("=")) {
						// Splits at the first '=', so the value may itself contain '='. For
						// example, tab=a=b gives the extra tab with the value a=b. An argument
						// with both a dot and '=' is always treated as an extra.
						intent.putExtra(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
					} else {
						// A name with a dot is taken as a full class name, and a bare name gets
						// the app's activity package prefixed. If several names are given, the
						// last one wins.
						activity = arg.contains(".") ? arg : "com.veldania.souyue.activity." + arg;
					}
				}
				intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), activity));
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(activity);
				Activity shown = Robolectric.buildActivity(cls, intent).setup().get();
				// Idles the main looper in 100 ms steps with 50 ms pauses for about 1.5 s. Replies
				// arriving on other threads thus have their posted callbacks run before the screen
				// is read.
				long end = System.currentTimeMillis() + 1500;
				while (System.currentTimeMillis() < end) {
					org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
					Thread.sleep(50);
				}
				View root = shown.getWindow().getDecorView();
				System.out.println("== " + activity);
				printTexts(root);
				// Width and height are kept at least 1 because Bitmap.createBitmap rejects a zero
				// size, which a view that was never laid out reports.
				Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(bitmap));
				// The file is named after the activity's simple name, so a later run of the same
				// activity overwrites it.
				File out = new File("target/screenshots/" + cls.getSimpleName() + ".png");
				out.getParentFile().mkdirs();
				try (FileOutputStream os = new FileOutputStream(out)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
				}
				System.out.println("screenshot: " + out.getAbsolutePath());
			} finally {
				server.stop();
			}
		}

		/**
		 * Prints TextView texts depth-first in child order, skipping empty texts and every subtree
		 * whose root is not VISIBLE.
		 */
		private static void printTexts(View view) {
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println(((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					printTexts(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}
}
