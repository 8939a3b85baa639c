/*
 * Unchecked exception; UserExternalFilesStorage throws it when no current user is set.
 */
package com.norvidex.ziroo.storage;

public class OutOfUserSessionRunTimeException extends IllegalStateException {

    public OutOfUserSessionRunTimeException(String message) {
        super(message);
    }
}
