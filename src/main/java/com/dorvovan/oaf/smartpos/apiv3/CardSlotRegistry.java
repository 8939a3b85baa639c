/*
 * Keeps a process-wide, lock-guarded record of enabled card slots: enabling stores true and
 * disabling removes the entry, so isSlotEnabled gives false for any slot never enabled or since
 * disabled.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum;

import java.util.HashMap;

class CardSlotRegistry {
    private final HashMap<CardSlotTypeEnum, Boolean> slotStates = new HashMap<>();

    /**
     * Holder class, so the instance is created on the first getInstance call.
     */
    private static class InstanceHolder {
        static final CardSlotRegistry instance = new CardSlotRegistry();
    }

    public static CardSlotRegistry getInstance() {
        return InstanceHolder.instance;
    }

    public void setSlotEnabled(CardSlotTypeEnum slot, boolean enabled) {
        synchronized (slotStates) {
            if (enabled) {
                slotStates.put(slot, true);
            } else {
                slotStates.remove(slot);
            }
        }
    }

    public boolean isSlotEnabled(CardSlotTypeEnum slot) {
        synchronized (slotStates) {
            if (slotStates.containsKey(slot)) {
                return slotStates.get(slot);
            }
            return false;
        }
    }
}
