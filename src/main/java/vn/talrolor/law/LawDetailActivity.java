/*
 * Displays one content file named by the "content_url" extra, downloading it first when it is not
 * on local storage. onCreate splits the URL into a directory and a file name, binds the WebView
 * and calls showContent. If the file is absent and the network is up, ContentLoadTask downloads it
 * in the background and calls showContent again when done. Names containing "txt" are read,
 * wrapped in a simple HTML page and loaded as base64 data. Other files are loaded from the
 * LawServer root URL. The zoom handlers change the stored font size within 12 to 40 and apply it
 * to the same WebSettings.
 */
package vn.talrolor.law;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

import app.rewards.AppUtils;
import util.LawServer;
import vn.galsario.lichvannien.R;

public class LawDetailActivity extends Activity
{
    private WebView      webView;
    WebSettings          webSettings;
    private String       contentUrl = "";
    private String       contentDir = "";
    private String       fileName   = "";
    private ContentLoadTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_detail);
        LawServer.init(this);
        contentUrl = getIntent().getStringExtra("content_url");

        // If contentUrl is null, the exception is swallowed and every field stays as set before
        // the failing step. The same happens if its first segment already holds a dot, because
        // contentDir stays empty and substring(1, 0) throws.
        try
        {
            // the directory is every path segment up to the file name, as LawMain stores it
            String[] arr = contentUrl.split("/");
            contentDir = "";
            // Example: "laws/a/file.txt" splits into laws, a and file.txt. The loop stops at
            // file.txt with "/laws/a", and the substring below cuts that to "laws/a".
            for (int i = 0; i < arr.length; i++)
            {
                if (!arr[i].contains(".")) contentDir += "/" + arr[i];
                else break;
            }
            // The file name is always the last segment, even when a dotted segment appeared
            // earlier.
            fileName = arr[arr.length - 1];
            contentDir = contentDir.substring(1, contentDir.length());
        }
        catch (Exception e)
        {}
        bindWebView();
        showContent();
    }

    private void bindWebView()
    {
        webView = (WebView)findViewById(R.id.web_content);
        webSettings = webView.getSettings();
    }

    private void showContent()
    {
        // This is the directory and name that ContentLoadTask passes to AppUtils.downloadFile, so
        // a finished download is found here.
        String abDir = AppUtils.getStorageDir(getApplicationContext(), contentDir);
        File file = new File(abDir + "/" + fileName);
        // A missing file triggers one download whose completion calls showContent again; a file
        // still missing then shows the toast.
        if (file.exists())
        {
            webSettings = webView.getSettings();
            // The font size comes from the stored preference, so it matches the last value the
            // zoom handlers saved.
            webSettings.setDefaultFontSize(AppUtils.getFontSize(getApplicationContext()));
            webView.setPadding(5, 5, 5, 10);
            webSettings.setDefaultTextEncodingName("UTF-8");
            // Any name containing "txt", not only one ending in .txt, takes the local text path.
            if (fileName.contains("txt"))
            {
                String source = AppUtils.readFile(file);
                source = buildHtmlPage(source, "");
                try
                {
                    byte[] data = source.getBytes("UTF-8");
                    String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                    // Base64 encoding stops characters such as # and % in the text from being read
                    // as URL syntax by loadData.
                    webView.loadData(base64, "text/html; charset=utf-8", "base64");
                }
                catch (Exception e)
                {}
            }
            else
            {
                // Non-text files load from the server URL, built the same way as the download URL,
                // rather than from the local copy.
                String link = LawServer.rootUrl + contentDir + "/" + fileName;
                webView.loadUrl(link);
            }
        }
        else
        {
            if (AppUtils.isNetworkAvailable(getApplicationContext()) && loadTask == null)
            {
                loadTask = new ContentLoadTask();
                loadTask.execute();
            }
            else
            {
                AppUtils.showToast("Không tìm thấy file!", getApplicationContext());
            }
        }
    }

    private String buildHtmlPage(String insideContent, String title)
    {
        String x1 = "<html xmlns=\"http://www.w3.org/1999/xhtml\"> ";
        String x2 = "<head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /> <title></title> </head> ";
        String x3 = " <style type=\"text/css\">        .body{ line-height: 150%;}     </style> ";
        String x4 = " <body style =\"font-family:%@;font-size:%@;color:%@; width:%@px;\"> <br/>";

        // Each newline closes the current paragraph element and opens a new one, so every text
        // line becomes its own paragraph.
        insideContent = insideContent.replace("\n", "</p><p>");
        return x1 + x2 + x3 + x4 + " <h2><font color=" + "\"blue\"" + "><center>" + title + "</center></font>"
            + "</h2> <div class=\"content\"><p> " + insideContent
            + "</p><br> <br /> </div> </body> </html> ";
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
        // cancel(true) interrupts the download thread. A cancelled AsyncTask skips onPostExecute,
        // so showContent is not called after the activity has finished.
        if (loadTask != null) loadTask.cancel(true);
    }

    class ContentLoadTask extends AsyncTask<String, Integer, Void>
    {
        @Override
        protected Void doInBackground(String... f_url)
        {
            // Downloads into contentDir under fileName from the root URL, directory and file name
            // that showContent looks for.
            AppUtils.downloadFile(getApplicationContext(), fileName, LawServer.rootUrl + contentDir + "/" + fileName,
                contentDir);
            return null;
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // This runs on the UI thread, so showContent may touch the WebView here.
            showContent();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
        }

    }

    public void onTextZoomIn(View v)
    {
        int z = AppUtils.getFontSize(getApplicationContext());
        // The upper bound is 40. At 39 a tap stores and applies 40, and at 40 it does nothing.
        if (z < 40)
        {
            z++;
            AppUtils.setFontSize(getApplicationContext(), z);
            // webSettings is assigned in bindWebView, so the zoom handlers rely on onCreate having
            // run.
            webSettings.setDefaultFontSize(z);
        }
    }

    public void onTextZoomOut(View v)
    {
        int z = AppUtils.getFontSize(getApplicationContext());
        // The lower bound is 12. Each tap moves one point and saves it before applying, so the
        // next showContent uses the same size.
        if (z > 12)
        {
            z--;
            AppUtils.setFontSize(getApplicationContext(), z);
            webSettings.setDefaultFontSize(z);
        }
    }
}
