package vn.galsario.lichvannien;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import lawserver.LawContentServer;

/**
 * The README's start command: launches StartActivity as Android does, lets its startup work
 * finish, follows it to the next screen, saves target/start-screen.png and prints the visible
 * texts. Not a test (its name keeps it out of the suite): run it with -Dtest=StartRun.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartRun {
    /**
     * The same array is granted and then handed back to StartActivity as the prompt's answer.
     */
    private static final String[] PERMISSION = {"android.permission.POST_NOTIFICATIONS"};

    @Test
    public void start() throws Exception {
        // The local server takes the port of the app's weather_url, so the app's requests reach
        // it.
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.weather_url));
        // The app's own log goes to target/start-run.log, leaving the screen's texts here.
        PrintStream err = System.err;
        // Autoflush keeps the log complete even if the run stops early. The target directory must
        // already exist.
        System.setErr(new PrintStream(new FileOutputStream("target/start-run.log"), true));
        // The weather stand-in serves src/test/resources/standin/weather.
        LawContentServer weather = new LawContentServer(new File("src/test/resources/standin"), url.getPort());
        try {
            Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
            Intent next = null;
            // Waits up to 400 × 50 ms = 20 s for startup to open a screen.
            for (int i = 0; i < 400 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(screen).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    // The system's notification prompt: the user allows.
                    System.out.println("StartActivity asked for " + String.join(", ", PERMISSION) + ": allowed");
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
                    // Request code 1 and result 0 (PERMISSION_GRANTED) are passed as the system
                    // would. next is cleared so the wait goes on for the real screen.
                    screen.onRequestPermissionsResult(1, PERMISSION, new int[]{0});
                    next = null;
                }
            }
            System.out.println("StartActivity opened: " + (next == null ? "nothing" : next.getComponent().getClassName())
                    + (screen.isFinishing() ? " and finished" : ""));
            // If nothing was opened, there is nothing to draw or print.
            if (next == null) return;
            Activity main = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The latest dialog may not belong to this screen; show only draws it if it is
            // showing.
            show(main, ShadowDialog.getLatestDialog());
        } finally {
            weather.stop();
            System.setErr(err);
        }
    }

    /**
     * Draws the screen and prints its texts. A showing dialog is drawn on top, centred over a
     * dimmed screen, and its texts are printed too.
     */
    private static void show(Activity activity, Dialog dialog) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = draw(root, 0, 0);
        Canvas canvas = new Canvas(bitmap);
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            // The dialog is 9/10 of the screen width, for example 972 of 1080 px, with height 0 so
            // it takes its natural height.
            Bitmap db = draw(d, bitmap.getWidth() * 9 / 10, 0);
            // Black at alpha 120 of 255 dims the screen under the dialog.
            canvas.drawARGB(120, 0, 0, 0);
            canvas.drawBitmap(db, (bitmap.getWidth() - db.getWidth()) / 2f, (bitmap.getHeight() - db.getHeight()) / 2f, null);
            System.out.println("== dialog on top (cancellable: " + shadowOf(dialog).isCancelable() + ")");
            printTexts(d);
        }
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/start-screen.png");
    }

    /**
     * A width of 0 means the display width. A height of 0 means the display height when the width
     * is also 0, and otherwise the view's unconstrained height.
     */
    private static Bitmap draw(View view, int width, int height) {
        android.util.DisplayMetrics dm = view.getResources().getDisplayMetrics();
        int w = width > 0 ? width : dm.widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                        : width > 0 ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        : View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // At least 1 px high, because createBitmap rejects a zero height.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, children included.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
