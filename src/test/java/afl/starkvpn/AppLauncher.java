/*
 * Drives the app as the launcher would, inside Robolectric with native graphics so views really
 * draw. Each activity the current screen starts is built and set up in turn, while the main looper
 * runs in 100 ms steps. When five real seconds pass with no new start, or a minute passes in all,
 * the last screen is drawn into a PNG.
 */
package afl.starkvpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dorterex.vpn.ServerTestSupport;
import com.dorterex.vpn.presentation.activities.SplashScreenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way its host does: SplashScreenActivity from the launcher intent, then each screen
 * that the app itself starts, until it settles. Prints the screen reached and saves a screenshot of it.
 * Not part of the test suite: run it with -Dtest=AppLauncher (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ServerTestSupport.startDevice();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashScreenActivity.class.getName());
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // settled moves 5 s ahead with every new screen, while deadline never moves. For example,
        // screens starting at 1 s and 3 s end the loop near 8 s.
        long settled = System.currentTimeMillis() + 5000, deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < Math.min(settled, deadline)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent it returns, so each start is handled once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                settled = System.currentTimeMillis() + 5000;
            }
            // Lets real time pass, so work on other threads, such as network calls, can finish
            // between looper steps.
            Thread.sleep(50);
        }
        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The system property screenshot overrides the path, and a relative path is resolved from
        // the working directory.
        File file = new File(System.getProperty("screenshot", "target/start-screen.png")).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached screen: " + screen.getClass().getSimpleName() + ", screenshot: " + file);
    }
}
