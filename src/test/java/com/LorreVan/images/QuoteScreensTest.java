/*
 * Robolectric tests that drive the quote screens from the main tabs through a category list, a
 * quote's detail and its full-screen image, against the server that ServerTestCase starts for each
 * test. Each screen is built from the intent its predecessor started, which nextStarted takes from
 * the shadow once it appears, so extras pass along as in the app. App.policy is set before the
 * screens that read it are built, because ServerTestCase resets it to null before every test. The
 * full-screen test feeds synthetic two-finger events to the zoom view and compares image-matrix
 * scales before and after.
 */
package com.LorreVan.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorreVan.images.API.AppConstant;
import com.LorreVan.images.Componant.TouchImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * A category's quotes, a quote's detail and its image full screen, each opened as the screen
 * before opens it.
 */
public class QuoteScreensTest extends ServerTestCase {

    /**
     * Holds the main screen opened by mainScreen, so category and the detail test can read its
     * fragments and the intents it starts.
     */
    private MainTabActivity main;

    /** StaggeredListActivity as a tap on the "Languages" grid opens it, once its feed has come. */
    private StaggeredListActivity category(final int position) throws Exception {
        App.policy = AppConstant.Policy.NONE;
        main = mainScreen();
        tap(main.categoryFragment.getView(), position);
        StaggeredListActivity list = Robolectric.buildActivity(StaggeredListActivity.class, nextStarted(main)).setup().get();
        // Waits for either the filled quote list or a toast, so a category whose feed fails
        // returns here instead of timing out after the 15 seconds waitFor allows.
        waitFor(() -> !list.app.imageModelsCat.isEmpty() || ShadowToast.getTextOfLatestToast() != null);
        return list;
    }

    /**
     * Builds the detail from the started intent, so extras such as position reach it unchanged.
     */
    private DetileNewsActivity detail(Intent intent) {
        return Robolectric.buildActivity(DetileNewsActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryScreenShowsItsQuotesOnlyAndATapOpensTheDetail() throws Exception {
        StaggeredListActivity list = category(0);
        assertEquals("Hope", text(list, R.id.ivTitelToolbar));
        assertEquals(2, list.app.imageModelsCat.size());
        assertEquals("The river", list.app.imageModelsCat.get(0).title);
        assertEquals("Image", list.app.imageModelsCat.get(0).type);
        assertEquals("Text", list.app.imageModelsCat.get(1).type);

        // The policy changes only after the list is loaded, so the tap below runs under NORMAL;
        // nextStarted then waits until the screen after the ad step has started.
        App.policy = AppConstant.Policy.NORMAL;
        RecyclerView grid = tap(list.findViewById(R.id.grid_view), 1);
        assertEquals(2, grid.getAdapter().getItemCount());
        Intent detail = nextStarted(list);
        assertEquals(DetileNewsActivity.class.getName(), detail.getComponent().getClassName());
        // The defaults (-1 and true) differ from the expected values, so an extra that is missing
        // fails these checks.
        assertEquals(1, detail.getIntExtra("position", -1));
        assertFalse(detail.getBooleanExtra("isFragment", true));
    }

    @Test
    public void categoryWithoutQuotesShowsTheServersMessage() throws Exception {
        // Position 2 is expected to get a Failed answer with the server's msg, which feed sends
        // when no quote matches the category or its children.
        StaggeredListActivity list = category(2);
        assertEquals("No quotes found", ShadowToast.getTextOfLatestToast());
        assertTrue(list.app.imageModelsCat.isEmpty());
    }

    @Test
    public void detailShowsTheTappedQuoteAndItsImageOpensFullScreen() throws Exception {
        // Here App.policy is still the null that ServerTestCase set before the test.
        main = mainScreen();
        tap(main.staggredFragment.getView(), 0);
        DetileNewsActivity image = detail(nextStarted(main));
        assertEquals("Morning", text(image, R.id.title));
        assertEquals("Every morning is a new beginning.", text(image, R.id.description));
        image.findViewById(R.id.img).performClick();
        Intent full = nextStarted(image);
        assertEquals(FullScreenImageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("http://apps.quotesfeed.example/img/sunrise.png", full.getStringExtra("data"));

        // category reopens the main screen under policy NONE and replaces main; cell 1 of that
        // list is then opened.
        StaggeredListActivity list = category(1);
        tap(list.findViewById(R.id.grid_view), 1);
        DetileNewsActivity text = detail(nextStarted(list));
        assertEquals("Trust", text(text, R.id.title));
        assertEquals("Trust is a bridge built in the dark.", text(text, R.id.description));
    }

    private static float scaleOf(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // The horizontal scale of the image matrix serves as the zoom measure.
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers on the view's centre line, spread from half a distance apart to another. */
    private static void pinch(View view, float from, float to) {
        long time = SystemClock.uptimeMillis();
        // All events share one down time; the first finger goes down alone, then the second joins
        // as pointer index 1 shifted into the action.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 160 - from, 160, 0));
        view.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from));
        // The distance grows by 10 each step with time moving 10 ms; from 100 to 250 that is 16
        // moves, taking the fingers from 200 to 500 apart.
        for (float d = from; d <= to; d += 10) {
            view.dispatchTouchEvent(twoFingers(time += 10, MotionEvent.ACTION_MOVE, d));
        }
        view.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), to));
    }

    private static MotionEvent twoFingers(long time, int action, float half) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            // Finger 0 sits half to the left of x 160 and finger 1 half to the right, on the
            // centre line of a 320 by 320 layout.
            coords[i].x = 160 + (i == 0 ? -half : half);
            coords[i].y = 160;
        }
        return MotionEvent.obtain(time, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void fullScreenImageZoomsHidesBarsInLandscapeAndBackCloses() throws Exception {
        App.policy = AppConstant.Policy.NORMAL;
        Intent intent = new Intent().putExtra("data", "http://apps.quotesfeed.example/img/river.png");
        FullScreenImageActivity full = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        TouchImageView image = (TouchImageView) full.findViewById(R.id.img_pager_item);
        // The image arrives over the network off the main thread, so the looper runs until a
        // drawable is set.
        waitFor(() -> image.getDrawable() != null);
        View ads = full.findViewById(R.id.lladverties);
        assertEquals(View.VISIBLE, ads.getVisibility());

        // The layout gives the view its size, so the matrix holds the fitted scale before any
        // zoom.
        image.layout(0, 0, 320, 320);
        float fit = scaleOf(image);
        pinch(image, 100, 250);
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
        // A spread from 200 to 500 apart is a factor of 2.5, so the scale should be well over
        // twice the fitted one.
        assertTrue(scaleOf(image) > fit * 2);
        Configuration landscape = new Configuration(full.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Calling onConfigurationChanged directly keeps the same activity and views, so ads and
        // image keep referring to the live ones.
        full.onConfigurationChanged(landscape);
        assertEquals(View.GONE, full.toolbar.getVisibility());
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
        // A second layout recomputes the matrix for FIT_CENTER, which should bring the scale back
        // to the fitted value.
        image.layout(0, 0, 320, 320);
        assertEquals(fit, scaleOf(image), 0.001);

        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        full.onConfigurationChanged(portrait);
        assertEquals(View.VISIBLE, full.toolbar.getVisibility());
        assertEquals(View.VISIBLE, ads.getVisibility());

        full.findViewById(R.id.imgBackToolbar).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void bannerIsHiddenUnderPolicyNone() {
        App.policy = AppConstant.Policy.NONE;
        // No waitFor here; the drawable check runs as soon as setup returns.
        FullScreenImageActivity full = Robolectric.buildActivity(FullScreenImageActivity.class,
                new Intent().putExtra("data", "")).setup().get();
        assertEquals(View.GONE, full.findViewById(R.id.lladverties).getVisibility());
        assertNotNull(((ImageView) full.findViewById(R.id.img_pager_item)).getDrawable());
    }
}
