/*
 * Shows the handbook entries of one category, chosen by the ContentID extra, as a flat list with
 * heading rows, and opens an entry's detail screen on click. onCreate resets state and calls
 * loadItems, which builds two parallel arrays from HandbookDatabase: display text and entry id.
 * onDestroy drops both arrays.
 */
package vn.galsario.expansion.advance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;
import java.util.Vector;

import adapter.ContentListAdapter;

import vn.galsario.lichvannien.ContentDetailActivity;

import model.HandbookEntry;

import app.database.HandbookDatabase;

import vn.galsario.lichvannien.R;

public class HandbookContentListActivity extends Activity
{
	private ContentListAdapter listAdapter;
	private ListView listView;

	//dinh nghia mang luu cac thong tin danh muc
	private String[] items = null;
	/**
	 * Static, so all instances share it; onCreate resets it to -1 and then overwrites it from the
	 * intent, with 0 as the default.
	 */
	private static int contentId = -1;

	private int activityId = -1;

	//Content
	private int[] itemContentIds = null;

	private static long loadTimeoutMs;
	private static long elapsedTime;

	public void onStart()
	{
		super.onStart();
	}

	private boolean initialized = false;

	private int lastPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		contentId = -1;
		setContentView(R.layout.activity_content_list);

		listView = (ListView) findViewById(R.id.list_view);

		activityId = getIntent().getIntExtra("ActivityID", -1);
		contentId = getIntent().getIntExtra("ContentID", 0);
		items = null;

		itemContentIds = null;
		elapsedTime = 0;
		lastPosition = 0;
		loadTimeoutMs = 40000L;

		loadItems();
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	//nap danh muc vao danh sach
	private void loadItems()
	{
		// Row encoding: a "$" row holds the category title from handbook_categories at contentId,
		// and a "#" row starts each new run of a sub-category, compared trimmed and ignoring case.
		// Plain rows are entry summaries, a final empty row closes the list, and every non-entry
		// row has id -1. For example, entries A/x, A/y, B/z give $Title, #A, x, y, #B, z, "" with
		// ids -1, -1, x, y, -1, z, -1. With no entries, only the empty row is built.
		if(items == null)
		{
			HandbookDatabase.init(getApplicationContext());
			List<HandbookEntry> categories = HandbookDatabase.getEntriesByCategory(contentId);
			Vector<String> itemVector = new Vector<String>();
			Vector<Integer> entryIds = new Vector<Integer>();

			String lastSection = "";
			for(int i = 0; i < categories.size(); i++)
			{
				HandbookEntry entry = categories.get(i);
				if(itemVector.size() == 0)
				{
					itemVector.add("$" + getResources().getStringArray(R.array.handbook_categories)[contentId]);
					entryIds.add(-1);
				}
				if(!lastSection.equalsIgnoreCase(entry.sub_category_title.trim()))
				{
					itemVector.add("#" + entry.sub_category_title);
					entryIds.add(-1);
					lastSection = entry.sub_category_title.trim();
				}
				itemVector.add(entry.sub_category_sumary);
				entryIds.add(entry._id);
			}
			itemVector.add("");
			entryIds.add(-1);
			items = new String[itemVector.size()];
			itemContentIds = new int[items.length];

			for(int i = 0; i < items.length; i++)
			{
				items[i] = itemVector.elementAt(i);
				itemContentIds[i] = entryIds.elementAt(i);
			}
		}

		listAdapter = new ContentListAdapter(items, this, null);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView,
					View view, int position, long id)
			{
				// Heading and empty rows ignore clicks; any other row passes its stored entry id
				// as ContentID.
				if(items[position].length() <= 0 || items[position].startsWith("#") || items[position].startsWith("$"))
					return;

				Intent intt = new Intent(HandbookContentListActivity.this, ContentDetailActivity.class);
				intt.putExtra("ActivityID", 7);
				intt.putExtra("ContentID", itemContentIds[position]);
				startActivity(intt);
			}
		});
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		items = null;
		itemContentIds = null;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
}
