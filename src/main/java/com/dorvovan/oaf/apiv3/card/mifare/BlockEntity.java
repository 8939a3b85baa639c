/*
 * Mutable holder for one operation on a single M1 card block: the block number, its raw bytes or
 * integer value, the operation kind, and a second block number when needed. Nothing is validated,
 * so unset ints read as 0 and unset references as null.
 */
package com.dorvovan.oaf.apiv3.card.mifare;

/**
 * M1卡Block实体
 */

public class BlockEntity {
    private int  blkNo;
    private byte[] blkData;
    private M1CardOperTypeEnum operType;
    private int desBlkNo; //Copy or transfer dest

    private int blkValue;//block value

    public int getBlkValue() {
        return blkValue;
    }

    public void setBlkValue(int blkValue) {
        this.blkValue = blkValue;
    }

    public byte[] getBlkData() {
        return blkData;
    }

    /**
     * Keeps the caller's array itself, so later changes to it show through getBlkData.
     */
    public void setBlkData(byte[] blkData) {
        this.blkData = blkData;
    }

    public int getBlkNo() {
        return blkNo;
    }
    public void setBlkNo(int blkNo) {
        this.blkNo = blkNo;
    }
    public M1CardOperTypeEnum getOperType() {
        return operType;
    }
    public void setOperType(M1CardOperTypeEnum operType) {
        this.operType = operType;
    }
    public int getDesBlkNo() {
        return desBlkNo;
    }
    public void setDesBlkNo(int desBlkNo) {
        this.desBlkNo = desBlkNo;
    }
}
