/*
 * Names two string codes, approved and declined, as public constants.
 */
package com.example.qpos.model;

public class QPosCryptogramInformationDataType {
    public final static String APPROVED = "40";
    public final static String DECLINED = "00";
}
