package com.norvidex.ziroo.payments.terminal.a70;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmerio.appsdk.client.SdkApi;
import com.melmerio.standin.TerminalServiceStandIn;
import com.norvidex.backend.BackendStandIn;
import com.norvidex.tlvtools.HexUtils;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.activity.LoginActivity;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Purchase;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.acquirer.core.AcquirerService;
import com.norvidex.ziroo.payments.acquirer.generic.requests.TransactionRequest;
import com.norvidex.ziroo.payments.acquirer.generic.responses.TransactionResponse;
import com.norvidex.ziroo.payments.acquirer.generic.responses.nibss.NibssExtraResponseData;
import com.norvidex.ziroo.payments.acquirer.generic.responses.nibss.NibssTransactionResponseDataParser;
import com.norvidex.ziroo.payments.terminal.A70TransactionCallbacksImpl;
import com.norvidex.ziroo.payments.terminal.AcquirerResponse;
import com.norvidex.ziroo.payments.terminal.CardPurchaseData;
import com.norvidex.ziroo.payments.terminal.NotificationService;
import com.norvidex.ziroo.payments.terminal.OnlineAuthMessage;
import com.norvidex.ziroo.payments.terminal.OnlineAuthResponse;
import com.norvidex.ziroo.payments.terminal.TransactionError;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.payments.terminal.a70.config.A70BackendCapksConfigService;
import com.norvidex.ziroo.payments.terminal.a70.config.A70BackendEmvConfigService;
import com.norvidex.ziroo.payments.terminal.a70.config.A70ConfigCallbacks;
import com.norvidex.ziroo.payments.terminal.a70.info.A70TerminalInfoService;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalDeviceInfo;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.provider.purchase.PurchaseClassification;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.service.PurchaseService;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.DateTimeUtils;
import com.norvidex.ziroo.utils.Utils;
import com.renvovo.a70sdk.A70DeviceService;
import com.renvovo.a70sdk.A70TransactionService;
import com.renvovo.a70sdk.callback.A70TransactionProcessingCallbacks;
import com.renvovo.a70sdk.model.A70Purchase;
import com.renvovo.a70sdk.model.A70TransactionData;
import com.renvovo.a70sdk.model.SummaryModel;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The A75 terminal: terminal info, a chip card sale against the backend stand-in, receipt and end-of-day printing. */
@RunWith(RobolectricTestRunner.class)
public class A75TerminalTest {

    private TerminalServiceStandIn terminal;
    private Button cancel;
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        terminal = new TerminalServiceStandIn("A75-00042");
        cancel = new Button(App.getAppContext());
        Intent sdkService = new Intent("com.melmerio.appsdk.api.service").setPackage("com.melmerio.appsdk.api");
        shadowOf((Application) RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                sdkService, new ComponentName("com.melmerio.appsdk.api", "com.melmerio.appsdk.api.SdkService"), terminal);
        backend = BackendStandIn.start(URI.create(System.getProperty("ziroo.backend.url")).getPort());
        backend.addAccount("ada@shop.example", "secret", "Ada Stores", "NGN", false);
    }

    @After
    public void tearDown() {
        SdkApi.getInstance().exit();
        TerminalServiceStandIn.removeCard();
        backend.stop();
    }

    @Test
    public void terminalInfoShowsTheSerial() {
        A70TerminalInfoService info = new A70TerminalInfoService(App.getAppContext());
        AtomicReference<TerminalDeviceInfo> read = new AtomicReference<>();
        info.onReady(() -> read.set(info.getDeviceInfo()));
        await(() -> read.get() != null);
        assertEquals("A75-00042", read.get().getTerminalSerialNumber());
        assertEquals("A75", read.get().getTerminalName());
    }

    @Test
    public void chipSaleApprovedByTheBackendIsStored() throws Exception {
        Purchase purchase = DBHelper.loadPurchaseFromDB(sell(150000));
        assertEquals(PurchaseStatus.APPROVED, purchase.getStatus());
        assertEquals("539983******0008", purchase.getCardDetails().getPartialPan());
        assertEquals("00", purchase.getCardDetails().getAuthorizationCode());
    }

    @Test
    public void chipSaleDeclinedByTheBackendIsStoredDeclined() throws Exception {
        Purchase purchase = DBHelper.loadPurchaseFromDB(sell(150051));
        assertEquals(PurchaseStatus.DECLINED, purchase.getStatus());
        assertEquals("51", purchase.getCardDetails().getAuthorizationCode());
    }

    @Test
    public void cardNotAmongTheTerminalsAidsIsAnError() throws Exception {
        TransactionOutcome outcome = runSale(150000, new TerminalServiceStandIn.ChipCard("A0000001523010", "6011000000000004", "281231", "ADA/OBI", "DISCOVER"));
        assertEquals("com.norvidex.terminal.TRANSACTION_PROGRESS_ERROR", outcome.action);
    }

    @Test
    public void cancelWhileWaitingForTheCardEndsTheSale() throws Exception {
        new Thread(() -> {
            while (!cancel.hasOnClickListeners()) {
                Thread.yield();
            }
            new Handler(Looper.getMainLooper()).post(cancel::performClick);
        }).start();
        TransactionOutcome outcome = runSale(150000, null);
        assertEquals(TransactionError.USER_CANCELLED, outcome.error);
    }

    @Test
    public void receiptPrintsOnTheTerminalPrinter() {
        A70DeviceService device = readyDevice();
        device.Print(cardReceipt("CASHBACK"));
        List<String> page = terminal.printed().get(0);
        assertTrue(page.contains("RENVOVO RECEIPT"));
        assertTrue(page.contains(padded("PAN", "539983******0008")));
        assertTrue(page.contains(padded("Authorisation Code", "123456")));
        assertTrue(page.contains(padded("Status", "APPROVED")));
    }

    @Test
    public void noPaperShowsAToastAndPrintsNothing() {
        A70DeviceService device = readyDevice();
        terminal.setPaper(false);
        device.Print(cardReceipt("PURCHASE"));
        assertEquals("Printer not ready or check paper", ShadowToast.getTextOfLatestToast());
        assertTrue(terminal.printed().isEmpty());
    }

    @Test
    public void printBeforeTheTerminalIsReadyShowsAToast() {
        A70DeviceService device = new A70DeviceService(App.getAppContext());
        device.Print(cardReceipt("PURCHASE"));
        assertEquals("Printer not ready or check paper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void endOfDaySummaryPrintsTotals() {
        A70DeviceService device = readyDevice();
        ArrayList<SummaryModel> sales = new ArrayList<>(Arrays.asList(
                new SummaryModel("09:12", "P", "000008", 1500.0, "APPROVED"),
                new SummaryModel("10:40", "P", "000008", 1500.51, "DECLINED"),
                new SummaryModel("11:05", "P", "", 300.0, "APPROVED")));
        device.PrintSummary("10 Dec 2026", "2057ZIR00000001", "2057A001", sales);
        List<String> page = terminal.printed().get(0);
        assertTrue(page.contains("RENVOVO END OF DAY SUMMARY"));
        assertTrue(page.contains(padded("TID", "2057A001")));
        assertTrue(page.contains("Total Approved\t\t\t\t1\t\t\t\t1500.00"));
        assertTrue(page.contains("Total Declined\t\t\t\t1\t\t\t\t1500.51"));
        assertTrue(page.contains("Total Cash    \t\t\t\t1\t\t\t\t300.00"));
    }

    // ---------------------------------------------------------------- helpers

    private A70DeviceService readyDevice() {
        A70DeviceService device = new A70DeviceService(App.getAppContext());
        device.init();
        AtomicReference<Boolean> ready = new AtomicReference<>(false);
        device.setOnReady(() -> ready.set(true));
        await(ready::get);
        return device;
    }

    private static A70Purchase cardReceipt(String transactionType) {
        A70Purchase receipt = new A70Purchase();
        receipt.setDate("2026-12-10");
        receipt.setTime("09:12");
        receipt.setAmount("\u20a6 1,500.00");
        receipt.setPAN("539983******0008");
        receipt.setExpiry("12/28");
        receipt.setTransactionType(transactionType);
        receipt.setVerification("Signature");
        receipt.setCardType("MASTERCARD");
        receipt.setSTAN("000001");
        receipt.setRRN("261210000001");
        receipt.setTerminalId("2057A001");
        receipt.setMerchantId("2057ZIR00000001");
        receipt.setAcquirer("Zenith");
        receipt.setPTSP("NETOP");
        receipt.setCurrencyCode("NGN");
        receipt.setAuthCode("123456");
        receipt.setStatus("APPROVED");
        return receipt;
    }

    private static String padded(String field, String value) {
        StringBuilder line = new StringBuilder(field);
        while (line.length() + value.length() < 32) {
            line.append(' ');
        }
        return line.append(value).toString();
    }

    /** Sells on the terminal with a Mastercard in the slot and stores the outcome as the checkout does; returns the purchase guid. */
    private String sell(long amount) throws Exception {
        TransactionOutcome outcome = runSale(amount, new TerminalServiceStandIn.ChipCard("A0000000041010", "5399830000000008", "281231", "ADA/OBI", "MASTERCARD"));
        PurchaseStatus status = outcome.action.equals(NotificationService.TRANSACTION_PROGRESS_APPROVED) ? PurchaseStatus.APPROVED : PurchaseStatus.DECLINED;
        return PurchaseService.saveCardPurchase(status, outcome.data, PurchaseClassification.PURCHASE_WITHOUT_REFUND, "{}");
    }

    private TransactionOutcome runSale(long amount, TerminalServiceStandIn.ChipCard card) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText("ada@shop.example");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        login.findViewById(R.id.button_login).performClick();
        await(() -> shadowOf(login).getNextStartedActivity() != null);
        PreferencesStorage.setTerminalBankId(backend.addTerminal("ada@shop.example", "A75-00042", "1234", "Zenith"));
        PreferencesStorage.setTerminalPinInjected(true);
        PreferencesStorage.setTerminalPinKeyToUpdate(TerminalType.A75, false);
        A70BackendEmvConfigService.request("Ziroo");
        A70BackendCapksConfigService.request("Ziroo");
        TerminalServiceStandIn.insertCard(card);

        TransactionOutcome outcome = new TransactionOutcome();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                outcome.action = intent.getAction();
                outcome.data = intent.getParcelableExtra(NotificationService.TRANSACTION_PROGRESS_DATA);
                outcome.error = (TransactionError) intent.getSerializableExtra(NotificationService.TRANSACTION_PROGRESS_MESSAGE);
            }
        };
        IntentFilter filter = new IntentFilter(NotificationService.TRANSACTION_PROGRESS_APPROVED);
        filter.addAction(NotificationService.TRANSACTION_PROGRESS_DECLINED);
        filter.addAction(NotificationService.TRANSACTION_PROGRESS_ERROR);
        LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(receiver, filter);

        readyDevice();
        CountDownLatch finished = new CountDownLatch(1);
        A70TransactionProcessingCallbacks processing = new A70TransactionProcessingCallbacks() {
            @Override public CountDownLatch onStarted() { return finished; }
            @Override public void onFinished() { finished.countDown(); }
            @Override public Button onTransactionCancelButtonRequired() { return cancel; }
        };
        A70TransactionData data = new A70TransactionData(Utils.convertAmount(amount), Utils.getCurrencySymbol(),
                TransactionType.PURCHASE.getValue(), BankAccountType.DEFAULT.getValue(), null, null);
        A70TransactionCallbacksImpl callbacks = new A70TransactionCallbacksImpl(new BackendAcquirer(), TransactionType.PURCHASE,
                BankAccountType.DEFAULT, CommunicationChannel.INTERNET, null);
        new Thread(() -> new A70TransactionService(null, processing, data, callbacks, new A70ConfigCallbacks(App.getAppContext())).processTransaction()).start();
        await(() -> finished.getCount() == 0 && outcome.action != null);
        return outcome;
    }

    private static class TransactionOutcome {
        volatile String action;
        volatile CardPurchaseData data;
        volatile TransactionError error;
    }

    /** The retail card request of the app's backend acquirer (NibssBackendService, not yet in the build) sent to the backend. */
    private static class BackendAcquirer implements AcquirerService {
        @Override
        public AcquirerResponse processTransactionRequest(OnlineAuthMessage message, TransactionType type, BankAccountType account,
                                                          Integer traceNumber, Integer receiptNumber) {
            JsonObject ext = new JsonObject();
            ext.addProperty("tbid", PreferencesStorage.getTerminalBankId());
            JsonObject td = new JsonObject();
            td.addProperty("emv", HexUtils.bytesToHex(message.getEmvData()));
            td.add("ext", ext);
            try {
                TransactionResponse response = new Gson().fromJson(new InputStreamReader(App.paymentsApi.transaction(
                        Utils.getDeviceCodeWithEmail(DBHelper.getMerchantInfo().getEmail()), DBHelper.getAccessToken(),
                        new TransactionRequest(td.toString())).getBody().in()), TransactionResponse.class);
                NibssExtraResponseData extra = NibssTransactionResponseDataParser.parseJson(response.getTransactionData()).getNibssExtraResponseData();
                OnlineAuthResponse auth = new OnlineAuthResponse();
                auth.setResponseCode(extra.getTransactionResponseCode().equals("00") ? "00" : "05");
                AcquirerResponse result = new AcquirerResponse();
                result.setOnlineAuthResponse(auth);
                result.setTransactionGuid(response.getTransactionGuid());
                result.setTransactionCreationTime(Long.parseLong(response.getCreationTime()));
                result.setStan(String.format(Locale.ENGLISH, "%06d", extra.getStan()));
                result.setRrn(extra.getRrn());
                result.setAcquirerResponseCode(extra.getTransactionResponseCode());
                result.setDateTime(DateTimeUtils.parseDateTime(extra.getTransactionDateTime(), "MMddHHmmss", DateTimeZone.UTC)
                        .withYear(DateTime.now().getYear()));
                result.setNibssMerchantId(extra.getNibssMerchantId());
                result.setTerminalBankName(extra.getTerminalBankName());
                return result;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public AcquirerResponse processAuthorizationRequest(OnlineAuthMessage message, TransactionType type, BankAccountType account) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void processReversalRequest(OnlineAuthMessage message, TransactionType type, BankAccountType account,
                                           String reference, DateTime timestamp) {
            throw new UnsupportedOperationException();
        }
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
