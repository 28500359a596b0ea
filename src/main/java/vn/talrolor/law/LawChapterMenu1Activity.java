/*
 * Lists the entries that LawDatabase.queryMenu1Items returns for the "law_id" and "chapter_id"
 * extras, which LawChaptersActivity passes in. onCreate reads both ids, and setupList binds the
 * adapter and the click handler to the items list. loadItems then refills that list from the
 * cursor. A tap either opens LawDetailActivity with the item's content URL or opens
 * LawChapterMenu2Activity. In the second case, the three keys come from the tapped item itself,
 * not from this screen's own ids.
 */
package vn.talrolor.law;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import adapter.LawListAdapter;

import database.LawDatabase;

import model.LawMenu1Item;
import vn.galsario.lichvannien.R;

public class LawChapterMenu1Activity extends Activity
{
    private ListView                        listView;
    private LawListAdapter          adapter;
    private String                   lawId     = "";
    private String                     chapterId = "";
    /**
     * The adapter holds this same list, so loadItems changes it in place and then notifies the
     * adapter.
     */
    private ArrayList<LawMenu1Item> items     = new ArrayList<LawMenu1Item>();

    private void loadItems()
    {
        items.clear();
        LawDatabase db = new LawDatabase(this);
        // Both ids narrow the query. getStringExtra returns null for a missing extra, so a field
        // can be null rather than its initial empty string.
        Cursor c = db.queryMenu1Items(lawId, chapterId);
        if (c.moveToFirst())
        {
            do
            {
                // Columns 2 through 7 are passed in order. Columns 0 and 1 are not read.
                items.add(new LawMenu1Item(c.getString(2), c.getString(3), c.getString(4), c.getString(5), c
                        .getString(6), c.getString(7)));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        // This depends on setupList having created the adapter, hence the call order in onCreate.
        adapter.notifyDataSetChanged();
    }

    private void setupList()
    {
        listView = (ListView)findViewById(R.id.list_menu);
        adapter = new LawListAdapter(getApplicationContext(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // "0" marks an entry without sub-items: open its content directly
                if (items.get(position).getChildFlag().equals("0"))
                {
                    Intent i = new Intent(LawChapterMenu1Activity.this, LawDetailActivity.class);
                    String url = items.get(position).getContentUrl();
                    i.putExtra("content_url", url);
                    startActivity(i);
                }
                else
                {
                    Intent i = new Intent(LawChapterMenu1Activity.this, LawChapterMenu2Activity.class);
                    // The extra names must match exactly what LawChapterMenu2Activity reads back,
                    // including the upper-case IDNC1.
                    i.putExtra("law_id", items.get(position).getLawId());// law_id
                    i.putExtra("chapter_id", items.get(position).getChapterId());// chapter_id
                    i.putExtra("IDNC1", items.get(position).getIdNc1());// IDNC1
                    startActivity(i);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_menu);
        lawId = getIntent().getStringExtra("law_id");
        chapterId = getIntent().getStringExtra("chapter_id");
        setupList();
        loadItems();
    }
}
