package com.dorvovan.oaf.apiv3.emv;

/**
 * The enumeration of qPBOC error codes
 */
public enum QpbocErrCodeEnum {
}
