/*
 * main hands the path to the test through a system property, since JUnitCore.runClasses takes only
 * classes and no arguments. start reads it back after Robolectric has built the activity the
 * launcher intent names. It answers that activity's photo request and drains the main looper, then
 * prints the view tree. print walks the tree depth first.
 */
package com.melvozo.sketch.photo.guru.pencil.theme.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app under Robolectric as Android does: the launcher activity asks for a photo and
 * gets the file named on the command line; then what the screen shows is printed, and a picture
 * of it is written to target/screen.png. Run: mvn test-compile exec:exec -Dphoto=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		System.setProperty("photo", new File(args[0]).getAbsolutePath());
		Result result = JUnitCore.runClasses(StartApp.class);
		result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
		// Exit code 1 on any failure lets a shell or build step see that the run failed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		System.out.println("Launcher: " + launch.getComponent().getClassName());
		// The class comes from the launcher intent's component, so whichever activity the manifest
		// marks as launcher is built with that intent and taken through setup's create, start and
		// resume.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		ShadowActivity.IntentForResult request = shadowOf(activity)
				.getNextStartedActivityForResult();
		System.out.println("It asks for: " + request.intent.getAction() + " " + request.intent.getType());
		File photo = new File(System.getProperty("photo"));
		// Answers the request as a picker would, with RESULT_OK and a file Uri, so the activity's
		// onActivityResult runs with it.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		// Runs the tasks posted to the main looper, so the screen printed below already reflects
		// the handled photo.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(activity.isFinishing() ? "It closed: the photo could not be read."
				: "It shows " + photo.getName() + ":");
		View screen = activity.getWindow().getDecorView();
		print(screen, "  ");
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped together with its whole subtree, so the printout lists
		// only what can be on screen.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = view.getClass().getSimpleName();
		// Only ids in the app's own package, whose top byte is 0x7f, are looked up by name; other
		// ids, such as the framework's, print without one.
		if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
			line += " " + view.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		// Only bitmap drawables report a size: the bitmap's own pixel size, which can differ from
		// the view size printed after it.
		if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
			Bitmap shown = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
			line += " picture " + shown.getWidth() + "x" + shown.getHeight();
		}
		System.out.println(indent + line + " at " + view.getLeft() + "," + view.getTop() + " size "
				+ view.getWidth() + "x" + view.getHeight());
		// Children print two spaces deeper than their parent, each subtree finished before the
		// next sibling.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
