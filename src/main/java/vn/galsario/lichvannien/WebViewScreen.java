package vn.galsario.lichvannien;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * A web page screen whose page is chosen by the "ActivityID" extra (102: privacy policy and guide,
 * 103: support). The code holds no address for these pages, so each is a local asset page.
 */
public class WebViewScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // A missing extra falls back to 102. Any id loads <id>.html, which must exist in the
        // assets under webview/.
        int pageId = getIntent().getIntExtra("ActivityID", 102);
        webView.loadUrl("file:///android_asset/webview/" + pageId + ".html");
    }
}
