/*
 * Runs the splash activity under Robolectric and follows the intent it starts, once with no saved
 * login and once with islogin set to "1". The first test builds the screen it reached and collects
 * that screen's visible texts. It prints them with a screenshot path before checking that the
 * screen is LoginActivity, so the output appears even when that check fails.
 */
package com.ixlara.jay.obs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixlara.jay.obs.BaseClasses.Common.Pref_Common;
import com.ixlara.jay.obs.BaseClasses.Navigation.Activity.DashBoardActivity;
import com.ixlara.jay.obs.BaseClasses.Navigation.Activity.LoginActivity;
import com.ixlara.jay.obs.BaseClasses.Navigation.Activity.SplaceScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: the launcher runs its course and the screen it reaches is shown,
 * printed with its texts and saved as a screenshot.
 */
public class StartAppTest extends AppTestCase {

    @Test
    public void splashOpensLoginAfterItsTimeOut() throws Exception {
        // A wall-clock start, used to check that the next screen opens no sooner than one second
        // after setup.
        long start = System.currentTimeMillis();
        SplaceScreen splash = Robolectric.buildActivity(SplaceScreen.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.prograss).getVisibility());
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertTrue(splash.isFinishing());

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The intent names its target only by class name, so the class is loaded by name and built
        // with that same intent.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity reached = Robolectric.buildActivity(screen, next).setup().get();
        settle();
        List<String> texts = new ArrayList<>();
        visibleTexts(reached.getWindow().getDecorView(), texts);
        System.out.println("Screen reached: " + screen.getSimpleName());
        System.out.println("Visible texts: " + texts);
        System.out.println("Screenshot: " + screenshot(reached, screen.getSimpleName()).getPath());
        assertEquals(LoginActivity.class, screen);
    }

    @Test
    public void loggedInSplashOpensDashboardAndSavesTheLastVendor() throws Exception {
        Pref_Common pref = new Pref_Common(RuntimeEnvironment.getApplication());
        // Saved before the splash is built, so the value is already in place when the splash
        // chooses its next screen.
        pref.savePrefString("islogin", "1");
        SplaceScreen splash = Robolectric.buildActivity(SplaceScreen.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(DashBoardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // By the time it opens the dashboard, the splash is expected to have stored these vendor
        // values and hidden its progress view.
        assertEquals("9876543210", pref.loadPrefString("business_number"));
        assertEquals("Jay Traders", pref.loadPrefString("business_name"));
        assertEquals(View.GONE, splash.findViewById(R.id.prograss).getVisibility());
    }
}
