package com.dorvovan.oaf.apiv3.card.mifare;

/**
 * The enumeration of M1 card block operations
 */
public enum M1CardOperTypeEnum {
}
