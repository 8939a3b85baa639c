package com.norvidex.ziroo.provider.imagetransfer;

/**
 * What action to perform with an image.
 */
public enum TransferAction {
    /**
     * Stored by ordinal, so append new constants only. Reordering or removing one changes what
     * existing rows mean.
     */
    NO_OP,
    UPLOAD,
    DOWNLOAD,
    DELETE
}
