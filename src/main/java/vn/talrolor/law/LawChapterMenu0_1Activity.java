/*
 * Shows the entries that LawDatabase.queryMenu0_1Items returns for the "law_id" extra, which
 * LawChapterMenu0Activity sets to a tapped item's id. onCreate reads the id, and setupList
 * attaches the adapter and the click handler. loadItems then fills the shared items list from the
 * cursor and refreshes the adapter. Every tap opens LawDetailActivity with that item's content
 * URL.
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

import model.LawMenu0_1Item;
import vn.galsario.lichvannien.R;

public class LawChapterMenu0_1Activity extends Activity
{
    private ListView                       listView;
    private LawListAdapter        adapter;
    private ArrayList<LawMenu0_1Item> items = new ArrayList<LawMenu0_1Item>();
    private String                     lawId     = "";

    private void loadItems()
    {
        items.clear();
        LawDatabase db = new LawDatabase(this);
        Cursor c = db.queryMenu0_1Items(lawId);
        if (c.moveToFirst())
        {
            do
            {
                // Only columns 0 and 1 are read, in that order, into the item.
                items.add(new LawMenu0_1Item(c.getString(0), c.getString(1)));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        // This needs the adapter created in setupList, so onCreate must call setupList first.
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
                // No child flag is checked at this level, so every entry opens its content
                // directly.
                Intent i = new Intent(LawChapterMenu0_1Activity.this, LawDetailActivity.class);
                String url = items.get(position).getContentUrl();
                i.putExtra("content_url", url);
                startActivity(i);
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
