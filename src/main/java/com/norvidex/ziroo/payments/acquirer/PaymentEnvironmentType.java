package com.norvidex.ziroo.payments.acquirer;

// Which backend call a transaction goes to: agent banking or the retail till
public enum PaymentEnvironmentType {
    AGENCY,
    RETAIL
}
