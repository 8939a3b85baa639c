package com.norvidex.ziroo.provider.imagetransfer;

import androidx.annotation.NonNull;

import com.norvidex.ziroo.provider.base.BaseModel;

/**
 * The queue of actions to perform with an image, based on its guid.
 */
public interface ImageTransferModel extends BaseModel {

    /**
     * Get the {@code guid} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getGuid();

    /**
     * Get the {@code _id} value.
     */
    long getId();

    /**
     * Get the {@code transfer_action} value.
     * Cannot be {@code null}.
     */
    @NonNull
    TransferAction getTransferAction();
}
