/*
 * Unchecked exception that extends RuntimeException directly and carries only a message.
 */
package com.torvevia.miura.exceptions;

public class BatteryLevelException extends RuntimeException {
    public BatteryLevelException(String message) {
        super(message);
    }
}
