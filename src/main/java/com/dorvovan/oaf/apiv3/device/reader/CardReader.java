package com.dorvovan.oaf.apiv3.device.reader;

import java.util.HashSet;

/**
 * searchCard takes its slots as a HashSet, so each slot is listed at most once per search. Card
 * details arrive through OnCardInfoListener, and the int return carries none. setETU must follow a
 * successful IC reset, and its stated default 0x9c40 is 40000. getRfCardInfo is overloaded on
 * entity type, so the argument chooses type A or type B.
 */
public interface CardReader {

    /**
     * Search for bank card
     * @param slot: Card slot
     * @param timeout: Timeout (unit:s)
     * @param onCardInfoListener: Listening information notification
     * @return
     */
    int searchCard(HashSet<CardSlotTypeEnum> slot, int timeout, OnCardInfoListener onCardInfoListener);

    /**
     * Stop searching cards
     */
    void stopSearch();

    /**
     * Open the card slot
     * @param slotType: Card slot type
     */
    void open(CardSlotTypeEnum slotType);

    /**
     * Close the card slot
     * @param slotType: Card slot type
     */
    void close(CardSlotTypeEnum slotType);

    /**
     * Check the card availability in the specified card slot.
     * @param slotType: Card slot type
     * @return Ture showing card availability in the card slot, otherwise it returns false
     */
    boolean isCardExist(CardSlotTypeEnum slotType);

    /**
     * Sets the card operation etu default value is 0x9c40(160bps)
     * bust call after IC card reset successfully
     * @param slotType: Card slot type
     * @param speed:etu ,0x9c40
     */
    void setETU(CardSlotTypeEnum slotType,int speed);

    /**
     * Contactless card power on and select card
     * @param typeAInfoEntity: A card result returned after power on correctly
     * @return See {@link RfResultEnum}
     */
    int getRfCardInfo(TypeAInfoEntity typeAInfoEntity);

    /**
     * Contactless card power on and select card
     * @param typeBInfoEntity: B card result returned after power on correctly
     * @return See {@link RfResultEnum}
     */
    int getRfCardInfo(TypeBInfoEntity typeBInfoEntity);

    /**
     * Get card type
     * @param slotType: Card slot type
     * @return see {@link RfCardTypeEnum}
     */
    RfCardTypeEnum getRfCardType(CardSlotTypeEnum slotType);
}
