package com.dorvovan.oaf.apiv3.device.printer;

/**
 * Ordinals follow declaration order, so reordering the constants changes their ordinal() values.
 * Add new formats at the end.
 */
public enum  BarcodeFormatEnum {
    CODABAR, //The codabar barcode types.
    CODE_39, //The code 39 barcode types.
    CODE_93, //The code 93 barcode types.
    CODE_128, //The code 128 barcode types.
    EAN_8, //The EAN 8 barcode types.
    EAN_13, //The EAN 13 barcode types.
    ITF, //The ITF barcode types.
    UPC_A, //The UPC A barcode types.
    UPC_E, //The UPC E barcode types.
}
