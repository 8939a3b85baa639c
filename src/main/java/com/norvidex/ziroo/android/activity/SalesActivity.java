package com.norvidex.ziroo.android.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.adapter.ViewPagerAdapter;
import com.norvidex.ziroo.android.fragment.SalesHistoryFragment;
import com.norvidex.ziroo.android.model.CSVDataExporter;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.ScreenName;

/**
 * Sales reports: the Summary, Trends and History tabs, and the CSV export.
 */
public class SalesActivity extends SessionActivity {

    private static final String TAG = "SalesActivity";
    private static final int HISTORY_TAB = 2;

    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        getActionBarToolbar();

        CharSequence[] titles = {getString(R.string.sales_tab_summary), getString(R.string.sales_tab_trends),
                getString(R.string.sales_tab_history)};
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), titles, titles.length);
        viewPager = findViewById(R.id.sales_pager);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOffscreenPageLimit(titles.length - 1);
        TabLayout tabs = findViewById(R.id.sales_tabs);
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupNavDrawer(getIntent().getIntExtra("navId", -1));
        LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sales, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_export) {
            new CSVDataExporter(this).execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // the history tab steps back from a day to its month, and from a month to the list of months
        if (viewPager.getCurrentItem() == HISTORY_TAB
                && ((SalesHistoryFragment) viewPagerAdapter.getItem(HISTORY_TAB)).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
