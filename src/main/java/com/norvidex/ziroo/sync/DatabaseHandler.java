/*
 * Keeps the local content-provider tables and the sync server in step, for merchants, products,
 * purchases, purchase links, card details, purchase rows and receipt messages. Incoming server
 * data goes through updateLocalData: records with an UPDATE action are updated where a matching
 * row is found and bulk-inserted otherwise, and product REMOVE records delete rows. Outgoing
 * changes are rows whose sync action is not NO_OP; getNextLocalChanges packs them into a message
 * up to a count limit. After the server accepts that message, markAsSynced resets those rows to
 * NO_OP. Image uploads are tracked the same way through image-transfer rows.
 */
package com.norvidex.ziroo.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.provider.carddetails.CardDetailsColumns;
import com.norvidex.ziroo.provider.carddetails.CardDetailsContentValues;
import com.norvidex.ziroo.provider.carddetails.CardDetailsCursor;
import com.norvidex.ziroo.provider.carddetails.CardDetailsSelection;
import com.norvidex.ziroo.provider.carddetails.CardDetailsSyncAction;
import com.norvidex.ziroo.provider.custom.converters.CardDetailsContentConverter;
import com.norvidex.ziroo.provider.custom.converters.MerchantContentConverter;
import com.norvidex.ziroo.provider.custom.converters.ProductContentConverter;
import com.norvidex.ziroo.provider.custom.converters.PurchaseContentConverter;
import com.norvidex.ziroo.provider.custom.converters.PurchaseLinkContentConverter;
import com.norvidex.ziroo.provider.custom.converters.PurchaseRowContentConverter;
import com.norvidex.ziroo.provider.custom.converters.ReceiptMessageContentConverter;
import com.norvidex.ziroo.provider.imagetransfer.ImageTransferContentValues;
import com.norvidex.ziroo.provider.imagetransfer.ImageTransferCursor;
import com.norvidex.ziroo.provider.imagetransfer.ImageTransferSelection;
import com.norvidex.ziroo.provider.imagetransfer.TransferAction;
import com.norvidex.ziroo.provider.merchant.MerchantContentValues;
import com.norvidex.ziroo.provider.merchant.MerchantCursor;
import com.norvidex.ziroo.provider.merchant.MerchantSelection;
import com.norvidex.ziroo.provider.merchant.MerchantSyncAction;
import com.norvidex.ziroo.provider.product.ProductColumns;
import com.norvidex.ziroo.provider.product.ProductContentValues;
import com.norvidex.ziroo.provider.product.ProductCursor;
import com.norvidex.ziroo.provider.product.ProductSelection;
import com.norvidex.ziroo.provider.product.ProductSyncAction;
import com.norvidex.ziroo.provider.purchase.PurchaseColumns;
import com.norvidex.ziroo.provider.purchase.PurchaseContentValues;
import com.norvidex.ziroo.provider.purchase.PurchaseCursor;
import com.norvidex.ziroo.provider.purchase.PurchaseSelection;
import com.norvidex.ziroo.provider.purchase.PurchaseSyncAction;
import com.norvidex.ziroo.provider.purchaselink.PurchaseLinkColumns;
import com.norvidex.ziroo.provider.purchaselink.PurchaseLinkContentValues;
import com.norvidex.ziroo.provider.purchaselink.PurchaseLinkCursor;
import com.norvidex.ziroo.provider.purchaselink.PurchaseLinkSelection;
import com.norvidex.ziroo.provider.purchaselink.PurchaseLinkSyncAction;
import com.norvidex.ziroo.provider.purchaserow.PurchaseRowColumns;
import com.norvidex.ziroo.provider.purchaserow.PurchaseRowContentValues;
import com.norvidex.ziroo.provider.purchaserow.PurchaseRowCursor;
import com.norvidex.ziroo.provider.purchaserow.PurchaseRowSelection;
import com.norvidex.ziroo.provider.purchaserow.PurchaseRowSyncAction;
import com.norvidex.ziroo.provider.receiptmessage.ReceiptMessageColumns;
import com.norvidex.ziroo.provider.receiptmessage.ReceiptMessageContentValues;
import com.norvidex.ziroo.provider.receiptmessage.ReceiptMessageCursor;
import com.norvidex.ziroo.provider.receiptmessage.ReceiptMessageSelection;
import com.norvidex.ziroo.provider.receiptmessage.ReceiptMessageSyncAction;
import com.norvidex.ziroo.sync.model.CardDetailsSyncData;
import com.norvidex.ziroo.sync.model.MerchantSyncData;
import com.norvidex.ziroo.sync.model.ProductSyncData;
import com.norvidex.ziroo.sync.model.PurchaseLinkSyncData;
import com.norvidex.ziroo.sync.model.PurchaseRowSyncData;
import com.norvidex.ziroo.sync.model.PurchaseSyncData;
import com.norvidex.ziroo.sync.model.ReceiptSyncData;

import java.util.ArrayList;

import retrofit.mime.TypedFile;

public class DatabaseHandler {

	private ImageHandler mImageHandler;
	private Context context;
	/**
	 * Fixed once in the constructor and never recomputed. A database that gets products or
	 * purchases after construction still counts as a full sync for this instance.
	 */
	private boolean isFullSync;
	
	public DatabaseHandler(ImageHandler imageHandler, Context context) {
		
		mImageHandler = imageHandler;
		this.context = context;
		// A full sync means the local store held no products and no purchases when this handler
		// was built. In that case incoming UPDATE records are bulk-inserted without first checking
		// for an existing row.
		this.isFullSync = !merchantHasProductsOrPurchases();
	}
	
	/**
	 * Each table is probed by moving to the first row of an unfiltered query. The cursor is closed
	 * straight away, so no rows are read. Returns true if either table has at least one row.
	 */
	public boolean merchantHasProductsOrPurchases() {
		
	    ProductSelection productSelection = new ProductSelection();
		ProductCursor productCursor = productSelection.query(context);
		
		boolean hasProducts = productCursor.moveToNext();
		productCursor.close();
		
		PurchaseSelection purchaseSelection = new PurchaseSelection();
		PurchaseCursor purchaseCursor = purchaseSelection.query(context);
		
		boolean hasPurchases = purchaseCursor.moveToNext();
		purchaseCursor.close();
		
		return hasProducts || hasPurchases;
	}
	
	/**
	 * Applies every section of a server message in a fixed order: merchant first, receipt messages
	 * last. Null lists are tolerated by every update method. An empty merchant or purchase-link
	 * list is skipped by an explicit size check; the other methods simply find nothing to loop
	 * over.
	 */
	public void updateLocalData(UpdateMessage message) {
		
		updateMerchantData(message.merchant);
		updateProductData(message.product);
		updatePurchaseData(message.purchase);
		updatePurchaseLinkData(message.purchaseLink);
		updateCardDetailsData(message.cardDetails);
		updatePurchaseRowData(message.purchaseRow);
		updateReceiptData(message.receiptMessage);
	}
	
	/**
	 * The budget is shared across tables in the order below, so earlier tables are drained first.
	 * Example: with a limit of 5, one pending merchant, 3 pending products and 4 pending
	 * purchases, the message gets 1 merchant, 3 products and 1 purchase, and the later tables get
	 * nothing. The count left over after the last table is not used.
	 */
	public UpdateMessage getNextLocalChanges(int numberOfUpdates) {
		
		UpdateMessage message = new UpdateMessage();
		
		int numberOfUpdatesLeft = numberOfUpdates;
		
		numberOfUpdatesLeft = addMerchantUpdatesToMessage(message, numberOfUpdatesLeft);
		numberOfUpdatesLeft = addProductUpdatesToMessage(message, numberOfUpdatesLeft);
		numberOfUpdatesLeft = addPurchaseUpdatesToMessage(message, numberOfUpdatesLeft);
		numberOfUpdatesLeft = addPurchaseLinksUpdatesToMessage(message, numberOfUpdatesLeft);
		numberOfUpdatesLeft = addCardDetailsUpdatesToMessage(message, numberOfUpdatesLeft);
		numberOfUpdatesLeft = addPurchaseRowUpdatesToMessage(message, numberOfUpdatesLeft);
		numberOfUpdatesLeft = addReceiptMessageUpdatesToMessage(message, numberOfUpdatesLeft);
		
		return message;
	}
	
	private int addMerchantUpdatesToMessage(UpdateMessage message, int numberOfUpdatesLeft) {
		
		// The merchant table is queried only when budget remains, and it contributes at most its
		// first pending row.
		if(numberOfUpdatesLeft > 0) {
			
			MerchantSelection merchantSelection = new MerchantSelection();
			merchantSelection.syncActionNot(MerchantSyncAction.NO_OP);
			MerchantCursor merchantCursor = merchantSelection.query(context);
			
			// Should be only one
			if(merchantCursor.moveToFirst()) {
				
				message.merchant.add(new MerchantSyncData(merchantCursor));
				numberOfUpdatesLeft--;
			}
			
			merchantCursor.close();
		}
		
		return numberOfUpdatesLeft;
	}
	
	private int addProductUpdatesToMessage(UpdateMessage message, int numberOfUpdatesLeft) {
		
		ProductSelection productSelection = new ProductSelection();
		productSelection.syncActionNot(ProductSyncAction.NO_OP);
		ProductCursor productCursor = productSelection.query(context);
		
		// The budget is tested before moveToNext, so the cursor never moves onto a row that would
		// not be taken. Each table method follows this pattern and returns what is left for the
		// next one.
		while(numberOfUpdatesLeft > 0 && productCursor.moveToNext()) {
			
			message.product.add(new ProductSyncData(productCursor));
			numberOfUpdatesLeft--;
		}
		
		productCursor.close();
		
		return numberOfUpdatesLeft;
	}
	
    private int addPurchaseUpdatesToMessage(UpdateMessage message, int numberOfUpdatesLeft) {
		
		PurchaseSelection selection = new PurchaseSelection();
		selection.syncActionNot(PurchaseSyncAction.NO_OP);
		PurchaseCursor cursor = selection.query(context);
		
		while(numberOfUpdatesLeft > 0 && cursor.moveToNext()) {
			
			message.purchase.add(new PurchaseSyncData(cursor));
			numberOfUpdatesLeft--;
		}
		
		cursor.close();
		
		return numberOfUpdatesLeft;
	}
    
    private int addPurchaseLinksUpdatesToMessage(UpdateMessage message, int numberOfUpdatesLeft) {
		
		PurchaseLinkSelection selection = new PurchaseLinkSelection();
		selection.syncActionNot(PurchaseLinkSyncAction.NO_OP);
		PurchaseLinkCursor cursor = selection.query(context);
		
		while(numberOfUpdatesLeft > 0 && cursor.moveToNext()) {
			
			message.purchaseLink.add(new PurchaseLinkSyncData(cursor));
			numberOfUpdatesLeft--;
		}
		
		cursor.close();
		
		return numberOfUpdatesLeft;
	}
    
private int addCardDetailsUpdatesToMessage(UpdateMessage message, int numberOfUpdatesLeft) {
		
		CardDetailsSelection selection = new CardDetailsSelection();
		selection.syncActionNot(CardDetailsSyncAction.NO_OP);
		CardDetailsCursor cursor = selection.query(context);
		
		while(numberOfUpdatesLeft > 0 && cursor.moveToNext()) {
			
			message.cardDetails.add(new CardDetailsSyncData(cursor));
			numberOfUpdatesLeft--;
		}
		
		cursor.close();
		
		return numberOfUpdatesLeft;
	}
	
private int addPurchaseRowUpdatesToMessage(UpdateMessage message, int numberOfUpdatesLeft) {
	
	PurchaseRowSelection selection = new PurchaseRowSelection();
	selection.syncActionNot(PurchaseRowSyncAction.NO_OP);
	PurchaseRowCursor cursor = selection.query(context);
	
	while(numberOfUpdatesLeft > 0 && cursor.moveToNext()) {
		
		message.purchaseRow.add(new PurchaseRowSyncData(cursor));
		numberOfUpdatesLeft--;
	}
	
	cursor.close();
	
	return numberOfUpdatesLeft;
}

private int addReceiptMessageUpdatesToMessage(UpdateMessage message, int numberOfUpdatesLeft) {
	
	ReceiptMessageSelection selection = new ReceiptMessageSelection();
	selection.syncActionNot(ReceiptMessageSyncAction.NO_OP);
	ReceiptMessageCursor cursor = selection.query(context);
	
	while(numberOfUpdatesLeft > 0 && cursor.moveToNext()) {
		
		message.receiptMessage.add(new ReceiptSyncData(cursor));
		numberOfUpdatesLeft--;
	}
	
	cursor.close();
	
	return numberOfUpdatesLeft;
}
	/**
	 * Call this only with a message built by getNextLocalChanges and accepted by the server. Each
	 * row is matched on the exact lastModified that was sent. A row edited again locally after the
	 * message was built will not match, and keeps its pending sync action for a later round.
	 */
	public void markAsSynced(UpdateMessage message) {
		
		markMerchantDataAsSynchronized(message.merchant);
		markUpdatedProductDataAsSynchronized(message.product);
		markUpdatedPurchaseDataAsSynchronized(message.purchase);
		markUpdatedPurchaseLinksDataAsSynchronized(message.purchaseLink);
		markUpdatedCardDetailsDataAsSynchronized(message.cardDetails);
		markUpdatedPurchaseRowDataAsSynchronized(message.purchaseRow);
		markUpdatedReceiptMessageDataAsSynchronized(message.receiptMessage);
	}
	
	private void updateMerchantData(ArrayList<MerchantSyncData> merchant) {
		
		if (merchant != null && merchant.size() > 0) {
			
		    // There should only be one
			MerchantSyncData merchantData = merchant.get(0);
			
			MerchantContentValues contentValues = MerchantContentConverter.convert(merchantData);
			
			MerchantSelection selection = new MerchantSelection();
			// This selection has no guid filter, only lastModifiedLt on the incoming timestamp.
			// The update therefore applies to every merchant row that passes that filter.
			selection.lastModifiedLt(merchantData.getLastModified());
			contentValues.update(context, selection);
			
			// The merchant image is requested after the update whether or not any row changed;
			// downloadImage itself skips invalid guids.
			mImageHandler.downloadImage(merchantData.getImageGuid());
		}
	}
	
	private void updateReceiptData(ArrayList<ReceiptSyncData> receipts ) {
		
		if (receipts != null) {
			
			ArrayList<ContentValues> newReceipts = new ArrayList<ContentValues>();
			
			for(ReceiptSyncData receiptData : receipts) {
				
				// Only UPDATE records are applied to receipts. Records with any other action value
				// are ignored here.
				if (receiptData.getUpdateAction() == ReceiptMessageSyncAction.UPDATE.ordinal()) {
					
					ReceiptMessageContentValues contentValues = ReceiptMessageContentConverter.convert(receiptData);
					// In a full sync the record goes straight into the insert batch, without a
					// lookup.
					if (isFullSync) {
						
						newReceipts.add(contentValues.values());
					}
					else {
						
						ReceiptMessageSelection receiptMessageSelection = new ReceiptMessageSelection();
						
						// The lookup combines the guid with lastModifiedLt on the incoming
						// timestamp. If a row with this guid exists but fails the timestamp
						// filter, the cursor is empty and the record is queued for insert.
						receiptMessageSelection.guid(receiptData.getGuid()).and().lastModifiedLt(receiptData.getLastModified());
						ReceiptMessageCursor receiptMessageCursor = receiptMessageSelection.query(context);
						
						if(receiptMessageCursor.moveToFirst()) {
						
							// The same selection that found the row is used for the update, so
							// only rows passing both filters are overwritten.
							contentValues.update(context, receiptMessageSelection);
						}
						else {
							newReceipts.add(contentValues.values());
						}
						
						receiptMessageCursor.close();
					}
				}
			}
			
			// All new receipts are written with one bulkInsert call rather than one insert per
			// record. The call is skipped when nothing was queued.
			if(!newReceipts.isEmpty()) {
				
				ContentResolver contentResolver = context.getContentResolver();
				
				contentResolver.bulkInsert(ReceiptMessageColumns.CONTENT_URI, newReceipts.toArray(new ContentValues[newReceipts.size()]));
			}
		}
	}

	private void updatePurchaseLinkData(ArrayList<PurchaseLinkSyncData> purchaseLinkData) {
		
		// Follows the same update-or-insert pattern as receipts. Unlike most other tables, an
		// empty list is rejected before the batch list is created.
		if (purchaseLinkData != null && purchaseLinkData.size() > 0) {
			
			ArrayList<ContentValues> purchaseLinks = new ArrayList<ContentValues>();
			
			for(PurchaseLinkSyncData purchaseLinkSyncData : purchaseLinkData) {
				
				if (purchaseLinkSyncData.getUpdateAction() == PurchaseLinkSyncAction.UPDATE.ordinal()) {
					
					PurchaseLinkContentValues purchaseLinkContentValues = PurchaseLinkContentConverter.convert(purchaseLinkSyncData);
					
					
					if(isFullSync) {
						
						purchaseLinks.add(purchaseLinkContentValues.values());
					}
					else {
						
						PurchaseLinkSelection purchaseLinkSelection = new PurchaseLinkSelection();
						purchaseLinkSelection.guid(purchaseLinkSyncData.getGuid()).and().lastModifiedLt(purchaseLinkSyncData.getLastModified());
						
						PurchaseLinkCursor purchaseLinkCursor = purchaseLinkSelection.query(context);
						
						if(purchaseLinkCursor.moveToFirst()) {
							purchaseLinkContentValues.update(context, purchaseLinkSelection);
						}
						else {
							purchaseLinks.add(purchaseLinkContentValues.values());
						}
						
						purchaseLinkCursor.close();
					}
				}
			}
			
			if(!purchaseLinks.isEmpty()) {
				
				ContentResolver contentResolver = context.getContentResolver();
				
				contentResolver.bulkInsert(PurchaseLinkColumns.CONTENT_URI, purchaseLinks.toArray(new ContentValues[purchaseLinks.size()]));
			}
		}
		
	}
	
	/**
	 * Purchases are applied the same way. Here the action and timestamp are read directly from the
	 * sync data's fields, not through getters.
	 */
	private void updatePurchaseData(ArrayList<PurchaseSyncData> purchasesData) {
		
		if (purchasesData != null) {
			
			ArrayList<ContentValues> purchases = new ArrayList<ContentValues>();

			for(PurchaseSyncData purchaseSyncData : purchasesData) {
				
				if (purchaseSyncData.updateAction == PurchaseSyncAction.UPDATE.ordinal()) {
					
					PurchaseContentValues purchaseContentValues = PurchaseContentConverter.convert(purchaseSyncData);
					
					if(isFullSync) {
						
						purchases.add(purchaseContentValues.values());
					}
					else {
						
						PurchaseSelection purchaseSelection = new PurchaseSelection();
						purchaseSelection.guid(purchaseSyncData.getGuid()).and().lastModifiedLt(purchaseSyncData.lastModified);
						
						PurchaseCursor purchaseCursor = purchaseSelection.query(context);
						
						if(purchaseCursor.moveToFirst()) {
							purchaseContentValues.update(context, purchaseSelection);
						}
						else {
							purchases.add(purchaseContentValues.values());
						}

						purchaseCursor.close();
					}
				}
			}
			
			if(!purchases.isEmpty()) {
				
				ContentResolver contentResolver = context.getContentResolver();
				
				contentResolver.bulkInsert(PurchaseColumns.CONTENT_URI, purchases.toArray(new ContentValues[purchases.size()]));
			}
			
		}
	}
	
/**
 * Card details use the same pattern: a full sync inserts everything, otherwise there is a
 * guid-plus-lastModifiedLt lookup, then an update or a queued insert.
 */
private void updateCardDetailsData(ArrayList<CardDetailsSyncData> cardDetailsData) {
		
		if (cardDetailsData != null) {
			
			ArrayList<ContentValues> cardDetails = new ArrayList<ContentValues>();

			for(CardDetailsSyncData cardDetailsSyncData : cardDetailsData) {
				
				if (cardDetailsSyncData.updateAction == CardDetailsSyncAction.UPDATE.ordinal()) {
					
					CardDetailsContentValues cardDetailsContentValues = CardDetailsContentConverter.convert(cardDetailsSyncData);
					
					if(isFullSync) {
						
						cardDetails.add(cardDetailsContentValues.values());
					}
					else {
						
						CardDetailsSelection cardDetailsSelection = new CardDetailsSelection();
						cardDetailsSelection.guid(cardDetailsSyncData.getGuid()).and().lastModifiedLt(cardDetailsSyncData.lastModified);
						
						CardDetailsCursor cardDetailsCursor = cardDetailsSelection.query(context);
						
						if(cardDetailsCursor.moveToFirst()) {
							cardDetailsContentValues.update(context, cardDetailsSelection);
						}
						else {
							cardDetails.add(cardDetailsContentValues.values());
						}

						cardDetailsCursor.close();
					}
				}
			}
			
			if(!cardDetails.isEmpty()) {
				
				ContentResolver contentResolver = context.getContentResolver();
				
				contentResolver.bulkInsert(CardDetailsColumns.CONTENT_URI, cardDetails.toArray(new ContentValues[cardDetails.size()]));
			}
			
		}
	}

/**
 * Purchase rows follow the same pattern, passing the ContentResolver instead of the Context to
 * query and update.
 */
private void updatePurchaseRowData(ArrayList<PurchaseRowSyncData> purchaseRowData) {
	
	if (purchaseRowData != null) {
		
		ArrayList<ContentValues> purchaseRows = new ArrayList<ContentValues>();
		
		
		for(PurchaseRowSyncData purchaseRowSyncData : purchaseRowData) {
			
			if (purchaseRowSyncData.getUpdateAction() == PurchaseRowSyncAction.UPDATE.ordinal()) {
				
				PurchaseRowContentValues purchaseRowContentValues = PurchaseRowContentConverter.convert(purchaseRowSyncData);
				
				if(isFullSync) {
					
					purchaseRows.add(purchaseRowContentValues.values());
					
				}
				else {
					
					PurchaseRowSelection purchaseRowSelection = new PurchaseRowSelection();
					purchaseRowSelection.guid(purchaseRowSyncData.getGuid()).and().lastModifiedLt(purchaseRowSyncData.getLastModified());
					
					PurchaseRowCursor purchaseRowCursor = purchaseRowSelection.query(context.getContentResolver());
					
					if(purchaseRowCursor.moveToFirst()) {
						purchaseRowContentValues.update(context.getContentResolver(), purchaseRowSelection);
					}
					else {
						purchaseRows.add(purchaseRowContentValues.values());
					}

					purchaseRowCursor.close();
				}
			}
		}
		
		if(!purchaseRows.isEmpty()) {
			
			ContentResolver contentResolver = context.getContentResolver();
			
			contentResolver.bulkInsert(PurchaseRowColumns.CONTENT_URI, purchaseRows.toArray(new ContentValues[purchaseRows.size()]));
		}
		
	}
}

	private void updateProductData(ArrayList<ProductSyncData> productsData) {
		
		if (productsData != null) {
			
			ArrayList<ContentValues> products = new ArrayList<ContentValues>();
			
			for(ProductSyncData productData : productsData) {
				
				// Built before the action check because both branches use it: the lookup and
				// update for UPDATE, and the delete for REMOVE.
				ProductSelection productSelection = new ProductSelection();
				productSelection.guid(productData.getGuid()).and().lastModifiedLt(productData.getLastModified());
				
				if (productData.getUpdateAction() == ProductSyncAction.UPDATE.ordinal()) {
					
					ProductContentValues productContentValues = ProductContentConverter.convert(productData);
					// The incoming product is stored with NO_OP, so addProductUpdatesToMessage
					// (which selects rows whose sync action is not NO_OP) does not send it back to
					// the server.
					productContentValues.putSyncAction(ProductSyncAction.NO_OP);
					
					if(isFullSync) {
						
						products.add(productContentValues.values());
					}
					else {
						
						ProductCursor productCursor = productSelection.query(context);
						
						if(productCursor.moveToFirst()) {
							productContentValues.update(context, productSelection);
						}
						else {
							products.add(productContentValues.values());
						}
						
						productCursor.close();
					}
					
					// The product image is fetched in both the full-sync and the incremental path,
					// once per UPDATE record, including records whose update matched no row.
					mImageHandler.downloadImage(productData.getImageGuid());
				}
				else if (productData.getUpdateAction() == ProductSyncAction.REMOVE.ordinal()) {
					
					// The delete uses the guid plus lastModifiedLt selection. A local product that
					// fails the timestamp filter is kept.
					productSelection.delete(context);
				}
			}
			
			if(!products.isEmpty()) {
				
				ContentResolver contentResolver = context.getContentResolver();
				
				contentResolver.bulkInsert(ProductColumns.CONTENT_URI, products.toArray(new ContentValues[products.size()]));
			}
			
		}
	}

	private void markMerchantDataAsSynchronized(ArrayList<MerchantSyncData> merchantData ) {
		
		if(merchantData != null && !merchantData.isEmpty()) {
			// There should only be one
			MerchantContentValues merchantContentValues = new MerchantContentValues();
			merchantContentValues.putSyncAction(MerchantSyncAction.NO_OP);

			MerchantSelection merchantSelection = new MerchantSelection();
			// Matched only on the exact lastModified value that was sent, with no guid. Only the
			// first list entry is used.
			merchantSelection.lastModified(merchantData.get(0).getLastModified());
			

			ContentResolver contentResolver = context.getContentResolver();
			merchantContentValues.update(contentResolver, merchantSelection);
		}
	}
	
private void markUpdatedReceiptMessageDataAsSynchronized(ArrayList<ReceiptSyncData> receiptData ) {
		
		if (receiptData != null) {
			
			for(ReceiptSyncData receiptSyncData : receiptData) {
				
				ReceiptMessageSelection receiptMessageSelection = new ReceiptMessageSelection();
				// Exact lastModified match, unlike the lastModifiedLt used when applying incoming
				// data, so only the version that was sent is cleared.
				receiptMessageSelection.guid(receiptSyncData.getGuid()).and().lastModified(receiptSyncData.getLastModified());
				
				
				ReceiptMessageContentValues receiptMessageContentValues = new ReceiptMessageContentValues();
				receiptMessageContentValues.putSyncAction(ReceiptMessageSyncAction.NO_OP);
				
				receiptMessageContentValues.update(context.getContentResolver(), receiptMessageSelection);
			}
		}
	}
	
	private void markUpdatedPurchaseLinksDataAsSynchronized(ArrayList<PurchaseLinkSyncData> purchaseLinkData) {
			
			if(purchaseLinkData != null) {
				
				for(PurchaseLinkSyncData purchaseLinkSyncData : purchaseLinkData) {
					
					PurchaseLinkSelection purchaseLinkSelection = new PurchaseLinkSelection();
					purchaseLinkSelection.guid(purchaseLinkSyncData.getGuid()).and().lastModified(purchaseLinkSyncData.getLastModified());
					
					PurchaseLinkContentValues purchaseLinkContentValues = new PurchaseLinkContentValues();
					purchaseLinkContentValues.putSyncAction(PurchaseLinkSyncAction.NO_OP);
					
					purchaseLinkContentValues.update(context.getContentResolver(), purchaseLinkSelection);
				 }
			}
	}

		
	
private void markUpdatedPurchaseDataAsSynchronized(ArrayList<PurchaseSyncData> purchaseData) {
		
		if(purchaseData != null) {
			
			for(PurchaseSyncData purchaseSyncData : purchaseData) {
				
				PurchaseSelection purchaseSelection = new PurchaseSelection();
				purchaseSelection.guid(purchaseSyncData.getGuid()).and().lastModified(purchaseSyncData.getLastModified());
				
				PurchaseContentValues purchaseContentValues = new PurchaseContentValues();
				purchaseContentValues.putSyncAction(PurchaseSyncAction.NO_OP);
				
				purchaseContentValues.update(context.getContentResolver(), purchaseSelection);
			 }
		}
	}
	
private void markUpdatedCardDetailsDataAsSynchronized(ArrayList<CardDetailsSyncData> cardDetails) {
		
		if(cardDetails != null) {
			
			for(CardDetailsSyncData cardDetailsData : cardDetails) {
				
				CardDetailsSelection cardDetailsSelection = new CardDetailsSelection();
				cardDetailsSelection.guid(cardDetailsData.getGuid()).and().lastModified(cardDetailsData.getLastModified());
				
				CardDetailsContentValues cardDetailsContentValues = new CardDetailsContentValues();
				cardDetailsContentValues.putSyncAction(CardDetailsSyncAction.NO_OP);
				
				cardDetailsContentValues.update(context.getContentResolver(), cardDetailsSelection);
			 }
		}
	}

private void markUpdatedPurchaseRowDataAsSynchronized(ArrayList<PurchaseRowSyncData> purchaseRowData) {
	
	if(purchaseRowData != null) {
		
		for(PurchaseRowSyncData purchaseRowSyncData : purchaseRowData) {
			
			PurchaseRowSelection purchaseRowSelection = new PurchaseRowSelection();
			purchaseRowSelection.guid(purchaseRowSyncData.getGuid()).and().lastModified(purchaseRowSyncData.getLastModified());
			
			PurchaseRowContentValues purchaseRowContentValues = new PurchaseRowContentValues();
			purchaseRowContentValues.putSyncAction(PurchaseRowSyncAction.NO_OP);
			
			purchaseRowContentValues.update(context.getContentResolver(), purchaseRowSelection);
		 }
	}
}

	private void markUpdatedProductDataAsSynchronized(ArrayList<ProductSyncData> productData) {
		
		if(productData != null) {
			
			for(ProductSyncData productSyncData : productData) {
				
				ProductSelection productSelection = new ProductSelection();
				productSelection.guid(productSyncData.getGuid()).and().lastModified(productSyncData.getLastModified());
				
				// A product sent with REMOVE is deleted locally once the server has accepted it.
				// Every other action just has its sync action reset to NO_OP.
				if (productSyncData.getUpdateAction() == ProductSyncAction.REMOVE.ordinal()) {
					
					productSelection.delete(context);
				}
				else {
					
					ProductContentValues productContentValues = new ProductContentValues();
					productContentValues.putSyncAction(ProductSyncAction.NO_OP);
					
					productContentValues.update(context.getContentResolver(), productSelection);
				}
			}
		}
	}

	
	/**
	 * 
	 * @return Returns a list with the guids of the images to be uploaded
	 */
	public ArrayList<String> getImagesToBeUploaded() {
		
		ArrayList<String> imagesToBeUploaded = new ArrayList<String>();

		
		ImageTransferSelection imageTransferSelection = new ImageTransferSelection();
		// Only image-transfer rows marked UPLOAD are considered.
		imageTransferSelection.transferAction(TransferAction.UPLOAD);
		
		ImageTransferCursor imageTransferCursor = imageTransferSelection.query(context.getContentResolver());
		
		while (imageTransferCursor.moveToNext()) {
			
			// Rows with an invalid guid are skipped without being listed or removed, so they keep
			// their UPLOAD action until markImagesAsUploaded runs.
			if(mImageHandler.isValidImageGuid(imageTransferCursor.getGuid())) {
				
				TypedFile file = mImageHandler.getUploadableImageFile(imageTransferCursor.getGuid());
				// A guid is returned only if its prepared local file exists on disk.
				if (file.file().exists()) {
					
					imagesToBeUploaded.add(imageTransferCursor.getGuid());
					
				} else {
					
					// When the file is missing, DBHelper.removeImageFromDB is called with the guid
					// instead of listing it for upload.
					DBHelper.removeImageFromDB(imageTransferCursor.getGuid());
				}

			}
		}
		
		imageTransferCursor.close();
		
		return imagesToBeUploaded;
	}
	
	/**
	 * Resets every row that holds UPLOAD at the time of the call, not only the guids returned
	 * earlier by getImagesToBeUploaded.
	 */
	public void markImagesAsUploaded() {
		
		ImageTransferSelection selection = new ImageTransferSelection();
		selection.transferAction(TransferAction.UPLOAD);
		
		ImageTransferContentValues contentValues = new ImageTransferContentValues();
		contentValues.putTransferAction(TransferAction.NO_OP);
		
		contentValues.update(context.getContentResolver(), selection);
	}
}
