package com.norvidex.ziroo.provider.base;

/**
 * Common interface of the models of all the tables.
 */
public interface BaseModel {
}
