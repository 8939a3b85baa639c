/*
 * Adds the ctmk string, which setAcquirerInfo copies into the stored settings.
 */
package com.norvidex.ziroo.payments.acquirer.nibss.info;

import com.norvidex.ziroo.payments.acquirer.core.info.AcquirerInfoResponse;

public class NibssAcquirerInfoResponse extends AcquirerInfoResponse {
    public String ctmk;
}
