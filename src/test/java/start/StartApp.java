/*
 * Steps must run in this order. The server starts once in startServer, then simulated main-looper
 * time advances until the launcher starts an activity. MainActivity is built from that very
 * Intent, and the screen is drawn only after background answers have had real time to arrive.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.alledor.draw.ui.main.ArtApplication;
import com.alledor.draw.ui.main.activity.LauncherActivity;
import com.alledor.draw.ui.main.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import server.ArtServer;

/**
 * The start command (README: mvn test -Dtest=StartApp): starts the server stand-in on 127.0.0.1
 * (ArtServer sets art.baseUrl, which ArtApplication reads), opens LauncherActivity through
 * ArtApplication, follows it to MainActivity and writes a PNG of that screen (art.screenshot,
 * default target/main-screen.png). Not part of the default test run (its name ends in App).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("server stand-in at " + ArtServer.start());
    }

    @Test
    public void launcherReachesMainAndIsPictured() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ArtApplication);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = null;
        // At most 200 steps of 100 ms, about 20 s of simulated time; the loop stops at the first
        // started activity.
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the Intent it returns, so each call yields a newer
            // one or null.
            next = shadowOf(launcher).getNextStartedActivity();
        }
        assertNotNull("LauncherActivity started nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Each round advances simulated time 20 ms and also sleeps 20 ms of real time, about 2 s
        // in all, so work posted from other threads reaches the looper and runs.
        for (int i = 0; i < 100; i++) { // answers of the server stand-in arrive on other threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        View root = main.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already have been
        // laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("art.screenshot", "target/main-screen.png"));
        // getAbsoluteFile gives a bare relative name such as main.png a parent directory that can
        // be created.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored; compress returns false when
            // writing fails.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("MainActivity reached; screen written to " + png.getAbsolutePath());
    }
}
