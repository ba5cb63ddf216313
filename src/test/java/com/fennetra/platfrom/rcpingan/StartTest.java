package com.fennetra.platfrom.rcpingan;

import android.app.Activity;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    /** The launcher: splash, the guide on a version's first run, then the main screen's Home tab and My tab; a second start skips the guide. */
    @Test
    public void launcherReachesMainScreenAndSecondStartSkipsGuide() throws Exception {
        Activity splash = open(SplashPage.class);
        Activity guide = next(splash);
        assertTrue(guide instanceof GuidePage);
        AppHost.find(guide.getWindow().getDecorView(), Button.class).performClick();
        MainActivity main = (MainActivity) next(guide);
        assertTrue(RctdApp.getInstance().currentActivity instanceof HomeActivity);

        click(main, R.id.btnMy);
        assertTrue(RctdApp.getInstance().currentActivity instanceof MyActivity);
        click(main, R.id.btnHome);
        assertTrue(RctdApp.getInstance().currentActivity instanceof HomeActivity);

        Activity splashAgain = open(SplashPage.class);
        assertEquals(MainActivity.class, next(splashAgain).getClass());
    }

    /** The guide made anew (a turned screen, a restored process) keeps its page and its button. */
    @Test
    public void guideSurvivesBeingMadeAnew() throws Exception {
        ActivityController<GuidePage> guide = Robolectric.buildActivity(GuidePage.class).setup();
        guide.recreate();
        Button enter = AppHost.find(guide.get().getWindow().getDecorView(), Button.class);
        assertTrue(enter.isShown());
        enter.performClick();
        assertEquals(MainActivity.class, next(guide.get()).getClass());
    }
}
