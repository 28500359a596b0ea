/*
 * Shows the deepest menu level: the rows LawDatabase.queryMenu2Items returns for the law id,
 * chapter id and IDNC1 values that LawChapterMenu1Activity passes in. onCreate reads the three
 * extras, and setupList attaches the adapter and a click handler. loadItems then fills the shared
 * list from the cursor and notifies the adapter. Each tap opens LawDetailActivity with the item's
 * content URL.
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

import model.LawMenu2Item;
import vn.galsario.lichvannien.R;

public class LawChapterMenu2Activity extends Activity
{
    private ListView                        listView;
    private LawListAdapter          adapter;
    private String                   lawId     = "";
    private String                     chapterId = "";
    /**
     * This is the third query key, read from the IDNC1 extra. It is null if that extra is absent.
     */
    private String                     idNc1     = "";
    private ArrayList<LawMenu2Item> items     = new ArrayList<LawMenu2Item>();

    private void loadItems()
    {
        items.clear();
        LawDatabase db = new LawDatabase(this);
        Cursor c = db.queryMenu2Items(lawId, chapterId, idNc1);
        if (c.moveToFirst())
        {
            do
            {
                // Only columns 0, 5 and 7 feed the item, in that order. The rest of each row is
                // ignored.
                items.add(new LawMenu2Item(c.getString(0), c.getString(5), c.getString(7)));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        // This requires the adapter from setupList, which onCreate creates before calling
        // loadItems.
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
                // No child flag is checked here, so every entry leads straight to the content
                // screen.
                Intent i = new Intent(LawChapterMenu2Activity.this, LawDetailActivity.class);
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
        chapterId = getIntent().getStringExtra("chapter_id");
        idNc1 = getIntent().getStringExtra("IDNC1");
        setupList();
        loadItems();
    }
}
