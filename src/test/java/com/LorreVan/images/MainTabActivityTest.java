/*
 * Robolectric tests of MainTabActivity on ServerTestCase's local QuoteServer feed. They check the
 * tabs built from categories, the size each quote gets from the screen width, the dropping of
 * unreadable quotes, failure toasts, the single install report, and what a tap in either grid or
 * the share button starts. mainScreen, tap, waitFor and nextStarted come from ServerTestCase, and
 * App's static policy is set where a tap passes through the ad path.
 */
package com.LorreVan.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.LorreVan.images.API.AppConstant;
import com.LorreVan.images.Model.NewaModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen on the stand-in's feed: its tabs and grids, the install report and sharing.
 */
public class MainTabActivityTest extends ServerTestCase {

    /**
     * Each tab carries a custom view, so its title is read from tab_title inside it rather than
     * from the tab's text.
     */
    private static String tabTitle(TabLayout tabs, int position) {
        return ((TextView) tabs.getTabAt(position).getCustomView().findViewById(R.id.tab_title)).getText().toString();
    }

    @Test
    public void feedFillsTheListsAndMakesBothTabs() throws Exception {
        MainTabActivity main = mainScreen();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("All", tabTitle(tabs, 0));
        assertEquals("Languages", tabTitle(tabs, 1));

        // Three categories parsed in feed order; ids are kept as strings, for example "11" for
        // Hope.
        assertEquals(3, main.app.imageCate.size());
        assertEquals("Hope", main.app.imageCate.get(0).name);
        assertEquals("11", main.app.imageCate.get(0).id);
        assertEquals(6, main.app.imageModels.size());

        // Sizes scale with the screen. Worked example at width 320: an image cell is 160 wide and
        // (int)(320 × 80/60) / 2 = 426 / 2 = 213 tall, so its ratio is 213/160. A text cell is 320
        // tall with a ratio near 2.
        int screen = main.getResources().getDisplayMetrics().widthPixels;
        NewaModel image = main.app.imageModels.get(0);
        assertEquals("Image", image.type);
        assertEquals("http://apps.quotesfeed.example/img/sunrise.png", image.image);
        assertEquals(screen / 2, image.width);
        assertEquals((int) (screen * (80 / 60f)) / 2, image.height);
        assertEquals(image.height / (float) image.width, image.ratio, 0);
        NewaModel text = main.app.imageModels.get(1);
        assertEquals("Text", text.type);
        assertEquals("Patience", text.title);
        assertEquals(screen, text.height);
        assertEquals(2f, text.ratio, 0.01);
    }

    @Test
    public void failedFeedShowsTheMessageAndOnlyTheAllTab() {
        server.stop();
        // With the server down, the failure reply is fed directly to onTaskCompleted. Its msg
        // becomes the toast, and only the All tab remains, with the tab bar hidden.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.onTaskCompleted("{\"status\":\"Failed\",\"msg\":\"No quotes found\"}", true, 1);
        assertEquals("No quotes found", ShadowToast.getTextOfLatestToast());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getTabCount());
        assertEquals(View.GONE, tabs.getVisibility());
    }

    @Test
    public void quoteWithUnreadableSizeIsLeftOutAndAFailureWithoutMessageShowsItsStatus() throws Exception {
        // A non-numeric image_width makes that quote unreadable, so it is left out: five remain,
        // and the text quote "Patience" moves to index 0.
        server.data.getJSONArray("quotes").getJSONObject(0).put("image_width", "wide");
        MainTabActivity main = mainScreen();
        assertEquals(5, main.app.imageModels.size());
        assertEquals("Patience", main.app.imageModels.get(0).title);

        server.stop();
        MainTabActivity failed = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Without msg the toast shows the status. Unlike the earlier failure test, the feed was
        // loaded first in the same App, and the count here is two tabs.
        failed.onTaskCompleted("{\"status\":\"Failed\"}", true, 1);
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((TabLayout) failed.findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void installIsReportedOnceOnly() throws Exception {
        mainScreen();
        // Polls until the first-open flag is stored, then expects one install report carrying
        // dtype and apackage. The second mainScreen must not add another report.
        waitFor(() -> new MyPreference(org.robolectric.RuntimeEnvironment.getApplication()).isFirstimeOpen());
        assertEquals(1, server.installs.size());
        assertEquals("Android", server.installs.get(0).get("dtype"));
        assertEquals("com.LorreVan.images", server.installs.get(0).get("apackage"));

        mainScreen();
        assertEquals(1, server.installs.size());
    }

    @Test
    public void quoteGridShowsEachQuoteAndATapOpensItsDetailAfterTheAd() throws Exception {
        // Under NORMAL the tap goes through the ad path, and the detail must still open once the
        // ad flow ends.
        App.policy = AppConstant.Policy.NORMAL;
        MainTabActivity main = mainScreen();
        // tap returns the quote grid after tapping the cell at position 1.
        RecyclerView grid = tap(main.staggredFragment.getView(), 1);
        assertEquals(6, grid.getAdapter().getItemCount());
        View imageCell = grid.findViewHolderForAdapterPosition(0).itemView;
        // The image cell takes its height from the model that the feed test computed.
        assertEquals(main.app.imageModels.get(0).height, imageCell.getLayoutParams().height);
        assertEquals(View.VISIBLE, imageCell.findViewById(R.id.img).getVisibility());
        TextView textCell = (TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt);
        assertEquals(View.VISIBLE, textCell.getVisibility());
        assertTrue(textCell.getText().toString().contains("Wait for it with a quiet heart."));

        Intent detail = nextStarted(main);
        assertEquals(DetileNewsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail opens at the tapped position, with isFragment true so it reads
        // app.imageModels.
        assertEquals(1, detail.getIntExtra("position", -1));
        assertTrue(detail.getBooleanExtra("isFragment", false));
    }

    @Test
    public void categoryGridShowsNamesAndATapOpensThatCategory() throws Exception {
        // NONE skips the ad, so the tap opens the category list at once.
        App.policy = AppConstant.Policy.NONE;
        MainTabActivity main = mainScreen();
        RecyclerView grid = tap(main.categoryFragment.getView(), 1);
        assertEquals("Psalms", ((TextView) grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.name)).getText().toString());

        Intent list = nextStarted(main);
        assertEquals(StaggeredListActivity.class.getName(), list.getComponent().getClassName());
        // Position 1 is the second category, whose id "12" is sent as catid; position 2 is Psalms.
        assertEquals(1, list.getIntExtra("position", -1));
        assertEquals("12", list.getStringExtra("catid"));
    }

    @Test
    public void shareButtonSendsTheStoreLink() throws Exception {
        MainTabActivity main = mainScreen();
        // Share wraps an ACTION_SEND carrying the store link for this package in a chooser, and
        // leaves the screen open.
        main.findViewById(R.id.imgShareToolbar).performClick();
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.LorreVan.images"));
        assertFalse(main.isFinishing());
    }
}
