/*
 * Shows a pager of quotation fragments behind a daily pass, a 60-Ruby payment or a rewarded ad.
 * onCreate reads the ad id, binds views and calls checkRewardAccess. That method either builds the
 * pager at once or shows a RewardDialog whose callbacks arrive in onAdLoaded, which builds or
 * reattaches the pager, and onResult, which shows a toast and finishes. After an ad has loaded,
 * each page selection whose running count is a multiple of seven detaches the pager and asks for
 * another ad. The adShown and adDisplayed flags are shared by these paths and decide whether the
 * pager is built or only reattached.
 */
package vn.wp.giftbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.rewards.AdCloseReason;
import app.rewards.AppUtils;
import app.rewards.DialogResultListener;
import app.rewards.RewardDialog;
import app.rewards.RubyStore;

import callback.ActivityCallback;

import ads.AdData;

import app.ui.LayoutIds;
import app.ui.QuotationFragment;
import app.ui.ViewIds;

public class QuotationsContentSlide extends FragmentActivity
    implements DialogResultListener, ActivityCallback {

  private TextView adText;
  private ImageView closeButton;
  private RelativeLayout loadingLayout;

  private RewardDialog rewardDialog;
  private ViewPager pager;
  private PagerAdapter pagerAdapter;
  /**
   * Set only by onAdLoaded and cleared before each RewardDialog is shown; onResult uses it to tell
   * a close before the ad loaded from a close after it.
   */
  private boolean adDisplayed;

  private String adId;
  private boolean showAdDebug;

  private int pageChangeCount;
  /**
   * Becomes true only in onAdLoaded, so the paths that pay or use the daily pass leave it false
   * and never trigger the mid-session ads.
   */
  private boolean adShown;

  public QuotationsContentSlide() {
    this.adDisplayed = false;
  }

  /**
   * Without a network it shows an alert and returns, leaving the pager unbuilt. When isWithinDay
   * accepts this screen's key, the user gets straight in. Otherwise, with at least 60 Ruby, it
   * asks RubyStore to subtract 60, stores a timestamp under the same key and builds the pager.
   * With less than 60, for example 59, it shows a rewarded ad dialog instead.
   */
  private void checkRewardAccess() {
    Context context = this.getApplicationContext();
    if (!AppUtils.isNetworkAvailable(context)) {
      AppUtils.showNoInternetAlert(this);
      return;
    }

    boolean withinDay = AppUtils.isWithinDay(context, "QuotationsContentSlide");
    if (withinDay) {
      this.adShown = false;
      this.setupPager();
      return;
    }

    int ruby = RubyStore.getRuby(context);
    if (ruby >= 60) {
      RubyStore.subtractRuby(context, 60);
      AppUtils.putPrefTimestamp(context, "QuotationsContentSlide");
      Toast.makeText(context, "Đã thanh toán thành công 60 Ruby.", Toast.LENGTH_SHORT).show();
      this.adShown = false;
      this.setupPager();
    } else {
      // Cleared first so that a reason-3 result arriving before onAdLoaded finishes the screen.
      this.adDisplayed = false;
      this.rewardDialog = new RewardDialog();
      this.rewardDialog.setup(this, this.adId, this, this, this.adText);
      this.rewardDialog.show();
    }
  }

  private void bindViews() {
    this.closeButton = (ImageView) this.findViewById(ViewIds.closeButton);
    this.loadingLayout = (RelativeLayout) this.findViewById(ViewIds.loadingLayout);
    this.adText = (TextView) this.findViewById(ViewIds.adText);

    // The null check lets a layout without this button still open.
    if (this.closeButton != null) {
      this.closeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The dialog is cancelled before the activity finishes.
          if (QuotationsContentSlide.this.rewardDialog != null) {
            QuotationsContentSlide.this.rewardDialog.cancel();
          }
          QuotationsContentSlide.this.finish();
        }
      });
    }
  }

  public void onClickSharing(View v) {
  }

  /**
   * Has the signature of an android:onClick handler. It asks for confirmation before opening an
   * email chooser, and Bỏ qua only dismisses the dialog.
   */
  public void onClickEmail(View v) {
    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
    alertDialog.setTitle("Lời nhắn");
    alertDialog.setCancelable(false);
    alertDialog.setMessage("Bạn có muốn tên mình xuất hiện trong danh sách \"Ranh\" Ngôn? Được hàng triệu người biết đến?\n\nBạn đang có những câu \"ranh ngôn\" hài, hiểm, quái, hay, độc, lạ? Muốn chia sẻ với hàng triệu người cùng thưởng thức?\n\nVậy đừng chần chờ, hãy gửi chúng qua email cho chúng tôi.");
    alertDialog.setPositiveButton("Đóng góp", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Context context = QuotationsContentSlide.this.getApplicationContext();
            String email = AppUtils.getPrefString(context, "email_ranh_ngon");
            String target = "support@mail.example";
            // A stored address replaces the default only if it has at least 10 characters and
            // contains @. For example, a 9-character value containing @ still falls back to the
            // default.
            if (email != null && email.length() >= 10 && email.contains("@")) {
              target = email;
            }

            // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps, and the
            // recipient and subject are passed as extras.
            Intent intent = new Intent("android.intent.action.SENDTO");
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra("android.intent.extra.EMAIL", new String[]{target});
            intent.putExtra("android.intent.extra.SUBJECT", "Đóng góp ranh ngôn");
            QuotationsContentSlide.this.startActivity(Intent.createChooser(intent, "Email via..."));
          }
        });
    alertDialog.setNegativeButton("Bỏ qua", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
    alertDialog.show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(LayoutIds.activityQuotations);

    // Without extras, adId stays null and is passed to RewardDialog.setup unchanged.
    Bundle extras = this.getIntent().getExtras();
    if (extras != null) {
      this.adId = extras.getString("rewarded_interstitial_ad_id");
      this.showAdDebug = extras.getBoolean("is_showad_debug");
    }

    // Reset before checkRewardAccess, which may build the pager and start counting at once.
    this.pageChangeCount = 0;
    this.adShown = false;
    this.bindViews();
    this.checkRewardAccess();
  }

  /**
   * Ad-ready callback. On the first ad, adShown is false, so the pager is built here. After a
   * mid-session ad, it only reattaches the adapter that the seventh-page handler detached.
   */
  @Override
  public void onAdLoaded(AdData data) {
    if (this.loadingLayout != null) {
      this.loadingLayout.setVisibility(View.GONE);
    }
    this.adDisplayed = true;

    if (!this.adShown) {
      this.setupPager();
    }
    if (this.pager != null) {
      this.pager.setAdapter(this.pagerAdapter);
    }

    this.adShown = true;
  }

  /**
   * Reason 1 finishes silently. Reason 5 shows the CLOSED toast and finishes. Reason 3 does the
   * same only if no ad was displayed. Any other code shows the OTHER toast and finishes. For
   * example, reason 3 after onAdLoaded simply returns and keeps the screen open.
   */
  @Override
  public void onResult(int reason, String message) {
    Context context = this.getApplicationContext();
    if (this.loadingLayout != null) {
      this.loadingLayout.setVisibility(View.GONE);
    }

    switch (reason) {
      case 1: {
        this.finish();
        return;
      }
      case 5: {
        AppUtils.showToast(context, AdCloseReason.CLOSED);
        this.finish();
        return;
      }
      case 3: {
        if (!this.adDisplayed) {
          AppUtils.showToast(context, AdCloseReason.CLOSED);
          this.finish();
        }
        return;
      }
    }

    AppUtils.showToast(context, AdCloseReason.OTHER);
    this.finish();
  }

  /**
   * Each call builds a fresh adapter. Starting at item 100 of 200 leaves 100 pages back and 99
   * pages forward.
   */
  private void setupPager() {
    if (this.loadingLayout != null) {
      this.loadingLayout.setVisibility(View.GONE);
    }

    this.pager = (ViewPager) this.findViewById(ViewIds.quotationPager);
    FragmentManager manager = this.getSupportFragmentManager();
    FragmentStatePagerAdapter adapter = new QuotationPagerAdapter(manager);
    this.pagerAdapter = adapter;

    this.pager.setAdapter(adapter);
    this.pager.setCurrentItem(100);
    // The listener is attached after setCurrentItem(100), so that initial jump is not counted.
    this.pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        // Every selection is counted. With adShown set, the 7th, 14th and 21st selections each
        // request an ad.
        QuotationsContentSlide.this.pageChangeCount++;
        if (QuotationsContentSlide.this.adShown
            && QuotationsContentSlide.this.pageChangeCount > 0
            && QuotationsContentSlide.this.pageChangeCount % 7 == 0) {

          if (QuotationsContentSlide.this.pager != null) {
            // Detaching the adapter hides the pages while the ad loads, and onAdLoaded puts
            // pagerAdapter back.
            QuotationsContentSlide.this.pager.setAdapter(null);
          }
          if (QuotationsContentSlide.this.loadingLayout != null) {
            QuotationsContentSlide.this.loadingLayout.setVisibility(View.VISIBLE);
          }

          QuotationsContentSlide.this.adDisplayed = false;
          // Replacing the field keeps close and back able to cancel the newest dialog.
          QuotationsContentSlide.this.rewardDialog = new RewardDialog();
          QuotationsContentSlide.this.rewardDialog.setup(QuotationsContentSlide.this, QuotationsContentSlide.this.adId, QuotationsContentSlide.this, QuotationsContentSlide.this, QuotationsContentSlide.this.adText);
          QuotationsContentSlide.this.rewardDialog.show();
        }
      }
    });
  }

  @Override
  public void onBackPressed() {
    if (this.rewardDialog != null) {
      this.rewardDialog.cancel();
    }
    super.onBackPressed();
  }

  /**
   * A fixed count of 200 pages, where each fragment is created from its position only.
   */
  private class QuotationPagerAdapter extends FragmentStatePagerAdapter {

    public QuotationPagerAdapter(FragmentManager manager) {
      super(manager);
    }

    @Override
    public int getCount() {
      return 200;
    }

    @Override
    public Fragment getItem(int position) {
      return QuotationFragment.newInstance(position);
    }
  }
}
