package com.norvidex.ziroo.payments.acquirer.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.norvidex.backend.BackendStandIn;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.LoginActivity;
import com.norvidex.ziroo.android.model.VirtualAccount;
import com.norvidex.ziroo.android.model.VirtualAccountTransactions;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentInfoResponse;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The agent's requests to the backend stand-in: name enquiries, customer validation, virtual accounts. */
@RunWith(RobolectricTestRunner.class)
public class AgentRequestsTest {

    private BackendStandIn backend;

    @Before
    public void logInAsAgent() throws Exception {
        backend = BackendStandIn.start(URI.create(System.getProperty("ziroo.backend.url")).getPort());
        backend.addAccount("agent@bank.example", "secret", "Corner Agent", "NGN", true);
        backend.addBank(44, "Access Bank");
        backend.addBankAccount(44, "0123456789", "Ada Obi");
        backend.addBillCustomer(201, "7012345678", "Chidi Eze");
        backend.addVirtualAccount("agent@bank.example", "9900112233", "Shop collections");
        backend.addVirtualAccount("agent@bank.example", "9900112244", "School fees");
        backend.addVirtualAccountTransaction("9900112233", 250000, "Payment from Bola");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText("agent@bank.example");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        login.findViewById(R.id.button_login).performClick();
        await(() -> PreferencesStorage.getCurrentUserId() != 0 && shadowOf(login).getNextStartedActivity() != null);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void nameEnquiryFindsAKnownAccount() {
        AgentInfoResponse[] reply = new AgentInfoResponse[1];
        new AgentRequestInfoAsyncTask(44, "0123456789", infoCallbacks(reply)).execute();
        await(() -> reply[0] != null);
        assertEquals("Ada Obi", reply[0].getName());
    }

    @Test
    public void nameEnquiryOfAnUnknownAccountHasNoName() {
        AgentInfoResponse[] reply = new AgentInfoResponse[1];
        new AgentRequestInfoAsyncTask(44, "0999999999", infoCallbacks(reply)).execute();
        await(() -> reply[0] != null);
        assertNull(reply[0].getName());
        assertEquals("25", reply[0].getResponseCode());
    }

    @Test
    public void customerEnquiryFindsABillCustomer() {
        AgentInfoResponse[] reply = new AgentInfoResponse[1];
        new AgentRequestInfoAsyncTask("7012345678", 20101, 201, infoCallbacks(reply)).execute();
        await(() -> reply[0] != null);
        assertEquals("Chidi Eze", reply[0].getName());
    }

    @Test
    public void virtualAccountsAndTheirTransactionsAreListed() {
        ArrayList<ArrayList<VirtualAccount>> accounts = new ArrayList<>();
        new AgentRequestVirtualAccountAsyncTask(new AgentVirtualAccountCallbacks() {
            @Override
            public void onSuccess(ArrayList<VirtualAccount> virtualAccounts) {
                accounts.add(virtualAccounts);
            }

            @Override
            public void onFailure() {
            }
        }).execute();
        await(() -> !accounts.isEmpty());
        assertEquals(2, accounts.get(0).size());
        assertEquals("9900112233", accounts.get(0).get(0).getAccountNumber());
        assertEquals("Shop collections", accounts.get(0).get(0).getLabel());

        ArrayList<ArrayList<VirtualAccountTransactions>> transactions = new ArrayList<>();
        new AgentRequestVirtualAccountsTransactionsAsyncTask(new AgentVirtualAccountTransactionsCallbacks() {
            @Override
            public void onSuccess(ArrayList<VirtualAccountTransactions> list) {
                transactions.add(list);
            }

            @Override
            public void onFailure() {
            }
        }).execute("9900112233");
        await(() -> !transactions.isEmpty());
        assertEquals(1, transactions.get(0).size());
        assertEquals("2500.00", transactions.get(0).get(0).getAmount());
        assertEquals("Payment from Bola", transactions.get(0).get(0).getNarration());
    }

    private static AgentInfoCallbacks infoCallbacks(AgentInfoResponse[] reply) {
        return new AgentInfoCallbacks() {
            @Override
            public void onSuccess(AgentInfoResponse infoResponse) {
                reply[0] = infoResponse;
            }

            @Override
            public void onFailure() {
                reply[0] = new AgentInfoResponse();
            }
        };
    }

    static void await(BooleanSupplier condition) {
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
