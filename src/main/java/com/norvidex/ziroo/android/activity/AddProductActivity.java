/*
 * onCreate fills the form either from a stored product read by its GUID, or from a new product
 * with a fresh GUID and the default VAT. It then binds the variants list to a VariantArrayAdapter.
 * Adding, removing or editing a variant row calls invalidateOptionsMenu, so onPrepareOptionsMenu
 * keeps Save in step with the adapter's isValid. Save validates the form, stamps the parent GUID
 * and the VAT onto the variants, writes the product, the variants and the removed variants under
 * one timestamp, and returns the GUID. Delete removes the product and its stored variants.
 */
package com.norvidex.ziroo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.adapter.VariantArrayAdapter;
import com.norvidex.ziroo.android.fragment.CurrencyEditText;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Product;
import com.norvidex.ziroo.android.onboard.AddProductTour;
import com.norvidex.ziroo.android.onboard.OnBoardTour;
import com.norvidex.ziroo.interfaces.VariantViewCallbacks;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.ScreenName;
import com.norvidex.ziroo.utils.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

/**
 * Adds a product with its variants to the catalogue, edits or deletes one (extras EDIT and GUID), or adds a custom
 * cart item to it (extras custom_name, custom_amount, custom_vat). Result: new_product and GUID.
 */
public class AddProductActivity extends SessionActivity implements VariantViewCallbacks {

    private static final String TAG = AddProductActivity.class.getSimpleName();

    private MaterialEditText nameView;
    private CurrencyEditText priceView;
    private MaterialEditText vatView;

    private boolean isEdit;
    /**
     * The product being edited or created. Its GUID becomes the parent GUID of every variant,
     * whether new or stored.
     */
    private Product product;
    /**
     * Handed to VariantArrayAdapter at creation. onClick indexes it by row position, and
     * saveProduct writes every entry in it.
     */
    private ArrayList<Product> variants = new ArrayList<>();
    /**
     * Holds only variants that were stored under this product before editing. A row added and
     * removed in the same session never reaches the database.
     */
    private ArrayList<Product> removedVariants = new ArrayList<>();
    private VariantArrayAdapter<RecyclerView.ViewHolder> variantArrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        getActionBarToolbar();

        nameView = findViewById(R.id.et_product_name);
        priceView = findViewById(R.id.et_product_price);
        vatView = findViewById(R.id.et_product_vat);

        isEdit = getIntent().getBooleanExtra("EDIT", false);
        if (isEdit) {
            product = DBHelper.readProduct(getIntent().getStringExtra("GUID"));
            nameView.setText(product.getName());
            priceView.setStartingValue(product.getPrice());
            vatView.setText(Utils.doubleToString(product.getVat()));
            if (product.hasChild()) {
                // The stored variants are copied into this list rather than shared, so
                // product.getChildList() keeps the stored set that onClick and deleteProduct
                // compare against.
                variants.addAll(product.getChildList());
            }
            View deleteButton = findViewById(R.id.btn_delete_product);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteProduct();
                }
            });
        } else {
            // A new product gets its GUID now, so variant rows added before saving can already
            // point to it.
            product = new Product(Utils.generateGuid());
            vatView.setText(Utils.getDefaultVat());
            if (getIntent().hasExtra("custom_name")) {
                nameView.setText(getIntent().getStringExtra("custom_name"));
                priceView.setStartingValue(getIntent().getLongExtra("custom_amount", 0));
                vatView.setText(Utils.doubleToString(getIntent().getDoubleExtra("custom_vat", 0)));
            }
        }

        RecyclerView variantList = findViewById(R.id.variant_list);
        variantList.setLayoutManager(new LinearLayoutManager(this));
        variantArrayAdapter = new VariantArrayAdapter<>(this, variants, this, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit in a variant row re-runs onPrepareOptionsMenu, so Save follows the
                // rows' validity as the user types.
                invalidateOptionsMenu();
            }
        });
        variantList.setAdapter(variantArrayAdapter);

        findViewById(R.id.btn_add_variant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends a blank row with a fresh GUID and this product's GUID as its parent,
                // then re-checks Save with the new row counted.
                variantArrayAdapter.add(variants.size(), new Product("", 0, 0.0, Utils.generateGuid(), product.getGuid()));
                invalidateOptionsMenu();
            }
        });

        if (OnBoardTour.isAddProductTourRequired()) {
            new AddProductTour().startAddProductTour(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_product, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu. Save is enabled only while the adapter's
        // isValid returns true.
        menu.findItem(R.id.action_save).setEnabled(variantArrayAdapter.isValid());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveProduct();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // The remove button of a variant row
    @Override
    public void onClick(View view, int parentPosition) {
        Product variant = variants.get(parentPosition);
        // A variant found in the stored child list is queued for deletion at save. A row added in
        // this session is simply dropped from the list.
        if (product.hasChild() && product.getChildList().contains(variant)) {
            removedVariants.add(variant);
        }
        variantArrayAdapter.remove(variant);
        invalidateOptionsMenu();
    }

    private void saveProduct() {
        String name = nameView.getText().toString().trim();
        long price = priceView.getCurrentValue();
        double vat;
        try {
            // A comma is accepted as the decimal separator, so "7,5" parses as 7.5. Text that does
            // not parse becomes -1 and fails the range check below.
            vat = Double.parseDouble(vatView.getText().toString().replace(",", "."));
        } catch (NumberFormatException e) {
            vat = -1;
        }

        if (name.isEmpty()) {
            nameView.setError(getString(R.string.not_null_field));
            return;
        }
        // A price above 0 is required only when there are no variants; with variants, the entered
        // price is not saved.
        if (variants.isEmpty() && price <= 0) {
            priceView.setError(getString(R.string.error_price_cannot_be_zero));
            return;
        }
        // A VAT of 0 or 100 passes; 120, or the -1 from a parse failure, stops here.
        if (vat < 0 || vat > 100) {
            vatView.setError(getString(R.string.error_vat_out_of_range));
            return;
        }
        // Repeats the check behind Save's enabled state, and shows no error of its own here.
        if (!variantArrayAdapter.isValid()) {
            return;
        }

        product.setName(name);
        // a product with variants is priced by its variants: price 0 marks it as their parent
        product.setPrice(variants.isEmpty() ? price : 0);
        product.setVat(vat);
        // After saving, each variant carries this product's GUID as its parent and the product's
        // VAT, whatever VAT it had before.
        for (Product variant : variants) {
            variant.setParentGuid(product.getGuid());
            variant.setVat(vat);
        }

        // One timestamp is shared by the product write, the variant writes and the deletions.
        int timeStamp = Utils.getTimeStamp();
        boolean newProduct = DBHelper.addProduct(product, timeStamp);
        DBHelper.addVariantsToDatabase(variants, timeStamp);
        DBHelper.deleteVariantsFromDatabase(removedVariants, timeStamp);

        Intent data = new Intent();
        data.putExtra("new_product", newProduct);
        data.putExtra("GUID", product.getGuid());
        setResult(RESULT_OK, data);
        finish();
    }

    private void deleteProduct() {
        int timeStamp = Utils.getTimeStamp();
        // Deletes the stored child list rather than the rows shown, so unsaved rows need no
        // deletion. The delete button is shown only in edit mode.
        DBHelper.deleteProductFromDataBase(product.getGuid(), timeStamp);
        if (product.hasChild()) {
            DBHelper.deleteVariantsFromDatabase(product.getChildList(), timeStamp);
        }

        Intent data = new Intent();
        data.putExtra("new_product", false);
        data.putExtra("GUID", product.getGuid());
        setResult(RESULT_OK, data);
        finish();
    }
}
