/*
 * Lists the entries that LawDatabase.queryMenu0Items returns for the "law_id" extra, and sends
 * each tap either to LawDetailActivity or to LawChapterMenu0_1Activity. onCreate reads the id.
 * setupList then binds a LawListAdapter to the items list, and loadItems refills that list from
 * the cursor and notifies the adapter. The loader, the adapter and the click handler all use that
 * one list, so a row position in the view indexes straight into it.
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

import model.LawMenu0Item;
import vn.galsario.lichvannien.R;

public class LawChapterMenu0Activity extends Activity
{
    private ListView                     listView;
    private LawListAdapter       adapter;
    private String                   lawId     = "";
    /**
     * This is the same list instance the adapter holds. It is refilled in place and never
     * replaced, so the adapter sees every reload.
     */
    private ArrayList<LawMenu0Item> items = new ArrayList<LawMenu0Item>();

    private void loadItems()
    {
        // Clearing first stops a repeat call from duplicating rows. An empty cursor makes
        // moveToFirst return false, which skips the loop and leaves the list empty.
        items.clear();
        LawDatabase db = new LawDatabase(this);
        Cursor c = db.queryMenu0Items(lawId);
        if (c.moveToFirst())
        {
            do
            {
                // Columns are read by position (1, 3, 4, 5, 6), so the constructor's argument
                // order must match the query's column order.
                items.add(new LawMenu0Item(c.getString(1), c.getString(3), c.getString(4), c.getString(5), c
                        .getString(6)));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        // The adapter exists only after setupList has run, which is why onCreate calls setupList
        // before loadItems.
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
                    Intent i = new Intent(LawChapterMenu0Activity.this, LawDetailActivity.class);
                    String url = items.get(position).getContentUrl();
                    i.putExtra("content_url", url);
                    startActivity(i);
                }
                else
                {
                    Intent i = new Intent(LawChapterMenu0Activity.this, LawChapterMenu0_1Activity.class);
                    // The tapped item's own id becomes the child screen's "law_id" key. Prefixing
                    // "" makes it a String, which the child reads with getStringExtra.
                    i.putExtra("law_id", "" + items.get(position).getId());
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
        setupList();
        loadItems();
    }
}
