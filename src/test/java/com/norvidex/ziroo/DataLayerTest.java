package com.norvidex.ziroo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.CardDetails;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Product;
import com.norvidex.ziroo.android.model.Purchase;
import com.norvidex.ziroo.android.model.PurchaseRow;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentBankInfoResponse;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.carddetails.CardDetailsSyncAction;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.PaymentMethod;
import com.norvidex.ziroo.service.PurchaseService;
import com.norvidex.ziroo.service.ShoppingCartService;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The real App from the manifest, and the per-user database behind ZirooProvider. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private static int user = 100;

    @Before
    public void logIn() {
        // a user of its own for each test: the per-user database helper is a static of the app
        PreferencesStorage.setCurrentUserId(++user);
    }

    @Test
    public void appStartArmsAlarmsAndBuildsClients() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        AlarmManager alarms = (AlarmManager) App.getAppContext().getSystemService(Context.ALARM_SERVICE);
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
        assertNotNull(App.syncApi);
        assertNotNull(App.authApi);
        assertNotNull(App.paymentsApi);
    }

    @Test
    public void productIsStoredAndReadBack() {
        Product product = new Product("Rice", 150000, 7.5, "rice-guid", "");
        assertTrue(DBHelper.addProduct(product, 100));
        assertEquals("Rice", DBHelper.readProduct("rice-guid").getName());
        assertEquals(150000, DBHelper.readProduct("rice-guid").getPrice());
        // a second add of the same guid updates it
        product.setName("Brown rice");
        assertTrue(!DBHelper.addProduct(product, 101));
        assertEquals(1, DBHelper.loadProductsFromDatabase().size());
        assertEquals("Brown rice", DBHelper.readProduct("rice-guid").getName());
    }

    @Test
    public void cashPurchaseIsStoredWithItsRows() {
        ShoppingCartService cart = new ShoppingCartService();
        cart.addProduct(new Product("Rice", 1000, 0.0, "rice-guid", ""), 2);
        cart.addProduct(new Product("Beans", 500, 0.0, "beans-guid", ""), 1);
        String guid = PurchaseService.saveCashPurchase(cart, "");

        Purchase purchase = DBHelper.loadPurchaseFromDB(guid);
        assertEquals(PaymentMethod.CASH, purchase.getPaymentMethod());
        assertEquals(2500, purchase.getTotalPrice());
        List<PurchaseRow> rows = DBHelper.loadPurchaseRowsFromDB(guid);
        assertEquals(2, rows.size());
    }

    @Test
    public void cardPurchaseKeepsItsCardDetails() {
        Purchase purchase = new Purchase(new DateTime(), 4200);
        CardDetails card = new CardDetails();
        card.setCardHolderName("ADA OBI");
        card.setApplicationLabel("MASTERCARD");
        card.setTransactionType(TransactionType.PURCHASE);
        card.setCommunicationChannel(CommunicationChannel.INTERNET);
        card.setSyncAction(CardDetailsSyncAction.UPDATE);
        card.setPartialPan("539983******1234");
        card.setAuthorizationCode("A1B2C3");
        card.setAmountOther(0L);
        purchase.setCardDetails(card);
        DBHelper.addPurchase(purchase);

        CardDetails stored = DBHelper.getCardDetailsForPurchase(purchase.getGuid());
        assertEquals("539983******1234", stored.getPartialPan());
        assertEquals("A1B2C3", stored.getAuthorizationCode());
    }

    @Test
    public void bankListIsReplacedWhole() {
        DBHelper.addBanksToDatabase(banks("Access Bank", "Zenith Bank"));
        DBHelper.deleteBanksFromDB();
        DBHelper.addBanksToDatabase(banks("First Bank"));
        ArrayList<AgentBankInfoResponse> stored = DBHelper.readBanks();
        assertEquals(1, stored.size());
        assertEquals("First Bank", DBHelper.readBank(1).getBankName());
    }

    private static ArrayList<AgentBankInfoResponse> banks(String... names) {
        ArrayList<AgentBankInfoResponse> banks = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            AgentBankInfoResponse bank = new AgentBankInfoResponse();
            bank.setId(i + 1);
            bank.setBankName(names[i]);
            banks.add(bank);
        }
        return banks;
    }
}
