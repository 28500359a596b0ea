/*
 * Shows a swipeable pager of background pages and records the visit with ContentTracker when the
 * screen is created. A state-saving fragment adapter with a fixed count of five backs the pager,
 * so positions 0 to 4 each get a PageFragment built from their index.
 */
package vn.galsario.expansion.advance;

import app.util.ContentTracker;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import pages.PageFragment;

import vn.galsario.lichvannien.R;

public class BgPackageActivity extends FragmentActivity
{
	private ViewPager pager;
	private PagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bg_package);
		
		ContentTracker.trackSelection(this, "BgPackage");

		pager = (ViewPager) findViewById(R.id.pager_background);

		adapter = new BgPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

			@Override
			public void onPageSelected(int i){}

		});
	}

	/**
	 * FragmentStatePagerAdapter may destroy off-screen fragments and keep only their saved state,
	 * so getItem can be called again for a position already shown.
	 */
	private class BgPagerAdapter extends FragmentStatePagerAdapter
	{

		public BgPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount()
		{
			return 5;
		}

		@Override
		public Fragment getItem(int position)
		{
			return PageFragment.newInstance(position);
		}
	}
}
