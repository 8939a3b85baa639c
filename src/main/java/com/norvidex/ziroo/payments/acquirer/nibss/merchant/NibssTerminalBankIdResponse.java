package com.norvidex.ziroo.payments.acquirer.nibss.merchant;

public class NibssTerminalBankIdResponse {
    public String terminalBankId;
}
