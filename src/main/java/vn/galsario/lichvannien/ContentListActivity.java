/*
 * Builds a sectioned list of handbook entries for one category and opens a detail screen when an
 * entry row is tapped. onCreate reads the category index from the "ContentID" extra and clears the
 * cached arrays. It calls populateList only when the "ActivityID" extra is 7. populateList
 * flattens the database rows into two parallel arrays, items (row text) and contentIds (entry id,
 * or -1 for non-entry rows). The click listener uses those arrays to decide which rows open
 * ContentDetailActivity.
 */
package vn.galsario.lichvannien;

import app.util.ContentTracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;
import java.util.Vector;

import adapter.ContentListAdapter;

import model.HandbookEntry;

import app.database.HandbookDatabase;

public class ContentListActivity extends Activity {

    private String[]				items					= null;

    private int [] 					contentIds				= null;
    private ListView				listView				= null;
    private ContentListAdapter		adapter					= null;
    private int 					activityId				= -1;
    /**
     * Static, so it is shared by every instance. onCreate resets it and then sets it from the
     * intent before populateList uses it to index R.array.handbook_categories, so it must lie
     * within that array's range.
     */
    static private int 				currentContentId		= -1;

    void populateList() {
	    ContentTracker.trackSelection(this, "MeoVat");

		// items doubles as a cache: the database is queried only while it is null, which onCreate
		// and onDestroy arrange.
		if (items == null) {
			HandbookDatabase.init(this.getApplicationContext());
			List<HandbookEntry> entries_found = HandbookDatabase.getEntriesByCategory(currentContentId);
			String lastGroup = "";
			Vector<String> itemList = new Vector<String>();
			Vector<Integer> entryIndexList = new Vector<Integer>();
			for (int i = 0; i < entries_found.size(); i++) {
				HandbookEntry entry = entries_found.get(i);
				// The first row is a single "$" header with the category's name, added before the
				// first entry; with no entries the list holds only the trailing blank row.
				if (itemList.size() == 0) {
					itemList.add("$" + getResources().getStringArray(R.array.handbook_categories)[currentContentId]);
					entryIndexList.add(-1);
				}
				// A heading is added whenever the trimmed sub-category title differs, ignoring
				// case, from the previous one. For example, titles "A", "a ", "B" give headings #A
				// and #B. Equal titles are grouped only when adjacent. Since lastGroup starts
				// empty, a first title that trims to "" gets no heading.
				if (lastGroup.equalsIgnoreCase(entry.sub_category_title.trim()) == false) {
					itemList.add("#" + entry.sub_category_title);
					entryIndexList.add(-1);
					lastGroup = entry.sub_category_title.trim();
				}
				itemList.add(entry.sub_category_sumary);
				entryIndexList.add(entry._id);
			}
			// Trailing blank row with id -1; it keeps items and contentIds the same length.
			itemList.add("");
			entryIndexList.add(-1);
			items = new String[itemList.size()];
			contentIds = new int[itemList.size()];
			for (int i = 0; i < itemList.size(); i++) {
				items[i] = itemList.elementAt(i);
				contentIds[i] = entryIndexList.elementAt(i);
			}
		}
		adapter = new ContentListAdapter(items, this, null);

		// Set visible
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// Header rows ("$", "#") and the blank row are ignored. For any other row,
				// contentIds[position] holds its entry id because both arrays were filled in
				// lockstep.
				if (items[position].length() > 0 && items[position].startsWith("#") == false && items[position].startsWith("$") == false) {
					Intent intent = new Intent(ContentListActivity.this, ContentDetailActivity.class);
					intent.putExtra("ActivityID", 7);
					intent.putExtra("ContentID", contentIds[position]);
					startActivity(intent);
				}
			}
		});
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentListActivity.currentContentId = -1;
        setContentView(R.layout.content_list);
        listView	= findViewById(R.id.list_content);
        activityId	= getIntent().getIntExtra("ActivityID", -1);
		currentContentId = getIntent().getIntExtra("ContentID", 0);
		items = null;
		contentIds = null;
        switch (activityId) {
	        case 7: {
				populateList();
	        	break;
	        }

	        default:
	        	break;
        }
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	items = null;
    	contentIds = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
