/*
 * Implements M1CardHandler without declaring any members of its own.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import com.dorvovan.oaf.apiv3.card.mifare.M1CardHandler;

class M1CardHandlerImpl implements M1CardHandler {
}
