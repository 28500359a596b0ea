package app.database;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetDatabaseHelperTest {

    @Test
    public void aCopyThatFailsPartwayLeavesNoDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AssetDatabaseHelper helper = new AssetDatabaseHelper(context, "data/lichvn.pak");
        // empty header blocks and a 10-byte payload whose read fails after 4 bytes
        InputStream asset = new SequenceInputStream(
                new ByteArrayInputStream(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 1, 2, 3, 4}),
                new InputStream() {
                    @Override
                    public int read() throws IOException {
                        throw new IOException("read failed");
                    }
                });
        // A fresh sandbox may lack the databases directory. Without it the write would fail on
        // opening the file, not partway through the payload.
        context.getDatabasePath("lichvn.pak").getParentFile().mkdirs();
        // writeDatabaseFile is private, so it is reached through reflection.
        Method write = AssetDatabaseHelper.class.getDeclaredMethod("writeDatabaseFile", String.class, InputStream.class);
        write.setAccessible(true);
        // invoke would wrap a thrown IOException and fail the test, so writeDatabaseFile must
        // handle the failed read itself.
        write.invoke(helper, context.getDatabasePath("lichvn.pak").getPath(), asset);

        // After a failed copy, nothing may be left that databaseExists accepts.
        assertFalse(helper.databaseExists());
    }
}
