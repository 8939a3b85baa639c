/*
 * Exports merchant data as three CSV files on a background thread and offers them for sharing.
 * doInBackground writes the product catalogue, then the approved sales history, then the sold
 * purchase rows. Each step queries the content resolver, writes quoted fields and appends the
 * file's shareable URI to generatedFiles. onPreExecute shows a progress dialog and onPostExecute
 * dismisses it. On success onPostExecute shows a toast and opens a share chooser with all
 * collected URIs; on failure it only shows a toast. Amounts are stored in hundredths and written
 * with two decimals under the merchant's currency symbol.
 */
package com.norvidex.ziroo.android.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.MaterialDialogService;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.product.ProductCursor;
import com.norvidex.ziroo.provider.product.ProductSelection;
import com.norvidex.ziroo.provider.product.ProductSyncAction;
import com.norvidex.ziroo.provider.purchase.PaymentMethod;
import com.norvidex.ziroo.provider.purchase.PurchaseCursor;
import com.norvidex.ziroo.provider.purchase.PurchaseSelection;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.provider.purchaserow.PurchaseRowCursor;
import com.norvidex.ziroo.provider.purchaserow.PurchaseRowSelection;
import com.norvidex.ziroo.storage.files.UserExternalFilesStorage;
import com.norvidex.ziroo.utils.DateTimeUtils;
import com.norvidex.ziroo.utils.ImageUtils;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class CSVDataExporter extends AsyncTask<String, Integer, Boolean> {
    private static final String TAG = CSVDataExporter.class.getSimpleName();
    private static final String SEPARATOR = ",";
    private File exportDirectory;
    private String currency;
    /**
     * URIs are added in creation order by the three create methods, and the whole list is handed
     * to the share intent in onPostExecute.
     */
    private ArrayList<Uri> generatedFiles = new ArrayList<Uri>();
    private MaterialDialog materialDialog;
    private Activity activity;
    private DecimalFormat formatCurrencyFormat;

    /**
     * The merchant's currency symbol is looked up once, on the constructing thread, and used in
     * every header.
     */
    public CSVDataExporter(final Activity activity) {
        this.formatCurrencyFormat = new DecimalFormat("0.00");
        this.activity = activity;
        Merchant info = DBHelper.getMerchantInfo();
        this.currency = Utils.currencyCodeToSymbol(info.getCurrencyCode());
    }

    private static String getProductHeader(String currencySymbol) {
        return "Name" + SEPARATOR + "Unit Price (" + currencySymbol + ")" + SEPARATOR + "VAT (%)";
    }

    private static String getPurchaseHeader(String currencySymbol) {
        return "Date" + SEPARATOR + "Receipt No." + SEPARATOR + "Total Amount (" + currencySymbol + ")" +
                SEPARATOR + "Discount (" + currencySymbol + ")" + SEPARATOR + "VAT (" + currencySymbol +
                ")" + SEPARATOR + "Payment Method" + SEPARATOR + "Channel" + SEPARATOR + "Type";
    }

    private static String getPurchaseRowHeader(String currencySymbol) {
        return "Date" + SEPARATOR + "Receipt No." + SEPARATOR + "Product Name" + SEPARATOR +
                "Unit Price (" + currencySymbol + ")" + SEPARATOR + "Quantity" + SEPARATOR +
                "Item Price (" + currencySymbol + ")" + SEPARATOR + "VAT (" + currencySymbol + ")";
    }

    /**
     * params is not read. An IOException in any step skips the remaining steps and returns false,
     * so onPostExecute shows the failure toast and nothing is shared, although files already
     * written remain on storage.
     */
    @Override
    protected Boolean doInBackground(final String... params) {
        try {
            createProductCSV();
            createPurchaseCSV();
            createPurchaseRowCSV();
        } catch (IOException io_ex) {
            LogMe.d(TAG, "ERROR: " + io_ex.getMessage());
            LogMe.printStackTrace(io_ex);
            LogMe.gtmException("ERROR-302-UNABLE-TO-ACCESS-A-FILE", "EXPORTING CSV DATA", io_ex, false);
            return false;
        }

        return true;
    }

    /**
     * Products marked REMOVE are excluded. A product with no parent guid and a price of 0 is
     * treated as a group: it is not exported itself, but its name prefixes its children's names.
     * For example, group "Drinks" and child "Cola" at 350 give the row "Drinks,
     * Cola","3.50","<vat>". Rows follow HashMap iteration order, not cursor order.
     */
    private void createProductCSV() throws IOException {
        File fileProduct = UserExternalFilesStorage.createFile("exported_data", "ProductCatalogue.csv");
        FileWriter fileWriterProducts = new FileWriter(fileProduct);
        BufferedWriter bufferedWriterProducts = new BufferedWriter(fileWriterProducts);
        ProductSelection productSelection = new ProductSelection();
        productSelection.syncActionNot(ProductSyncAction.REMOVE);
        ProductCursor productCursor = productSelection.query(activity.getContentResolver());
        //products headers
        productSelection.syncActionNot(ProductSyncAction.REMOVE);
        bufferedWriterProducts.write(getProductHeader(currency));

        HashMap<String, Product> children = new HashMap<String, Product>();
        HashMap<String, Product> parents = new HashMap<String, Product>();
        Product product;

        while (productCursor.moveToNext()) {
            product = new Product(productCursor);
            // Every product that does not match the group test goes into children, including
            // top-level products that have a price.
            if (product.getParentGuid().isEmpty() && product.getPrice() == 0) {
                parents.put(product.getGuid(), product);
                continue;
            }

            children.put(product.getGuid(), product);
        }

        for (Product temp : children.values()) {
            String parentGuid = temp.getParentGuid();
            // A child whose parent guid is not a known group is written under its own name alone.
            if (parents.containsKey(parentGuid)) {

                bufferedWriterProducts.newLine();
                bufferedWriterProducts.write(
                        prepareValue(parents.get(parentGuid).getName() + ", " + temp.getName()) + SEPARATOR +
                                prepareValue(formatCurrency(temp.getPrice())) + SEPARATOR +
                                prepareValue(String.format("%.2f", temp.getVat())));
            } else {
                bufferedWriterProducts.newLine();
                bufferedWriterProducts.write(
                        prepareValue(temp.getName()) + SEPARATOR +
                                prepareValue(formatCurrency(temp.getPrice())) + SEPARATOR +
                                prepareValue(String.format("%.2f", temp.getVat())));
            }
        }

        bufferedWriterProducts.close();
        productCursor.close();

        generatedFiles.add(ImageUtils.getIntentImageUri(fileProduct, activity));
    }

    /**
     * Embedded double quotes are doubled and the whole value is wrapped in quotes, so commas in
     * names stay inside one field. For example, 12" Pizza becomes "12"" Pizza".
     */
    private String prepareValue(final String value) {
		String escaped = value.replaceAll("\"", "\"\"");
		return "\"" + escaped + "\"";
	}

	private String prepareValue(final int value) {
		return "\"" + value + "\"";
	}

	private String prepareValue(final double value) {
		return "\"" + value + "\"";
	}

	/**
	 * A null enum yields an empty, unquoted field. Otherwise the enum's string form is quoted.
	 */
	private <E extends Enum<E>> String prepareValue(E value) {
		if (value == null) {
			return "";
		}
		return "\"" + value + "\"";
	}

    /**
     * Values are hundredths of the currency unit. For example, 1234 gives "12.34", 5 gives "0.05"
     * and -250 gives "-2.50".
     */
    private String formatCurrency(final long value) {
        return formatCurrencyFormat.format(value / 100.0);
    }

    /**
     * For a card payment the card's application label is used when present, and "Card" otherwise.
     * Any method other than cash or card yields "Error".
     */
    private String decodePaymentMethod(final PaymentMethod paymentMethod, final String cardApplicationLabel) {
        switch (paymentMethod) {
        case CASH:
            return "Cash";
        case CARD:
            if(cardApplicationLabel == null) {
                return "Card";
            }
            return cardApplicationLabel;
		default:
            return "Error";
		}
	}
	
	/**
	 * A null channel becomes "None" so that sales without a channel still get a readable value.
	 */
	private String decodeCommunicationChannel(final CommunicationChannel communicationChannel) {
        if (communicationChannel == null) {
            return "None";
        }

        switch (communicationChannel) {
        case SMS:
            return "SMS";
        case INTERNET:
            return "Internet";
        default:
            return "Error";
        }
    }

    /**
     * Only APPROVED purchases are written. Each row's date is the stored creation local time, read
     * as UTC and formatted as yyyy-MM-dd HH:mm:ss.
     */
    private void createPurchaseCSV() throws IOException {
        File fileSalesHistory = UserExternalFilesStorage.createFile("exported_data", "SalesHistory.csv");
        FileWriter fileWriterSalesHistory = new FileWriter(fileSalesHistory);
        BufferedWriter bufferedWriterSalesHistory = new BufferedWriter(fileWriterSalesHistory);
        PurchaseCursor purchaseCursor = new PurchaseSelection().query(activity.getContentResolver());
        //purchase headers
        bufferedWriterSalesHistory.write(getPurchaseHeader(currency));

        while (purchaseCursor.moveToNext()) {
			if (purchaseCursor.getStatus() != PurchaseStatus.APPROVED) {
				// ignore non-approved purchases
				continue;
			}

			String time = DateTimeUtils.convertDateTime(
				new LocalDateTime(purchaseCursor.getCreationLocalTime(), DateTimeZone.UTC),
				"yyyy-MM-dd HH:mm:ss");

			// A newline comes before each row, so the header stays on the first line and the file
			// has no trailing newline.
			bufferedWriterSalesHistory.newLine();
			bufferedWriterSalesHistory.write(prepareValue(time) + SEPARATOR);
			bufferedWriterSalesHistory.write(prepareValue(purchaseCursor.getReceiptNumber()) + SEPARATOR);
			bufferedWriterSalesHistory.write(prepareValue(formatCurrency(purchaseCursor.getTotalPrice())) + SEPARATOR);
			bufferedWriterSalesHistory.write(prepareValue(formatCurrency(purchaseCursor.getTotalDiscount())) + SEPARATOR);
            bufferedWriterSalesHistory.write(prepareValue(formatCurrency(purchaseCursor.getTotalVat())) + SEPARATOR);

            // Card sales need their CardDetails for the last three columns. If none is found, the
            // row stops after the VAT column's separator and the loop moves on.
            if (purchaseCursor.getPaymentMethod() == PaymentMethod.CARD) {
                CardDetails details = DBHelper.getCardDetailsForPurchase(purchaseCursor.getGuid());
                if(details == null) {
                    continue;
                }

                bufferedWriterSalesHistory.write(prepareValue(
                        decodePaymentMethod(purchaseCursor.getPaymentMethod(), details.getApplicationLabel())) + SEPARATOR);
                bufferedWriterSalesHistory.write(prepareValue(
                        decodeCommunicationChannel(details.getCommunicationChannel())) + SEPARATOR);
                // The transaction type goes through the enum overload, so a null type leaves the
                // last field empty.
                bufferedWriterSalesHistory.write(prepareValue(details.getTransactionType()));
            } else {
                // For non-card methods the method name is written unquoted, followed by empty
                // Channel and Type fields.
                bufferedWriterSalesHistory.write(
                        decodePaymentMethod(purchaseCursor.getPaymentMethod(), "Cash") + SEPARATOR);
                bufferedWriterSalesHistory.write("" + SEPARATOR);
                bufferedWriterSalesHistory.write("");
            }
        }

		bufferedWriterSalesHistory.close();
        purchaseCursor.close();
        generatedFiles.add(ImageUtils.getIntentImageUri(fileSalesHistory, activity));
    }
	
	/**
	 * First maps every purchase by guid, regardless of status, then writes one line per purchase
	 * row. The date and receipt number are filled from the matching purchase.
	 */
	private void createPurchaseRowCSV() throws IOException {
        File fileProductsSold = UserExternalFilesStorage.createFile("exported_data", "ProductsSold.csv");
        FileWriter fileWriterProductsSold = new FileWriter(fileProductsSold);
        BufferedWriter bufferedWriterProductsSold = new BufferedWriter(fileWriterProductsSold);

        HashMap<String, Purchase> correlation = new HashMap<String, Purchase>();
        Purchase purchase;
        PurchaseCursor purchaseCursor = new PurchaseSelection().query(activity.getContentResolver());
        while (purchaseCursor.moveToNext()) {
            purchase = new Purchase(purchaseCursor);
            correlation.put(purchase.getGuid(), purchase);
        }
        // The purchase cursor is fully read and closed before the row cursor is opened, so only
        // one cursor is open at a time.
        purchaseCursor.close();

        PurchaseRowCursor rowCursor = new PurchaseRowSelection().query(activity.getContentResolver());
        bufferedWriterProductsSold.write(getPurchaseRowHeader(currency));
        PurchaseRow purchaseRow;

        while (rowCursor.moveToNext()) {
            bufferedWriterProductsSold.newLine();
            purchaseRow = new PurchaseRow(rowCursor);
            String guid = purchaseRow.getPurchaseGuid();
            if (correlation.containsKey(guid)) {
                String time = DateTimeUtils.convertDateTime(
                    new LocalDateTime(correlation.get(guid).getCreationLocalTime(), DateTimeZone.UTC),
                    "yyyy-MM-dd HH:mm:ss");
                bufferedWriterProductsSold.write(prepareValue(time) + SEPARATOR);
				bufferedWriterProductsSold.write(
					prepareValue(correlation.get(guid).getReceiptNumber()) + SEPARATOR);
            } else {
                // A row whose purchase guid matches no purchase gets empty Date and Receipt No.
                // fields, which keeps the remaining columns aligned.
                bufferedWriterProductsSold.write("" + SEPARATOR);
                bufferedWriterProductsSold.write("" + SEPARATOR);
            }

            bufferedWriterProductsSold.write(prepareValue(purchaseRow.getProductName()) + SEPARATOR);
            bufferedWriterProductsSold.write(prepareValue(formatCurrency(purchaseRow.getPrice())) + SEPARATOR);
            // Quantity is a double, formatted by Utils.doubleToString and not as currency.
            bufferedWriterProductsSold.write(prepareValue(Utils.doubleToString(purchaseRow.getQuantity())) + SEPARATOR);
            bufferedWriterProductsSold.write(prepareValue(formatCurrency(purchaseRow.getTotalPrice())) + SEPARATOR);
            bufferedWriterProductsSold.write(prepareValue(formatCurrency(purchaseRow.getTotalVat())));
        }

        bufferedWriterProductsSold.close();
        rowCursor.close();
        generatedFiles.add(ImageUtils.getIntentImageUri(fileProductsSold, activity));
    }

    /**
     * Runs on the UI thread before doInBackground. It keeps the dialog so that onPostExecute can
     * dismiss it.
     */
    @Override
    protected void onPreExecute() {
        materialDialog = MaterialDialogService.INSTANCE.displayInProgress(
                activity, R.string.generating_sales_report);
    }

    /**
     * Runs on the UI thread with the value returned by doInBackground, and dismisses the dialog in
     * both outcomes.
     */
    @Override
    protected void onPostExecute(final Boolean result) {
        materialDialog.dismiss();
        if (result) {
            Context context = activity.getApplicationContext();
            CharSequence text = activity.getResources().getString(R.string.export_success);
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();

            // ACTION_SEND_MULTIPLE with an EXTRA_STREAM list sends all three files at once. The
            // read-URI grant lets the chosen app open them.
            Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            sendIntent.setType("text/csv");
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, generatedFiles);
            activity.startActivity(Intent.createChooser(sendIntent, "share via."));
        } else {
            Context context = activity.getApplicationContext();
            CharSequence text = activity.getResources().getString(R.string.export_fail);
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
    }

}
