/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package com.norvidex.ziroo.storage;

public class OutOfUserSessionException extends Exception {

    public OutOfUserSessionException(String message) {
        super(message);
    }
}
