/*
 * Turns either a stored purchase or an agency transaction into a receipt: an HTML e-mail built
 * from asset templates, or a printout sent to the N5, A70 or a Bluetooth printer. Each constructor
 * stores the context and at most one source object, and sets up the A70 device service. Each print
 * method copies its source's fields into local strings that default to empty, checks the purchase
 * first and the agency receipt second, then hands the strings to the device. The e-mail path reads
 * template text from assets and fills its ${...} placeholders with String.replace. The Bluetooth
 * path ends by opening the new-order screen unless it was started from the web history screen.
 */
package com.norvidex.ziroo.service;

import android.app.Activity;
import android.content.Intent;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.NewOrderActivity;
import com.norvidex.ziroo.android.activity.WebviewHistoryActivity;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.android.model.Purchase;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.android.model.PurchaseRow;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.carddetails.CardholderVerificationMethod;
import com.norvidex.ziroo.provider.purchase.PaymentMethod;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.DateTimeUtils;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;
import com.sco.bluetoothprinter.Models.AlignEnum;
import com.sco.bluetoothprinter.Models.Printer;
import com.sco.bluetoothprinter.Service.BluetoothService;
import com.renvovo.a70sdk.A70DeviceService;
import com.renvovo.a70sdk.model.A70Purchase;
import com.renvovo.a70sdk.model.SummaryModel;
import com.renvovo.n5sdk.N5DeviceService;
import com.renvovo.n5sdk.model.N5Purchase;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

/**
 * Builds receipts for a purchase or an agency transaction, as HTML for e-mail
 * or as printouts on the N5, A70 and Bluetooth printers.
 */

public class ReceiptService {


    /**
     * Created in every constructor but initialised only on the A75 terminal type. printA70 and
     * printA70Summary use this instance rather than a fresh one.
     */
    A70DeviceService a70DeviceService;
    /**
     * Used for resources, assets, string lookups and, after a Bluetooth print, for starting the
     * next activity and finishing itself.
     */
    private Activity mContext;
    /**
     * Set only by the purchase constructor. When it is non-null, every print method uses it and
     * ignores mAgencyReceipt.
     */
    private Purchase purchase;
    /**
     * Set only by the agency constructor. Print methods read it only when purchase is null, and
     * getEmailReceipt never reads it.
     */
    private AgencyReceipt mAgencyReceipt;

    /**
     * Leaves both purchase and mAgencyReceipt null, so the print methods send all-empty fields and
     * getEmailReceipt returns an empty string. This form is enough for printA70Summary.
     */
    public ReceiptService(Activity context) {
        this.mContext = context;
        a70DeviceService = new A70DeviceService(context);
        initA70();
    }

    public ReceiptService(Activity context,  Purchase purchase) {
        this.purchase = purchase;
        this.mContext = context;
        // Replaces the purchase's item list with the rows stored under its GUID, so the e-mail
        // item table reflects the database and not whatever list the caller passed in. This
        // mutates the caller's Purchase object.
        this.purchase.setPurchaseItems(DBHelper.loadPurchaseRowsFromDB(purchase.getGuid()));
        a70DeviceService = new A70DeviceService(context);
        initA70();
    }

    /**
     * Agency receipts carry their own preformatted strings (date, amount, card fields), so nothing
     * is loaded from the database here.
     */
    public ReceiptService(Activity context,  AgencyReceipt receipt) {
        this.mAgencyReceipt = receipt;
        this.mContext = context;
        a70DeviceService = new A70DeviceService(context);
        initA70();
    }

    // the A75 terminal's SDK runs on that terminal only
    private void initA70() {
        // Compares the enum constant's name with the stored terminal type string; a null or
        // different preference skips init.
        if (TerminalType.A75.name().equals(PreferencesStorage.getTerminalType())) {
            a70DeviceService.init();
        }
    }

    /**
     * Builds the HTML e-mail receipt of the current purchase
     *
     * @return the filled-in HTML, or an empty string when there is no purchase
     */
    public String getEmailReceipt() {

        // Stays empty, and is returned as empty, when no purchase is held, such as after either of
        // the other constructors.
        String result = "";

        if (purchase != null) {

            // The resource strings hold asset file names, which getHTMLString opens. The default
            // template is loaded first and then replaced for cash payments, so every non-cash
            // method uses the default one.
            String html = getHTMLString(mContext.getResources().getString(R.string.assets_invoice_html));

            if (purchase.getPaymentMethod() == PaymentMethod.CASH) {
                html = getHTMLString(mContext.getResources().getString(R.string.assets_invoice_cash_html));
            }

            // A per-row fragment. It is filled once for each PurchaseRow and the fragments are
            // concatenated in list order.
            final String itemHtmlTemplate = getHTMLString(mContext.getResources().getString(R.string.assets_invoice_items_html));
            StringBuilder items = new StringBuilder();

            // With no rows, items stays empty and ${ITEMS} is replaced by nothing.
            for (PurchaseRow receiptLine : purchase.getPurchaseItems()) {
                // Quantity goes through doubleToString, while the unit and line prices go through
                // amountToStringDecimal, so the two kinds of value may be formatted differently.
                items.append(itemHtmlTemplate
                                .replace("${PRODUCT}", receiptLine.getProductName())
                                .replace("${QUANTITY}", Utils.doubleToString(receiptLine.getQuantity()))
                                .replace("${ITEMPRICE}", Utils.amountToStringDecimal(receiptLine.getPrice()))
                                .replace("${TOTALPRICE}", Utils.amountToStringDecimal(receiptLine.getTotalPrice()))
                );
            }


            // Merchant details come from the database at call time, not from the purchase. Its
            // getters feed straight into String.replace, which throws NullPointerException on a
            // null replacement.
            Merchant merchantInfo = DBHelper.getMerchantInfo();

            result = getInvoiceHtmlWithValues(html, merchantInfo, purchase, items);

        } else {
            // The trailing false is passed through to the logger unchanged. The method still
            // returns the empty string and does not throw.
            LogMe.gtmException("ERROR-906-UNABLE-TO-CREATE-AN-RECEIPT-EMAIL", "PURCHASE NOT FOUND", false);
        }
        return result;
    }

    /**
     * Fills the merchant, totals and item placeholders for every payment method, and fills the
     * card-only placeholders only when the method is CARD. For any other method, card placeholders
     * in the template are left as written.
     */
    private String getInvoiceHtmlWithValues(String html, Merchant merchantInfo, Purchase purchase, StringBuilder items) {


        // The creation time is read in the UTC zone. The date and time placeholders therefore show
        // its UTC clock reading, split into a yyyy-MM-dd date and an HH:mm time.
        final LocalDateTime localTime = new LocalDateTime(purchase.getCreationLocalTime(), DateTimeZone.UTC);
        final String date = DateTimeUtils.convertDateTime(localTime, "yyyy-MM-dd");
        final String time = DateTimeUtils.convertDateTime(localTime, "HH:mm");

        // String.replace substitutes every occurrence of its target, so each placeholder is filled
        // wherever it appears in the template. The chain runs left to right on the result of the
        // previous step.
        html = html
                .replace("${TITLE}", getReceiptTitle())

                .replace("${BACKGROUND}", getBackgroundColor())
                .replace("${BACKGROUND}", getBackgroundColor())
                .replace("${BACKGROUND}", getBackgroundColor())
                .replace("${BACKGROUND}", getBackgroundColor())

                .replace("${SLOGAN}", merchantInfo.getSlogan())
                .replace("${MAILTO}", merchantInfo.getEmail())
                .replace("${DATE}", date)
                .replace("${TIME}", time)
                .replace("${INVOICE}", purchase.getReceiptNumber())

                .replace("${ITEMS}", items.toString())
                .replace("${DISCOUNT}", Utils.amountToStringDecimal(purchase.getTotalDiscount()))
                .replace("${TOTAL}", Utils.getPriceWithCurrencySymbol(purchase.getTotalPrice()))
                .replace("${VAT}", Utils.getPriceWithCurrencySymbol(purchase.getTotalVat()))

                .replace("${COMPANY}", merchantInfo.getName())
                .replace("${ADDRESS}", merchantInfo.getPostalStreet())
                .replace("${ZIPCODE}", merchantInfo.getPostalCode())
                .replace("${CITY}", merchantInfo.getPostalCity())
                .replace("${PHONE}", merchantInfo.getPhone())
                .replace("${VATCODE}", merchantInfo.getVatNumber());

        // Every card field starts as "NOT DEFINED" and keeps that text when card details are
        // absent, so a card receipt never shows an empty field from this path.
        if (purchase.getPaymentMethod() == PaymentMethod.CARD) {

            String cardExpiryDate = "NOT DEFINED";
            String partialPan = "NOT DEFINED";
            String nibssTerminalId = "NOT DEFINED";
            String terminalBankName = "NOT DEFINED";
            String nibssMerchantId = "NOT DEFINED";
            String authorizationCode = "NOT DEFINED";
            String stan = "NOT DEFINED";
            String rrn = "NOT DEFINED";
            String transactionType = "NOT DEFINED";
            String cardholderVerificationMethod = "NOT DEFINED";
            String cardHolderName = "NOT DEFINED";
            String applicationLabel = "NOT DEFINED";
            String cashbackAmount = "NOT DEFINED";

            if (purchase.getCardDetails() != null) {

                // The expiry is rendered as MM/yy in UTC. For example, an expiry in March of a
                // year ending in 27 prints as 03/27.
                cardExpiryDate = purchase.getCardDetails().getCardExpiryDate() != null ? DateTimeUtils.convertDateTime(purchase.getCardDetails().getCardExpiryDate(), "MM/yy", DateTimeZone.UTC) : "NOT DEFINED";
                // An empty partial PAN is shown as "NOT DEFINED". Otherwise its last four
                // characters are replaced by asterisks before it reaches the e-mail.
                partialPan = purchase.getCardDetails().getPartialPan().isEmpty() ? "NOT DEFINED" : getStrictlyMaskedPan(purchase.getCardDetails().getPartialPan());
                nibssTerminalId = purchase.getCardDetails().getNibssTerminalId() != null ? purchase.getCardDetails().getNibssTerminalId() : "NOT DEFINED";
                terminalBankName = purchase.getCardDetails().getTerminalBankName() != null ? purchase.getCardDetails().getTerminalBankName() : "NOT DEFINED";
                nibssMerchantId = purchase.getCardDetails().getNibssMerchantId() != null ? purchase.getCardDetails().getNibssMerchantId() : "NOT DEFINED";
                authorizationCode = purchase.getCardDetails().getAuthorizationCode() != null ? purchase.getCardDetails().getAuthorizationCode() : "NOT DEFINED";
                stan = purchase.getCardDetails().getStan() != null ? purchase.getCardDetails().getStan() : "NOT DEFINED";
                rrn = purchase.getCardDetails().getRrn() != null ? purchase.getCardDetails().getRrn() : "NOT DEFINED";
                // Unlike the other fields, this checks the simple name for null but calls
                // getTransactionType() without a check, so card details must carry a transaction
                // type.
                transactionType = purchase.getCardDetails().getTransactionType().getSimpleName() != null ? purchase.getCardDetails().getTransactionType().getSimpleName() : "NOT DEFINED";
                // The null check comes before the helper because its switch would throw
                // NullPointerException on a null enum.
                cardholderVerificationMethod = purchase.getCardDetails().getCardholderVerificationMethod() != null ? getCardholderVerificationMethod(purchase.getCardDetails().getCardholderVerificationMethod()) : "NOT DEFINED";
                cardHolderName = purchase.getCardDetails().getCardHolderName() != null ? purchase.getCardDetails().getCardHolderName() : "NOT DEFINED";
                // A cashback amount is shown only for CASHBACK_PURCHASE. getAmountOther() is
                // truncated to a long and then formatted with the currency symbol; every other
                // transaction type gets "NOT DEFINED".
                cashbackAmount = purchase.getCardDetails().getTransactionType() == TransactionType.CASHBACK_PURCHASE ?  Utils.getPriceWithCurrencySymbol(purchase.getCardDetails().getAmountOther().longValue()) : "NOT DEFINED";
                // This uses isEmpty() rather than a null check, so an empty label falls back to
                // "NOT DEFINED".
                applicationLabel = purchase.getCardDetails().getApplicationLabel().isEmpty() ? "NOT DEFINED": purchase.getCardDetails().getApplicationLabel();

            }

            // Currency and status are taken from the purchase itself rather than from the card
            // details, so they are filled even when card details are null.
            String currencyCode = purchase.getCurrencyCode() != null ? purchase.getCurrencyCode() : "NOT DEFINED";
            String status = purchase.getStatus().name() != null ? purchase.getStatus().name() : "NOT DEFINED";

            // ${PTSP} is always the fixed constant. The other card placeholders use the values
            // resolved above or their "NOT DEFINED" fallback.
            html = html
                    .replace("${TRANSACTION_TYPE}", transactionType)
                    .replace("${CARDHOLDER_VERIFICATION_METHOD}", cardholderVerificationMethod)
                    .replace("${CARDHOLDER_NAME}", cardHolderName)
                    .replace("${CARD_TYPE}", applicationLabel)
                    .replace("${STAN}", stan)
                    .replace("${RRN}", rrn)
                    .replace("${CARD_EXPIRY_DATE}", cardExpiryDate)
                    .replace("${PAN}", partialPan)
                    .replace("${NIBSS_TERMINAL_ID}", nibssTerminalId)
                    .replace("${NIBSS_MERCHANT_ID}", nibssMerchantId)
                    .replace("${PTSP}", "NETOP")
                    .replace("${ACQUIRER}", terminalBankName)
                    .replace("${AUTH_CODE}", authorizationCode)
                    .replace("${CURRENCY_CODE}", currencyCode)
                    .replace("${STATUS}", status)
                    .replace("${CASHBACK}", cashbackAmount);
        }
        return html;
    }

    /**
     * Builds a new N5DeviceService on each call, unlike the A70 path. Currency is always sent as
     * "NGN" and PTSP as the same constant used in the e-mail.
     */
    public void printN5() {

        N5DeviceService n5DeviceService = new N5DeviceService();
        N5Purchase n5Purchase = new N5Purchase();

        // Every field starts empty, so a service with neither source prints a receipt whose fields
        // are all blank.
        String date = "",
                time = "",
                amount = "",
                pan = "",
                expiry = "",
                transactionType = "",
                cardVerification = "",
                applicationLabel = "",
                stan = "",
                rrn = "",
                nibssTerminalId = "",
                nibssMerchantId = "",
                terminalBankName = "",
                authorizationCode = "",
                status = "";

        // The purchase branch reads card details without a null check, so it expects a card
        // purchase.
        if (purchase != null) {

            final LocalDateTime localTime = new LocalDateTime(purchase.getCreationLocalTime(), DateTimeZone.UTC);
            date = DateTimeUtils.convertDateTime(localTime, "yyyy-MM-dd");
            time = DateTimeUtils.convertDateTime(localTime, "HH:mm");

            amount = Utils.getPriceWithCurrencySymbol(purchase.getTotalPrice());
            // The partial PAN is printed as stored, without the masking the e-mail path applies.
            pan = purchase.getCardDetails().getPartialPan();
            expiry = DateTimeUtils.convertDateTime(purchase.getCardDetails().getCardExpiryDate(), "MM/yy", DateTimeZone.UTC);
            transactionType = purchase.getCardDetails().getTransactionType().getSimpleName();
            cardVerification = getCardholderVerificationMethod(purchase.getCardDetails().getCardholderVerificationMethod());
            applicationLabel = purchase.getCardDetails().getApplicationLabel();
            stan = purchase.getCardDetails().getStan();
            rrn = purchase.getCardDetails().getRrn();
            nibssTerminalId = purchase.getCardDetails().getNibssTerminalId();
            nibssMerchantId = purchase.getCardDetails().getNibssMerchantId();
            terminalBankName = purchase.getCardDetails().getTerminalBankName();
            authorizationCode = purchase.getCardDetails().getAuthorizationCode();
            status = purchase.getStatus().name();
        } else if (mAgencyReceipt != null) {
            // The date is expected as a date and a time separated by a space. The first token
            // becomes the date and the second the time, and a string with no space throws
            // ArrayIndexOutOfBoundsException at mDate[1].
            String[] mDate = mAgencyReceipt.getDate().split(" ");
            date = mDate[0];
            time = mDate[1];
            // Swaps a leading "₦ " for "NGN ", so "₦ 1,500.00" becomes "NGN 1,500.00". An amount
            // without that exact prefix just gets "NGN " prepended.
            amount = "NGN" + " " + mAgencyReceipt.getAmount().replace("₦ ", "");
            pan = mAgencyReceipt.getPan();
            expiry = mAgencyReceipt.getCardExpiry();
            transactionType = mAgencyReceipt.getTransactionType();
            cardVerification = mAgencyReceipt.getCardholderVerification();
            applicationLabel = mAgencyReceipt.getCardType();
            stan = mAgencyReceipt.getStan();
            rrn = mAgencyReceipt.getRrn();
            nibssTerminalId = mAgencyReceipt.getTerminalId();
            nibssMerchantId = mAgencyReceipt.getMerchantId();
            terminalBankName = mAgencyReceipt.getAcquirer();
            authorizationCode = mAgencyReceipt.getAuthorizationCode();
            status = mAgencyReceipt.getStatus();
        }

        // Every setter runs whichever branch was taken, so fields a branch did not set go to the
        // device as empty strings.
        n5Purchase.setDate(date);
        n5Purchase.setTime(time);
        n5Purchase.setAmount(amount);
        n5Purchase.setPAN(pan);
        n5Purchase.setExpiry(expiry);
        n5Purchase.setTransactionType(transactionType);
        n5Purchase.setVerification(cardVerification);
        n5Purchase.setCardType(applicationLabel);
        n5Purchase.setSTAN(stan);
        n5Purchase.setRRN(rrn);
        n5Purchase.setTerminalId(nibssTerminalId);
        n5Purchase.setMerchantId(nibssMerchantId);
        n5Purchase.setAcquirer(terminalBankName);
        n5Purchase.setPTSP("NETOP");
        n5Purchase.setCurrencyCode("NGN");
        n5Purchase.setAuthCode(authorizationCode);
        n5Purchase.setStatus(status);
        n5DeviceService.Print(n5Purchase);
    }

    /**
     * Sends more fields than printN5: narration, biller, customer, reference, response code and
     * beneficiary details, all filled only from agency receipts. It prints through the shared
     * a70DeviceService, which is initialised only on A75.
     */
    public void printA70() {

        A70Purchase a70Purchase = new A70Purchase();

        String date = "",
                time = "",
                amount = "",
                pan = "",
                expiry = "",
                transactionType = "",
                cardVerification = "",
                applicationLabel = "",
                stan = "",
                rrn = "",
                nibssTerminalId = "",
                nibssMerchantId = "",
                terminalBankName = "",
                authorizationCode = "",
                status = "",
                narration = "",
                billers = "",
                customerId = "",
                customerName = "",
                transactionRef = "",
                responseCode = "",
                beneficiaryAccountNumber = "",
                beneficiaryAccountName = "",
                beneficiaryBank = "",
                beneficiaryNumber = "",
                network = "",
                currencyCode  = "";

        // As in printN5, the purchase path needs card details, and it additionally takes the
        // currency code from the purchase.
        if (purchase != null) {

            final LocalDateTime localTime = new LocalDateTime(purchase.getCreationLocalTime(), DateTimeZone.UTC);
            date = DateTimeUtils.convertDateTime(localTime, "yyyy-MM-dd");
            time = DateTimeUtils.convertDateTime(localTime, "HH:mm");

            amount = Utils.getPriceWithCurrencySymbol(purchase.getTotalPrice());
            pan = purchase.getCardDetails().getPartialPan();
            expiry = DateTimeUtils.convertDateTime(purchase.getCardDetails().getCardExpiryDate(), "MM/yy", DateTimeZone.UTC);
            transactionType = purchase.getCardDetails().getTransactionType().getSimpleName();
            cardVerification = getCardholderVerificationMethod(purchase.getCardDetails().getCardholderVerificationMethod());
            applicationLabel = purchase.getCardDetails().getApplicationLabel();
            stan = purchase.getCardDetails().getStan();
            rrn = purchase.getCardDetails().getRrn();
            nibssTerminalId = purchase.getCardDetails().getNibssTerminalId();
            nibssMerchantId = purchase.getCardDetails().getNibssMerchantId();
            terminalBankName = purchase.getCardDetails().getTerminalBankName();
            authorizationCode = purchase.getCardDetails().getAuthorizationCode();
            status = purchase.getStatus().name();
            currencyCode = purchase.getCurrencyCode();

        } else if (mAgencyReceipt != null) {
            // Same date split as printN5: a date with no space throws at mDate[1].
            String[] mDate = mAgencyReceipt.getDate().split(" ");
            date = mDate[0];
            time = mDate[1];
            // Same "₦ " to "NGN " rewrite as printN5, for example "₦ 200" becomes "NGN 200".
            amount = "NGN" + " " + mAgencyReceipt.getAmount().replace("₦ ", "");
            pan = mAgencyReceipt.getPan();
            expiry = mAgencyReceipt.getCardExpiry();
            transactionType = mAgencyReceipt.getTransactionType();
            cardVerification = mAgencyReceipt.getCardholderVerification();
            applicationLabel = mAgencyReceipt.getCardType();
            stan = mAgencyReceipt.getStan();
            rrn = mAgencyReceipt.getRrn();
            nibssTerminalId = mAgencyReceipt.getTerminalId();
            nibssMerchantId = mAgencyReceipt.getMerchantId();
            terminalBankName = mAgencyReceipt.getAcquirer();
            authorizationCode = mAgencyReceipt.getAuthorizationCode();
            status = mAgencyReceipt.getStatus();
            narration = mAgencyReceipt.getNarration();
            billers = mAgencyReceipt.getBiller();
            customerId = mAgencyReceipt.getCustomerId();
            customerName = mAgencyReceipt.getCustomerName();
            transactionRef = mAgencyReceipt.getTransactionReference();
            responseCode = mAgencyReceipt.getResponseCode();
            currencyCode = mAgencyReceipt.getCurrencyCode();

            //beneficiary details
            beneficiaryAccountNumber = mAgencyReceipt.getBeneficiaryAccountNumber();
            beneficiaryAccountName = mAgencyReceipt.getBeneficiaryAccountName();
            beneficiaryBank = mAgencyReceipt.getBeneficiaryBank();
            beneficiaryNumber = mAgencyReceipt.getBeneficiaryNumber();
            network = mAgencyReceipt.getNetwork();
        }

        // All fields are copied to the device model in one place, so a new field needs both a
        // local default above and a setter call here.
        a70Purchase.setDate(date);
        a70Purchase.setTime(time);
        a70Purchase.setAmount(amount);
        a70Purchase.setPAN(pan);
        a70Purchase.setExpiry(expiry);
        a70Purchase.setTransactionType(transactionType);
        a70Purchase.setVerification(cardVerification);
        a70Purchase.setCardType(applicationLabel);
        a70Purchase.setSTAN(stan);
        a70Purchase.setRRN(rrn);
        a70Purchase.setTerminalId(nibssTerminalId);
        a70Purchase.setMerchantId(nibssMerchantId);
        // A null acquirer is replaced with "NA". The other fields are passed through as they are,
        // including null.
        a70Purchase.setAcquirer(terminalBankName == null ? "NA": terminalBankName);
        a70Purchase.setPTSP("NETOP");
        a70Purchase.setCurrencyCode("NGN");
        a70Purchase.setAuthCode(authorizationCode);
        a70Purchase.setStatus(status);
        a70Purchase.setNarration(narration);
        a70Purchase.setBiller(billers);
        a70Purchase.setCustomerId(customerId);
        a70Purchase.setCustomerName(customerName);
        a70Purchase.setTransactionReference(transactionRef);
        // This second setCurrencyCode call replaces the "NGN" set a few lines earlier. The final
        // value is the source's currency code, or "NGN" when that is null; an empty string is kept
        // as empty.
        a70Purchase.setCurrencyCode(currencyCode == null ? "NGN" : currencyCode);
        //beneficiary details
        a70Purchase.setBeneficiaryBank(beneficiaryBank);
        a70Purchase.setBeneficiaryAccountName(beneficiaryAccountName);
        a70Purchase.setBeneficiaryAccountNumber(beneficiaryAccountNumber);
        a70Purchase.setBeneficiaryNumber(beneficiaryNumber);
        a70Purchase.setResponseCode(responseCode);
        a70Purchase.setNetwork(network);
        a70DeviceService.Print(a70Purchase);
    }

    /**
     * A plain pass-through to the device service. The caller supplies already formatted strings
     * and the SummaryModel list, and the held purchase or agency receipt is not used.
     */
    public void printA70Summary(String date, String header, String firmware, ArrayList<SummaryModel> summaryModels) {
        a70DeviceService.PrintSummary(date, header, firmware, summaryModels);
    }

    /**
     * Keeps all but the last four characters and appends four asterisks, so "123456789012" becomes
     * "12345678****". The cut point comes from the purchase's stored PAN length, which equals the
     * argument's length at the only call site. A PAN shorter than four characters throws
     * StringIndexOutOfBoundsException.
     */
    private String getStrictlyMaskedPan(String partialPan) {
        return partialPan.substring(0, purchase.getCardDetails().getPartialPan().length() - 4) + "****";
    }


    /**
     * @param cardholderVerificationMethod card verification method
     * @return a description of the Cardholder Verification Method
     */
    private String getCardholderVerificationMethod(CardholderVerificationMethod cardholderVerificationMethod) {
        // The three PIN variants, encrypted online, encrypted offline and plain offline, collapse
        // to the single label "PIN". Any constant not listed falls to "NOT DEFINED", and a null
        // argument throws NullPointerException.
        switch (cardholderVerificationMethod) {
            case ENC_PIN_ONLINE:
            case ENC_PIN_OFFLINE:
            case PLAIN_PIN_OFFLINE:
                return "PIN";
            case NONE:
                return "NO VERIFICATION";
            case SIGNATURE:
                return "SIGNATURE";
            default:
                return "NOT DEFINED";
        }
    }


    /**
     * REFUND purchases get their own colour and every other classification shares one. Used only
     * for the ${BACKGROUND} placeholder.
     */
    private String getBackgroundColor() {
        switch (purchase.getClassification()) {
            case REFUND:
                return "#F9DCDC";
            default:
                return "#DDDDDD";
        }
    }

    /**
     * Builds the title by concatenating an optional prefix resource with the receipt title, with
     * no separator added in code. REFUND gets the refund prefix, PURCHASE_WITH_REFUND the original
     * prefix, and everything else the bare title.
     */
    private String getReceiptTitle() {
        switch (purchase.getClassification()) {
            case REFUND:
                return mContext.getString(R.string.refund_all_caps) + mContext.getString(R.string.title_receipt);
            case PURCHASE_WITHOUT_REFUND:
                return mContext.getString(R.string.title_receipt);
            case PURCHASE_WITH_REFUND:
                return mContext.getString(R.string.original_all_caps) + mContext.getString(R.string.title_receipt);
            default:
                return mContext.getString(R.string.title_receipt);
        }
    }

    /**
     * Read html content from an Asset as String
     */
    public String getHTMLString(String assetName) {
        // Any IOException from open or read leads to the catch. The returned text then still goes
        // through placeholder replacement, which finds nothing to replace in it.
        byte[] buffer;
        try {
            InputStream is = mContext.getAssets().open(assetName);
            // The buffer is sized from available() and filled with a single read() call whose
            // returned byte count is not checked.
            int size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();
        } catch (IOException e) {
            // The failure is logged and its stack trace printed, and a readable error message is
            // returned instead of throwing, so getEmailReceipt still yields a string.
            LogMe.gtmException("ERROR-302-UNABLE-TO-ACCESS-A-FILE", "READING RECEIPT HTML TEMPLATE", e, false);
            LogMe.printStackTrace(e);
            return "Error: Failed to read Receipt HTML file";
        }
        // Decoded with the platform default charset, because no charset is given.
        return new String(buffer);
    }

    /**
     * Builds the receipt line by line on a Printer bound to the given service. The detail block is
     * chosen by the lowercased transaction type, and afterwards the method may navigate away from
     * the current activity. It does not check whether the service is connected.
     */
    public void Bluetooth_Print(BluetoothService mService) {

        String date = "",
                time = "",
                amount = "",
                pan = "",
                expiry = "",
                transactionType = "",
                cardVerification = "",
                cardholderName = "",
                applicationLabel = "",
                stan = "",
                rrn = "",
                nibssTerminalId = "",
                nibssMerchantId = "",
                terminalBankName = "",
                authorizationCode = "",
                status = "",
                narration = "",
                billers = "",
                customerId = "",
                customerName = "",
                transactionRef = "",
                responseCode = "",
                beneficiaryAccountNumber = "",
                beneficiaryAccountName = "",
                beneficiaryBank = "",
                beneficiaryNumber = "",
                network = "",
                currencyCode  = "",
                paymentMethod = "";


        // Unlike the N5 and A70 paths, card fields are read only when card details exist. A
        // purchase without them keeps an empty transactionType, so the switch below prints no
        // detail block.
        if (purchase != null) {

            if (purchase.getCardDetails() != null) {
                pan = purchase.getCardDetails().getPartialPan();
                expiry = DateTimeUtils.convertDateTime(purchase.getCardDetails().getCardExpiryDate(), "MM/yy", DateTimeZone.UTC);
                transactionType = purchase.getCardDetails().getTransactionType().getSimpleName();
                cardVerification = getCardholderVerificationMethod(purchase.getCardDetails().getCardholderVerificationMethod());
                applicationLabel = purchase.getCardDetails().getApplicationLabel();
                stan = purchase.getCardDetails().getStan();
                rrn = purchase.getCardDetails().getRrn();
                nibssTerminalId = purchase.getCardDetails().getNibssTerminalId();
                nibssMerchantId = purchase.getCardDetails().getNibssMerchantId();
                terminalBankName = purchase.getCardDetails().getTerminalBankName();
                authorizationCode = purchase.getCardDetails().getAuthorizationCode();
                cardholderName = purchase.getCardDetails().getCardHolderName();
            }

            final LocalDateTime localTime = new LocalDateTime(purchase.getCreationLocalTime(), DateTimeZone.UTC);
            date = DateTimeUtils.convertDateTime(localTime, "yyyy-MM-dd");
            time = DateTimeUtils.convertDateTime(localTime, "HH:mm");

            // The purchase amount is formatted with amountToStringDecimal and the extra flag true,
            // then prefixed with "NGN ", rather than going through getPriceWithCurrencySymbol as
            // the other print methods do.
            amount = "NGN" + " " + Utils.amountToStringDecimal(purchase.getTotalPrice(), true);
            status = purchase.getStatus().name();
            // Set only for purchases. It stays empty for agency receipts, so the Payment Method
            // line below appears only on purchase printouts.
            paymentMethod = purchase.getPaymentMethod().name();
        } else if (mAgencyReceipt != null) {
            // Same date and amount parsing as the other print methods: a date without a space
            // throws at mDate[1].
            String[] mDate = mAgencyReceipt.getDate().split(" ");
            date = mDate[0];
            time = mDate[1];
            amount = "NGN" + " " + mAgencyReceipt.getAmount().replace("₦ ", "");
            pan = mAgencyReceipt.getPan();
            expiry = mAgencyReceipt.getCardExpiry();
            transactionType = mAgencyReceipt.getTransactionType();
            cardVerification = mAgencyReceipt.getCardholderVerification();
            cardholderName = mAgencyReceipt.getCardholderName();
            applicationLabel = mAgencyReceipt.getCardType();
            stan = mAgencyReceipt.getStan();
            rrn = mAgencyReceipt.getRrn();
            nibssTerminalId = mAgencyReceipt.getTerminalId();
            nibssMerchantId = mAgencyReceipt.getMerchantId();
            terminalBankName = mAgencyReceipt.getAcquirer();
            authorizationCode = mAgencyReceipt.getAuthorizationCode();
            status = mAgencyReceipt.getStatus();
            narration = mAgencyReceipt.getNarration();
            billers = mAgencyReceipt.getBiller();
            customerId = mAgencyReceipt.getCustomerId();
            customerName = mAgencyReceipt.getCustomerName();
            transactionRef = mAgencyReceipt.getTransactionReference();
            responseCode = mAgencyReceipt.getResponseCode();
            currencyCode = mAgencyReceipt.getCurrencyCode();
            //beneficiary details
            beneficiaryAccountNumber = mAgencyReceipt.getBeneficiaryAccountNumber();
            beneficiaryAccountName = mAgencyReceipt.getBeneficiaryAccountName();
            beneficiaryBank = mAgencyReceipt.getBeneficiaryBank();
            beneficiaryNumber = mAgencyReceipt.getBeneficiaryNumber();
            network = mAgencyReceipt.getNetwork();
        }

        // initPrinter runs before any appendString, and startPrint runs last after all lines are
        // queued. Lines appear in the order they are appended.
        Printer printer = new Printer(mService);
        printer.initPrinter();
        printer.setLineSpacing(17);
        printer.appendString("RENVOVO RECEIPT", true, AlignEnum.CENTER);
        // A centred single space is used throughout as a blank spacer line between fields.
        printer.appendString(" ", false, AlignEnum.CENTER);
        printer.appendString(" ", false, AlignEnum.CENTER);
        // This uses the label-and-value form with an empty label, so the line carries only the
        // date and time.
        printer.appendString("", date + " " + time, false);
        printer.drawLine();
        printer.appendString("SUM", amount, false);
        printer.drawLine();
        // The lowercased type picks the block: "purchase" and "cash out" print card fields, then
        // "bank transfer", "credit"/"debit", "bill payment" and "mobile recharge" each print their
        // own fields. Any other value, including an empty one, prints no block, and a null
        // transactionType throws NullPointerException.
        switch (transactionType.toLowerCase()) {
            case "purchase":
            case "cash out":
                printer.appendString("PAN", pan, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Card Expiry Date", expiry, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Transaction Type", transactionType, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Cardholder Verification", cardVerification, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Cardholder Name", false, AlignEnum.LEFT);
                printer.appendString(cardholderName, false, AlignEnum.RIGHT);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Card Type", applicationLabel, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("STAN", stan, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("RRN", rrn, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Terminal Id", nibssTerminalId, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Merchant Id", nibssMerchantId, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Acquirer", terminalBankName, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("PTSP", "NETOP", false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                // The currency is printed as the fixed uppercase constant for card transactions,
                // whereas the agency blocks below print the source's currencyCode.
                printer.appendString("Currency Code", "ngn".toUpperCase(), false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Authorization Code", authorizationCode, false);
                break;
            case "bank transfer":
                printer.appendString("Payment Type", transactionType, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Beneficiary's Bank", beneficiaryBank, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Account Name", beneficiaryAccountName, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Account Number", beneficiaryAccountNumber, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Currency Code", currencyCode, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Reference", transactionRef, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Response Code", responseCode, false);
                break;

            // Credit and debit separate their lines with drawLine rather than blank spacer lines.
            case "credit":
            case "debit":
                printer.appendString("Payment Type", transactionType, false);
                printer.drawLine();
                printer.appendString("Narration", narration, false);
                printer.drawLine();
                printer.appendString("Currency Code", currencyCode, false);
                printer.drawLine();
                printer.appendString("Reference", transactionRef, false);
                break;

            case "bill payment":
                printer.appendString("Payment Type", transactionType, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Biller", billers, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Customer's ID", customerId, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Customer's Name", customerName, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Currency Code", currencyCode, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Reference", transactionRef, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Response Code", responseCode, false);
                break;

            case "mobile recharge":
                printer.appendString("Payment Type", transactionType, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                // The network value goes out with an empty label, so only the value is shown on
                // that line.
                printer.appendString("", network, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Beneficiary's Number", beneficiaryNumber, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Currency Code", currencyCode, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Reference", transactionRef, false);
                printer.appendString(" ", false, AlignEnum.CENTER);
                printer.appendString("Response Code", responseCode, false);
                break;
        }

        // Prints only for purchases, because agency receipts leave paymentMethod empty.
        if(!paymentMethod.isEmpty())    printer.appendString("Payment Method", paymentMethod, false);
        printer.drawLine();
        printer.appendString("Status", status, false);
        printer.appendString(" ", false, AlignEnum.CENTER);
        printer.appendString(" ", false, AlignEnum.CENTER);
        printer.appendString("THANK YOU!", true, AlignEnum.CENTER);
        printer.appendString(" ", false, AlignEnum.CENTER);
        printer.appendString(" ", false, AlignEnum.CENTER);
        printer.appendString("Powered by ZIROO", true, AlignEnum.CENTER);
        // Starts the actual print after every line has been queued. Lines appended after this call
        // would not be part of this job.
        printer.startPrint();

        // Unless the receipt came from the web history screen, the user is sent to a new order and
        // the current activity is finished, so any code after this call runs on a finishing
        // activity.
        if (!(mContext instanceof WebviewHistoryActivity)) {
            Intent intent = new Intent(mContext, NewOrderActivity.class);
            mContext.startActivity(intent);
            mContext.finish();
        }
    }
}
