package com.dorvovan.libpboc.fetchdata;

import com.dorvovan.libpboc.EmvL2;

/**
 * Holds the handler the kernel uses to exchange APDUs with the card
 */
public class FetchDataDeal {

    /**
     * The single instance is created eagerly. The handler is null until setEmvFetchDataHandler is
     * called, and a later call replaces it.
     */
    private static final FetchDataDeal instance = new FetchDataDeal();
    private EmvL2.EmvFetchDataHandler emvFetchDataHandler;

    public static FetchDataDeal getInstance() {
        return instance;
    }

    public void setEmvFetchDataHandler(EmvL2.EmvFetchDataHandler emvFetchDataHandler) {
        this.emvFetchDataHandler = emvFetchDataHandler;
    }
}
