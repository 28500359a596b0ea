package vn.daldevo.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.AdvUtils;
import vn.galsario.lichvannien.R;

@RunWith(RobolectricTestRunner.class)
public class DaldeVoActivityTest {

    @Test
    public void aCachedAdShowsItsPictureAndATapOpensItsLink() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager network = context.getSystemService(ConnectivityManager.class);
        // The real network state is kept and restored after the cache is filled, so the activity
        // starts online.
        NetworkInfo online = network.getActiveNetworkInfo();

        // offline, the ad comes from the cache: the server's last reply and the ad's picture
        shadowOf(network).setActiveNetworkInfo(null);
        // The cached reply is written in the encoded form made by encodeWithPrefix, so AdvUtils
        // can read it back.
        AdvUtils.writeCachedText(context, "adv1.dat", AdvUtils.encodeWithPrefix("{\"update_time\":\"1\",\"adv\":"
                + "{\"adv_id\":\"7\",\"images\":[\"http://ads.invalid/a.png\"],\"full_screen\":1,\"click_url\":\"http://ads.invalid/go\"}}"));
        // The picture is cached under md5Hex of the image URL's last path segment, "a.png", inside
        // the ad cache directory.
        FileOutputStream picture = new FileOutputStream(new File(AdvUtils.getAdvCacheDir(context), AdvUtils.md5Hex("a.png")));
        picture.write(new byte[200]);
        picture.close();
        // With the network off, fetchAdvConfig has only the cached reply to use.
        DaldeVoActivity.fetchAdvConfig(context);
        shadowOf(network).setActiveNetworkInfo(online);

        DaldeVoActivity screen = Robolectric.buildActivity(DaldeVoActivity.class).setup().get();
        // A background on the image view shows the cached picture was loaded.
        assertNotNull(screen.findViewById(R.id.daldevo_image).getBackground());
        screen.findViewById(R.id.daldevo_image).performClick();
        assertEquals("http://ads.invalid/go", shadowOf(screen).getNextStartedActivity().getDataString());
        // Besides opening click_url, the tap finishes the ad screen.
        assertTrue(screen.isFinishing());
    }
}
