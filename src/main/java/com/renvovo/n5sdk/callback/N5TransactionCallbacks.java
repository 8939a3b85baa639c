package com.renvovo.n5sdk.callback;

import com.renvovo.n5sdk.N5CardInputMethod;
import com.renvovo.n5sdk.N5SelectApplicationCallback;
import com.renvovo.n5sdk.model.N5OnlineAuthRequest;
import com.renvovo.n5sdk.model.N5OnlineAuthResponse;
import com.renvovo.n5sdk.model.N5TransactionData;

import java.util.List;

/**
 * Implemented by the app and passed to the payment flow factory. onError gets codes 1 to 7 from
 * N5TransactionService.processError, and each one is followed by onFinished on the processing
 * callbacks. Those codes come only from the card search stage. The service calls onNotification
 * with string resource ids, starting with R.string.n5_insert_card.
 */
public interface N5TransactionCallbacks extends N5NotificationCallbacks {

    /**
     * Shows entry list provided by card
     * To send selection result from UI you should call {entryPoint.onSelected} method.
     * It expects next arguments:
     * appLabel - application label that will be send further in {onOnlineAuthorizationRequired} call
     * For correct handling it is recommended to enable/disable entry selection in UI to prevent collisions.
     */
    public void onSelectApplication(List<String> appNames, N5SelectApplicationCallback entryPoint);

    /**
     * Indicates that request for PIN CLEAR was sent successfully
     */
    public void onPinClear();

    /**
     * Indicates that request for PIN ENTER was sent successfully
     * Means pin input is ready to receive data
     */
    public void onPinEnter();

    /**
     * Used as indication that a PIN needs to be asked from the user
     *
     * @param tries - amount of tries left
     */
    public void onPinRequired(int tries);

    /**
     * Request for an online authorization
     * Parameters:
     * request - the primary set of parameters that SHOULD BE SENT to your backend.
     * all the following parameters are optional and depending on your security requirements
     * SHOULD BE considered to send along with the data from provided request.
     * Usually there are no requirements to send additional parameters so are put here as extra.
     */
    public N5OnlineAuthResponse onOnlineAuthorizationRequired(N5OnlineAuthRequest request, N5TransactionData transactionData, final N5CardInputMethod cardInputMethod);

    /**
     * Called when online authorization approved
     */
    public void onApproved();

    /**
     * Called when online authorization is declined
     */
    public void onDeclined();

    /**
     * Called when the transaction processing fails
     *
     * @param code - error code
     */
    public void onError(int code);

    /**
     * Indicates the end of the transaction processing
     */
    public void onCompleted();
}
