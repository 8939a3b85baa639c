/*
 * Shows the stored products in a grid whose column count comes from the catalog-size preference,
 * and opens AddProductActivity either to create a product from the floating button or to edit the
 * tapped one. showList loads the list from DBHelper and hands it to a new adapter whose grid
 * events call back into this activity. Results return through onActivityResult: a newly created
 * product is read by its GUID and appended, and other outcomes reload the whole list. onResume
 * re-syncs the column count, sets up the navigation drawer and starts a pending onboarding tour.
 */
package com.norvidex.ziroo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.attention.RubberBandAnimator;
import com.github.clans.fab.FloatingActionButton;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.adapter.ProductGridArrayAdapter;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Product;
import com.norvidex.ziroo.android.onboard.EditProductTour;
import com.norvidex.ziroo.android.onboard.OnBoardTour;
import com.norvidex.ziroo.interfaces.GridViewCallbacks;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Const;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.ScreenName;
import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;

public class EditProductActivity extends SessionActivity implements GridViewCallbacks {

    /**
     * Holds this activity as the adapter's event listener; it is assigned in onCreate before
     * showList so the adapter never receives null.
     */
    private GridViewCallbacks gridViewCallbacks;

    //For Tours
    private EditProductTour editProductTour;
    /**
     * Assigned in setUpAddProductFab during onCreate, which runs before onResume, where the
     * add-product tour anchors to it.
     */
    private FloatingActionButton floatingActionButton;

    private static final String TAG = EditProductActivity.class.getSimpleName();
    /**
     * Request codes let onActivityResult tell which screen returned; creating and editing both use
     * EDIT_PRODUCT_REQUEST.
     */
    private static final int EDIT_PRODUCT_REQUEST = 1;
    private static final int ACTION_REMOVE = 2;

    // Number of columns in grid
    private int COLUMNS_IN_GRID = PreferencesStorage.getCatalogSize();
    private RecyclerView recyclerView;
    private ArrayList<Product> productList;
    private ProductGridArrayAdapter productGridArrayAdapter;
    private GridLayoutManager gridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_product);

        //Init Tour
        editProductTour = new EditProductTour();

        recyclerView = findViewById(R.id.grid_products);
        // The starting span comes from the preference read when the activity object was built;
        // onResume corrects it if the preference has changed since.
        gridLayoutManager = new GridLayoutManager(this, COLUMNS_IN_GRID);



        // Tells the RecyclerView that adapter changes do not resize the view itself, so it can
        // skip a full layout pass.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);


        gridViewCallbacks = this;

        // fill out the grid with the products
        showList();

        setUpAddProductFab();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Falls back to -1 when the launching intent carried no navId extra.
        int navId =  getIntent().getIntExtra("navId", (-1));

        // The preference is re-read on every resume so a column count changed while this screen
        // was in the background takes effect; the span is only set when it differs.
        if (gridLayoutManager.getSpanCount()!=  PreferencesStorage.getCatalogSize())
        {
            gridLayoutManager.setSpanCount(PreferencesStorage.getCatalogSize());
        }
        super.setupNavDrawer(navId);

        //Log Screen
        LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG));

        //Tours
        if (OnBoardTour.isAddProductTourRequired()) {
            // At most one tour starts: the add-product tour, anchored to the floating button, wins
            // over the purchase tour, which is anchored to the action bar.
            editProductTour.startAddProductTour(floatingActionButton, this);
        } else if (OnBoardTour.isMakePurchaseTourRequired()) {
            editProductTour.startPurchaseTour(mActionBar, this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the done item is handled here; it closes the screen, and the item is still passed
        // to the superclass.
        switch(item.getItemId()) {
            case R.id.action_done:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showList () {

        // Each call builds a fresh list and adapter, so productList and the adapter's data are
        // replaced together and grid positions keep matching list indexes.
        productList = DBHelper.loadProductsFromDatabase();

        // create an object of grid adapter with the reference of GridViewCallbacks to listen to the grid events
        productGridArrayAdapter = new ProductGridArrayAdapter(this, productList, gridViewCallbacks);


        recyclerView.setAdapter(productGridArrayAdapter);

    }

    private void setUpAddProductFab () {

        floatingActionButton = findViewById(R.id.addProductFab);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent intent = new Intent();
                intent.setClass(EditProductActivity.this, AddProductActivity.class);
                // pass a flag to tell the add activity that we are creating a new product, not modifying an existing one
                intent.putExtra("EDIT", false);
                startActivityForResult(intent, EDIT_PRODUCT_REQUEST);
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result other than RESULT_OK, such as the user backing out, is logged and leaves the
        // grid as it is.
        if ((resultCode == RESULT_OK)) {
            if (requestCode == EDIT_PRODUCT_REQUEST) {

                Bundle extras = data.getExtras();

                if (extras != null) {
                    // If extras exist but carry no new_product key, nothing is reloaded and the
                    // grid is only redrawn below.
                    if (extras.containsKey("new_product")) {
                        if (extras.getBoolean("new_product")) {
                            String new_guid = extras.getString("GUID");
                            Product product = DBHelper.readProduct(new_guid);
                            // Appends the created product to the end of the list instead of
                            // reloading everything from the database.
                            productList.add(product);
                            Const.SHOW_ADD_PRODUCT_TOUR = false;
                        } else {
                            // something else happened, refresh the grid to reload all the products
                            showList();
                        }
                    }
                } else {
                    showList();
                }

                // Runs after every branch above; after showList it redraws the newly installed
                // adapter.
                productGridArrayAdapter.notifyDataSetChanged();

            } else if (requestCode == ACTION_REMOVE) {
                // refresh the grid to reload all the products
                showList();

            } else {
                // Any other request code is reported through the analytics exception log.
                LogMe.gtmException("ERROR-701-UNABLE-TO-FIND-ACTIVITY-REQUEST-CODE", String.valueOf(requestCode), false);
            }
        } else {
            LogMe.gtmException("ERROR-702-RESULT_CODE_OF_AN_ACTIVITY_IS_NOT_OK", String.valueOf(resultCode), false);
        }
    }

    @Override
    public void onGridItemSelected(View view, int position, ImageView imageView) {
        // Start item animation
        RubberBandAnimator rubberBandAnimator = new RubberBandAnimator();
        // The editor opens only in onAnimationEnd after the 500 ms rubber-band effect;
        // onAnimationCancel does nothing, so a cancelled animation opens nothing.
        rubberBandAnimator.
                setDuration(500L).
                addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Animation finished, open the item
                        onGridItemSelected(view, position);
                        imageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).
                animate(imageView);
    }

    @Override
    public void onGridItemSelected(View v, int position) {

        // Edit mode passes EDIT true with the product's GUID; the result comes back under the same
        // request code as creation and is told apart by the new_product extra.
        final Intent intent = new Intent();
        intent.setClass(EditProductActivity.this, AddProductActivity.class);
        // pass the flag to tell the add activity we are modifying an existing product
        intent.putExtra("EDIT", true);
        // The position is used as an index into productList, so it relies on the adapter showing
        // the products in list order.
        String guid = productList.get(position).getGuid();
        intent.putExtra("GUID", guid);

        startActivityForResult(intent, EDIT_PRODUCT_REQUEST);
    }

    /**
     * Long clicks and the variant events have no action on this screen.
     */
    @Override
    public void onLongClickOnItem(View v, int position) {

    }

    @Override
    public void onVariantItemSelected(Product product, int item, int position, View view) {

    }

    @Override
    public void onLongVariantClick(Product product, int item, int position) {

    }
}
