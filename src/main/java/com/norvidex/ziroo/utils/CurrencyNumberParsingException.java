package com.norvidex.ziroo.utils;

public class CurrencyNumberParsingException extends Exception {

    public CurrencyNumberParsingException(String message) {
        super(message);
    }
}
