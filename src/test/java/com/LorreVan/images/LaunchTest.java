/*
 * Robolectric tests of the launch on ServerTestCase's local QuoteServer. They start the manifest's
 * launcher, let two seconds of main-looper time pass, then read which activity the splash started
 * through nextStarted. Covered cases: a normal start that reaches a populated main screen, a
 * stopped server, a policy reply without a message, leaving the splash before its delay ends, and
 * the custom tab font.
 */
package com.LorreVan.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.LorreVan.images.API.AppConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import quoteserver.QuoteServer;

/**
 * The launch and the custom font. The first test is also the README's start: the
 * manifest's launcher, on the stand-in server, until the main screen shows its quotes.
 */
public class LaunchTest extends ServerTestCase {

    /**
     * The launcher class is resolved from the package manager's launch intent rather than named,
     * so the test follows whatever the manifest declares.
     */
    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, intent).setup().get();
        // Two seconds of looper time lets the splash's delayed work and the policy reply run
        // before the caller inspects the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    @Test
    public void launcherShowsVersionAsksPolicyShowsAdThenMainScreenWithQuotes() throws Exception {
        Activity splash = launch();
        assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.copyright)).getText().toString());

        Intent next = nextStarted(splash);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The policy is read from the server's reply and stored in App's static field before the
        // main screen starts.
        assertEquals(AppConstant.Policy.NORMAL, App.policy);

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        // Fragments attach asynchronously, so the test polls until the quote fragment has a view,
        // and then expects the six quotes from the feed.
        waitFor(() -> main.staggredFragment != null && main.staggredFragment.getView() != null);
        assertEquals(6, layOut(main.staggredFragment.getView()).getAdapter().getItemCount());
    }

    @Test
    public void failedPolicyRequestOpensMainScreen() throws Exception {
        // With the server down the policy request fails, and the splash must still move on to the
        // main screen.
        server.stop();
        Activity splash = launch();
        assertEquals(MainTabActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void policyReplyWithoutMessageOpensMainScreen() throws Exception {
        server.stop();
        // Per the test's name, this server's policy reply carries no message. Pointing
        // http.proxyPort at it routes the app's plain HTTP requests there.
        server = new QuoteServer(null);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        assertEquals(MainTabActivity.class.getName(), nextStarted(launch()).getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashDuringTheWaitLeavesNoReceiverBehind() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Destroyed before the two-second wait ends; afterwards no receiver for ONSHOWADBRODCAST1
        // may remain registered on the application.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(App.ONSHOWADBRODCAST1)));
    }

    @Test
    public void customTextViewDrawsInTheAssetFont() {
        Context context = RuntimeEnvironment.getApplication();
        // tabs_custome is a TextView whose typeface must differ from a plain TextView's default,
        // which shows the asset font was applied.
        TextView title = (TextView) LayoutInflater.from(context).inflate(R.layout.tabs_custome, null);
        assertNotNull(title.getTypeface());
        assertNotEquals(new TextView(context).getTypeface(), title.getTypeface());
    }
}
