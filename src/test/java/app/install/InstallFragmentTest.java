package app.install;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
