/*
 * Starts the service, finds the activity of this package that answers a launcher intent, runs it
 * through its lifecycle to a visible window and draws that window into a PNG; NATIVE graphics mode
 * makes the drawing real pixels.
 */
package mobi.melvono.iloveyou;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone does, against the service stand-in, and saves the screen to
 * target/screen.png. Not a test: run it with mvn -B test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("Service stand-in at " + Support.startService());
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Filtering on MAIN, LAUNCHER and this package makes resolution pick the manifest's
		// launcher entry, or null when none exists.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		assertNotNull("no launcher activity in the manifest", launcher);
		// Naming the class makes the intent explicit, as a phone's launcher sends it.
		launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		// visible attaches the window so the decor view gets laid out; createBitmap rejects a zero
		// width or height.
		Activity activity = Robolectric.buildActivity(screen, launch).setup().visible().get();

		View root = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Started " + launcher.activityInfo.name + "; its screen is in target/screen.png");
	}
}
