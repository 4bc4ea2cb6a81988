package com.belritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belritra.Activity.DashBoard;
import com.belritra.Utils.ViewPagerAdapterVT;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** DashBoard and its pages started as the app starts them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {
    private StubServer server;
    private DashBoard activity;
    /** The app's requests, held from hold() on until release() sends them in order. */
    private final List<Runnable> held = new ArrayList<>();

    @After
    public void stopServer() {
        // Null when the test never served, as in the first half of the failure test.
        if (server != null) {
            server.stop();
        }
    }

    /** Serves stubs/data.json, changed first by the test. */
    private void serve(Consumer<JsonObject> change) throws Exception {
        // The path is relative to the working directory, so the tests must run from the folder
        // that holds stubs.
        JsonObject data = new Gson().fromJson(Files.readString(Paths.get("stubs", "data.json")), JsonObject.class);
        change.accept(data);
        // A fresh temp file each time, since StubServer reads the file once, in its constructor.
        Path file = Files.createTempFile("data", ".json");
        Files.writeString(file, data.toString());
        // Binding port 80 fails with a BindException while an earlier server is still up, so each
        // test stops its server before serving again.
        server = StubServer.start(file);
    }

    private void start() {
        // setup() takes the activity through create, start and resume and makes it visible; what
        // it posts to the main looper still waits for the looper to be idled.
        activity = Robolectric.buildActivity(DashBoard.class).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 20 ms sleep plus 100 ms of looper time: about 4 s of wall time and
        // 20 s of simulated time. It returns silently on timeout, so callers assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The sleep gives background requests time to finish; idleFor then runs the results
            // they posted to the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void hold() {
        // From here on, each AsyncTask the app executes is queued in held instead of running,
        // until release.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    /** Sends the held requests one after another, then runs their answers on the main thread. */
    private void release() throws InterruptedException {
        // Copy then clear, so requests started while this batch's answers are handled go into held
        // for the next release.
        List<Runnable> requests = new ArrayList<>(held);
        held.clear();
        // One thread runs the requests in list order, so their results reach the main looper in
        // that order; join waits for all of them before idle runs them.
        Thread sender = new Thread(() -> requests.forEach(Runnable::run));
        sender.start();
        sender.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewPagerAdapterVT pages() throws InterruptedException {
        // The tests expect the adapter to stay null when the categories request fails or returns
        // an empty list.
        waitFor(() -> DashBoard.viewPager.getAdapter() != null);
        return (ViewPagerAdapterVT) DashBoard.viewPager.getAdapter();
    }

    /** Shows page i and waits for its list of videos. */
    private ListView videoList(int i) throws InterruptedException {
        ViewPagerAdapterVT pages = pages();
        DashBoard.viewPager.setCurrentItem(i);
        // Waits until the page's view exists and its video list has an adapter.
        waitFor(() -> pages.getItem(i).getView() != null
                && ((ListView) pages.getItem(i).getView().findViewById(R.id.videoViewList)).getAdapter() != null);
        return (ListView) pages.getItem(i).getView().findViewById(R.id.videoViewList);
    }

    private static String row(ListView list, int i) {
        // A fresh row built without a recycled view; the result is the URL the WebView last
        // loaded, a space, then the description, e.g. ".../101.mp4 Parliament passes the budget".
        View row = list.getAdapter().getView(i, null, list);
        return shadowOf((WebView) row.findViewById(R.id.videoWeb)).getLastLoadedUrl() + " "
                + ((TextView) row.findViewById(R.id.videoDesc)).getText();
    }

    private Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a showing dialog that contains updatetes counts, so other dialogs are ignored;
            // null means no update offer is on screen.
            if (dialog.isShowing() && dialog.findViewById(R.id.updatetes) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void startBuildsTabsAndDrawerMenuFromTheCategories() throws Exception {
        serve(data -> { });
        start();
        ViewPagerAdapterVT pages = pages();
        // The test expects 12 tabs but 13 menu rows.
        assertEquals(12, pages.getCount());
        assertEquals("बिग ब्रेकिंग", pages.getPageTitle(0));
        assertEquals("देश विदेश", pages.getPageTitle(1));
        assertEquals("हलचल", pages.getPageTitle(9));
        assertEquals("न्यूज़ आज टीम", pages.getPageTitle(10));
        assertEquals("हमारे बारे में", pages.getPageTitle(11));
        assertEquals(12, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());

        ListView menu = activity.findViewById(R.id.menuList);
        assertEquals(13, menu.getAdapter().getCount());
        View duniya = menu.getAdapter().getView(3, null, menu);
        assertEquals("दुनिया", ((TextView) duniya.findViewById(R.id.menuName)).getText().toString());
        // getCreatedFromResId gives the resource the icon was set from, which DashBoardAdaopter
        // sets with setImageResource.
        assertEquals(R.drawable.duniya,
                shadowOf(((ImageView) duniya.findViewById(R.id.menuIcon)).getDrawable()).getCreatedFromResId());
    }

    /** Robolectric draws no frames: scrolls the drawer's slide as each frame would, until it is open or closed. */
    private static void waitForDrawer(boolean open) throws InterruptedException {
        waitFor(() -> {
            // Each call moves the slide on by one step, as a drawn frame would; without it
            // isDrawerOpen would never change.
            DashBoard.drawerLayout.computeScroll();
            return DashBoard.drawerLayout.isDrawerOpen(GravityCompat.START) == open;
        });
        // waitFor gives up silently, so a drawer that never settles fails here.
        assertEquals(open, DashBoard.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerOpensFromTheNavigationImageAndTintsTheTappedRow() throws Exception {
        serve(data -> { });
        start();
        // Waits for the categories so that the menu and the pages exist before the click.
        pages();
        activity.findViewById(R.id.navigation).performClick();
        waitForDrawer(true);
        ListView menu = activity.findViewById(R.id.menuList);
        View row = menu.getAdapter().getView(3, null, menu);
        // performItemClick calls the list's item-click listener as a tap would; the id passed
        // equals the position.
        menu.performItemClick(row, 3, 3);
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), ((ColorDrawable) row.getBackground()).getColor());
        // Row 3 opens page 2, and later row 5 opens page 4: menu position minus one gives the
        // page.
        assertEquals(2, DashBoard.viewPager.getCurrentItem());
        // The test expects the tap to close the drawer as well.
        waitForDrawer(false);

        View next = menu.getAdapter().getView(5, null, menu);
        menu.performItemClick(next, 5, 5);
        // The earlier row's background goes back to colour 0, which is transparent, so only the
        // last tapped row stays tinted.
        assertEquals(0, ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(4, DashBoard.viewPager.getCurrentItem());
    }

    @Test
    public void startShowsTryAgainWhenTheRequestFailsAndNoDataFoundOnAnEmptyList() throws Exception {
        // No server is listening yet, so the categories request fails and the test expects Try
        // Again and no adapter.
        start();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(DashBoard.viewPager.getAdapter());

        // An empty categories array is a successful answer that the test expects to give No data
        // found instead of Try Again.
        serve(data -> data.add("categories", new JsonArray()));
        start();
        // Waits for this exact text, because the earlier Try Again stays the latest toast until a
        // new one appears.
        waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        assertNull(DashBoard.viewPager.getAdapter());
    }

    @Test
    public void bigBreakingAndCategoryTabsListTheirVideos() throws Exception {
        serve(data -> { });
        start();
        ListView big = videoList(0);
        // StubServer answers GetVideoBigBreaking with the videos whose BigBreaking field is
        // "true"; the test expects three.
        assertEquals(3, big.getAdapter().getCount());
        assertEquals("http://www.videoportal.example/Test/Content/videos/101.mp4 Parliament passes the budget", row(big, 0));
        assertEquals("http://www.videoportal.example/Test/Content/videos/701.mp4 Team wins the final", row(big, 2));

        // Page 2 posts a videoGalleryTypeId, and StubServer returns the videos whose Type equals
        // it, here one.
        ListView world = videoList(2);
        assertEquals(1, world.getAdapter().getCount());
        assertEquals("http://www.videoportal.example/Test/Content/videos/201.mp4 Summit ends with a joint statement", row(world, 0));

        // The test expects page 9 to get no videos and to show No data found.
        DashBoard.viewPager.setCurrentItem(9);
        waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPagesLeftBeforeTheirAnswerStillShowTryAgain() throws Exception {
        serve(data -> { });
        hold();
        ActivityController<DashBoard> screen = Robolectric.buildActivity(DashBoard.class).setup();
        // The first release sends the queued requests; handling their answers builds the pages,
        // whose video requests are then queued.
        release();
        // Big breaking and the page beside it ask for their videos.
        waitFor(() -> held.size() == 2);
        // The screen is destroyed while both video requests are still queued, and the server is
        // stopped so that both fail once released.
        screen.pause().stop().destroy();
        server.stop();
        server = null;
        release();
        // Two toasts in all, both from the failed video requests, though their screen is gone.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotationWhileRequestsRunKeepsTheNewPagesAndOneListOfVideos() throws Exception {
        serve(data -> { });
        hold();
        // hold keeps the first screen's requests queued, so recreate builds a second screen before
        // any answer is handled.
        ActivityController<DashBoard> screen = Robolectric.buildActivity(DashBoard.class).setup();
        screen.recreate();
        // The new screen's categories arrive before the old screen's.
        Collections.reverse(held);
        // After the reverse, the old screen's categories answer is handled last, yet the pages are
        // expected to stay with the new screen.
        release();
        // The new pages ask for videos for page 0 and its neighbour: two requests.
        waitFor(() -> held.size() == 2);
        assertEquals(12, pages().getCount());
        // Page 0 must belong to the current activity, not to the destroyed one.
        assertEquals(screen.get(), pages().getItem(0).getActivity());

        // A second rotation while the two video requests are queued, so their answers are handled
        // only after the screen has been rebuilt.
        screen.recreate();
        release();
        // Three videos are expected on page 0 and two on page 1.
        int[] videos = {3, 2};
        for (int i = 0; i < 2; i++) {
            // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
            // this finds the fragments the recreated screen holds.
            Fragment page = screen.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            ListView list = page.getView().findViewById(R.id.videoViewList);
            assertEquals(videos[i], list.getAdapter().getCount());
        }
    }

    @Test
    public void ourTeamLoadsBothImagesOrTheErrorImage() throws Exception {
        serve(data -> { });
        start();
        ViewPagerAdapterVT pages = pages();
        // With the server stopped, both image loads fail, so page 10 should show belritra1 in both
        // images.
        server.stop();
        server = null;
        // Picasso keeps the images of an earlier test in memory.
        Picasso.with(activity).invalidate("http://www.videoportal.example/Test/Content/images/map.jpg");
        Picasso.with(activity).invalidate("http://www.videoportal.example/Test/Content/images/mp-1.jpg");
        DashBoard.viewPager.setCurrentItem(10);
        waitFor(() -> pages.getItem(10).getView() != null && errorShown(pages.getItem(10).getView()));
        assertTrue(errorShown(pages.getItem(10).getView()));

        // A new server at the same address lets the next load succeed.
        serve(data -> { });
        DashBoard.viewPager.setCurrentItem(0);
        // Page 10 lies beyond the pager's offscreen limit while page 0 shows, so its view is
        // destroyed; coming back builds it again and loads the images anew.
        waitFor(() -> pages.getItem(10).getView() == null);
        DashBoard.viewPager.setCurrentItem(10);
        // Picasso shows a loaded image as a BitmapDrawable, whereas the error image is a resource
        // drawable.
        waitFor(() -> pages.getItem(10).getView() != null && loaded(pages.getItem(10).getView()));
        assertTrue(loaded(pages.getItem(10).getView()));
    }

    @Test
    public void aboutUsShowsItsText() throws Exception {
        serve(data -> { });
        start();
        ViewPagerAdapterVT pages = pages();
        DashBoard.viewPager.setCurrentItem(11);
        waitFor(() -> pages.getItem(11).getView() != null);
        // The cast shows that the page's root view is the TextView itself.
        assertEquals(activity.getString(R.string.about_us), ((TextView) pages.getItem(11).getView()).getText().toString());
    }

    private static boolean errorShown(View page) {
        for (int id : new int[] {R.id.imgIndia, R.id.imgMp}) {
            ImageView image = page.findViewById(id);
            // A missing drawable counts as not shown yet, so waitFor keeps polling until both
            // images show belritra1.
            if (image.getDrawable() == null || shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.belritra1) {
                return false;
            }
        }
        return true;
    }

    private static boolean loaded(View page) {
        return ((ImageView) page.findViewById(R.id.imgIndia)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) page.findViewById(R.id.imgMp)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void updateOfferOpensTheStoreOrItsWebPageAndLaterCloses() throws Exception {
        serve(data -> { });
        // With checkActivities on, startActivity throws when nothing resolves the intent, so each
        // handle call decides which addresses the app can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start();
        waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertNotNull(dialog);
        // The 1.1 is the version that data.json's store object holds under com.belritra, which
        // StubServer returns from /store/apps/details?id=com.belritra.
        assertEquals("A new News Ajj version 1.1 is available!",
                ((TextView) dialog.findViewById(R.id.updatetes)).getText().toString());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.belritra");
        Uri market = Uri.parse("market://details?id=com.belritra");
        // With only the web address resolvable, the Update button is expected to open it.
        handle(web);
        dialog.findViewById(R.id.Update).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
        // Once the market address resolves as well, the test expects the app to open that one
        // instead.
        handle(market);
        dialog.findViewById(R.id.Update).performClick();
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());

        // The test expects Later to dismiss the dialog.
        dialog.findViewById(R.id.Later).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Installs an activity that views the address. */
    private void handle(Uri address) {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "Viewer";
        // Registered for an ACTION_VIEW intent with exactly this data, so only this address
        // resolves.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, address), viewer);
    }

    @Test
    public void noUpdateOfferWhenUpToDate() throws Exception {
        // The test treats a store version of 1.0 as up to date.
        serve(data -> data.getAsJsonObject("store").addProperty("com.belritra", "1.0"));
        start();
        // Never true, so this waits out the full time, about 4 s, before checking that no dialog
        // appeared.
        waitFor(() -> false);
        assertNull(updateDialog());
    }
}
