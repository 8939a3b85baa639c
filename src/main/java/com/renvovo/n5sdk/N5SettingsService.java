package com.renvovo.n5sdk;

/**
 * Settings of the N5 terminal. Its monitor serialises the backend configuration downloads
 * against a settings check running on the terminal.
 */
public class N5SettingsService {

    public static final Object monitor = new Object();
}
