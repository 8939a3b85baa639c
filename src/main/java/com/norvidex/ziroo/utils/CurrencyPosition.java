/*
 * Two-valued enum, LEFT and RIGHT, with no fields or behaviour of its own.
 */
package com.norvidex.ziroo.utils;

public enum CurrencyPosition {
    LEFT,
    RIGHT
}
