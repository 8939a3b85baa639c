/*
 * Plain holder with two public string fields and no behaviour.
 */
package com.norvidex.ziroo.payments.terminal.core.config.emv.template;

public class KeysUpdateResponse {

    public String pinBdk;

    public String pinKsn;

}
