package com.norvidex.ziroo.payments.terminal.n5;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvidex.tlvtools.HexUtils;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.payments.acquirer.core.AcquirerService;
import com.norvidex.ziroo.payments.acquirer.generic.requests.TransactionRequest;
import com.norvidex.ziroo.payments.acquirer.generic.responses.TransactionResponse;
import com.norvidex.ziroo.payments.acquirer.generic.responses.nibss.NibssTransactionResponseData;
import com.norvidex.ziroo.payments.acquirer.generic.responses.nibss.NibssTransactionResponseDataParser;
import com.norvidex.ziroo.payments.terminal.AcquirerResponse;
import com.norvidex.ziroo.payments.terminal.OnlineAuthMessage;
import com.norvidex.ziroo.payments.terminal.OnlineAuthResponse;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;

import org.apache.commons.io.IOUtils;
import org.joda.time.DateTime;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import retrofit.client.Response;

/**
 * The card acquirer for the tests while the app's NibssBackendService is out of the build: posts the sale
 * (its EMV data and the terminal bank id) to the backend stand-in through the app's MerchantApi and answers
 * with the backend's decision, mapped as NibssBackendService maps it ("00" approved, else "05").
 */
class BackendAcquirer implements AcquirerService {

    @Override
    public AcquirerResponse processTransactionRequest(OnlineAuthMessage message, TransactionType transactionType,
                                                      BankAccountType bankAccountType, Integer paymentMethod, Integer paymentType) {
        try {
            JsonObject ext = new JsonObject();
            ext.addProperty("tbid", PreferencesStorage.getTerminalBankId());
            JsonObject data = new JsonObject();
            data.addProperty("emv", HexUtils.bytesToHex(message.getEmvData()));
            data.add("ext", ext);
            Merchant merchant = DBHelper.getMerchantInfo();
            Response response = App.paymentsApi.transaction(Utils.getDeviceCodeWithEmail(merchant.getEmail()),
                    merchant.getAccessToken(), new TransactionRequest(data.toString()));
            TransactionResponse reply = new Gson().fromJson(
                    new String(IOUtils.toByteArray(response.getBody().in()), StandardCharsets.UTF_8), TransactionResponse.class);
            NibssTransactionResponseData result = NibssTransactionResponseDataParser.parseJson(reply.getTransactionData());

            OnlineAuthResponse onlineAuthResponse = new OnlineAuthResponse();
            String responseCode = result.getNibssExtraResponseData().getTransactionResponseCode();
            onlineAuthResponse.setResponseCode(responseCode.equals("00") ? "00" : "05");
            AcquirerResponse acquirerResponse = new AcquirerResponse();
            acquirerResponse.setOnlineAuthResponse(onlineAuthResponse);
            acquirerResponse.setTransactionGuid(reply.getTransactionGuid());
            acquirerResponse.setTransactionCreationTime(Long.parseLong(reply.getCreationTime()));
            acquirerResponse.setStan(String.format(Locale.ENGLISH, "%06d", result.getNibssExtraResponseData().getStan()));
            acquirerResponse.setRrn(result.getNibssExtraResponseData().getRrn());
            acquirerResponse.setAcquirerResponseCode(responseCode);
            acquirerResponse.setDateTime(DateTime.now());
            acquirerResponse.setNibssMerchantId(result.getNibssExtraResponseData().getNibssMerchantId());
            acquirerResponse.setTerminalBankName(result.getNibssExtraResponseData().getTerminalBankName());
            return acquirerResponse;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public AcquirerResponse processAuthorizationRequest(OnlineAuthMessage message, TransactionType transactionType,
                                                        BankAccountType bankAccountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void processReversalRequest(OnlineAuthMessage message, TransactionType transactionType,
                                       BankAccountType bankAccountType, String stan, DateTime transmissionDateTime) {
        throw new UnsupportedOperationException();
    }
}
