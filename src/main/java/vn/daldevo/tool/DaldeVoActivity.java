/*
 * Shows a full-screen image or video ad from the ad configuration that AdManager holds, with a
 * countdown before the user may skip, and reports views and clicks to the ad server. Two static
 * calls come first: configure or configureWithPartner stores the app and partner ids, and
 * fetchAdvConfig loads the ad JSON from the local cache or the server. onCreate then runs
 * initViews, which calls loadAdv. loadAdv picks the current ad, shows it, sends a view report and
 * starts the countdown thread. That thread posts to countdownHandler each second, and the back,
 * skip and click handlers read the shared secondsLeft to decide whether the activity may close.
 */
package vn.daldevo.tool;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.ads.AdInfo;
import app.ads.AdManager;
import app.ads.AdUrls;

import app.cache.AdvUtils;
import vn.galsario.lichvannien.R;

import org.json.JSONException;

public class DaldeVoActivity extends Activity
{
    private ImageView adImage;
    private VideoView videoView;
    private ImageView skipImage;
    private TextView countdownText;
    private RelativeLayout videoContainer;
    private Context appContext;

    /**
     * Request parameter names built from byte arrays; sendReport and fetchAdvConfig both use these
     * four keys, so both requests carry the same key set.
     */
    private static final String appIdKey = new String(new byte[] { 97, 100, 118, 95, 97, 112, 112, 95, 105, 100 });
    private static final String requestIdKey = new String(new byte[] { 114, 101, 113, 117, 101, 115, 116, 95, 105, 100 });
    private static final String checksumKey = new String(new byte[] { 99, 104, 101, 99, 107, 115, 117, 109 });
    private static final String partnerIdKey = new String(new byte[] { 112, 97, 114, 116, 110, 101, 114, 95, 105, 100 });

    /**
     * Static so that configureWithPartner can set them before the activity exists; sendReport and
     * fetchAdvConfig read them, and they keep these defaults until a configure call runs.
     */
    private static String appId = "xxx";
    private static String partnerId = "";
    /**
     * Index into the AdUrls url arrays for config, view and click requests; nothing in this class
     * reassigns it, so entry 0 is used.
     */
    private static int urlIndex = 0;
    private static boolean imageDisabled = false;
    private String userId = "";

    /**
     * Runs on the UI thread for each message from the countdown thread and reads the shared
     * secondsLeft when it handles the message, not when the message was sent. Once the value
     * reaches 0 it swaps the number for the skip button.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(countdownText!=null) {
                if(secondsLeft>=0) {
                    countdownText.setText("" + secondsLeft);
                }
                if(secondsLeft<=0) {
                    skipImage.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.GONE);
                }
            }
        }
    };

    private Thread countdownThread = null;
    private long startTime = 0;

    /**
     * initialize the views variable on DaldeVoActivity Layout
     */
    private void initViews() {
        adImage = findViewById(R.id.daldevo_image);
        videoView = findViewById(R.id.daldevo_video);
        skipImage = findViewById(R.id.daldevo_skip);
        countdownText = findViewById(R.id.daldevo_second);
        videoContainer = findViewById(R.id.daldevo_videoview);

        // When imageDisabled is true the image view stays hidden, and loadAdv also skips
        // showImageAdv, so only a video can count as loaded.
        if(imageDisabled) {
            adImage.setVisibility(View.GONE);
        }

        // The skip button stays hidden until the countdown handler sees zero; startTime set next
        // is what onBackPressed measures its 8 second limit from.
        skipImage.setVisibility(View.GONE);

        // set start time
        startTime = System.currentTimeMillis();

        // loadAdv may call finish() straight away when there is no config or nothing could be
        // shown.
        loadAdv();
    }

    /**
     * send a report for the given ad to the server
     * @param url
     * @param userId
     */
    private void sendReport(String url, String userId, AdInfo ad) {
        // No report is sent for a null ad. The request is fire-and-forget: the handler's callbacks
        // only call super, so a failed report is not retried or surfaced.
        if(ad==null) {
            return;
        }

        url = AdvUtils.adjustUrlScheme(url);

        String adId = ad.getAdvId();
        String ref = ad.getReferrer();

        // Each report gets a fresh request id from AdvUtils, so the checksum differs per request
        // even for the same app id.
        String requestId = AdvUtils.nextRequestId(appContext);
        // Checksum is the hash of appId + request id + AdUrls.keyPart, the same formula
        // fetchAdvConfig uses, so both requests carry a matching value.
        String sum = AdvUtils.md5Hex(appId + requestId + AdUrls.keyPart);

        RequestParams params = new RequestParams();
        params.put(appIdKey, appId);
        params.put(requestIdKey, requestId);
        params.put(checksumKey, sum);
        params.put(partnerIdKey, partnerId);
        params.put("user_id", userId);
        params.put("adv_id", adId);
        params.put("referrer", ref);

        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                return;
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                return;
            }
        });
    }

    /**
     * show ad image to user screen
     * @param ad
     */
    private boolean showImageAdv(AdInfo ad) {
        // Returns true only when the first image url has a cached file that decodes to a Bitmap. A
        // missing cache path, a failed decode or any exception returns false, but the image view
        // has already been made visible by then.
        if(ad!=null && adImage!=null) {
            adImage.setVisibility(View.VISIBLE);

            String[] lstImages = ad.getImages();
            if (lstImages!=null && lstImages.length>0) {
                String imgUrl = lstImages[0];
                try
                {
                    String decodedFileName = AdvUtils.getCachedFilePath(appContext, imgUrl);
                    if(decodedFileName!=null && decodedFileName.trim().length()>0)
                    {
                        Bitmap bm =  BitmapFactory.decodeFile(decodedFileName);
                        if(bm!=null)
                        {
                            BitmapDrawable d = new BitmapDrawable(appContext.getResources(), bm);
                            adImage.setBackground(d);
                            return true;
                        }
                    }
                }
                catch (Exception ee)
                {
                }
            }
        }
        return false;
    }

    /**
     * Plays the ad's video from its cached local file and returns true once playback has started.
     * A source of 5 characters or fewer, or one with no cached file, returns false. Any Exception
     * or Error during setup closes the activity.
     */
    private boolean playVideoAdv(AdInfo ad) {
        if(ad!=null && videoView!=null && videoContainer!=null) {
            videoContainer.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);

            String vsrc = ad.getVideoSrc();
            if(vsrc!=null && vsrc.length()>5) {
                try
                {
                    String decodedFileName = AdvUtils.getCachedFilePath(this, vsrc);
                    if(decodedFileName!=null && decodedFileName.trim().length()>0)
                    {
                        //play a local video
                        videoView.setVideoPath(decodedFileName);
                        videoView.start();
                        // When playback ends and the ad also has images, the video and its
                        // container are hidden so the image view behind them shows; without images
                        // playback just stops and the video view stays in place.
                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                String[] imgs = ad.getImages();
                                if(imgs!=null && imgs.length>0) {
                                    videoView.stopPlayback();
                                    videoView.setVisibility(View.GONE);
                                    videoContainer.setVisibility(View.GONE);
                                }else {
                                    videoView.stopPlayback();
                                }
                            }
                        });

                        return true;
                    }
                }
                catch (Exception | Error ee)
                {
                    // closeAdv finishes the activity, and the method then falls through to return
                    // false.
                    closeAdv();
                }
            }
        }

        return false;
    }

    /**
     * Shared by the countdown thread, countdownHandler, onBackPressed and onClickShowingAdv;
     * volatile so the UI thread sees the thread's decrements.
     */
    private volatile int secondsLeft = 0;

    /**
     * update ad properties to views
     */
    private void loadAdv() {
        // Requires fetchAdvConfig to have parsed a config first; otherwise the activity closes
        // without showing anything.
        if(!AdManager.isLoaded()) {
            // if json data was not loaded
            // finish this activity
            closeAdv();
            return;
        }

        AdInfo ad = AdManager.getCurrentAd();
        boolean adLoaded = false;
        // An ad is shown if it is enabled and the device is online, or if it is full-screen,
        // whatever the network state.
        if(ad!=null && ((ad.isEnabled() && AdvUtils.isNetworkConnected(appContext)) || ad.isFullScreen()))
        {
            // can show ad at this point
            String[] images = ad.getImages();
            if(images!=null && images.length>0) {
                // increase show count
                AdvUtils.putAdvCounter(appContext, AdvUtils.getAdvCounter(appContext) + 1);

                if (!imageDisabled) {
                    adLoaded = showImageAdv(ad);
                }
            }

            String vsrc = ad.getVideoSrc();
            if(vsrc!=null && vsrc.length()>0) {
                // The video result overwrites the image result: an ad with a shown image and an
                // uncached video ends with adLoaded false and the activity closes.
                adLoaded = playVideoAdv(ad);
            }

            // The view report goes out only for an ad that actually displayed, and only while
            // online.
            if(adLoaded && AdvUtils.isNetworkConnected(appContext)) {
                /**
                 * send impression to AdServer (count view)
                 */
                sendReport(AdUrls.viewCountUrls[urlIndex], userId, ad);
            }
        }

        // ad is not loaded, close activity directly
        if(!adLoaded) {
            closeAdv();
            return;
        }

        if(adLoaded)
        {
            //start countdown
            secondsLeft = ad.getSecondDelay();
            // A delay of 0 or less starts no thread, so the skip button never appears; the user
            // leaves by back or by a click, since secondsLeft is already 0.
            if(secondsLeft>0) {
                if(countdownText != null) {
                    countdownText.setVisibility(View.VISIBLE);
                    countdownText.setText(""+secondsLeft);

                    // Each loop sleeps one second, posts a UI update while secondsLeft is 0 or
                    // more, then decrements. With a delay of 3, messages go out at values 3, 2, 1
                    // and 0, and the loop stops when the value reaches -1.
                    countdownThread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                while(!isInterrupted()) {
                                    Thread.sleep(1000);
                                    if(secondsLeft>=0) {
                                        countdownHandler.sendEmptyMessage(0); //update UI
                                    }else {
                                        break;
                                    }
                                    secondsLeft--;
                                }
                            }catch(Exception ee) {
                                // An interrupt from stopCountdown wakes sleep with an
                                // InterruptedException, which lands here and forces secondsLeft to
                                // 0.
                                secondsLeft = 0;
                            }
                        }
                    };

                    countdownThread.start();
                }
            }

            return;
        }

    }

    /**
     * Interrupting the thread ends its loop through the catch in loadAdv. Errors are swallowed so
     * closing never throws.
     */
    private void stopCountdown() {
        if(countdownThread!=null) {
            //stop count down thread
            try {
                if(countdownHandler!=null) {
                    countdownHandler.removeCallbacks(countdownThread);
                }
                countdownThread.interrupt();
            }catch (Exception | Error ignore) {}
        }
    }

    /**
     * Single exit path used when loading fails or an ad target is opened; it stops the thread
     * before finishing so nothing posts to the handler afterwards.
     */
    public void closeAdv() {
        stopCountdown();
        finish();
    }

    @Override
    public void onBackPressed() {
        // handle back button
        if((System.currentTimeMillis() - startTime) > 8 * 1000) {
            // After 8000 ms from initViews, back always closes, even mid-countdown. For example,
            // with a 15 second delay, back pressed at 9 s zeroes the count and exits.
            secondsLeft = 0;
        }

        // Before then, back is ignored while the countdown is still above zero.
        if(secondsLeft<=0) {
            stopCountdown();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity);

        appContext = getApplicationContext();

        // Bundle.getString returns null when "user_id" is absent, which replaces the empty
        // default.
        Bundle b = getIntent().getExtras();
        if(b!=null) {
            userId = b.getString("user_id");
        }

        initViews();
    }

    /**
     * callback when user click on Ad Image
     * @param v
     */
    public void onClickShowingAdv(View v) {
        // Handles a tap on the ad. When the ad has a click url and the device is online, it
        // reports the click, opens the target and closes. An ad with no click url but a package
        // name opens the store for that package. In all other cases the tap only closes the ad
        // once the countdown is done.
        AdInfo ad = AdManager.getCurrentAd();
        if(ad!=null) {
            // ignore clicks during the first second of the delay
            int sec = ad.getSecondDelay();
            if(sec>2) {
                // With sec = 5, taps are ignored while secondsLeft is 5 or 4, roughly the first
                // second or two; delays of 2 or less never block taps.
                if(secondsLeft>=(sec-1)) {
                    return;
                }
            }

            String clickUrl = ad.getClickUrl();
            if(clickUrl!=null && clickUrl.trim().length()>0) {
                // Offline, a click url is neither reported nor opened, and control drops to the
                // countdown check at the end.
                if (AdvUtils.isNetworkConnected(appContext)) {
                    sendReport(AdUrls.clickCountUrls[urlIndex], userId, ad);
                    // A url starting with "http" opens in a browser; any other non-empty value is
                    // passed to openMarket as a store target.
                    if (clickUrl.startsWith("http")) {
                        AdvUtils.openUrl(this, clickUrl);
                        closeAdv();
                        return;
                    } else if(clickUrl.length()>0){
                        AdvUtils.openMarket(this, clickUrl);
                        closeAdv();
                        return;
                    }

                }

            }else {
                String pkgName = ad.getPackageName();
                // The referrer is appended after "&" only when it is longer than one character.
                // For example, package "a.b.c" with referrer "xy" opens "a.b.c&xy".
                if(pkgName!=null && pkgName.length()>3)
                {
                    String refer = ad.getReferrer();
                    if(refer!=null && refer.length()>1)
                    {
                        pkgName = pkgName + "&" + refer;
                    }
                    AdvUtils.openMarket(this, pkgName);
                    closeAdv();
                    return;
                }
            }
        }

        // still displaying
        if(secondsLeft>0) {
            // The ad stays up while the countdown is still above zero; otherwise the tap closes
            // it.
            return;
        }

        /**
         * completely click on image
         * close the advertisement
         */
        closeAdv();
    }

    /**
     * onClick skip button
     * @param v
     */
    public void onClickAdvExit(View v) {
        stopCountdown();
        finish();
    }

    /**
     * call this method before show AdActivity
     * this can help user init the DaldeVoActivity content
     * can replace @method configureWithPartner if don't needed
     *
     * @param application the application identify string
     * @param width the ad width
     * @param height the ad height
     */
    public static void configure(String application, int width, int height) {
        // Same as configureWithPartner with an empty partner id.
        configureWithPartner(application, width, height, "");
    }

    /**
     * call this method before show AdActivity
     * this can help user init the DaldeVoActivity content
     * @param application the application identify string
     * @param width the ad width
     * @param height the ad height
     * @param partner the partner identify string
     */
    public static void configureWithPartner(String application, int width, int height, String partner) {
        // Only stores values; nothing is fetched here. The width and height go to AdvUtils' static
        // target size.
        appId = application;
        AdvUtils.targetWidth = width;
        AdvUtils.targetHeight = height;
        partnerId = partner;
    }

    /**
     * call this method at splash screen
     * this can help user load the ad information before show AdActivity
     * @param context the app context
     */
    public static void fetchAdvConfig(final Context context) {
        //load ad configuration
        boolean ok = !AdvUtils.isNetworkConnected(context) && !AdManager.isLoaded();
        // The cached config is tried only when the device is offline and no config is loaded yet.
        // Online, a fresh request is always made, even if a config is already loaded.
        if (ok) {
            try {
                String jsonTxt = AdvUtils.readCachedText(context, "adv1.dat");
                // The cache must be longer than 10 characters. A short cache or any decode or
                // parse failure falls through to the network request below, even offline.
                if (jsonTxt != null && jsonTxt.length() > 10) {
                    jsonTxt = AdvUtils.decodeBase64(jsonTxt);
                    AdManager.parse(jsonTxt);
                    return;
                }
            } catch (Exception ignore) {
            }
        }

        // The checksum uses the same formula as sendReport: the md5 of appId plus the request id
        // plus AdUrls.keyPart.
        String requestId = AdvUtils.nextRequestId(context);
        String sum = AdvUtils.md5Hex(appId + requestId + AdUrls.keyPart);

        RequestParams params = new RequestParams();
        params.put(appIdKey, appId);
        params.put(requestIdKey, requestId);
        params.put(checksumKey, sum);
        params.put(partnerIdKey, partnerId);

        String configUrl = AdUrls.adInfoUrls[urlIndex];
        configUrl = AdvUtils.adjustUrlScheme(configUrl);

        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.post(configUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    // parse loads the response into AdManager and returns an update time string;
                    // an empty or null value skips caching.
                    String t = AdManager.parse(content);
                    if (t!=null && t.length() > 0) {
                        String oldTime = AdvUtils.getStringPref(context, "daldevo_update_time1");
                        // If the update time equals the stored one, the config is already parsed,
                        // but the cache file and the stored time are left as they are.
                        if(oldTime!=null && oldTime.equalsIgnoreCase(t)) {
                            return;
                        }

                        // The raw response is written to "adv1.dat" before AdManager.update runs.
                        // The new time is stored only if update succeeds, so a failed update is
                        // retried on the next successful fetch.
                        String dc = AdvUtils.encodeWithPrefix(content);
                        AdvUtils.writeCachedText(context, "adv1.dat", dc);
                        boolean ok = AdManager.update(context, t);
                        if (ok) {
                            AdvUtils.putStringPref(context, "daldevo_update_time1", t);
                        }
                    }
                    return;
                } catch (JSONException ee) {
                   ee.fillInStackTrace();
                } catch (Exception ee) {
                    ee.fillInStackTrace();
                }
                return;
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                return;
            }
        });
    }
}
