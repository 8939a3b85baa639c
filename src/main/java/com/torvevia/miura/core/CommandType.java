package com.torvevia.miura.core;

/**
 * Class and instruction codes of the commands.
 * DATA MUST HAVE A LENGTH LOWER THAN 256 BYTES!
 */
public enum CommandType {

    /**
     * The LEN byte limits data to 250 bytes, or 249 when Le is sent, which is tighter than the
     * limit stated above.
     */
    SELECT_FILE(0x00, 0xA4),            // Selects a target file
    STREAM_BINARY(0x00, 0xD7),          // Streams binary data
    READ_BINARY(0x00, 0xB0),            // Read length bytes from offset within selected file.

    SYSTEM_LOG(0xD0, 0xE1),             // Get system log

    SYSTEM_CLOCK(0xD0, 0x10),           // Get system clock or setup the system clock.

    GET_CONFIGURATION(0xD0, 0x01),      // Get the device configuration.

    ABORT(0xD0, 0xFF),                 // Abort the current process

    /**
     * Returns the card status for the requested card reader.
     */
    CARD_STATUS(0xD0, 0x60),

    /**
     * Resets the device.
     */
    RESET_DEVICE(0xD0, 0x00),

    /**
     * Queries or sets the current keyboard status of the device.
     */
    KEYBOARD_STATUS(0xD0, 0x61),

    BATTERY_STATUS(0xD0, 0x62),

    /**
     * Displays a character string on the screen.
     */
    DISPLAY_TEXT(0xD2, 0x01),

    START_TRANSACTION(0xDE, 0xD1),    // Start to do a transaction.

    /**
     * Continue processing of the transaction.
     */
    CONTINUE_TRANSACTION(0xDE, 0xD2),


    ONLINE_PIN(0xDE, 0xD6),

    /**
     * Queries or sets the P2PE status of the device.
     */
    P2PE_STATUS(0xEE, 0xE0),

    P2PE_INITIALIZE(0xEE, 0xE1),

    P2PE_IMPORT(0xEE, 0xE2);


    /**
     * Each code is written as one byte after LEN, so values must stay within 0x00 to 0xFF.
     */
    private int classCode;
    private int instructionCode;

    CommandType(int classCode, int instructionCode) {
        this.classCode = classCode;
        this.instructionCode = instructionCode;
    }

    public int getClassCode() {
        return classCode;
    }

    public int getInstructionCode() {
        return instructionCode;
    }
}
