/*
 * Fixed set of dot-matrix font sizes, where each constant carries a width and height given to its
 * constructor and read back through the two getters. The numbers in each constant's name match its
 * arguments. Several constants share a size, so a width and height pair alone does not identify a
 * constant.
 */
package com.dorvovan.oaf.apiv3.device.printer;

public enum DotMatrixFontEnum {
    ASC_SONG_6X8(6,8),
    ASC_SONG_6X12(6,12),
    ASC_SONG_8X16(8,16),
    ASC_SONG_12X24(12,24),
    ASC_SONG_16X24(16,24),
    ASC_SONG_16X32(16,32),
    ASC_SONG_16X48(16,48),
    ASC_SONG_BOLD_8X16(8,16),
    ASC_SONG_BOLD_12X24(12,24),
    ASC_SONG_BOLD_16X24(16,24),
    ASC_SONG_BOLD_16X32(16,32),
    ASC_SONG_BOLD_16X48(16,48),
    ASC_MYuen_12X24(12,24),
    ASC_MYuen_16X24(16,24),
    ASC_MYuen_16X32(16,32),
    ASC_MYuen_16X48(16,48),
    ASC_MYuen_BOLD_12X24(12,24),
    ASC_MYuen_BOLD_16X24(16,24),
    ASC_MYuen_BOLD_16X32(16,32),
    ASC_MYuen_BOLD_16X48(16,48),
    ASC_MYuen_BOLD_20X32(20,32),
    ASC_SONG_BOLD_28X48(28,48),
    ASC_SONG_BOLD_24X48(24,48),
    ASC_SONG_BOLD_16X16(16,16),
    ASC_SONG_24X48(24,48),
    ASC_SONG_5X7(5,7),
    CH_SONG_12X12(12,12),
    CH_SONG_16X16(16,16),
    CH_SONG_24X24(24,24),
    CH_SONG_32X32(32,32),
    CH_SONG_48X48(48,48),
    CH_SONG_20X20(20,20),;

    private final int width;
    private final int height;

    /**
     * Enum constructors are implicitly private, so sizes are fixed per constant; for example,
     * CH_SONG_24X24 gets width 24 and height 24.
     */
    private DotMatrixFontEnum(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
