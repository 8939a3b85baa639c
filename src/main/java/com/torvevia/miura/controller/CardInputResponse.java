/*
 * Immutable pair of how a card was presented, as a MiuraCardInputMethod flag, and the card data
 * read; MpiService leaves the data null for chip insertion.
 */
package com.torvevia.miura.controller;

import com.torvevia.miura.controller.responses.MiuraMessage;

public class CardInputResponse {
    private int cardInputMethod;
    private MiuraMessage cardData;

    public CardInputResponse(int cardInputMethod, MiuraMessage cardData) {
        this.cardInputMethod = cardInputMethod;
        this.cardData = cardData;
    }

    public int getCardInputMethod() {
        return cardInputMethod;
    }

    public MiuraMessage getCardData() {
        return cardData;
    }
}
