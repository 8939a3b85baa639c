/*
 * Holds no state or behavior beyond a no-argument constructor.
 */
package com.norvidex.ziroo.payments.acquirer.nibss.info;

public class NibssAcquirerInfoService {

    public NibssAcquirerInfoService(){

    }

}
