/*
 * Shows a two-page pager whose first page is a local waiting list and second a network waiting
 * list. The inner adapter creates both pages on demand and caches them in fields so the outer
 * methods can reach them. onActivityCreated must run first; it finds the pager and indicator in
 * the hosting activity's layout, not in the view inflated here. Activity results, page switches,
 * inserts and counts go to whichever page exists and are skipped while it is still null. Titles
 * sit in a static array, so updateTitles changes the labels for every instance.
 */
package com.JallaTec.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.JallaTec.xmlparser.UserCase;
import com.viewpagerindicator.TabPageIndicator;

public class WaitingTabViewPagerFragment extends Fragment {

	private static TabPageIndicatorAdapter adapter;

	/**
	 * Its length is the page count from getCount, so it must keep two entries to match the two
	 * cases in getItem and the indexes written by updateTitles.
	 */
	private static String[] TITLE = { "本地等待", "网络等待" };

	private LocalWaitingFragment localWaitingFragment;
	private NetworkWaitingFragment networkWaitingFragment;
	private ViewPager pager;
	private static TabPageIndicator indicator;
	private static MyApplication application;
	private final static int LOCAL_TRANSPOND_CASE = 1014;
	private final static int NETWORK_TRANSPOND_CASE = 1015;
	private final static int CASE_ANALYZE_REWUEST_CODE = 60000;
	private final static int CASE_ANALYZE_RESULT_SUCCEED = 60001;
	private final static int CASE_ANALYZE_RESULT_EXIT = 60002;
	private final static int CASE_ANALYZE_OTHER_CASE = 59999;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.tabviewpager_layout, container,
				false);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The local page takes three request codes and the network page one; any other code stops
		// after the super call.
		if ((requestCode == LOCAL_TRANSPOND_CASE) || 
			(requestCode == CASE_ANALYZE_REWUEST_CODE) ||
			(requestCode == CASE_ANALYZE_OTHER_CASE)) {
			if (localWaitingFragment != null) {
				localWaitingFragment.getResultData(requestCode, resultCode, data);
				Log.i("WaitingTabViewPagerFragment__onActivityResult", "本地等待->getResultData");
			}	
		}
		
		if(requestCode == NETWORK_TRANSPOND_CASE){
			if (networkWaitingFragment != null) {
				networkWaitingFragment.getResultData(requestCode, resultCode, data);
				Log.i("WaitingTabViewPagerFragment__networkWaitingFragment", "网络等待->getResultData");
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Resources overwrite the static titles each time the activity is created, replacing any
		// written earlier by updateTitles.
		TITLE[0] = this.getResources().getString(R.string.MyApplication_local_waiting_string);
		TITLE[1] = this.getResources().getString(R.string.MyApplication_net_waiting_string);
		// The child fragment manager nests the pages in this fragment, so they are restored with
		// it.
		adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
		pager = (ViewPager) getActivity().findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// With only two pages, a limit of 2 keeps both attached, so the cached fields keep
		// pointing at live fragments while swiping.
		pager.setOffscreenPageLimit(2);
		application = (MyApplication) getActivity().getApplicationContext();
		indicator = (TabPageIndicator) getActivity().findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// Registered on the indicator, which was bound to the pager just above, so page changes
		// reach this listener.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Page 0 stops the network page's animation; page 1 stops the local animation and
				// refreshes the network list.
				switch (position) {
				case 0:
					if(networkWaitingFragment != null){
						networkWaitingFragment.CloseAnimate();
					}
					break;
				case 1:
					if (localWaitingFragment != null) {
						localWaitingFragment.closeanimate();
					}
					if (networkWaitingFragment != null) {
						networkWaitingFragment.ManualRefresh();
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;

			switch (position) {
			case 0:
				// Reusing the cached instance keeps the field and the page being shown the same
				// object.
				if (localWaitingFragment == null) {
					localWaitingFragment = new LocalWaitingFragment();
				}
				fragment = localWaitingFragment;
				break;
			case 1:
				if (networkWaitingFragment == null) {
					networkWaitingFragment = new NetworkWaitingFragment();
				}
				fragment = networkWaitingFragment;
				break;
			default:
				// Reached only if getCount grows past two, for example after setTitles with a
				// longer array.
				fragment = new ItemFragment();
				break;
			}

			return fragment;
		}

		/**
		 * A page that the child fragment manager restored is handed out here without getItem, so
		 * the fields are taken from what this returns.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object fragment = super.instantiateItem(container, position);
			if (fragment instanceof LocalWaitingFragment) {
				localWaitingFragment = (LocalWaitingFragment) fragment;
			} else if (fragment instanceof NetworkWaitingFragment) {
				networkWaitingFragment = (NetworkWaitingFragment) fragment;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index in range: position 3 with two titles reads TITLE[1].
			return TITLE[position % TITLE.length];
		}

		public void setTitles(String[] title) {
			// Replacing the static array also changes getCount, so a shorter array drops pages.
			TITLE = title;
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}

	}

	public void ManuallyChange() {
		// The inherited getItemPosition keeps existing pages, so this refreshes the pager without
		// recreating its fragments.
		pager.getAdapter().notifyDataSetChanged();
	}
	
	public static void updateTitles() {
		// Static, so it uses the application and indicator fields set in onActivityCreated; before
		// that they are null.
		TITLE[0] = application.getLocalTitleString();
		TITLE[1] = application.getNetTitleString();
		indicator.notifyDataSetChanged();
	}

	public void clear_localwait_adapter() {
		if (localWaitingFragment != null) {
			localWaitingFragment.clear_adapter();
		}
	}

	/**
	 * 
	 * @Description: 添加病例至本地列表
	 */
	public void InsertCaseToLocalWaitFragment(UserCase userCase) {
		if (localWaitingFragment != null) {
			localWaitingFragment.InsertCase(userCase);
		}
	}

	/**
	 * 
	 * @Description: 添加病例至网络等待列表
	 */
	public void InsertCaseToNetWaitFragment(UserCase userCase) {
		if (networkWaitingFragment != null) {
			networkWaitingFragment.InsertCase(userCase);
		}
	}
	
	/**
	 * 
	 * @Description: 返回所有病例数
	 */
	public int GetCaseCount(){
		// A page not yet created adds zero: three local cases and no network page give 3.
		int i = 0;
		if(localWaitingFragment != null){
			i += localWaitingFragment.GetLocalCaseCount();
		}
		if(networkWaitingFragment != null){
			i += networkWaitingFragment.GetNetCaseCount();
		}
		
		return i;
	}

}
