/*
 * Holds package-private constants for the pin pad update: step and buffer sizes, file count and
 * name limits, file type codes, and request command codes.
 */
package com.melmerio.utils;

class PPUpdateConstant {

    protected static final int DOWNLOAD_STEP_LEN = 1024;
    /**
     * Sizes the command and response buffers in PPUpdate, so a name sent by UpdatePinPadEx must
     * fit with its two header bytes.
     */
    protected static final int MAXSENDRECVLEN = 600;
    protected static final int MAXBINFIENUM = 100;
    protected static final int MAXFILENAMELEN = 20;
    protected static final int FILE_TYPE_APPLICATION = 0x02;
    protected static final int FILE_TYPE_PARAM = 0x03;
    protected static final int Get_VER_REQUEST = 0xB002;
    protected static final int CMD_AUTHEN1_REQUEST = 0xB100;
    protected static final int CMD_AUTHEN2_REQUEST = 0xB102;
    protected static final int CMD_LOAD_FILE_REQUEST = 0xB200;
    protected static final int CMD_LOAD_FILE_DATA_REQUEST = 0xB202;
    protected static final int CMD_SAVE_FILE_REQUEST = 0xB204;
    
    
}
