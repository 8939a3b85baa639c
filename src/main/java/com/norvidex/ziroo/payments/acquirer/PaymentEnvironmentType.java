package com.norvidex.ziroo.payments.acquirer;

public enum PaymentEnvironmentType {
    AGENCY,
    RETAIL
}
