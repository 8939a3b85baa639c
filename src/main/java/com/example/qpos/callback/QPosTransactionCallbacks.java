package com.example.qpos.callback;

import com.example.qpos.QPosCardInputMethod;
import com.example.qpos.model.QPosOnlineAuthRequest;
import com.example.qpos.model.QPosOnlineAuthResponse;
import com.example.qpos.model.QPosTransactionData;

import java.util.List;

/**
 * Interface indicating operations requested by the library and back notification functions.
 */
public interface QPosTransactionCallbacks extends QPosNotificationCallbacks {

    /**
     * Indicates that an application selection is required by the card.
     *
     * @param appList  list of application aids to select.
     * @param callback callback instance for application selection result.
     */
    void onSelectApplication(List<String> appList, QPosSelectApplicationCallback callback);

    /**
     * Indicates that transaction is approved by the card.
     */
    void onApproved();

    /**
     * Indicates that transaction is declined by the card.
     */
    void onDeclined();

    /**
     * Indicates that an authorization is required with given data.
     *
     * @param authRequest     instance of authorization request.
     * @param transactionData transaction data.
     * @param method          card input method.
     * @return instance of authorization response.
     */
    QPosOnlineAuthResponse onOnlineAuthorizationRequired(QPosOnlineAuthRequest authRequest, QPosTransactionData transactionData, QPosCardInputMethod method);

    /**
     * Indicates that current time is required by card.
     *
     * @return String value of current time.
     */
    String onTimeRequired();

    /**
     * Indicates that the library has completed operation and all callbacks have been already notified.
     */
    void onCompleted();

    /**
     * Indicates that an error has occurred during operation.
     *
     * @param errorCode Error code.
     */
    void onError(int errorCode);
}
