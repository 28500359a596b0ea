/*
 * Shows SMS message pages under a right-hand drawer of categories, behind a daily pass, a 50-Ruby
 * payment or a rewarded ad. After checkAccess grants entry, loadSmsList asks SmsLoader for the
 * categories. onResponse turns the JSON into SmsItem rows, fills the drawer list and calls
 * selectItem, which stores the chosen link in the static currentLink and builds the pager. A tap
 * on a drawer row goes through onItemClick, which also saves the choice in preferences. After an
 * ad has loaded, each page selection whose running count is a multiple of eleven detaches the
 * pager and requests another ad, and the ad callbacks either reattach the pager or finish the
 * screen.
 */
package vn.wp.giftbox;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import app.ui.SmsFragment;
import app.ui.ViewIds;
import adapter.SmsListAdapter;
import loader.SmsLoader;
import model.SmsItem;
import config.ContentFlags;
import listener.SmsResponseListener;

import java.util.ArrayList;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsContentSlide extends FragmentActivity
    implements SmsResponseListener, AdapterView.OnItemClickListener, DialogResultListener, ActivityCallback {
  /**
   * Being static, this value is shared by every instance and outlives the activity. It is set from
   * the selected SmsItem before each pager rebuild.
   */
  public static String currentLink;

  private ViewPager pager;
  private PagerAdapter pagerAdapter;

  private LinearLayout container;
  private MenuDrawer menuDrawer;
  private TextView titleText;
  private ImageView menuButton;
  private ImageView closeButton;
  private TextView adText;

  private ListView smsList;
  private SmsListAdapter listAdapter;
  private RelativeLayout loadingLayout;

  private RewardDialog adHelper;

  private String adId;
  private boolean showAdDebug;

  /**
   * Keys read from each SMS_List entry: the value under nameKey becomes the title, tableKey the
   * link, and iconKey the icon.
   */
  private String nameKey = "ten";
  private String tableKey = "table";
  private String iconKey = "link_icon";

  /**
   * Holds SmsItem objects whose indexes match the drawer rows and selectedPosition.
   */
  private ArrayList items = new ArrayList();
  /**
   * Loaded from menu_selected_position in onCreate and saved again on each drawer tap.
   */
  private int selectedPosition = 0;
  private int pageChangeCount;
  private boolean adLoaded = false;
  /**
   * Set only in onAdLoaded. The paid and daily-pass paths leave it false, so no mid-session ads
   * run.
   */
  private boolean adShown;
  /**
   * Stays true until the first swipe made while online, which opens the drawer once and stores
   * false.
   */
  private boolean isFirstOpen;

  /**
   * Without a network it shows an alert and loads nothing. When isWithinDay accepts this screen's
   * key, the list loads at once. With at least 50 Ruby, it asks RubyStore to subtract 50, records
   * the timestamp and loads the list. With fewer, for example 49, it shows a rewarded ad dialog,
   * and onAdLoaded then triggers the load.
   */
  private void checkAccess() {
    if (!AppUtils.isNetworkAvailable(this.getApplicationContext())) {
      AppUtils.showNoInternetAlert(this);
      return;
    }

    boolean withinDay = AppUtils.isWithinDay(this.getApplicationContext(), "SmsContentSlide");
    if (withinDay) {
      this.adShown = false;
      this.loadSmsList();
      return;
    }

    int ruby = RubyStore.getRuby(this.getApplicationContext());
    if (ruby >= 50) {
      RubyStore.subtractRuby(this.getApplicationContext(), 50);
      AppUtils.putPrefTimestamp(this.getApplicationContext(), "SmsContentSlide");
      Toast.makeText(this.getApplicationContext(), "Đã thanh toán thành công 50 Ruby.", Toast.LENGTH_SHORT).show();
      this.adShown = false;
      this.loadSmsList();
    } else {
      this.adLoaded = false;
      this.adHelper = new RewardDialog();
      this.adHelper.setup(this, this.adId, this, this, this.adText);
      this.adHelper.show();
    }
  }

  /**
   * Runs on the UI thread from onResponse once items is non-empty. It builds the pager for the
   * selected category and shows its title.
   */
  private void selectItem() {
    // onResponse has brought a saved position past the end of the loaded list, for example when the
    // server returns fewer categories than before, back to the first.
    SmsContentSlide.currentLink = ((SmsItem) this.items.get(this.selectedPosition)).getLink();
    this.setupPager(1, true, SmsContentSlide.currentLink);

    if (this.titleText != null) {
      this.titleText.setText(((SmsItem) this.items.get(this.selectedPosition)).getTitle());
    }
  }

  /**
   * The drawer is given activitySms as its content and smsMenu as its menu. The lookups below run
   * afterwards, so they can find views in both. The null check keeps a second call from attaching
   * another drawer.
   */
  private void bindViews() {
    this.container = (LinearLayout) this.findViewById(ViewIds.container);

    if (this.menuDrawer == null) {
      this.menuDrawer = MenuDrawer.attach(this, Position.RIGHT);
      this.menuDrawer.setContentView(LayoutIds.activitySms);
      this.menuDrawer.setMenuView(LayoutIds.smsMenu);
    }

    this.menuButton = (ImageView) this.findViewById(ViewIds.menuButton);
    if (this.menuButton != null) {
      this.menuButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          menuDrawer.toggleMenu();
        }
      });
    }

    this.smsList = (ListView) this.findViewById(ViewIds.smsList);

    this.closeButton = (ImageView) this.findViewById(ViewIds.smsCloseButton);
    if (this.closeButton != null) {
      this.closeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (adHelper != null) {
            adHelper.cancel();
          }
          SmsContentSlide.this.finish();
        }
      });
    }

    this.titleText = (TextView) this.findViewById(ViewIds.titleText);
    this.loadingLayout = (RelativeLayout) this.findViewById(ViewIds.loadingLayout);
    this.adText = (TextView) this.findViewById(ViewIds.adText);
  }

  /**
   * The result comes back through onResponse, because this activity is passed as the listener.
   */
  private void loadSmsList() {
    if (this.loadingLayout != null) {
      this.loadingLayout.setVisibility(View.GONE);
    }
    SmsLoader loader = new SmsLoader();
    loader.load(this.getApplicationContext(), this, 1);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(LayoutIds.activitySms);

    Bundle extras = this.getIntent().getExtras();
    if (extras != null) {
      this.adId = extras.getString("rewarded_interstitial_ad_id");
      this.showAdDebug = extras.getBoolean("is_showad_debug");
      // Written to a static flag, so it stays set for code outside this activity.
      ContentFlags.hasSms = extras.getBoolean("content_has_sms");
    }

    Context context = this.getApplicationContext();
    // The default 0 selects the first category on a first launch, and onResponse resets a value
    // that is too large.
    this.selectedPosition = AppUtils.getPrefInt(context, "menu_selected_position", 0);
    this.isFirstOpen = AppUtils.getPrefBoolean(context, "is_first_open_sms", true);
    this.pageChangeCount = 0;
    this.adShown = false;

    this.bindViews();
    this.checkAccess();
  }

  /**
   * A failed request, or a result other than OK, is ignored and leaves the drawer empty. The
   * result is trimmed and upper-cased first, so " ok " passes. A JSONException, for example an
   * entry missing one of the three keys, is printed and no adapter is set, although entries parsed
   * before it stay in items.
   */
  @Override
  public void onResponse(boolean success, int statusCode, byte[] bytes) {
    if (success) {
      try {
        String response = new String(bytes);
        JSONObject json = new JSONObject(response);
        String result = json.getString("result");
        if (result != null && result.trim().toUpperCase().equals("OK")) {
          // Read as a string and parsed again, so this works whether SMS_List is a JSON array or a
          // string holding one.
          String list = json.getString("SMS_List");
          if (list != null && list.length() > 0) {
            JSONArray jsonList = new JSONArray(list);
            if (jsonList.length() > 0) {
              if (this.selectedPosition >= jsonList.length()) {
                this.selectedPosition = 0;
              }
              for (int i = 0; i < jsonList.length(); ++i) {
                JSONObject obj = jsonList.getJSONObject(i);
                String name = obj.getString(this.nameKey);
                String table = obj.getString(this.tableKey);
                String icon = obj.getString(this.iconKey);

                SmsItem item = new SmsItem();
                item.setTitle(name);
                item.setLink(table);
                item.setIcon(icon);
                // Only the entry at selectedPosition starts out marked.
                if (i == this.selectedPosition) {
                  item.setSelected(true);
                } else {
                  item.setSelected(false);
                }

                this.items.add(item);
              }

              Context context = this.getApplicationContext();
              if (context != null) {
                // The adapter is created here, but it is attached and selectItem runs inside
                // runOnUiThread, because list views may only be changed on the main thread.
                this.listAdapter = new SmsListAdapter(context, 0, this.items);
                this.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    // Any exception here, for example a missing smsList view, is printed instead
                    // of crashing.
                    try {
                      SmsContentSlide.this.smsList.setAdapter(SmsContentSlide.this.listAdapter);
                      SmsContentSlide.this.smsList.setOnItemClickListener(SmsContentSlide.this);
                      SmsContentSlide.this.selectItem();
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  }
                });
              }
            }
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Ad-ready callback. On the first ad, adShown is false, so the category list is loaded, which
   * later builds the pager. After a mid-session ad, it only reattaches the adapter detached by the
   * eleventh-page handler.
   */
  @Override
  public void onAdLoaded(AdData data) {
    if (this.loadingLayout != null) {
      this.loadingLayout.setVisibility(View.GONE);
    }
    this.adLoaded = true;

    if (!this.adShown) {
      this.loadSmsList();
    }
    if (this.pager != null) {
      this.pager.setAdapter(this.pagerAdapter);
    }

    this.adShown = true;
  }

  /**
   * Clears every row, marks the tapped one, refreshes the list and rebuilds the pager for its
   * link. For example, tapping row 2 saves 2 under menu_selected_position, so the next launch
   * opens on that category.
   */
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    this.clearSelection();

    this.selectedPosition = position;
    Context context = this.getApplicationContext();
    AppUtils.putPrefInt(context, "menu_selected_position", this.selectedPosition);

    SmsContentSlide.currentLink = ((SmsItem) this.items.get(position)).getLink();
    ((SmsItem) this.items.get(position)).setSelected(true);
    this.listAdapter.notifyDataSetChanged();

    this.setupPager(1, true, SmsContentSlide.currentLink);
    this.menuDrawer.closeMenu();

    if (this.titleText != null) {
      this.titleText.setText(((SmsItem) this.items.get(position)).getTitle());
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // The home item opens the drawer instead of navigating up.
    if (id == android.R.id.home) {
      this.menuDrawer.openMenu();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Reason 1 finishes silently. Reason 5 shows the CLOSED toast and finishes. Reason 3 does the
   * same only if no ad loaded. Any other code shows the OTHER toast and finishes. For example,
   * reason 3 after onAdLoaded returns and keeps the screen open.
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
        if (!this.adLoaded) {
          AppUtils.showToast(context, AdCloseReason.CLOSED);
          this.finish();
        }
        return;
      }
    }

    AppUtils.showToast(context, AdCloseReason.OTHER);
    this.finish();
  }

  private void clearSelection() {
    for (int i = 0; i < this.items.size(); ++i) {
      ((SmsItem) this.items.get(i)).setSelected(false);
    }
  }

  /**
   * Each category choice builds a fresh 200-page adapter that starts at item 100, leaving 100
   * pages back and 99 forward. The listener is attached after setCurrentItem, so that jump is not
   * counted.
   */
  private void setupPager(int smsType, boolean isFirstPage, String link) {
    this.pager = (ViewPager) this.findViewById(ViewIds.smsPager);
    FragmentManager manager = this.getSupportFragmentManager();
    FragmentStatePagerAdapter adapter = new SmsPagerAdapter(manager);
    this.pagerAdapter = adapter;

    this.pager.setAdapter(adapter);
    this.pager.setCurrentItem(100);
    this.pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int currentPage) {
        // Only onCreate resets this count, so it carries across category changes. For example, 5
        // swipes in one category and 6 in the next make the 11th selection, which requests an ad.
        SmsContentSlide.this.pageChangeCount++;

        Context context = SmsContentSlide.this.getApplicationContext();
        // On the first swipe made while online, the drawer opens once. The stored false keeps
        // later launches from repeating it.
        if (SmsContentSlide.this.pageChangeCount > 0 && SmsContentSlide.this.isFirstOpen && AppUtils.isNetworkAvailable(context)) {
          SmsContentSlide.this.isFirstOpen = false;
          AppUtils.putPrefBoolean(context, "is_first_open_sms", false);
          SmsContentSlide.this.menuDrawer.openMenu();
        }

        if (SmsContentSlide.this.adShown
            && SmsContentSlide.this.pageChangeCount > 0
            && SmsContentSlide.this.pageChangeCount % 11 == 0) {

          // Detaching the adapter hides the pages while the ad loads, and onAdLoaded reattaches
          // pagerAdapter.
          if (SmsContentSlide.this.pager != null) {
            SmsContentSlide.this.pager.setAdapter(null);
          }
          if (SmsContentSlide.this.loadingLayout != null) {
            SmsContentSlide.this.loadingLayout.setVisibility(View.VISIBLE);
          }

          // Cleared so that a reason-3 result arriving before the ad loads finishes the screen.
          SmsContentSlide.this.adLoaded = false;
          RewardDialog dialog = new RewardDialog();
          dialog.setup(SmsContentSlide.this, SmsContentSlide.this.adId, SmsContentSlide.this, SmsContentSlide.this, SmsContentSlide.this.adText);
          dialog.show();
        }
      }
    });
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Reads the drawer state under the same key that onSaveInstanceState writes. The drawer exists
    // by this point because onCreate calls bindViews.
    this.menuDrawer.restoreState(savedInstanceState.getParcelable("vn.wp.giftbox.SmsContentSlide"));
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("vn.wp.giftbox.SmsContentSlide", this.menuDrawer.saveState());
  }

  @Override
  public void onBackPressed() {
    int drawerState = this.menuDrawer.getDrawerState();
    // An open or opening drawer is closed instead of leaving the screen.
    if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
      this.menuDrawer.closeMenu();
      return;
    }
    // Only the dialog created by checkAccess is held in adHelper and cancelled here.
    if (this.adHelper != null) {
      this.adHelper.cancel();
    }
    super.onBackPressed();
  }

  /**
   * A fixed count of 200 pages, where each fragment is created from its position only.
   */
  private class SmsPagerAdapter extends FragmentStatePagerAdapter {

    public SmsPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return 200;
    }

    @Override
    public Fragment getItem(int position) {
      return SmsFragment.newInstance(position);
    }
  }
}
