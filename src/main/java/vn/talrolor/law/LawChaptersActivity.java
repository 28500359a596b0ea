/*
 * Shows the chapters of one law once access is granted by a stored unlock, by paying 40 rubies
 * now, or by a rewarded ad. onCreate reads the law id, name and ad id extras, and setupViews binds
 * the list, the title and the overlay. checkAccessAndLoad then picks the path. Only the stored
 * unlock, the payment or onAdLoaded reach loadChapters. The activity passes itself to
 * RewardDialog.setup, and onResult closes the screen for every code except 1 and a code 3 that
 * arrives after a reward. A chapter tap routes to the detail screen or to one of two menu screens.
 */
package vn.talrolor.law;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.rewards.AdCloseReason;
import vn.galsario.lichvannien.R;

import java.util.ArrayList;

import adapter.LawListAdapter;

import app.rewards.DialogResultListener;

import ads.AdData;

import database.LawDatabase;

import model.LawChapterItem;

import callback.ActivityCallback;
import app.rewards.RewardDialog;
import app.rewards.AppUtils;
import app.rewards.RubyStore;

public class LawChaptersActivity extends Activity
    implements
    ActivityCallback,
    DialogResultListener
{
    private Context               context;
    private ListView              listView;
    private LawListAdapter adapter;
    private TextView              titleView;
    private RelativeLayout        loadingView;
    private TextView              statusView;
    private String                lawId           = "";
    private String                lawName       = "";
    /**
     * This ad unit id comes from the "rewarded_interstitial_ad_id" extra and is handed to
     * RewardDialog.setup.
     */
    private String                adId;
    private RewardDialog      rewardAdLoader;
    private ArrayList<LawChapterItem> chapters        = new ArrayList<LawChapterItem>();
    /**
     * onAdLoaded sets this and onResult code 3 reads it.
     */
    private boolean               rewardEarned      = false;
    
    private void checkAccessAndLoad()
    {
        // The unlock flag is stored per law name under the TuSachLuat_ prefix, so two laws with
        // the same name share one unlock.
        if (AppUtils.getPrefBoolean(context, "TuSachLuat_" + lawName, false))
        {
            loadChapters();
        }
        else if (RubyStore.getRuby(context) < 40) // 40 rubies
        {
            // not enough rubies: unlock by watching a rewarded ad
            loadingView.setVisibility(View.VISIBLE);
            // Reset before each ad so that an earlier reward does not carry over into this
            // attempt.
            rewardEarned = false;
            rewardAdLoader = new RewardDialog();
            rewardAdLoader.setup(this, adId, this, this, statusView);
            rewardAdLoader.show();
        }
        else
        {
            // Example: with 50 rubies, 40 are subtracted, leaving 10. With exactly 40, the balance
            // drops to 0. Either way the flag is set, so later visits skip both payment and ad.
            RubyStore.subtractRuby(context, 40);
            AppUtils.putPrefBoolean(context, "TuSachLuat_" + lawName, true);
            Toast.makeText(context, "Đã thanh toán thành công 40 Ruby.", Toast.LENGTH_SHORT).show();
            loadChapters();
        }
    }

    private void loadChapters()
    {
        // Hides the overlay that the ad path may have shown.
        loadingView.setVisibility(View.GONE);
        LawDatabase db = new LawDatabase(this);
        Cursor c = db.queryChapters(lawId);
        if (c.moveToFirst())
        {
            do
            {
                // Columns are passed positionally as 1, 3, 2, 4, 5, 6, with 2 and 3 swapped
                // against row order, so the constructor's argument order matters.
                chapters.add(new LawChapterItem(c.getString(1), c.getString(3), c.getString(2), c.getString(4), c
                    .getString(5), c.getString(6)));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        // Rows are added to the same list the adapter was given in setupViews, so notifying is
        // enough to show them.
        adapter.notifyDataSetChanged();
    }

    private void setupViews()
    {
        listView = (ListView)findViewById(R.id.list_chapters);
        titleView = (TextView)findViewById(R.id.text_law_name);
        loadingView = (RelativeLayout)findViewById(R.id.layout_loading);
        statusView = (TextView)findViewById(R.id.text_loading);
        
        // The loading overlay starts hidden and is shown only while a rewarded ad is pending.
        loadingView.setVisibility(View.GONE);
        
        adapter = new LawListAdapter(context, chapters);
        listView.setAdapter(adapter);
        titleView.setText(lawName);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Checks are taken in order. A child flag of "0" wins first, then a menu type of
                // "-1" picks the single-key menu, and anything else goes to the two-key menu.
                // Example: flag "1" with type "-1" opens LawChapterMenu0Activity.
                if (chapters.get(position).getChildFlag().equals("0"))
                {
                    Intent i = new Intent(LawChaptersActivity.this, LawDetailActivity.class);
                    String url = chapters.get(position).getContentUrl();
                    i.putExtra("content_url", url);
                    startActivity(i);
                }
                else if (chapters.get(position).getMenuType().equals("-1"))
                {
                    Intent i = new Intent(LawChaptersActivity.this, LawChapterMenu0Activity.class);
                    i.putExtra("law_id", "" + chapters.get(position).getLawId());
                    startActivity(i);
                }
                else
                {
                    Intent i = new Intent(LawChaptersActivity.this, LawChapterMenu1Activity.class);
                    // Prefixing "" turns each id into a String, which the menu screens read with
                    // getStringExtra.
                    i.putExtra("law_id", "" + chapters.get(position).getLawId());
                    i.putExtra("chapter_id", "" + chapters.get(position).getChapterId());
                    startActivity(i);
                }
            }
        });
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // rewardAdLoader stays null unless the ad path ran, so the guard skips cancelling a dialog
        // that was never created.
        if (rewardAdLoader != null)
        {
            rewardAdLoader.cancel();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_chapters);
        context = getApplicationContext();
        lawId = getIntent().getStringExtra("law_id");
        lawName = getIntent().getStringExtra("law_name");
        adId = getIntent().getStringExtra("rewarded_interstitial_ad_id");
        setupViews();
        checkAccessAndLoad();
    }
    
    @Override
    public void onResult(int resultCode, String message)
    {
        // Every result hides the overlay before the code is examined.
        loadingView.setVisibility(View.GONE);
        switch (resultCode)
        {
        // Code 3 closes the screen only when no reward was granted; after onAdLoaded the
        // chapters stay visible.
        case 3:
            if (!rewardEarned)
            {
                AppUtils.showToast(context, AdCloseReason.NOT_REWARDED);
                finish();
            }
            break;
        // Code 5 closes the screen even if a reward was already earned.
        case 5:
            AppUtils.showToast(context, AdCloseReason.STOPPED);
            finish();
            break;
        // Code 1 keeps the screen open and loads nothing.
        case 1:
            break;
        // Any other code is treated as a failure and closes the screen.
        default:
            AppUtils.showToast(context, AdCloseReason.FAILED);
            finish();
            break;
        }
    }
    
    @Override
    public void onAdLoaded(AdData rewardInfo)
    {
        // Set before loading so that a later code 3 result finds the reward and keeps the screen
        // open.
        rewardEarned = true;
        loadingView.setVisibility(View.GONE);
        loadChapters();
    }
}
