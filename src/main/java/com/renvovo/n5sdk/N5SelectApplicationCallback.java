package com.renvovo.n5sdk;

/**
 * Returns the cardholder's choice to the flow by position in the list.
 */
public interface N5SelectApplicationCallback {

    /**
     * @param index index of the chosen application in the list given to onSelectApplication
     */
    void onApplicationSelected(int index);
}
