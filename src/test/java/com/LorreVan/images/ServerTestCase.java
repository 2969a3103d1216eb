package com.LorreVan.images;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import quoteserver.QuoteServer;

/**
 * Starts the stand-in quote server for each test and points the app's server name at it through
 * the JVM's proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    protected QuoteServer server;

    @Before
    public void startServer() throws Exception {
        server = new QuoteServer(policy());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        App.policy = null;
        App.screenindex = 1;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What the server's Ads.php answers. */
    protected String policy() {
        return "normal";
    }

    /** Runs the main looper, and its clock, until done holds: requests answer on other threads. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** MainTabActivity as the splash starts it, once the feed has come and both tabs are made. */
    protected MainTabActivity mainScreen() throws Exception {
        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor(() -> main.categoryFragment != null && main.categoryFragment.getView() != null);
        return main;
    }

    /** Lays a grid out tall enough for all its cells and taps the one at position. */
    protected static RecyclerView tap(View grid, int position) {
        RecyclerView recycler = layOut(grid);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        return recycler;
    }

    protected static RecyclerView layOut(View grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 4000);
        return (RecyclerView) grid;
    }

    /** The next screen that activity starts, once the ad step has passed. */
    protected static Intent nextStarted(final android.app.Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
