package app.cache;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvUtilsTest {

    @Test
    public void anImageDownloadLetsGoOfItsSource() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The source is a local file reached through a file URI, so the download needs no network.
        File source = new File(context.getFilesDir(), "ad.png");
        FileOutputStream out = new FileOutputStream(source);
        out.write(new byte[200]);
        out.close();

        AdvUtils.downloadFile(context, source.toURI().toString(), false);

        // no descriptor of this process still points at the downloaded file
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // /proc/self/fd holds one symbolic link per open descriptor, so this check needs a
                // system with /proc. A descriptor closed after the listing can no longer be read,
                // and the catch skips it.
                assertFalse(Files.readSymbolicLink(fd.toPath()).toString().equals(source.getPath()));
            } catch (java.io.IOException gone) {
            }
        }
    }
}
