package vn.talrolor.law;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.rewards.AppUtils;
import app.rewards.RubyStore;
import database.LawDatabase;
import lawserver.LawContentServer;
import model.LawItem;
import util.LawServer;
import vn.galsario.lichvannien.R;

@RunWith(RobolectricTestRunner.class)
public class LawBookshelfTest {

    /**
     * A relative path, resolved against the directory the tests run from.
     */
    private static final File DATA = new File("stubs/lawserver/data");
    private LawContentServer server;
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server, and LawServer's static URLs are pointed at it before any
        // screen opens.
        server = new LawContentServer(DATA, 0);
        LawServer.rootUrl = server.getUrl();
        LawServer.configUrl = server.getUrl() + "config.json";
    }

    @After
    public void stopServer() {
        // The server-down test has already stopped it, so stop runs twice there.
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits up to 200 × 25 ms = 5 s, idling the main looper each round so results posted from
        // other threads get delivered.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent tap(Activity activity, int listId, int position) {
        AdapterView<?> list = activity.findViewById(listId);
        // The view is null and the id equals the position.
        list.performItemClick(null, position, position);
        // Null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private LawMainActivity downloadFromShelf() throws Exception {
        LawMainActivity main = Robolectric.buildActivity(LawMainActivity.class).setup().get();
        // The intro dialog opens on start; its positive button starts the download.
        AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
        intro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View loading = main.findViewById(R.id.loadingLayout);
        // Loading hides on failure as well as on success, so the server-down test uses this helper
        // too.
        waitFor(() -> loading.getVisibility() == View.GONE);
        return main;
    }

    @Test
    public void downloadFillsTheShelfAndABookOpensItsChapters() throws Exception {
        LawMainActivity main = downloadFromShelf();
        assertEquals("100%", ((TextView) main.findViewById(R.id.progressText)).getText().toString());
        assertTrue(new LawDatabase(main).exists());
        assertTrue(new File(AppUtils.getStorageDir(context, "luat/1"), "chuong1.txt").exists());

        AdapterView<?> shelf = main.findViewById(R.id.grid);
        // The server-down test also gets 7 books, so this count does not depend on the download.
        assertEquals(7, shelf.getAdapter().getCount());
        assertEquals("Luật Đất đai", ((LawItem) shelf.getAdapter().getItem(1)).getName());

        Intent open = tap(main, R.id.grid, 0);
        assertEquals(LawChaptersActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("law_id"));
    }

    @Test
    public void serverDownLeavesPlaceholderBooksThatOpenNothing() throws Exception {
        server.stop();
        LawMainActivity main = downloadFromShelf();
        assertFalse(new LawDatabase(main).exists());
        AdapterView<?> shelf = main.findViewById(R.id.grid);
        assertEquals(7, shelf.getAdapter().getCount());
        // A placeholder book starts no activity.
        assertNull(tap(main, R.id.grid, 0));
        // the failure is told, and the intro comes back to try again
        assertEquals("Tải dữ liệu không thành công!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void paidBookListsChaptersAndTheirMenusLeadToContent() throws Exception {
        // Copy the database straight in so this test needs no download.
        File db = context.getDatabasePath(LawServer.lawDb);
        db.getParentFile().mkdirs();
        Files.copy(new File(DATA, "law.db").toPath(), db.toPath());
        // Opening the chapter list spends all 40 Ruby.
        RubyStore.setRuby(context, 40);

        Intent book = new Intent(context, LawChaptersActivity.class).putExtra("law_id", "1").putExtra("law_name", "GT");
        LawChaptersActivity chapters = Robolectric.buildActivity(LawChaptersActivity.class, book).setup().get();
        assertEquals(0, RubyStore.getRuby(context));
        // Row 0 opens its text directly; row 1 leads to menu 0 and row 2 to menu 1.
        assertEquals(3, ((AdapterView<?>) chapters.findViewById(R.id.list_chapters)).getAdapter().getCount());

        assertEquals("luat/1/chuong1.txt", tap(chapters, R.id.list_chapters, 0).getStringExtra("content_url"));

        Intent menu0 = tap(chapters, R.id.list_chapters, 1);
        Activity m0 = Robolectric.buildActivity(LawChapterMenu0Activity.class, menu0).setup().get();
        Activity m01 = Robolectric.buildActivity(LawChapterMenu0_1Activity.class, tap(m0, R.id.list_menu, 1)).setup().get();
        assertEquals("luat/1/dieu2_2_1.txt", tap(m01, R.id.list_menu, 0).getStringExtra("content_url"));

        Intent menu1 = tap(chapters, R.id.list_chapters, 2);
        Activity m1 = Robolectric.buildActivity(LawChapterMenu1Activity.class, menu1).setup().get();
        assertEquals("luat/1/muc3_1.txt", tap(m1, R.id.list_menu, 0).getStringExtra("content_url"));
        Activity m2 = Robolectric.buildActivity(LawChapterMenu2Activity.class, tap(m1, R.id.list_menu, 1)).setup().get();
        assertEquals("luat/1/dieu3_2_1.txt", tap(m2, R.id.list_menu, 0).getStringExtra("content_url"));
    }

    @Test
    public void detailDownloadsAMissingTextAndShowsIt() throws Exception {
        Intent intent = new Intent(context, LawDetailActivity.class).putExtra("content_url", "luat/1/muc3_1.txt");
        LawDetailActivity detail = Robolectric.buildActivity(LawDetailActivity.class, intent).setup().get();
        WebView web = detail.findViewById(R.id.web_content);
        // The text arrives on another thread, so wait until the WebView has been given data.
        waitFor(() -> shadowOf(web).getLastLoadData() != null);
        // loadData content is base64 encoded; decode it before searching.
        String page = new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), "UTF-8");
        assertTrue(page.contains("mức phạt tùy theo lỗi"));

        // The handler accepts a null view.
        detail.onTextZoomIn(null);
        assertEquals(16, web.getSettings().getDefaultFontSize());
    }
}
