package com.torvevia.miura.core;

/**
 * Thrown when command execution is timed out.
 */
public class MiuraTimeoutException extends RuntimeException {
}
