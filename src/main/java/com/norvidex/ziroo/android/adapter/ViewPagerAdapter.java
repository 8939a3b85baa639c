/*
 * Supplies three sales tabs, summary, trends and history, to a ViewPager. Each fragment is created
 * on first request and the same instance is returned afterwards. Tab titles and the tab count come
 * from the caller and are used as given.
 */
package com.norvidex.ziroo.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvidex.ziroo.android.fragment.SalesHistoryFragment;
import com.norvidex.ziroo.android.fragment.SalesSummaryFragment;
import com.norvidex.ziroo.android.fragment.SalesTrendsFragment;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private final int ITEM_SUMMARY_POSITION = 0;
    private final int ITEM_TRENDS_POSITION = 1;
    private final int ITEM_HISTORY_POSITION = 2;
    private CharSequence titles[];
    private int numberOfTabs;

    private SalesSummaryFragment mSalesSummaryFragment;
    private SalesTrendsFragment mSalesTrendsFragment;
    private SalesHistoryFragment mSalesHistoryFragment;


    public ViewPagerAdapter(FragmentManager fm, CharSequence titles[], int numberOfTabs) {
        super(fm);
        this.titles = titles;
        this.numberOfTabs = numberOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1 and 2 map to the summary, trends and history fragments; any other
        // position gets null.
        if (position == ITEM_SUMMARY_POSITION) { // if the position is 0 we are returning the First tab
            // Created lazily and cached in a field, so repeated calls for the same position return
            // one instance per adapter.
            if (mSalesSummaryFragment == null) {
                mSalesSummaryFragment = new SalesSummaryFragment();
            }
            return mSalesSummaryFragment;
        } else if (position == ITEM_TRENDS_POSITION) {
            if (mSalesTrendsFragment == null) {
                mSalesTrendsFragment = new SalesTrendsFragment();
            }
            return mSalesTrendsFragment;
        } else if (position == ITEM_HISTORY_POSITION) {
            if (mSalesHistoryFragment == null) {
                mSalesHistoryFragment = new SalesHistoryFragment();
            }
            return mSalesHistoryFragment;
        }
        return null;
    }

    // This method return the titles for the Tabs in the Tab Strip
    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the caller's titles array directly, so it needs an entry for every position from
        // zero to numberOfTabs minus one.
        return titles[position];
    }

    // This method return the Number of tabs for the tabs Strip
    @Override
    public int getCount() {
        // Comes from the constructor, not from the three positions getItem handles.
        return numberOfTabs;
    }
}
