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

import j4.AdResultCodes;
import j4.ViewIds;
import j4.LayoutIds;

import java.util.ArrayList;

import k4.LawChaptersAdapter;

import l1.AdStatusListener;

import d2.RewardInfo;

import m4.LawDatabase;

import o4.LawChapterItem;

import p4.RewardAdListener;
import p4.RewardedAdLoader;
import p4.PurchaseStore;
import p4.RubyWallet;

/**
 * Lists a law's chapters once access is granted: by a stored purchase, by spending 40 rubies, or
 * by a rewarded ad.
 */
public class LawChaptersActivity extends Activity
    implements
    RewardAdListener,
    AdStatusListener
{
    private Context               context;
    private ListView              listView;
    private LawChaptersAdapter adapter;
    private TextView              titleView;
    private RelativeLayout        loadingView;
    private TextView              statusView;
    private String                lawId           = "";
    private String                lawName       = "";
    private String                adId;
    private RewardedAdLoader      rewardAdLoader;
    private ArrayList<LawChapterItem> chapters        = new ArrayList<LawChapterItem>();
    private boolean               rewardEarned      = false;
    
    private void checkAccessAndLoad()
    {
        // A stored purchase key per law name makes access permanent after one payment; the same
        // key format is written below.
        if (PurchaseStore.isPurchased(context, "TuSachLuat_" + lawName))
        {
            loadChapters();
        }
        else if (RubyWallet.getRubies(context) < 40) // 40 rubies
        {
            // not enough rubies: unlock by watching a rewarded ad
            loadingView.setVisibility(View.VISIBLE);
            // Reset before every load so a result code 3 from an earlier ad cannot count as
            // rewarded.
            rewardEarned = false;
            rewardAdLoader = new RewardedAdLoader();
            rewardAdLoader.setup(this, adId, this, this, statusView);
            rewardAdLoader.load();
        }
        else
        {
            // Rubies are spent before the purchase is saved; the balance was checked to be at
            // least 40 above.
            RubyWallet.spendRubies(context, 40);
            PurchaseStore.savePurchase(context, "TuSachLuat_" + lawName);
            Toast.makeText(context, "Đã thanh toán thành công 40 Ruby.", Toast.LENGTH_SHORT).show();
            loadChapters();
        }
    }

    /**
     * Appends without clearing chapters, so calling it twice shows every chapter twice.
     */
    private void loadChapters()
    {
        loadingView.setVisibility(View.GONE);
        LawDatabase db = new LawDatabase(this);
        Cursor c = db.queryChapters(lawId);
        if (c.moveToFirst())
        {
            do
            {
                // Columns are passed out of order (1, 3, 2, 4, 5, 6); the constructor's parameter
                // order depends on this.
                chapters.add(new LawChapterItem(c.getString(1), c.getString(3), c.getString(2), c.getString(4), c
                    .getString(5), c.getString(6)));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        adapter.notifyDataSetChanged();
    }

    private void setupViews()
    {
        listView = (ListView)findViewById(ViewIds.list_chapters);
        titleView = (TextView)findViewById(ViewIds.text_law_name);
        loadingView = (RelativeLayout)findViewById(ViewIds.layout_loading);
        statusView = (TextView)findViewById(ViewIds.text_loading);
        
        // Hidden at start; only the ad branch of checkAccessAndLoad shows it.
        loadingView.setVisibility(View.GONE);
        
        adapter = new LawChaptersAdapter(context, chapters);
        listView.setAdapter(adapter);
        titleView.setText(lawName);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                // Child flag "0" opens content directly; otherwise menu type "-1" picks the 0 menu
                // chain and any other value the 1 menu chain.
                if (chapters.get(arg2).getChildFlag().equals("0"))
                {
                    Intent i = new Intent(LawChaptersActivity.this, LawDetailActivity.class);
                    String url = chapters.get(arg2).getContentUrl();
                    i.putExtra("content_url", url);
                    startActivity(i);
                }
                else if (chapters.get(arg2).getMenuType().equals("-1"))
                {
                    Intent i = new Intent(LawChaptersActivity.this, LawChapterMenu0Activity.class);
                    i.putExtra("law_id", "" + chapters.get(arg2).getLawId());
                    startActivity(i);
                }
                else
                {
                    Intent i = new Intent(LawChaptersActivity.this, LawChapterMenu1Activity.class);
                    i.putExtra("law_id", "" + chapters.get(arg2).getLawId());
                    i.putExtra("chapter_id", "" + chapters.get(arg2).getChapterId());
                    startActivity(i);
                }
            }
        });
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        if (rewardAdLoader != null)
        {
            // Stops a pending ad load so its callbacks do not arrive after the screen closes.
            rewardAdLoader.cancel();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_law_chapters);
        context = getApplicationContext();
        lawId = getIntent().getStringExtra("law_id");
        lawName = getIntent().getStringExtra("law_name");
        adId = getIntent().getStringExtra("rewarded_interstitial_ad_id");
        setupViews();
        // setupViews must run first, as access checks use loadingView and loadChapters uses the
        // adapter.
        checkAccessAndLoad();
    }
    
    @Override
    public void onAdResult(int resultCode, String message)
    {
        loadingView.setVisibility(View.GONE);
        switch (resultCode)
        {
        // Code 3 closes the screen only when no reward was granted; after onRewardEarned the
        // chapters stay visible.
        case 3:
            if (!rewardEarned)
            {
                PurchaseStore.showMessage(context, AdResultCodes.ad_closed_without_reward);
                finish();
            }
            break;
        case 5:
            PurchaseStore.showMessage(context, AdResultCodes.ad_unavailable);
            finish();
            break;
        // Code 1 needs no action here.
        case 1:
            break;
        // Any unlisted code is treated as a failure and the screen closes.
        default:
            PurchaseStore.showMessage(context, AdResultCodes.ad_failed);
            finish();
            break;
        }
    }
    
    @Override
    public void onRewardEarned(RewardInfo rewardInfo)
    {
        // Set before the close result arrives so case 3 keeps the screen open.
        rewardEarned = true;
        loadingView.setVisibility(View.GONE);
        loadChapters();
    }
}
