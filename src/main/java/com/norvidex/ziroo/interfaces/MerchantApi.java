/*
 * Declares the backend endpoints as Retrofit 1 service interfaces, and a RestAdapter turns each
 * nested interface into its own proxy, as App.rkiApi is for Rki. Every method except Auth.login
 * takes the device code and the access token first and sends them as the headers named by the two
 * constants; Retrofit omits a header whose value is null. Methods returning Response or
 * UpdateMessage run synchronously on the calling thread and throw RetrofitError on network failure
 * or a non-2xx status, so they belong off the main thread; only Sync.sendSyncNotification is
 * asynchronous.
 */
package com.norvidex.ziroo.interfaces;

import com.norvidex.ziroo.payments.acquirer.core.merchant.TerminalBankIdRequest;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentBankAccountInfoRequest;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentCustomerInfoRequest;
import com.norvidex.ziroo.payments.acquirer.generic.requests.ReceiptRequest;
import com.norvidex.ziroo.payments.acquirer.generic.requests.TransactionRequest;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.CapksUpdatesRequest;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.EmvUpdatesRequest;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.KeysUpdateRequest;
import com.norvidex.ziroo.sync.AckMessage;
import com.norvidex.ziroo.sync.NotificationMessage;
import com.norvidex.ziroo.sync.UpdateMessage;
import com.norvidex.ziroo.sync.model.SyncInfo;
import com.torvevia.miura.controller.enums.RkiBdkType;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

/**
 * Merchant backend REST interfaces (retrofit 1.9), relative to the endpoint set in App.
 * Every call sends the device code in header "X-Device-Code" and, except login, the access
 * token in header "X-Access-Token".
 *
 * GET    /versions                                    Api.versions
 * POST   /terminal/order        (form: terminal_type)  Api.orderTerminal (errors: FailureMessage codes 7, 8)
 * POST   /images                (multipart: image)    Image.upload
 * POST   /logs                  (multipart: logs, phone_log)  LogsUpload.upload
 * POST   /auth/login            (form: email, password)       Auth.login
 * POST   /agent/bank-account-info                     AgentInfo.agentBankAccountInfo
 * POST   /agent/customer-info                         AgentInfo.agentCustomerInfo
 * GET    /agent/virtual-accounts                      AgentInfo.agentVirtualAccountsInfo
 * GET    /agent/banks                                 AgentInfo.agentBanksInfo
 * POST   /transactions                                Transactions.transaction
 * POST   /agent/transactions                          Transactions.agentTransaction
 * POST   /agent/receipts                              Transactions.agentReceipt
 * GET    /agent/virtual-accounts/{code}/transactions  Transactions.agentVirtualTransactions
 * DELETE /sync/state                                  Sync.setStatusToFullSync (next pulls send everything)
 * POST   /sync/changes                                Sync.sendLocalChanges
 * POST   /sync/info                                   Sync.sendSyncInfo
 * POST   /sync/notification                           Sync.sendSyncNotification
 * GET    /sync/changes?tables=merchant,product        Sync.requestPartialChangesFromServer
 * GET    /sync/changes                                Sync.requestAllChangesFromServer
 * POST   /sync/acknowledge                            Sync.acknowledge
 * POST   /rki/{keyType}         (multipart: serial_number, prod_sign, terminal, temp_keyload, suggested_iksn)  Rki.requestKeys
 * GET    /rki/sred-bdk/{serialNumber}                 Rki.lastSredBdk
 * POST   /terminal/emv                                Terminal.emvUpdates
 * POST   /terminal/keys                               Terminal.keysUpdates
 * POST   /terminal/capks                              Terminal.capksUpdates
 * POST   /terminal/bank-id                            Terminal.terminalBankId
 */
public interface MerchantApi {

    /**
     * Header names shared by every method below; changing one changes the header sent on every
     * call.
     */
    String DEVICE_CODE = "X-Device-Code";
    /**
     * Authenticates each call besides login; in MiuraRkiService, Merchant.getAccessToken supplies
     * it.
     */
    String ACCESS_TOKEN = "X-Access-Token";

    /**
     * General calls; the raw Response is returned, so the caller reads the status and body itself.
     */
    interface Api {
        @GET("/versions")
        Response versions(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken);

        @FormUrlEncoded
        @POST("/terminal/order")
        Response orderTerminal(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                               @Field("terminal_type") String terminalType);
    }

    interface Image {
        @Multipart
        @POST("/images")
        Response upload(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                        @Part("image") TypedFile image);
    }

    interface LogsUpload {
        /**
         * Both files go in one multipart request, as the parts logs and phone_log.
         */
        @Multipart
        @POST("/logs")
        Response upload(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                        @Part("logs") TypedFile logs, @Part("phone_log") TypedFile phoneLog);
    }

    interface Auth {
        /**
         * The only call without an access token, and the device code comes last here unlike in
         * every other method, so positional call sites differ.
         */
        @FormUrlEncoded
        @POST("/auth/login")
        Response login(@Field("email") String email, @Field("password") String password,
                       @Header(DEVICE_CODE) String deviceCode);
    }

    /**
     * Agent lookups; the two POSTs send their request objects as the body through the
     * RestAdapter's converter, and the two GETs send only headers.
     */
    interface AgentInfo {
        @POST("/agent/bank-account-info")
        Response agentBankAccountInfo(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                                      @Body AgentBankAccountInfoRequest request);

        @POST("/agent/customer-info")
        Response agentCustomerInfo(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                                   @Body AgentCustomerInfoRequest request);

        @GET("/agent/virtual-accounts")
        Response agentVirtualAccountsInfo(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken);

        @GET("/agent/banks")
        Response agentBanksInfo(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken);
    }

    interface Transactions {
        /**
         * Retail and agency transactions share TransactionRequest but post to different paths; the
         * caller picks the method, matching PaymentEnvironmentType's two cases.
         */
        @POST("/transactions")
        Response transaction(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                             @Body TransactionRequest request);

        @POST("/agent/transactions")
        Response agentTransaction(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                                  @Body TransactionRequest request);

        @POST("/agent/receipts")
        Response agentReceipt(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                              @Body ReceiptRequest request);

        /**
         * The code is URL-encoded into the path; a null code makes Retrofit fail with
         * IllegalArgumentException before anything is sent.
         */
        @GET("/agent/virtual-accounts/{code}/transactions")
        Response agentVirtualTransactions(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                                          @Path("code") String code);
    }

    interface Sync {
        /**
         * Sends no body, so the two headers are the whole request.
         */
        @DELETE("/sync/state")
        Response setStatusToFullSync(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken);

        @POST("/sync/changes")
        Response sendLocalChanges(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                                  @Body UpdateMessage updateMessage);

        @POST("/sync/info")
        Response sendSyncInfo(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                              @Body SyncInfo syncInfo);

        /**
         * Returns void and takes a Callback, so Retrofit runs it asynchronously and reports
         * success or RetrofitError through the callback, which on Android runs on the main thread
         * by default.
         */
        @POST("/sync/notification")
        void sendSyncNotification(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                                  @Body NotificationMessage notification, Callback<Response> callback);

        /**
         * Uses the same path as requestAllChangesFromServer; only the tables query narrows the
         * reply, and a null tables value drops the parameter, so the request becomes a full one.
         */
        @GET("/sync/changes")
        UpdateMessage requestPartialChangesFromServer(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                                                      @Query("tables") String tables);

        /**
         * The body is converted straight into an UpdateMessage rather than a raw Response, so a
         * body that does not fit it fails in conversion with RetrofitError.
         */
        @GET("/sync/changes")
        UpdateMessage requestAllChangesFromServer(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken);

        @POST("/sync/acknowledge")
        Response acknowledge(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                             @Body AckMessage ackMessage);
    }

    interface Rki {
        /**
         * Certificates and the suggested IKSN go as binary parts. The key type becomes the path
         * segment through String.valueOf of the enum value, so renaming an enum constant changes
         * the URL.
         */
        @Multipart
        @POST("/rki/{keyType}")
        Response requestKeys(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                             @Path("keyType") RkiBdkType keyType,
                             @Part("serial_number") String serialNumber,
                             @Part("prod_sign") TypedByteArray prodSignCertificate,
                             @Part("terminal") TypedByteArray terminalCertificate,
                             @Part("temp_keyload") TypedByteArray tempKeyloadCertificate,
                             @Part("suggested_iksn") TypedByteArray suggestedIksn);

        /**
         * Used by MiuraRkiService.getLastTerminalSredBdk, which expects a JSON object with a hex
         * bdk field.
         */
        @GET("/rki/sred-bdk/{serialNumber}")
        Response lastSredBdk(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                             @Path("serialNumber") String serialNumber);
    }

    /**
     * Terminal configuration calls; each posts one request object and leaves reading the Response
     * to the caller.
     */
    interface Terminal {
        @POST("/terminal/emv")
        Response emvUpdates(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                            @Body EmvUpdatesRequest request);

        @POST("/terminal/keys")
        Response keysUpdates(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                             @Body KeysUpdateRequest request);

        @POST("/terminal/capks")
        Response capksUpdates(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                              @Body CapksUpdatesRequest request);

        @POST("/terminal/bank-id")
        Response terminalBankId(@Header(DEVICE_CODE) String deviceCode, @Header(ACCESS_TOKEN) String accessToken,
                                @Body TerminalBankIdRequest request);
    }
}
