/*
 * Static helpers that read and write the app's local store through generated selection, cursor and
 * content-values wrappers: purchases and their item rows, refund links, receipt messages, the
 * merchant record, products with variants, banks, card details and queued image transfers. Most
 * writes stamp a sync action and a last-modified time on the row, and deletes of products and
 * variants only mark rows as REMOVE, which the product readers then filter out. A refund is tied
 * to its sale through a purchase-link row, and card details are stored under the purchase's own
 * guid so that loading a card purchase can find them again.
 */
package com.norvidex.ziroo.android.model;

import android.content.ContentValues;
import android.content.Context;

import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentBankInfoResponse;
import com.norvidex.ziroo.provider.bank.BanksContentValues;
import com.norvidex.ziroo.provider.bank.BanksCursor;
import com.norvidex.ziroo.provider.bank.BanksSelection;
import com.norvidex.ziroo.provider.carddetails.CardDetailsCursor;
import com.norvidex.ziroo.provider.carddetails.CardDetailsSelection;
import com.norvidex.ziroo.provider.custom.converters.BankContentConverter;
import com.norvidex.ziroo.provider.custom.converters.CardDetailsContentConverter;
import com.norvidex.ziroo.provider.custom.converters.MerchantContentConverter;
import com.norvidex.ziroo.provider.custom.converters.ProductContentConverter;
import com.norvidex.ziroo.provider.custom.converters.PurchaseContentConverter;
import com.norvidex.ziroo.provider.custom.converters.PurchaseRowContentConverter;
import com.norvidex.ziroo.provider.imagetransfer.ImageTransferContentValues;
import com.norvidex.ziroo.provider.imagetransfer.ImageTransferSelection;
import com.norvidex.ziroo.provider.imagetransfer.TransferAction;
import com.norvidex.ziroo.provider.merchant.MerchantContentValues;
import com.norvidex.ziroo.provider.merchant.MerchantCursor;
import com.norvidex.ziroo.provider.merchant.MerchantSelection;
import com.norvidex.ziroo.provider.merchant.MerchantSyncAction;
import com.norvidex.ziroo.provider.product.ProductContentValues;
import com.norvidex.ziroo.provider.product.ProductCursor;
import com.norvidex.ziroo.provider.product.ProductSelection;
import com.norvidex.ziroo.provider.product.ProductSyncAction;
import com.norvidex.ziroo.provider.purchase.PaymentMethod;
import com.norvidex.ziroo.provider.purchase.PurchaseClassification;
import com.norvidex.ziroo.provider.purchase.PurchaseContentValues;
import com.norvidex.ziroo.provider.purchase.PurchaseCursor;
import com.norvidex.ziroo.provider.purchase.PurchaseSelection;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.provider.purchase.PurchaseSyncAction;
import com.norvidex.ziroo.provider.purchaselink.PurchaseLinkContentValues;
import com.norvidex.ziroo.provider.purchaselink.PurchaseLinkCursor;
import com.norvidex.ziroo.provider.purchaselink.PurchaseLinkSelection;
import com.norvidex.ziroo.provider.purchaselink.PurchaseLinkSyncAction;
import com.norvidex.ziroo.provider.purchaserow.PurchaseRowColumns;
import com.norvidex.ziroo.provider.purchaserow.PurchaseRowContentValues;
import com.norvidex.ziroo.provider.purchaserow.PurchaseRowCursor;
import com.norvidex.ziroo.provider.purchaserow.PurchaseRowSelection;
import com.norvidex.ziroo.provider.purchaserow.PurchaseRowSyncAction;
import com.norvidex.ziroo.provider.receiptmessage.ReceiptDeliveryStatus;
import com.norvidex.ziroo.provider.receiptmessage.ReceiptDeliveryType;
import com.norvidex.ziroo.provider.receiptmessage.ReceiptMessageContentValues;
import com.norvidex.ziroo.provider.receiptmessage.ReceiptMessageSyncAction;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;
import com.norvidex.ziroo.utils.VatUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DBHelper {

    /**
     * Captured once when the class loads; every query, insert, update and bulk insert below goes
     * through this application context.
     */
    private static Context context = App.getAppContext();



//____________________________________________________________
//----- Purchase (Payment/Refund) -----

    //-----Editing

    public static String getReceiptNumber() {

        // Orders purchases by creation time with the flag set to true and takes the first row's id
        // plus one, so if that row has id 41 the receipt number is "42"; with no purchases the
        // number stays 1.
        PurchaseSelection sel = new PurchaseSelection();
        sel.orderByCreationTime(true);
        PurchaseCursor c = sel.query(context);

        long receiptNumber = 1;
        if (c.moveToFirst()) {
            receiptNumber = c.getId() + 1;
        }
        c.close();

        return String.format("%d", receiptNumber);
    }

    /**
     * Changes only the classification of the purchase with this guid, and flags the row with
     * UPDATE and a fresh timestamp.
     */
    public static void updatePurchaseClassification(String purchaseGuid, PurchaseClassification classification) {
        PurchaseContentValues val = new PurchaseContentValues();
        val.putClassification(classification);
        val.putLastModified(Utils.getTimeStamp());
        val.putSyncAction(PurchaseSyncAction.UPDATE);
        PurchaseSelection sel = new PurchaseSelection();
        sel = sel.guid(purchaseGuid);

        val.update(context, sel);
    }

    //----Adding

    public static void addPurchase(Purchase purchase) {

        // The purchase row is inserted before any card details, and for a card payment the details
        // are then written under the purchase's guid by addCardDetails. The sales cache is cleared
        // after the writes.
        PurchaseContentConverter.convert(purchase).insert(context);

        if (purchase.getPaymentMethod() == PaymentMethod.CARD) {
            addCardDetails(purchase);
        }
        DBHelperSales.clearCacheData();
    }

    public static void addPurchaseRowsToRefund(String originalGuid, Purchase purchase) {
        // Copies every item row of the original purchase as refund rows under the refund's guid;
        // an original with no rows gives an empty array to the bulk insert.
        ContentValues[] values = getRefundPurchaseRowContentValues(purchase.getGuid(), originalGuid);
        context.getContentResolver().bulkInsert(PurchaseRowColumns.CONTENT_URI, values);
    }

    public static void addPurchaseRows(Purchase purchase, ArrayList<Product> product) {

        // The array is sized to the product list, and nothing is inserted when the list is empty.
        ContentValues[] values = new ContentValues[product.size()];
        if (product.size() > 0) {
            //The total discount is spread evenly over every item unit in the list.
            long discount = purchase.getTotalDiscount() / getProductItemsAmount(product);
            for (int idx = 0; idx < product.size(); idx++) {
                Product p = product.get(idx);
                PurchaseRowContentValues cv = new PurchaseRowContentValues();
                cv.putGuid(Utils.generateGuid());
                cv.putPurchaseGuid(purchase.getGuid());
                cv.putProductGuid(p.getGuid());
                // A variant is stored under a combined name, so a variant "Red" of "Shirt" becomes
                // "Shirt, Red"; a product with no parent name keeps its own name.
                if (p.getParentName().isEmpty()) {
                    cv.putProductName(p.getName());
                } else {
                    cv.putProductName(p.getParentName()+ ", "+ p.getName());
                }
                if (p.isCustomItem()) {
                    // Custom items get this marker code instead of a product code;
                    // readCustomPurchaseRows later finds them by the same marker.
                    cv.putProductCode("***new_product");
                } else {
                    cv.putProductCode(p.getProductCode());
                }
                cv.putPrice(p.getPrice());
                cv.putVat(p.getVat());
                cv.putQuantity(p.getQuantity());
                // Quantity times price minus quantity times the per-unit discount, so 2 units at
                // 500 with a discount of 33 give 1000 - 66 = 934.
                cv.putTotalPrice(p.getQuantity() * p.getPrice() - p.getQuantity() * discount);
                // VAT is computed from the undiscounted amount, quantity times price, not from the
                // discounted total above.
                cv.putTotalVat(VatUtils.computeVat(p.getVat(), p.getQuantity() * p.getPrice()));
                cv.putDiscountAmount(discount);

                cv.putSyncAction(PurchaseRowSyncAction.UPDATE);
                // Seconds since the epoch, cast to int.
                cv.putLastModified(((int) (System.currentTimeMillis() / 1000)));
                // The refund flag follows the purchase's classification: 1 for REFUND and 0 for
                // anything else.
                cv.putIsRefund(PurchaseClassification.REFUND == purchase.getClassification() ? 1 : 0);
                values[idx] = cv.values();
            }

            context.getContentResolver().bulkInsert(PurchaseRowColumns.CONTENT_URI, values);
        }
    }

    /**
     * Queues a receipt for delivery as a new row with status NOTSENT, linked to the purchase guid
     * and flagged with UPDATE for sync.
     */
    public static void addReceiptMessage(String recipient, ReceiptDeliveryType type, String purchaseGuid) {
        ReceiptMessageContentValues cv = new ReceiptMessageContentValues();
        cv.putGuid(Utils.generateGuid());
        cv.putDeliveryType(type);
        cv.putRecipient(recipient);
        cv.putPurchaseGuid(purchaseGuid);
        cv.putStatus(ReceiptDeliveryStatus.NOTSENT);
        cv.putLastModified(((int) (System.currentTimeMillis() / 1000)));
        cv.putSyncAction(ReceiptMessageSyncAction.UPDATE);
        cv.insert(context);
    }

    /**
     * Sums quantities, not list entries, so items with quantities 2 and 3 count as 5 units for the
     * discount split.
     */
    private static int getProductItemsAmount(ArrayList<Product> product) {
        int productAmount = 0;
        for (Product p : product) productAmount += p.getQuantity();
        return productAmount;
    }

    //----Reading

    public static ArrayList<Purchase> loadAllPurchasesFromDB() {
        // Loads every purchase row without card details; only loadPurchaseFromDB attaches them.
        Purchase purchase;
        ArrayList<Purchase> purchases = new ArrayList<>();

        PurchaseSelection sel = new PurchaseSelection();
        PurchaseCursor c = sel.query(context);

        while (c.moveToNext()) {
            purchase = new Purchase(c);
            purchases.add(purchase);
        }
        c.close();

        return purchases;
    }

    /**
     * Returns null when no purchase has this guid. For card payments it also attaches the card
     * details stored under the same guid.
     */
    public static Purchase loadPurchaseFromDB(String guid) {

        Purchase purchase = null;
        PurchaseSelection sel = new PurchaseSelection();
        sel = sel.guid(guid);
        PurchaseCursor c = sel.query(context);

        if (c.moveToFirst()) {
            purchase = new Purchase(c);
            if (purchase.getPaymentMethod() == PaymentMethod.CARD) {
                purchase.setCardDetails(getCardDetailsForPurchase(guid));
            }
        }
        c.close();

        return purchase;
    }

    /**
     * A fresh cursor's first moveToNext succeeds only if at least one CARD purchase exists.
     */
    public static Boolean cardPurchaseExistsInDB() {
        PurchaseSelection sel = new PurchaseSelection();
        sel.paymentMethod(PaymentMethod.CARD);
        PurchaseCursor c = sel.query(context);
        boolean exists = c.moveToNext();
        c.close();
        return exists;
    }

    /**
     * Looks up the newest refund linked to this receipt, then returns that refund purchase's
     * status, or null when no purchase row matches.
     */
    public static PurchaseStatus getLastRefundStatus(String receiptGuid) {
        PurchaseSelection sel = new PurchaseSelection();
        String purchaseGuid = getLastRefundReceiptGuid(receiptGuid);

        sel = sel.guid(purchaseGuid);
        PurchaseCursor c = sel.query(context);
        if(c.moveToFirst()) {
             PurchaseStatus status = c.getStatus();
             c.close();
             return status;
        }
        c.close();
        return null;
    }

    /**
     * Counts card-details rows, one of which addCardDetails writes for each stored card purchase.
     */
    public static int getCardPurchaseCount() {
        CardDetailsSelection s = new CardDetailsSelection();
        CardDetailsCursor c = s.query(context);
        int count = c.getCount();
        c.close();
        return count;
    }

//____________________________________________________________
//----- PurchaseRow (Purchase item)-----

    //----Adding

    public static ContentValues[] getRefundPurchaseRowContentValues(String newGuid, String originalGuid){
        // Each original row is converted back to content values and given a new guid, the new
        // purchase guid, the refund flag and a fresh timestamp, so prices, quantities and
        // discounts carry over unchanged.
        ArrayList<PurchaseRow> purchasesRow = loadPurchaseRowsFromDB(originalGuid);
        ContentValues[] cVal = new ContentValues[purchasesRow.size()];
        int valsIndex = 0;
        for(PurchaseRow p : purchasesRow){
            PurchaseRowContentValues cv = PurchaseRowContentConverter.convert(p);
            cv.putGuid(Utils.generateGuid());
            cv.putPurchaseGuid(newGuid);
            cv.putSyncAction(PurchaseRowSyncAction.UPDATE);
            cv.putIsRefund(1);
            cv.putLastModified(Utils.getTimeStamp());
            cVal[valsIndex++] = cv.values();
        }
        return cVal;
    }

    //----Reading


    public static ArrayList<PurchaseRow> loadPurchaseRowsFromDB(String purchaseGuid) {

        PurchaseRow purchaseRow;
        ArrayList<PurchaseRow> purchases = new ArrayList<>();

        PurchaseRowSelection sel = new PurchaseRowSelection();
        sel = sel.purchaseGuid(purchaseGuid);
        PurchaseRowCursor c = sel.query(context);

        while (c.moveToNext()) {
            purchaseRow = new PurchaseRow(c);
            purchases.add(purchaseRow);
        }
        c.close();

        return purchases;
    }

    public static ArrayList<PurchaseRow> readCustomPurchaseRows(String purchaseGuid) {
        PurchaseRowSelection sel = new PurchaseRowSelection();
        // Picks rows carrying the custom-item marker code from addPurchaseRows, leaving out those
        // whose name is "Custom Item".
        sel = sel.purchaseGuid(purchaseGuid).and().productCodeContains("***new_product").and().productNameNot("Custom Item");
        PurchaseRowCursor pc = sel.query(context);
        ArrayList<PurchaseRow> rows = new ArrayList<>();
        while (pc.moveToNext()) {
            rows.add(new PurchaseRow(pc));
        }
        pc.close();

        return rows;
    }

//____________________________________________________________
//----- Merchant information -----

    //-----Editing

    public static void updateMerchantLoginData(String accessToken, String serverPicture, String mail){
        MerchantContentValues val = new MerchantContentValues();
        val.putAccessToken(accessToken);
        val.putImagePath(serverPicture);
        val.putEmail(mail);
        MerchantSelection sel = new MerchantSelection();

        val.update(context, sel);
    }

    public static void updateMerchantInfo(Merchant merchant) {

        // Any existing merchant rows are deleted before the insert, which keeps a single merchant
        // record; the cursor is closed only at the end.
        MerchantSelection sel = new MerchantSelection();
        MerchantCursor cur= sel.query(context);
        if(cur.moveToFirst()){
            sel.delete(context);
        }
        if(!merchant.getImageGuid().isEmpty()){
            // An upload of the merchant image is queued only when the merchant has a non-empty
            // image guid.
            addImageToDatabase(merchant.getImageGuid());
        }
        MerchantContentValues cv = MerchantContentConverter.convert(merchant);
        cv.putLastModified(Utils.getTimeStamp());
        cv.putSyncAction(MerchantSyncAction.UPDATE);
        cv.insert(context);

        cur.close();
    }

    /**
     * Like updateMerchantLoginData, this writes to every row the empty selection matches, changing
     * only the token.
     */
    public static void updateAccessToken(String accessToken) {
        MerchantContentValues val = new MerchantContentValues();
        val.putAccessToken(accessToken);
        MerchantSelection sel = new MerchantSelection();
        val.update(context, sel);
    }

    //----Adding

    public static void addMerchantInfoDuringLogin(Merchant merchant) {
        // Replaces the merchant record like updateMerchantInfo, but stamps last-modified 0 and
        // NO_OP, so login data is stored without marking it as a local change, and no image upload
        // is queued.
        MerchantSelection sel = new MerchantSelection();
        MerchantCursor cur= sel.query(context);

        if(cur.moveToFirst()){
            sel.delete(context);
        }
        MerchantContentValues cv = MerchantContentConverter.convert(merchant);
        cv.putLastModified(0);
        cv.putSyncAction(MerchantSyncAction.NO_OP);
        cv.insert(context);

        cur.close();
    }

    //----Reading

    public static Merchant getMerchantInfo() {

        // Returns the first merchant row, or null when none is stored.
        MerchantSelection sel = new MerchantSelection();
        MerchantCursor cur = sel.query(context);

        if(cur.moveToFirst()){
            Merchant merchant = new Merchant(cur);
            cur.close();
            return merchant;
        }
        cur.close();

        return null;
    }

    /**
     * Reads the token from the first merchant row, or returns null when no merchant is stored.
     */
    public static String getAccessToken() {

        MerchantSelection sel = new MerchantSelection();
        MerchantCursor cur= sel.query(context);
        if(cur.moveToFirst()){
            String accessToken = cur.getAccessToken();
            cur.close();
            return accessToken;
        }
        cur.close();

        return null;
    }

//____________________________________________________________
//----- Products -----

    //-----Editing

    public static boolean addProduct(Product product, int timeStamp) {
        // Inserts when no product has this guid and returns true; otherwise updates the row with
        // that guid and returns false. readProduct serves as the existence check, which also loads
        // the product's variants.
        ProductContentValues cv = ProductContentConverter.convert(product);
        cv.putSyncAction(ProductSyncAction.UPDATE);
        cv.putLastModified(timeStamp);

        if (readProduct(product.getGuid()) == null) {
            cv.insert(context);
            // A newly inserted product queues an image upload only when its image guid is
            // non-empty.
            if (!product.getImageGuid().isEmpty()) {
                addImageToDatabase(product.getImageGuid());
            }
            return true;
        }
        ProductSelection sel = new ProductSelection();
        sel = sel.guid(product.getGuid());
        ProductCursor c = sel.query(context);
        // For an existing product, an upload is queued when the stored image guid is null, or when
        // it differs, ignoring case, from a non-empty new one.
        if (c.moveToFirst() && product.getImageGuid()!=null) {
            if (c.getImageGuid() == null) {
                addImageToDatabase(product.getImageGuid());
            } else if (!c.getImageGuid().equalsIgnoreCase(product.getImageGuid()) && !product.getImageGuid().isEmpty()) {
                editProductImageToDatabase(product.getImageGuid(),TransferAction.UPLOAD);
            }
        }
        cv.update(context, sel);
        c.close();
        return false;
    }

    /**
     * Each variant needs a non-empty name and a price above zero, or it is skipped. Each kept
     * variant is inserted or updated by guid, the same way as addProduct but without image
     * handling.
     */
    public static void addVariantsToDatabase(ArrayList<Product> variants, int timeStamp) {

        for (Product product : variants) {
            if(product.getName().length() > 0){
                if(product.getPrice() > 0){
                    ProductContentValues cv = ProductContentConverter.convert(product);
                    cv.putSyncAction(ProductSyncAction.UPDATE);
                    cv.putLastModified(timeStamp);
                    if (readProduct(product.getGuid()) == null) {
                        cv.insert(context);
                    } else {
                        ProductSelection sel = new ProductSelection();
                        sel = sel.guid(product.getGuid());
                        cv.update(context, sel);
                    }
                }
            }
        }
    }

    public static void deleteVariantsFromDatabase(ArrayList<Product> variants, int timeStamp) {

        for (Product product : variants) {
            ProductContentValues cv = ProductContentConverter.convert(product);
            // Variants are not removed from the table. Their rows are rewritten with the REMOVE
            // sync action, which loadProductsFromDatabase and readVariants filter out.
            cv.putSyncAction(ProductSyncAction.REMOVE);
            cv.putLastModified(timeStamp);
            ProductSelection sel = new ProductSelection();
            sel = sel.guid(product.getGuid());
            cv.update(context, sel);
        }
    }

    /**
     * Marks only the product with this guid as REMOVE with the given timestamp; its other columns
     * stay as they are.
     */
    public static void deleteProductFromDataBase(String guid, int timeStamp) {
        ProductSelection sel = new ProductSelection();
        ProductContentValues cv = new ProductContentValues();
        cv.putSyncAction(ProductSyncAction.REMOVE);
        cv.putLastModified(timeStamp);

        sel = sel.guid(guid);
        cv.update(context, sel);
    }

    //----Adding

    public static void addBanksToDatabase(ArrayList<AgentBankInfoResponse> banks) {
        // Column keys are written by name here instead of through the generated content values
        // used by addBank.
        ArrayList<ContentValues> bankContentValues = new ArrayList<>();
        for (AgentBankInfoResponse bank : banks) {
            ContentValues values = new ContentValues();
            values.put("_id", bank.getId());
            values.put("bank_name", bank.getBankName());
            bankContentValues.add(values);
        }
        ContentValues[] toArray = new ContentValues[bankContentValues.size()];
        bankContentValues.toArray(toArray);
        BanksContentValues.bulkInsert(context, toArray);
    }

    /**
     * Inserts when readBank finds no bank with this id and returns true; otherwise updates the row
     * with that id and returns false.
     */
    public static boolean addBank(AgentBankInfoResponse bank) {
        BanksContentValues cv = BankContentConverter.convert(bank);

        if (readBank(bank.getId()) == null) {
            cv.insert(context);
            return true;
        }
        BanksSelection sel = new BanksSelection();
        sel = sel.id(bank.getId());

        cv.update(context, sel);
        return false;
    }

    public static void deleteBanksFromDB(){
        BanksContentValues.deleteAll(context);
    }

    public static void addImageToDatabase(String guid) {
        editProductImageToDatabase(guid,TransferAction.UPLOAD);
    }

    public static void removeImageFromDB(String guid) {
        editProductImageToDatabase(guid,TransferAction.DELETE);
    }

    /**
     * UPLOAD inserts a new transfer row for the guid, while DELETE rewrites the action on existing
     * rows with that guid. Any other action value falls through the switch without writing.
     */
    public static void editProductImageToDatabase(String guid, TransferAction action) {
        ImageTransferContentValues cv = new ImageTransferContentValues();
        cv.putTransferAction(action);
        cv.putGuid(guid);
        switch (action){
            case UPLOAD:{
                cv.insert(context);
                break;
            }
            case DELETE:{
                ImageTransferSelection itSel = new ImageTransferSelection();
                itSel = itSel.guid(guid);
                cv.update(context,itSel);
                break;
            }
        }
    }

    //----Reading

    public static ArrayList<Product> loadProductsFromDatabase() {

        Product product;
        LinkedHashMap<String, Product> map = new LinkedHashMap<>();
        ArrayList<Product> productsArray = new ArrayList<>();

        ProductSelection sel = new ProductSelection();
        // Rows marked REMOVE are skipped, so soft-deleted products and variants never reach the
        // list.
        sel = sel.syncActionNot(ProductSyncAction.REMOVE);
        ProductCursor c = sel.query(context);

        while (c.moveToNext()) {

            LogMe.d("DB_Edit_Product", "Product Name: " + c.getName() + " Price: " + c.getPrice() + " VAT: "+ c.getVat() + " ImageGuid: " + c.getImageGuid());
            // Rows with an empty parent guid become top-level products. All other rows are held by
            // guid and attached to their parents afterwards, so children attach correctly whatever
            // order the cursor returns parents and children in.
            if (c.getParentGuid().equalsIgnoreCase("")) {
                productsArray.add(new Product(c));
            } else {
                product = new Product(c);
                map.put(c.getGuid(), product);
            }
        }
        addChildToProducts(map, productsArray);
        c.close();

        return productsArray;
    }

    /**
     * Each top-level product is checked against every held child, in the map's insertion order. A
     * child whose parent is not in the top-level list is attached to nothing and so drops out of
     * the result.
     */
    private static void addChildToProducts(LinkedHashMap<String, Product> map, ArrayList<Product> products) {

        for (Product p : products) {
            for (Map.Entry<String, Product> entry : map.entrySet()) {
                if (p.getGuid().equals(entry.getValue().getParentGuid())) {
                    p.addChild(entry.getValue());
                }
            }
        }
    }

    /**
     * Returns null and logs an error when no product has the guid. Otherwise it sets the image
     * guid from the cursor and loads the variants through readVariants.
     */
    public static Product readProduct(String guid) {
        Product product;
        ProductSelection sel = new ProductSelection();
        sel = sel.guid(guid);
        ProductCursor c = sel.query(context);

        if (c.moveToFirst()) {
            LogMe.d("DB_Add_Product", "Product Name: " + c.getName() + " Price: " + c.getPrice() + " VAT: "+ c.getVat());
            product = new Product(c);
            product.setImageGuid(c.getImageGuid());
            product.setChildList(readVariants(product.getGuid()));
            c.close();
            return product;
        }
        LogMe.e("DB", "GUID not found for editing the product");
        c.close();
        return null;
    }

    /**
     * Returns null when no bank has the id; the cursor's long id is narrowed to int.
     */
    public static AgentBankInfoResponse readBank(int id) {
        AgentBankInfoResponse bank;
        BanksSelection sel = new BanksSelection();
        sel = sel.id(id);
        BanksCursor c = sel.query(context);

        if (c.moveToFirst()) {
            LogMe.d("DB_Add_Product", "Bank Name: " + c.getBankName());
            bank = new AgentBankInfoResponse();
            bank.setId((int) c.getId());
            bank.setBankName(c.getBankName());
            c.close();
            return bank;
        }
        LogMe.e("DB", "ID not found for editing the banks");
        c.close();
        return null;
    }

    /**
     * Variants are built with the five-argument constructor, so they carry only name, price, guid,
     * parent guid and last-modified time.
     */
    public static ArrayList<Product> readVariants(String guid) {

        ArrayList<Product> variants = new ArrayList<>();

        ProductSelection sel = new ProductSelection();
        sel = sel.parentGuid(guid).and().syncActionNot(ProductSyncAction.REMOVE);
        ProductCursor pc = sel.query(context);

        while (pc.moveToNext()) {
            variants.add(new Product(pc.getName(), pc.getPrice(), pc.getGuid(), pc.getParentGuid(), pc.getLastModified()));
        }
        pc.close();

        return variants;
    }

    /**
     * Reads every stored bank in cursor order, narrowing each id to int.
     */
    public static ArrayList<AgentBankInfoResponse> readBanks() {

        ArrayList<AgentBankInfoResponse> banks = new ArrayList<>();

        BanksSelection sel = new BanksSelection();
        BanksCursor pc = sel.query(context);

        while (pc.moveToNext()) {
            AgentBankInfoResponse abi = new AgentBankInfoResponse();
            abi.setId((int) pc.getId());
            abi.setBankName(pc.getBankName());
            banks.add(abi);
        }
        pc.close();

        return banks;
    }

//____________________________________________________________
//----- Cards -----

    //----Adding

    public static void addCardDetails(Purchase purchase) {
        // The purchase must carry card details. Their guid is overwritten with the purchase guid,
        // which is the key getCardDetailsForPurchase later queries by.
        CardDetails cardDetails = purchase.getCardDetails();
        cardDetails.setGuid(purchase.getGuid());
        CardDetailsContentConverter.convert(cardDetails).insert(context);
        DBHelperSales.clearCacheData();
    }

    //----Reading

    public static CardDetails getCardDetailsForPurchase(String guid) {

        // Returns null when no card details are stored under this purchase guid.
        CardDetails cardDetails = null;
        CardDetailsSelection sel = new CardDetailsSelection();
        sel = sel.guid(guid);
        CardDetailsCursor c = sel.query(context);

        if(c.moveToFirst())
            cardDetails = new CardDetails(c);
        c.close();
        return cardDetails;
    }



//____________________________________________________________
//----- Purchase Link needed for refunds -----

    //----Adding

    public static void addPurchaseLinkToDatabase(String purchaseGuid, String refundGuid) {
        // One link row ties an original purchase to one refund. getOriginalRecieptGuid reads it
        // from the refund side and getLastRefundReceiptGuid from the purchase side.
        PurchaseLinkContentValues cv = new PurchaseLinkContentValues();
        cv.putGuid(Utils.generateGuid());
        cv.putPurchaseGuid(purchaseGuid);
        cv.putRefundGuid(refundGuid);
        cv.putSyncAction(PurchaseLinkSyncAction.UPDATE);
        cv.putLastModified(Utils.getTimeStamp());
        cv.insert(context);
    }

    //----Reading

    public static String getOriginalRecieptGuid(String refundGuid) {
        // Returns the original purchase guid of the first link for this refund, or null when the
        // refund has no link.
        PurchaseLinkSelection sl = new PurchaseLinkSelection();
        sl = sl.refundGuid(refundGuid);
        PurchaseLinkCursor c = sl.query(context);
        if(c.moveToFirst()) {
            String purchaseGuid = c.getPurchaseGuid();
            c.close();
            return purchaseGuid;
        }
        c.close();
        return null;
    }

    public static String getLastRefundReceiptGuid(String receiptGuid) {
        // Filters links by the original receipt and orders them by last-modified time with the
        // flag set to true, then returns the first row's refund guid, or null when the receipt has
        // no refunds.
        PurchaseLinkSelection purchaseLinkSelection = new PurchaseLinkSelection();
        purchaseLinkSelection.purchaseGuid(receiptGuid);
        purchaseLinkSelection.orderByLastModified(true);
        PurchaseLinkCursor cursor = purchaseLinkSelection.query(context);
        if(cursor.moveToFirst()){
            String refundGuid = cursor.getRefundGuid();
            cursor.close();
            return refundGuid;
        }
        cursor.close();
        return null;
    }
}
