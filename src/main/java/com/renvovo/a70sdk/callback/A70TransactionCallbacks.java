package com.renvovo.a70sdk.callback;

import com.renvovo.a70sdk.A70CardInputMethod;
import com.renvovo.a70sdk.model.A70OnlineAuthRequest;
import com.renvovo.a70sdk.model.A70OnlineAuthResponse;
import com.renvovo.a70sdk.model.A70TransactionData;

/**
 * Extends the notification callbacks, so progress codes arrive on the same listener as the
 * transaction events. onOnlineAuthorizationRequired returns its response directly, so the calling
 * thread waits until the app hands back the backend's answer. onCompleted marks the end after
 * onApproved, onDeclined or onError.
 */
public interface A70TransactionCallbacks extends A70NotificationCallbacks {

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
    public A70OnlineAuthResponse onOnlineAuthorizationRequired(A70OnlineAuthRequest request, A70TransactionData transactionData, final A70CardInputMethod cardInputMethod);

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
