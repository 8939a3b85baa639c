package com.norvidex.ziroo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.adapter.ProductGridArrayAdapter;
import com.norvidex.ziroo.android.fragment.CurrencyEditText;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Product;
import com.norvidex.ziroo.android.onboard.NewOrderTour;
import com.norvidex.ziroo.android.onboard.OnBoardTour;
import com.norvidex.ziroo.android.receiver.PaymentProgressCallback;
import com.norvidex.ziroo.android.receiver.PaymentProgressReceiver;
import com.norvidex.ziroo.interfaces.GridViewCallbacks;
import com.norvidex.ziroo.payments.terminal.CardPurchaseData;
import com.norvidex.ziroo.payments.terminal.TransactionError;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.provider.purchase.PurchaseClassification;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.service.LocationService;
import com.norvidex.ziroo.service.PaymentTerminalService;
import com.norvidex.ziroo.service.PurchaseService;
import com.norvidex.ziroo.service.ShoppingCartService;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.ScreenName;
import com.norvidex.ziroo.utils.Utils;

import java.util.ArrayList;

/**
 * The retail home: the product grid, custom amounts, the cart and its checkout in cash or by card.
 */
public class NewOrderActivity extends SessionActivity implements GridViewCallbacks, PaymentProgressCallback {

    private static final String TAG = NewOrderActivity.class.getSimpleName();
    private static final int ACTION_CHECKOUT = 3;

    private final ShoppingCartService shoppingCartService = new ShoppingCartService();
    private TransactionType transactionType = TransactionType.PURCHASE;

    private ArrayList<Product> productList;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private ArrayAdapter<Product> cartAdapter;
    private TextView tvProductGrandTotal;
    private EditText customNameView;
    private CurrencyEditText customAmountView;
    private CurrencyEditText cashReceivedView;
    private PaymentProgressDialog paymentProgressDialog;
    private final NewOrderTour newOrderTour = new NewOrderTour();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);

        recyclerView = findViewById(R.id.grid_products);
        gridLayoutManager = new GridLayoutManager(this, PreferencesStorage.getCatalogSize());
        recyclerView.setLayoutManager(gridLayoutManager);

        tvProductGrandTotal = findViewById(R.id.tv_product_grand_total);
        customNameView = findViewById(R.id.et_custom_name);
        customAmountView = findViewById(R.id.et_custom_amount);
        cashReceivedView = findViewById(R.id.et_cash_received);

        cartAdapter = new ArrayAdapter<Product>(this, R.layout.cart_row, shoppingCartService.getProducts()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.cart_row, parent, false);
                final Product product = getItem(position);
                ((TextView) row.findViewById(R.id.row_quantity)).setText(product.getQuantity() + "x");
                ((TextView) row.findViewById(R.id.row_name)).setText(product.getParentName().isEmpty()
                        ? product.getName() : product.getParentName() + ", " + product.getName());
                ((TextView) row.findViewById(R.id.row_price)).setText(
                        Utils.getPriceWithCurrencySymbol(product.getQuantity() * product.getPrice()));
                row.findViewById(R.id.row_remove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shoppingCartService.removeProduct(product);
                        updateCart();
                    }
                });
                return row;
            }
        };
        ((ListView) findViewById(R.id.list_cart)).setAdapter(cartAdapter);

        findViewById(R.id.btn_add_custom_amount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCustomAmount();
            }
        });
        findViewById(R.id.btn_checkout_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkoutCash();
            }
        });
        findViewById(R.id.btn_checkout_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkoutCard();
            }
        });
        updateCart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        int navId = getIntent().getIntExtra("navId", (-1));
        if (gridLayoutManager.getSpanCount() != PreferencesStorage.getCatalogSize()) {
            gridLayoutManager.setSpanCount(PreferencesStorage.getCatalogSize());
        }
        super.setupNavDrawer(navId);

        // the catalogue may have changed meanwhile
        productList = DBHelper.loadProductsFromDatabase();
        recyclerView.setAdapter(new ProductGridArrayAdapter(this, productList, this));

        LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG));

        if (OnBoardTour.isAddProductTourRequired()) {
            newOrderTour.startAddProductTour(this, mActionBar);
        } else if (OnBoardTour.isMakePurchaseTourRequired() && !productList.isEmpty()) {
            newOrderTour.startShoppingTour(this, tvProductGrandTotal, recyclerView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACTION_CHECKOUT && resultCode == PostCheckoutActivity.DECLINED_RESULT) {
            if (data.hasExtra("transaction_type")) {
                transactionType = (TransactionType) data.getSerializableExtra("transaction_type");
            }
            if (data.getIntExtra("POST_CHECKOUT_RESULT", -1) == PostCheckoutActivity.CASH_SELECTED) {
                checkoutCash();
            } else if (data.getIntExtra("POST_CHECKOUT_RESULT", -1) == PostCheckoutActivity.CARD_SELECTED) {
                checkoutCard();
            }
        }
    }

    @Override
    public void onGridItemSelected(View view, int gridItemPosition, ImageView colorImageView) {
        onGridItemSelected(view, gridItemPosition);
    }

    @Override
    public void onGridItemSelected(View view, int gridItemPosition) {
        Product product = productList.get(gridItemPosition);
        // a product with variants is sold by its variants, picked in its cell
        if (!product.hasChild()) {
            shoppingCartService.addProduct(product, 1);
            updateCart();
        }
    }

    @Override
    public void onVariantItemSelected(Product product, int gridItemPosition, int variantItemPosition, View view) {
        Product variant = product.getChildList().get(variantItemPosition);
        variant.setParentName(product.getName());
        shoppingCartService.addProduct(variant, 1);
        updateCart();
    }

    @Override
    public void onLongVariantClick(Product product, int gridItemPosition, int variantItemPosition) {

    }

    @Override
    public void onLongClickOnItem(View view, int gridItemPosition) {

    }

    private void addCustomAmount() {
        long amount = customAmountView.getCurrentValue();
        if (amount <= 0) {
            customAmountView.setError(getString(R.string.error_price_cannot_be_zero));
            return;
        }
        String name = customNameView.getText().toString().trim();
        if (name.isEmpty()) {
            name = getString(R.string.custom_item_name_hint);
        }
        Product customItem = new Product(name, amount, Double.parseDouble(Utils.getDefaultVat()), Utils.generateGuid(), "");
        customItem.setCustomItem(true);
        shoppingCartService.addProduct(customItem, 1);

        customNameView.setText("");
        customAmountView.setStartingValue(0);
        updateCart();
    }

    private void updateCart() {
        cartAdapter.notifyDataSetChanged();
        tvProductGrandTotal.setText(getString(R.string.cart_total,
                Utils.getPriceWithCurrencySymbol(shoppingCartService.getChargedAmount()), shoppingCartService.size()));
    }

    private void checkoutCash() {
        if (shoppingCartService.isEmpty()) {
            Toast.makeText(this, getString(R.string.no_product_in_cart), Toast.LENGTH_SHORT).show();
            return;
        }
        long total = shoppingCartService.getChargedAmount();
        long received = cashReceivedView.getCurrentValue();
        // no amount entered: the customer paid the total exactly
        if (received > 0 && received < total) {
            Toast.makeText(this, getString(R.string.cash_not_enough), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, PostCheckoutActivity.class);
        intent.putExtra("PAYMENT_STATUS", PostCheckoutActivity.CASH_SUCCESSFUL);
        intent.putExtra("TOTAL", total);
        intent.putExtra("CHANGE", received > 0 ? received - total : 0L);
        if (OnBoardTour.isMakePurchaseTourRequired()) {
            intent.putExtra("TOUR_PAYMENT", true);
            stopOnBoardTour();
        } else {
            intent.putExtra("PURCHASE_GUID", PurchaseService.saveCashPurchase(shoppingCartService, LocationService.getLocation()));
        }

        shoppingCartService.clear();
        cashReceivedView.setStartingValue(0);
        updateCart();
        startActivityForResult(intent, ACTION_CHECKOUT);
    }

    private void checkoutCard() {
        if (shoppingCartService.isEmpty()) {
            Toast.makeText(this, getString(R.string.no_product_in_cart), Toast.LENGTH_SHORT).show();
            return;
        }
        // the make-sale tour shows how a card payment goes instead of starting one
        if (OnBoardTour.isMakePurchaseTourRequired()) {
            startActivity(new Intent(this, CardTransactionDemoActivity.class));
            return;
        }
        long total = shoppingCartService.getChargedAmount();
        paymentProgressDialog = new PaymentProgressDialog(this);
        PaymentProgressReceiver paymentProgressReceiver = new PaymentProgressReceiver(transactionType, paymentProgressDialog, total, this);
        new PaymentTerminalService(this, paymentProgressDialog, paymentProgressReceiver)
                .startPayment(total, shoppingCartService.getCashBack(), transactionType, BankAccountType.DEFAULT);
    }

    @Override
    public void onCompleted(CardPurchaseData cardPurchaseData, PurchaseStatus status) {
        String purchaseGuid = PurchaseService.saveCardPurchase(status, cardPurchaseData,
                PurchaseClassification.PURCHASE_WITHOUT_REFUND, shoppingCartService, LocationService.getLocation());

        Intent intent = new Intent(this, PostCheckoutActivity.class);
        intent.putExtra("PAYMENT_STATUS", status == PurchaseStatus.APPROVED
                ? PostCheckoutActivity.CARD_SUCCESSFUL : PostCheckoutActivity.CARD_DECLINED);
        intent.putExtra("PURCHASE_GUID", purchaseGuid);
        if (status == PurchaseStatus.APPROVED) {
            shoppingCartService.clear();
            updateCart();
        }
        startActivityForResult(intent, ACTION_CHECKOUT);
    }

    @Override
    public void onFailed(TransactionError transactionError) {
        Intent intent = new Intent(this, PostCheckoutActivity.class);
        intent.putExtra("PAYMENT_STATUS", PostCheckoutActivity.CARD_ERROR);
        intent.putExtra("transaction_error", transactionError);
        intent.putExtra("transaction_type", transactionType);
        startActivityForResult(intent, ACTION_CHECKOUT);
    }

    @Override
    public void onFinished() {
        if (paymentProgressDialog != null && paymentProgressDialog.isShowing()) {
            paymentProgressDialog.dismiss();
        }
    }
}
