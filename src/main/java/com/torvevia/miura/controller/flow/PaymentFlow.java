/*
 * A payment flow is driven from one call that receives the terminal service.
 */
package com.torvevia.miura.controller.flow;

import com.torvevia.miura.controller.MpiService;

public interface PaymentFlow {
    void start(MpiService miuraController);
}
