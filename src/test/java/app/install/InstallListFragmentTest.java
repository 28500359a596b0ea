package app.install;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.calendar.AppHelper;
import app.info.AppInfo;
import app.rewards.RubyStore;
import vn.galsario.lichvannien.R;

@RunWith(RobolectricTestRunner.class)
public class InstallListFragmentTest {

    @Test
    public void aTapGrants80RubyOncePerPackageAndLaunchesTheApp() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        String pkg = "com.example.partner";
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);

        // the installed partner app the list already holds (it is kept across screens); the
        // cached reply has no list of its own, so the screen shows the one it holds
        AppInfo app = new AppInfo();
        app.setName("Partner");
        app.setPackageName(pkg);
        Field held = InstallListFragment.class.getDeclaredField("appList");
        held.setAccessible(true);
        ((List) held.get(null)).add(app);
        AppHelper.setStringPref(host, "lvn_json_cached_all_installations", "{\"result\":\"OK\",\"note\":\"none\"}");

        InstallListFragment fragment = new InstallListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = fragment.getView().findViewById(R.id.mlist);

        for (int tap = 0; tap < 2; tap++) {
            rows.getAdapter().getView(0, null, rows).findViewById(R.id.container).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(pkg, shadowOf(host).getNextStartedActivity().getComponent().getPackageName());
        }
        assertEquals(80, RubyStore.getRuby(host));
    }
}
