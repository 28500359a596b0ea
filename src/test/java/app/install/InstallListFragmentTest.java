package app.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.calendar.AppHelper;
import app.info.AppInfo;
import app.list.ImageItemAdapter;
import app.rewards.RubyStore;
import vn.galsario.lichvannien.R;

@RunWith(RobolectricTestRunner.class)
public class InstallListFragmentTest {

    private static AppInfo app(String pkg, String icon) {
        AppInfo app = new AppInfo();
        app.setName("Partner");
        app.setPackageName(pkg);
        app.setIconUrl(icon);
        return app;
    }

    /** A local icon file, as the icon loader leaves it. */
    static String iconFile(FragmentActivity host) throws Exception {
        File file = new File(host.getFilesDir(), "icon.png");
        FileOutputStream out = new FileOutputStream(file);
        // A real 4×4 PNG, so the adapter can decode the file into a drawable.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /**
     * The list screen over the installed partner app it already holds (it is kept across screens);
     * the cached reply has no list of its own, so the screen shows the one it holds.
     */
    private static InstallListFragment openList(FragmentActivity host, String pkg) throws Exception {
        // appList is a private static list shared across screens. It is cleared so no row from an
        // earlier test sits ahead of this one's app. Its icon is null, so the row has no picture
        // to load.
        Field held = InstallListFragment.class.getDeclaredField("appList");
        held.setAccessible(true);
        ((List) held.get(null)).clear();
        ((List) held.get(null)).add(app(pkg, null));
        AppHelper.setStringPref(host, "lvn_json_cached_all_installations", "{\"result\":\"OK\",\"note\":\"none\"}");

        InstallListFragment fragment = new InstallListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the work posted while the fragment starts, so the held list is bound before any row
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static void tapFirstRow(InstallListFragment fragment) {
        ListView rows = fragment.getView().findViewById(R.id.mlist);
        // The row is built straight from the adapter instead of read from the ListView's children.
        // Clicking its container counts as a tap on row 0.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.container).performClick();
    }

    @Test
    public void aTapGrants80RubyOncePerPackageAndLaunchesTheApp() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        String pkg = "com.example.partner";
        // This launcher entry is what lets the package be started. The test below omits it and
        // expects no start.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
        InstallListFragment fragment = openList(host, pkg);

        // Both taps launch the app, but only the first grants ruby. Starting from none, the
        // balance ends at 80, not 160.
        for (int tap = 0; tap < 2; tap++) {
            tapFirstRow(fragment);
            // Gives the launch a full second on the main looper before the started activity is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(pkg, shadowOf(host).getNextStartedActivity().getComponent().getPackageName());
        }
        assertEquals(80, RubyStore.getRuby(host));
    }

    @Test
    public void aPackageWithoutALauncherIsNotStarted() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // No launcher entry is registered for this package, so a tap must start nothing.
        tapFirstRow(openList(host, "com.example.service"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void leavingTheScreenRightAfterATapStartsNothing() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        InstallListFragment fragment = openList(host, "com.example.partner");
        tapFirstRow(fragment);
        // Removal comes before the looper moves on, so the launch the tap posted must not run.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aListReplyAfterLeavingTheScreenIsDropped() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        InstallListFragment fragment = openList(host, "com.example.partner");
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // A list reply after removal must be dropped without touching the gone view. The test
        // fails only if this call throws.
        fragment.onDownloaded(true, 1, "{\"result\":\"OK\"}".getBytes(), null);
    }

    @Test
    public void aRecycledRowDropsTheIconOfTheAppItShowedBefore() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        List<AppInfo> apps = new ArrayList<AppInfo>();
        apps.add(app("com.example.a", iconFile(host)));
        apps.add(app("com.example.b", "http://example.com/b.png"));
        ImageItemAdapter adapter = new ImageItemAdapter(host, 0, apps);
        ListView rows = new ListView(host);
        // Row 1's remote icon cannot load here, so any drawable left on the recycled view would be
        // row 0's.
        ImageView icon = adapter.getView(1, adapter.getView(0, null, rows), rows).findViewById(R.id.right_image);
        assertNull(icon.getDrawable());
    }
}
