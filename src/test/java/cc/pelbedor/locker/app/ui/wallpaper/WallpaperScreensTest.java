/*
 * End-to-end tests for the wallpaper screens against a local content server, started as a python3
 * process before each test. Its base URL is stored in the system property named by
 * ContentApi.BASE_URL_KEY and cleared afterwards. Network answers arrive on other threads, so
 * await polls a condition while advancing the main looper, for up to 15 seconds. Helpers open
 * screens from the next started intent, read banner ids straight from a list's WallpaperAdapter,
 * and read the text of the list's last child as its footer. The tests cover home tabs and
 * categories, paging to completion, overlapping refreshes, error and empty states, applying a
 * wallpaper and picking an image from the gallery.
 */
package cc.pelbedor.locker.app.ui.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.app.ui.wallpaper.adapter.CategoryAdapter;
import cc.pelbedor.locker.app.ui.wallpaper.adapter.WallpaperAdapter;
import cc.pelbedor.locker.app.ui.wallpaper.list.WallpaperListController;
import cc.pelbedor.locker.data.Banner;
import cc.pelbedor.locker.data.Category;
import cc.pelbedor.locker.lock.prefs.LockerStyles;
import cc.pelbedor.locker.network.ContentApi;
import cc.pelbedor.locker.view.adapter.ItemViewHolder;
import cc.pelbedor.reflect.Reflector;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private Process server;
    /**
     * 0 on the first start; in the stopped-server test, the second startServer call passes the
     * port parsed on the first start, so the base URL stays the same.
     */
    private int port;

    @Before
    public void startServer() throws Exception {
        // Standard error is merged into standard output, so the first line read may come from
        // either stream.
        server = new ProcessBuilder("python3", "stubs/content-server/server.py", "--port", "" + port)
                .redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // The first output line must end in a colon, digits and a slash; a line ending in ":8123/"
        // gives port 8123, and any other line makes parseInt throw.
        port = Integer.parseInt(line.replaceAll(".*:(\\d+)/$", "$1"));
        System.setProperty(ContentApi.BASE_URL_KEY, "http://127.0.0.1:" + port + "/");
    }

    @After
    public void stopServer() throws Exception {
        // waitFor blocks until the process has exited, so the next test starts its own server only
        // after this one has stopped.
        server.destroy();
        server.waitFor();
        System.clearProperty(ContentApi.BASE_URL_KEY);
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Each pass sleeps 10 ms of real time so background threads can progress, and advances 10
        // ms of looper time so their posted results run; after 15 s the assertion fails with
        // "timed out".
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Asserts that the next started activity is of the expected class before building it with that
     * intent, so a wrong navigation fails here and not later.
     */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Opens the list screen for a category titled "C" plus its id, and returns that screen's
     * wallpaper list.
     */
    private RecyclerView list(int category) {
        WPListActivity.start(app, category, "C" + category);
        return next(WPListActivity.class).findViewById(R.id.wp_list);
    }

    /**
     * Returns the text of the first child of the last laid-out row when that row is a ViewGroup
     * starting with a TextView, otherwise an empty string.
     */
    private static String footer(RecyclerView list) {
        View last = list.getChildAt(list.getChildCount() - 1);
        return last instanceof ViewGroup && ((ViewGroup) last).getChildAt(0) instanceof TextView
                ? ((TextView) ((ViewGroup) last).getChildAt(0)).getText().toString() : "";
    }

    /**
     * Reads every item the adapter holds, not only the rows that are laid out.
     */
    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (Banner banner : ((WallpaperAdapter) list.getAdapter()).items) {
            ids.add(banner.id);
        }
        return ids;
    }

    @Test
    public void homeShowsTabsAndCategoriesThatOpenTheirList() throws Exception {
        WPHomeActivity home = Robolectric.setupActivity(WPHomeActivity.class);
        TabLayout tabs = home.findViewById(R.id.wp_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Categories Recent Popular", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        RecyclerView grid = home.findViewById(R.id.wp_cate_list);
        // Waits until the category grid has laid out four rows from the server.
        await(() -> grid.getChildCount() == 4);
        assertEquals("City", ((TextView) grid.getChildAt(1).findViewById(R.id.wp_cate_label)).getText());

        // The second category opens a list screen titled with its name, whose list fills with five
        // banners.
        grid.getChildAt(1).performClick();
        WPListActivity list = next(WPListActivity.class);
        assertEquals("City", list.getTitle());
        RecyclerView wallpapers = list.findViewById(R.id.wp_list);
        await(() -> ids(wallpapers).size() == 5);
        assertEquals(Arrays.asList(115, 116, 117, 118, 119), ids(wallpapers));
    }

    @Test
    public void recycledRowOfACategoryWithoutCoverOpensNothing() {
        // Both categories are built locally; the server port appears only in the cover URL.
        Category covered = new Category();
        covered.id = 1;
        covered.name = "Nature";
        covered.cover = "http://127.0.0.1:" + port + "/images/cover_nature";
        Category bare = new Category();
        bare.id = 5;
        bare.name = "Bare";
        CategoryAdapter adapter = new CategoryAdapter();
        adapter.setCategories(Arrays.asList(covered, bare));
        // One holder is bound to row 0 and then to row 1, as when scrolling recycles it; the click
        // after the second bind must start nothing, so nothing from the first bind may still open
        // the covered category.
        ItemViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        row.itemView.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refreshWhileAPageLoadsKeepsOnlyTheNewestAnswer() throws Exception {
        // The controller is driven outside any activity: its view is created, onViewCreated runs,
        // and then two refreshes are issued back to back.
        WallpaperListController recent = WallpaperListController.newFragmentController(app, "newest", 0);
        RecyclerView list = recent.createView().findViewById(R.id.wp_list);
        recent.onViewCreated();
        recent.refresh(true);
        // Issued while the first refresh is still loading; the final list must hold a single
        // answer, the same ids the Recent tab shows in recentAndPopularListInTheirOrder.
        recent.refresh(false);
        // Reads ContentApi's private HTTP client by reflection, so the test can wait until no call
        // is running and then idle the looper to apply every posted result.
        OkHttpClient client = Reflector.forClass(ContentApi.class).getField("client");
        await(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(106, 118, 111, 123, 116, 104), ids(list));
    }

    @Test
    public void categoryListPagesInUntilCompleted() throws Exception {
        RecyclerView list = list(1);
        // Scrolls down whenever no page is loading, which brings in the next page, until the
        // footer shows the completed label; category 1 yields 14 items, and the last one is 114.
        await(() -> {
            if (!((cc.pelbedor.locker.view.RecyclerView) list).isLoading()) {
                list.scrollBy(0, 5000);
            }
            return footer(list).equals(app.getString(R.string.wp_label_load_completed));
        });
        assertEquals(14, ids(list).size());
        assertEquals(114, (int) ids(list).get(13));
    }

    @Test
    public void recentAndPopularListInTheirOrder() throws Exception {
        WPHomeActivity home = Robolectric.setupActivity(WPHomeActivity.class);
        ViewPager pager = home.findViewById(R.id.wp_pager);
        List<List<Integer>> pages = new ArrayList<>();
        // Pager items 1 and 2 are the Recent and Popular tabs; instantiateItem returns the
        // fragment already held for that item.
        for (int tab = 1; tab <= 2; tab++) {
            pager.setCurrentItem(tab);
            int item = tab;
            await(() -> {
                View page = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, item)).getView();
                // pages.add always returns true, so it runs only once the list holds six ids, and
                // the condition then ends the wait.
                return page != null && ids(page.findViewById(R.id.wp_list)).size() == 6
                        && pages.add(ids(page.findViewById(R.id.wp_list)));
            });
        }
        assertEquals(Arrays.asList(106, 118, 111, 123, 116, 104), pages.get(0));
        assertEquals(Arrays.asList(103, 123, 113, 120, 106, 118), pages.get(1));
    }

    @Test
    public void stoppedServerShowsNetworkErrorAndRetryReloads() throws Exception {
        // The server is stopped before the list opens, so its first request fails with the network
        // error.
        stopServer();
        RecyclerView list = list(2);
        View root = list.getRootView();
        TextView message = root.findViewById(R.id.wp_error_message);
        await(() -> root.findViewById(R.id.wp_error_panel).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.api_err_network), message.getText().toString());

        // The server restarts on the same port, so the retry button's reload reaches it, shows
        // five items and hides the panel.
        startServer();
        root.findViewById(R.id.wp_error_btn).performClick();
        await(() -> ids(list).size() == 5);
        assertEquals(View.GONE, root.findViewById(R.id.wp_error_panel).getVisibility());

        // Category 99 gets an error answer, and the panel shows the service error text followed by
        // " Not Found".
        View unknown = list(99).getRootView();
        await(() -> unknown.findViewById(R.id.wp_error_panel).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.api_err_service) + " Not Found",
                ((TextView) unknown.findViewById(R.id.wp_error_message)).getText().toString());
    }

    @Test
    public void emptyCategoryShowsEmptyLabel() throws Exception {
        // Category 4 has no items, so the footer shows the empty label and the adapter stays
        // empty.
        RecyclerView list = list(4);
        await(() -> footer(list).equals(app.getString(R.string.wp_label_load_empty)));
        assertEquals(0, ids(list).size());
    }

    @Test
    public void detailSetsTheLockBackground() throws Exception {
        // Opens the first wallpaper of category 3 and applies it from the detail toolbar; the
        // style changes once the image has been copied locally.
        RecyclerView list = list(3);
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        WPDetailActivity detail = next(WPDetailActivity.class);
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.wp_action_apply, 0);
        await(() -> LockerStyles.getCurrentStyle(app).styleId == 120);
        LockerStyles.BackgroundStyle style = LockerStyles.getCurrentStyle(app);
        assertEquals("http://127.0.0.1:" + port + "/images/wp_120", style.httpUrl);
        // fileUrl is a URI string whose path names the local copy; bytes 1 to 3 of a PNG file are
        // the letters "PNG" of its signature.
        byte[] copy = Files.readAllBytes(new File(Uri.parse(style.fileUrl).getPath()).toPath());
        assertEquals("PNG", new String(copy, 1, 3));
    }

    @Test
    public void galleryActionSetsPickedImage() throws Exception {
        WPHomeActivity home = Robolectric.setupActivity(WPHomeActivity.class);
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.wp_action_gallery, 0);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT + " image/*", pick.getAction() + " " + pick.getType());
        File image = File.createTempFile("picked", ".png");
        byte[] bytes = {1, 2, 3, 4};
        Files.write(image.toPath(), bytes);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Here fileUrl is used directly as a file path, and that file's contents must equal the
        // four picked bytes.
        assertArrayEquals(bytes, Files.readAllBytes(new File(LockerStyles.getCurrentStyle(app).fileUrl).toPath()));
    }
}
