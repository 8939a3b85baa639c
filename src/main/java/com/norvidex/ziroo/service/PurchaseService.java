/*
 * Builds Purchase records for cash sales, card sales and their refunds, and stores them through
 * DBHelper. Every record goes through createPurchase for its receipt number, currency, VAT, device
 * code and timestamps. Card purchases reuse the transaction's guid and time and attach a
 * CardDetails copied from the terminal data. Saving a sale writes the purchase and its product
 * rows. Saving a refund relabels the original as PURCHASE_WITH_REFUND, stores the refund, copies
 * rows from the original and links the two guids. The public save methods return the new guid,
 * except the cash refund, which returns the Purchase.
 */
package com.norvidex.ziroo.service;

import com.norvidex.ziroo.android.model.CardDetails;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Product;
import com.norvidex.ziroo.android.model.Purchase;
import com.norvidex.ziroo.payments.terminal.CardPurchaseData;
import com.norvidex.ziroo.provider.carddetails.CardDetailsSyncAction;
import com.norvidex.ziroo.provider.purchase.PaymentMethod;
import com.norvidex.ziroo.provider.purchase.PurchaseClassification;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.provider.purchase.PurchaseSyncAction;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;
import com.norvidex.ziroo.utils.VatUtils;

import java.util.ArrayList;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONObject;

public class PurchaseService {

    /**
     * Cash sales are APPROVED with a generated guid, and the total price comes from the caller,
     * not from the products.
     */
    private static Purchase createCashPurchase(long totalDiscount,
                                               long totalPrice,
                                               ArrayList<Product> products,
                                               PurchaseClassification purchaseClassification,
                                               String location) {
        Purchase purchase = createPurchase(totalDiscount, products, PaymentMethod.CASH, PurchaseStatus.APPROVED,
                location);
        purchase.setTotalPrice(totalPrice);
        purchase.setClassification(purchaseClassification);
        return purchase;
    }

    /**
     * The cart supplies the discount, charged amount and products; the same products are passed to
     * savePurchase to create the rows.
     */
    public static String saveCashPurchase(ShoppingCartService shoppingCartService, String location) {
        Purchase purchase = createCashPurchase(shoppingCartService.getDiscount(),
                shoppingCartService.getChargedAmount(), shoppingCartService.getProducts(),
                PurchaseClassification.PURCHASE_WITHOUT_REFUND, location);
        savePurchase(purchase, shoppingCartService.getProducts());

        return purchase.getGuid();
    }


    private static Purchase createCardPurchase(long totalDiscount,
                                               ArrayList<Product> products,
                                               CardPurchaseData cardPurchaseData,
                                               PurchaseStatus purchaseStatus,
                                               PurchaseClassification purchaseClassification,
                                               String location) {

        // The guid and creation time come from the card transaction, so the stored purchase and
        // its CardDetails share the transaction's guid.
        Purchase purchase = createPurchase(cardPurchaseData.getTransactionGuid(),
                cardPurchaseData.getTransactionCreationTime(),
                totalDiscount,
                products,
                PaymentMethod.CARD,
                purchaseStatus,
                location);

        // The total price is the amount in the card data, not the cart total; the cashback goes to
        // CardDetails as amountOther.
        purchase.setTotalPrice(cardPurchaseData.getAmount());
        purchase.setClassification(purchaseClassification);

        CardDetails cardDetails = new CardDetails();
        cardDetails.setAmountOther(cardPurchaseData.getCashBackAmount());
        cardDetails.setGuid(purchase.getGuid());
        cardDetails.setCardHolderName(cardPurchaseData.getCardHolderName());
        cardDetails.setPartialPan(cardPurchaseData.getMaskedPan());
        cardDetails.setApplicationLabel(cardPurchaseData.getApplicationLabel());
        cardDetails.setTransactionType(cardPurchaseData.getTransactionType());
        cardDetails.setStan(cardPurchaseData.getStan());
        cardDetails.setRrn(cardPurchaseData.getRrn());
        // getCardExpiryDate must return non-null here, since toDate is called on it directly.
        cardDetails.setCardExpiryDate(cardPurchaseData.getCardExpiryDate().toDate());
        cardDetails.setNibssTerminalId(cardPurchaseData.getNibssTerminalId());
        cardDetails.setTerminalBankName(cardPurchaseData.getTerminalBankName());
        cardDetails.setNibssMerchantId(cardPurchaseData.getNibssMerchantId());

        cardDetails.setAuthorizationCode(cardPurchaseData.getAuthorizationCode());
        cardDetails.setCommunicationChannel(cardPurchaseData.getCommunicationChannel());
        cardDetails.setCardholderVerificationMethod(cardPurchaseData.getCardholderVerificationMethod());
        // The communication time is read from preferences, not from the card data.
        cardDetails.setCommunicationTime(PreferencesStorage.getCurrentTransactionCommunicationTime(0));
        cardDetails.setTransactionTerminalTime(cardPurchaseData.getTransactionTerminalTime());
        cardDetails.setTransactionTransmissionTime(cardPurchaseData.getTransactionTransmissionTime());

        cardDetails.setSyncAction(CardDetailsSyncAction.UPDATE);
        // CardDetails gets the same lastModified stamp as its purchase.
        cardDetails.setLastModified(purchase.getLastModified());
        purchase.setCardDetails(cardDetails);
        return purchase;
    }

    /**
     * Card refunds carry no products, a discount of 0 and an empty JSON object string as location;
     * their rows come from the original in saveRefundPurchase.
     */
    public static String saveCardRefundPurchase(PurchaseStatus purchaseStatus, CardPurchaseData cardPurchaseData, String originalPurchaseGuid) {
        Purchase purchase = createCardPurchase(0,
                new ArrayList<Product>(),
                cardPurchaseData,
                purchaseStatus,
                PurchaseClassification.REFUND,
                new JSONObject().toString());
        saveRefundPurchase(purchase, originalPurchaseGuid);
        return purchase.getGuid();
    }


    public static String saveCardPurchase(PurchaseStatus purchaseStatus, CardPurchaseData cardPurchaseData, PurchaseClassification purchaseClassification, String location) {
        // Without a cart argument, the discount and products come from a newly constructed
        // ShoppingCartService.
        return saveCardPurchase(purchaseStatus, cardPurchaseData, purchaseClassification, new ShoppingCartService(), location);
    }

    public static String saveCardPurchase(PurchaseStatus purchaseStatus, CardPurchaseData cardPurchaseData, PurchaseClassification purchaseClassification, ShoppingCartService shoppingCartService, String location) {
        Purchase purchase = createCardPurchase(shoppingCartService.getDiscount(),
                shoppingCartService.getProducts(),
                cardPurchaseData,
                purchaseStatus,
                purchaseClassification,
                location);
        savePurchase(purchase, shoppingCartService.getProducts());

        return purchase.getGuid();
    }


    private static Purchase createPurchase(long totalDiscount, ArrayList<Product> products, PaymentMethod paymentMethod, PurchaseStatus purchaseStatus, String location) {
        // Cash sales and cash refunds get a new guid and the current instant here.
        long creationTime = DateTime.now().getMillis();
        return createPurchase(Utils.generateGuid(), creationTime, totalDiscount, products, paymentMethod, purchaseStatus, location);
    }

    private static Purchase createPurchase(String guid, long creationTime, long totalDiscount, ArrayList<Product> products, PaymentMethod paymentMethod, PurchaseStatus purchaseStatus, String location) {
        // VAT is computed from the product list together with the discount.
        long totalVat = VatUtils.computeTotalVat(products, totalDiscount);
        String currencyCode = PreferencesStorage.getKeyCurrencyCode();
        // The receipt number is fetched from DBHelper while the purchase is built, before anything
        // is saved.
        String receiptNumber = DBHelper.getReceiptNumber();

        Purchase purchase = new Purchase(paymentMethod, purchaseStatus);
        purchase.setGuid(guid);
        purchase.setReceiptNumber(receiptNumber);
        purchase.setCurrencyCode(currencyCode);
        purchase.setTotalDiscount(totalDiscount);
        purchase.setTotalVat(totalVat);
        purchase.setDeviceCode(Utils.getDeviceCodeWithEmail());
        purchase.setLocation(location);
        purchase.setSyncAction(PurchaseSyncAction.UPDATE);

        // Local time is the UTC instant shifted by the default zone's offset at that instant. For
        // example, creationTime 1,000,000,000 ms in a zone at +1 hour gives 1,003,600,000 ms.
        long creationLocalTime = creationTime + DateTimeZone.getDefault().getOffset(creationTime);
        String creationTimeZoneName = DateTimeZone.getDefault().getShortName(creationTime);

        purchase.setCreationTime(creationTime);
        purchase.setCreationLocalTime(creationLocalTime);
        purchase.setCreationTimeZoneName(creationTimeZoneName);

        // Start and finish are both set to the creation instant, while lastModified comes
        // separately from Utils.getTimeStamp.
        purchase.setStartedAt(new Date(creationTime));
        purchase.setFinishedAt(new Date(creationTime));
        purchase.setLastModified(Utils.getTimeStamp());
        return purchase;
    }

    /**
     * The purchase is added first, then one set of rows for the given products.
     */
    private static void savePurchase(Purchase purchase, ArrayList<Product> products) {
        DBHelper.addPurchase(purchase);
        DBHelper.addPurchaseRows(purchase, products);
    }

    /**
     * The original is relabelled first, then the refund is added. Rows and the link are then
     * written using the original's guid and the refund.
     */
    private static void saveRefundPurchase(Purchase refundPurchase, String originalPurchaseGuid) {
        DBHelper.updatePurchaseClassification(originalPurchaseGuid, PurchaseClassification.PURCHASE_WITH_REFUND);
        DBHelper.addPurchase(refundPurchase);
        DBHelper.addPurchaseRowsToRefund(originalPurchaseGuid, refundPurchase);
        DBHelper.addPurchaseLinkToDatabase(originalPurchaseGuid, refundPurchase.getGuid());
    }

    /**
     * Copies the total price and discount from the stored original, is always APPROVED with no
     * products, and returns the Purchase rather than its guid.
     */
    public static Purchase saveCashRefundPurchase(String purchaseGuid) {
        Purchase originalPurchase = DBHelper.loadPurchaseFromDB(purchaseGuid);
        Purchase purchase = createPurchase(
                originalPurchase.getTotalDiscount(),
                new ArrayList<Product>(),
                PaymentMethod.CASH,
                PurchaseStatus.APPROVED,
                new JSONObject().toString());
        purchase.setTotalPrice(originalPurchase.getTotalPrice());
        purchase.setClassification(PurchaseClassification.REFUND);

        saveRefundPurchase(purchase, purchaseGuid);

        return purchase;
    }


}
