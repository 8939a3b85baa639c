/*
 * Supplies the toolbar, navigation drawer and menu routing that subclasses share. Every onResume
 * records today's date as the app activity date and runs the version check. setupNavDrawer finds
 * the drawer, binds the toolbar and shows either the retail or the agent menu group, based on the
 * agent flag in user preferences. It attaches a single drawer toggle and does nothing on layouts
 * without a drawer. A menu choice closes the drawer and opens the matching screen with the item id
 * as navId; Settings goes through the lock dialog when an app PIN is set, and back closes an open
 * drawer before leaving.
 */
package com.norvidex.ziroo.android.activity;

import android.content.Intent;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.onboard.OnBoardTour;
import com.norvidex.ziroo.android.service.VersionInfoService;
import com.norvidex.ziroo.storage.OutOfUserSessionException;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.storage.preferences.UserPreferencesStorage;
import com.norvidex.ziroo.utils.Const;
import com.norvidex.ziroo.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The toolbar and the side main menu (navigation drawer) of the app's screens.
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    // Actionbar toolbar
    protected Toolbar mActionBar;

    /**
     * Set only by setupNavDrawer and null on screens without a drawer_layout, which is why
     * onOptionsItemSelected and onBackPressed check it. onNavigationItemSelected is only reached
     * through the listener that setupNavDrawer registers after this is found.
     */
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    protected void onResume() {
        super.onResume();
        // read by the engagement notifications (NotificationIntentService)
        PreferencesStorage.setAppActivityDate(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        // blocks the app below the minimum version the backend reports
        new VersionInfoService(this).check();
    }

    /**
     * Binds the toolbar lazily on first use. If the layout has no toolbar_actionbar, mActionBar
     * stays null, the lookup is tried again on the next call, and whatever getSupportActionBar
     * returns is passed through.
     */
    protected ActionBar getActionBarToolbar() {
        if (mActionBar == null) {
            mActionBar = findViewById(R.id.toolbar_actionbar);
            if (mActionBar != null) {
                setSupportActionBar(mActionBar);
                // Shows the up arrow; on drawer screens the toggle replaces it with the menu icon.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        return getSupportActionBar();
    }

    protected void setupNavDrawer(int navId) {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawerLayout == null) {
            return;
        }
        getActionBarToolbar();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // The two groups are shown exclusively, so an agent sees only agent entries and a retail
        // merchant only retail ones.
        boolean agent = isAgentMerchant();
        navigationView.getMenu().setGroupVisible(R.id.nav_group_retail, !agent);
        navigationView.getMenu().setGroupVisible(R.id.nav_group_agent, agent);
        // -1 means no item is checked.
        if (navId != -1) {
            navigationView.setCheckedItem(navId);
        }
        navigationView.setNavigationItemSelectedListener(this);

        // The toggle is created only once per activity, so calling setupNavDrawer again does not
        // add a second drawer listener.
        if (mDrawerToggle == null) {
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mActionBar,
                    R.string.nav_drawer_open, R.string.nav_drawer_close);
            mDrawerLayout.addDrawerListener(mDrawerToggle);
            mDrawerToggle.syncState();
        }
    }

    /**
     * Reads the flag that LoginActivity.storeLogin writes; it is false when the flag was never
     * stored or when there is no user session (OutOfUserSessionException).
     */
    static boolean isAgentMerchant() {
        try {
            return UserPreferencesStorage.getSharedPreferences().getBoolean(SplashScreenActivity.AGENT_MERCHANT, false);
        } catch (OutOfUserSessionException e) {
            return false;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes even when the item is not handled and the method returns false.
        mDrawerLayout.closeDrawer(GravityCompat.START);

        // the agent home joins the menu with its screen
        Intent intent = new Intent();
        switch (item.getItemId()) {
            case R.id.nav_new_order:
                intent.setClass(this, NewOrderActivity.class);
                break;
            case R.id.nav_edit_product:
                intent.setClass(this, EditProductActivity.class);
                break;
            case R.id.nav_sales:
                intent.setClass(this, SalesActivity.class);
                break;
            case R.id.nav_bank_transfer:
                intent.setClass(this, BankTransferActivity.class);
                break;
            case R.id.nav_virtual_accounts:
                intent.setClass(this, VirtualAccountsActivity.class);
                break;
            case R.id.nav_settings:
                intent.setClass(this, SettingsActivity.class);
                break;
            case R.id.nav_support:
                intent.setClass(this, SupportActivity.class);
                break;
            case R.id.nav_licensing:
            // Licensing and About both open HtmlActivity and differ only in the title extra.
            case R.id.nav_about:
                intent.setClass(this, HtmlActivity.class);
                intent.putExtra(HtmlActivity.VIEW_TITLE, item.getTitle().toString());
                break;
            default:
                return false;
        }
        // Every screen opened from the menu gets the chosen item id.
        intent.putExtra("navId", item.getItemId());
        // with an app PIN set, Settings asks for it first
        if (item.getItemId() == R.id.nav_settings && !PreferencesStorage.getAppPin().isEmpty()) {
            // The intent is handed to the lock dialog instead of being started here.
            Utils.showLockDialog(this, intent);
        } else {
            startActivity(intent);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // When a toggle is present it consumes the menu-icon tap; on screens without one, home
        // acts as back.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    public void stopOnBoardTour() {
        // Clears both tour flags in Const before OnBoardTour.clean.
        Const.SHOW_ADD_PRODUCT_TOUR = false;
        Const.SHOW_MAKE_SALE_TOUR = false;
        OnBoardTour.clean();
    }
}
