package app.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.info.AppInfo;
import app.list.ItemAdapter;
import vn.galsario.lichvannien.R;

@RunWith(RobolectricTestRunner.class)
public class InstallFragmentTest {

    @Test
    public void offlineTheOfferWallSaysSo() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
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
        for (String icon : new String[] {InstallListFragmentTest.iconFile(host), "http://example.com/b.png"}) {
            AppInfo app = new AppInfo();
            app.setName("Partner");
            app.setIconUrl(icon);
            app.setStatus("1");
            apps.add(app);
        }
        ItemAdapter adapter = new ItemAdapter(host, 0, apps);
        ListView rows = new ListView(host);
        ImageView icon = adapter.getView(1, adapter.getView(0, null, rows), rows).findViewById(R.id.right_image);
        assertNull(icon.getDrawable());
    }
}
