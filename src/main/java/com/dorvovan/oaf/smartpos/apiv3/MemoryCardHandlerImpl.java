/*
 * Implements MemoryCardHandler for a single card slot, which is fixed at construction in a final
 * field; it declares no other members.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import com.dorvovan.oaf.apiv3.card.memory.MemoryCardHandler;
import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum;

class MemoryCardHandlerImpl implements MemoryCardHandler {

    private final CardSlotTypeEnum slotType;

    MemoryCardHandlerImpl(CardSlotTypeEnum slotType) {
        this.slotType = slotType;
    }
}
