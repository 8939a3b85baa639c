/*
 * Copies a bank's id and name from an agent bank info response into a new BanksContentValues. No
 * other field of the response is read, and a null argument cannot be handled.
 */
package com.norvidex.ziroo.provider.custom.converters;

import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentBankInfoResponse;
import com.norvidex.ziroo.provider.bank.BanksContentValues;

public class BankContentConverter {

    public static BanksContentValues convert(AgentBankInfoResponse agentBankInfoResponse) {
        BanksContentValues banksContentValues = new BanksContentValues();

        banksContentValues.putId(agentBankInfoResponse.getId());
        banksContentValues.putBankName(agentBankInfoResponse.getBankName());

        return banksContentValues;
    }
}
