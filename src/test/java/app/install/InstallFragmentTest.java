package app.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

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
import app.list.ItemAdapter;
import vn.galsario.lichvannien.R;

@RunWith(RobolectricTestRunner.class)
public class InstallFragmentTest {

    @Test
    public void offlineTheOfferWallSaysSo() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // A null active network is how the device is made to look offline.
        shadowOf(host.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        InstallFragment fragment = new InstallFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView status = fragment.getView().findViewById(R.id.list_empty);
        assertEquals(host.getString(R.string.loading_no_network), status.getText().toString());
    }

    @Test
    public void aRecycledRowDropsTheIconOfTheAppItShowedBefore() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        List<AppInfo> apps = new ArrayList<AppInfo>();
        // Row 0 gets a local icon file that loads at once. Row 1 gets a remote address that cannot
        // load in the test.
        for (String icon : new String[] {InstallListFragmentTest.iconFile(host), "http://example.com/b.png"}) {
            AppInfo app = new AppInfo();
            app.setName("Partner");
            app.setIconUrl(icon);
            app.setStatus("1");
            apps.add(app);
        }
        ItemAdapter adapter = new ItemAdapter(host, 0, apps);
        ListView rows = new ListView(host);
        // Row 0's view is passed back as the recycled view for row 1. Its icon must be cleared
        // rather than keep row 0's picture.
        ImageView icon = adapter.getView(1, adapter.getView(0, null, rows), rows).findViewById(R.id.right_image);
        assertNull(icon.getDrawable());
    }

    private static void setHeld(String name, Object value) throws Exception {
        // These are private static fields, so the held offers, the load state and the cached reply
        // are set directly before the fragment starts.
        Field held = InstallFragment.class.getDeclaredField(name);
        held.setAccessible(true);
        held.set(null, value);
    }

    @Test
    public void leavingTheScreenRightAfterATapOpensNothing() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // the wall shows the offer it holds (it is kept across screens) when the cached reply is
        // the one it last read
        AppInfo app = new AppInfo();
        app.setName("Partner");
        app.setLink("https://example.com/partner");
        app.setStatus("0");
        String cached = "{\"result\":\"OK\",\"note\":\"held offers\"}";
        AppHelper.setStringPref(host, "lvn_cached_installation_json", cached);
        setHeld("cachedJson", cached);
        setHeld("loadState", -1);
        setHeld("installItems", new ArrayList<AppInfo>(List.of(app)));
        InstallFragment fragment = new InstallFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the work posted during creation, so the list is filled before a row is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView rows = fragment.getView().findViewById(R.id.install_list);
        // A fresh row comes straight from the adapter, and clicking its container counts as a tap
        // on offer 0.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.container).performClick();
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Removal comes before the looper moves on. Even with a full second for anything the tap
        // posted, nothing may be opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aSyncReplyAfterLeavingTheScreenIsDropped() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        InstallFragment fragment = new InstallFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // A sync reply arriving after removal must be dropped without touching the gone view. The
        // test fails only if this call throws.
        fragment.onDownloaded(true, 3, "{\"result\":\"OK\"}".getBytes(), new String[] {"com.example.partner;"});
    }
}
