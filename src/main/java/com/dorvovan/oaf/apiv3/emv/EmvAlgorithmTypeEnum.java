package com.dorvovan.oaf.apiv3.emv;

/**
 * The enumeration of EMV algorithm types
 */
public enum EmvAlgorithmTypeEnum {
    /**
     * The only algorithm type; EmvTransDataEntity.algType is of this type.
     */
    SM2,
}
