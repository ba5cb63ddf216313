package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fennetra.platfrom.rcpingan.GuidePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (see README). Android itself can't run here, so Robolectric hosts the
 * app: this starts the server replacement on this machine, then the app from its launcher
 * (RctdApp, then SplashPage), goes on through the pages it opens as a user would (the guide's
 * enter button on a first run), saves a picture of the screen it reaches and prints which
 * activity that is. Run it with: mvn -B test -Dtest=AppHost -Dstart=true
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /** Runs the main looper and lets the app's network threads work for about ms milliseconds. */
    public static void pump(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Waits up to ms for `from` to start another activity, then creates and shows it. */
    public static Activity follow(Activity from, long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                return Robolectric.buildActivity(cls, next).setup().get();
            }
            pump(100);
        }
        return null;
    }

    /** The first view of the given type in the tree, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Saves a picture of the activity's window as a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        if (!Boolean.getBoolean("start")) {
            return;
        }
        StubServer server = StubServer.start(Integer.getInteger("stub.port", 8765));
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity current = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            System.out.println("started " + current.getClass().getName());
            Activity next;
            while ((next = follow(current, 6000)) != null) {
                current = next;
                System.out.println("opened " + current.getClass().getName());
                if (current instanceof GuidePage) {
                    View enter = find(current.getWindow().getDecorView(), Button.class);
                    if (enter != null) {
                        enter.performClick();
                    }
                }
            }
            pump(2000);
            File png = new File(System.getProperty("start.png", "target/start-screen.png"));
            screenshot(current, png);
            System.out.println("The app shows " + current.getClass().getName() + "; its picture is " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
