/*
 * Queues print content (text lines, two-column lines, images, barcodes and QR codes) as PrintItem
 * entries in a shared list, then renders them and sends them to a thermal printer through Ddi
 * native calls. The append methods check their input, return error codes such as -1006 or -1003
 * and never touch the device. startPrint snapshots the list and submits two runnables to
 * PrintExecutor. One has BitmapPrinter render the snapshot into byte buffers on a queue; the other
 * feeds those buffers to the printer. The two runnables share a PrintTask holding the queue and
 * two flags, and the printing flag blocks reinitialisation and a second start until the job ends.
 * Raw driver status values are mapped to API codes by convertStatus, and waitUntilReady polls
 * until that code stops being -1009.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.dorvovan.common.LogUtils;
import com.dorvovan.libgencode.GenCode;
import com.dorvovan.oaf.apiv3.device.printer.AlignEnum;
import com.dorvovan.oaf.apiv3.device.printer.BarcodeFormatEnum;
import com.dorvovan.oaf.apiv3.device.printer.DotMatrixFontEnum;
import com.dorvovan.oaf.apiv3.device.printer.FontEntity;
import com.dorvovan.oaf.apiv3.device.printer.GrayLevelEnum;
import com.dorvovan.oaf.apiv3.device.printer.LineOptionEntity;
import com.dorvovan.oaf.apiv3.device.printer.OnPrintListener;
import com.dorvovan.oaf.apiv3.device.printer.Printer;
import com.dorvovan.oaf.smartpos.apiv3.executor.PrintExecutor;
import com.dorvovan.oaf.smartpos.apiv3.printing.BitmapPrinter;
import com.dorvovan.oaf.smartpos.apiv3.printing.PrintItem;
import com.xinguodu.ddiinterface.Ddi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Settings work at two different times. letterSpacing is copied into each item when it is
 * appended, so changing it affects only later appends. gray and typeface are read by the runnables
 * when a job starts.
 */
class PrinterImpl implements Printer
{
    /**
     * Read by callers of startPrint and initPrinter, and cleared by the printing runnable on an
     * executor thread, so it is volatile.
     */
    private volatile boolean printing;
    private final String tag = "PrinterService";
    /**
     * Copied into each new PrintItem as its line spacing. It starts at 2, may be 0, and is never
     * negative.
     */
    private int letterSpacing;
    private Typeface typeface;
    private GrayLevelEnum gray;
    /**
     * A copy-on-write list, so appends made while a job runs do not disturb the job's snapshot or
     * the removeAll that ends the job.
     */
    private List<PrintItem> printItems = new CopyOnWriteArrayList();
    /**
     * Maps a regular ASCII dot-matrix font to its bold form. Some entries map a font to itself, so
     * an already-bold font comes out of applyBoldFont unchanged. It is built once and then reused.
     */
    private HashMap<DotMatrixFontEnum, DotMatrixFontEnum> fontMap;
    /**
     * printing is false at this point, so the initPrinter call here always resets the settings.
     */
    PrinterImpl()
    {
        printing = false;
        letterSpacing = 2;

        initPrinter();
    }

    // 初始化打印模块参数
    @Override
    public int initPrinter()
    {

        // A reset is refused with the same -1004 code that startPrint reports when a job is still
        // in progress.
        if (printing)
        {
            return -1004;
        }

        // All queued items are dropped and the settings go back to their defaults: spacing 2, gray
        // LEVEL_1 and no custom typeface. An existing fontMap is kept.
        printItems.clear();
        letterSpacing = 2;
        gray = GrayLevelEnum.LEVEL_1;
        typeface = null;
        initFontMap();

        return 0;
    }

    /**
     * The null check makes repeated calls cheap. The map is filled only on the first call.
     */
    private void initFontMap()
    {
        if (fontMap == null)
        {
            fontMap = new HashMap();
            fontMap.put(DotMatrixFontEnum.ASC_SONG_8X16, DotMatrixFontEnum.ASC_SONG_BOLD_8X16);
            fontMap.put(DotMatrixFontEnum.ASC_SONG_12X24, DotMatrixFontEnum.ASC_SONG_BOLD_12X24);
            fontMap.put(DotMatrixFontEnum.ASC_SONG_16X24, DotMatrixFontEnum.ASC_SONG_BOLD_16X24);
            fontMap.put(DotMatrixFontEnum.ASC_SONG_16X32, DotMatrixFontEnum.ASC_SONG_BOLD_16X32);
            fontMap.put(DotMatrixFontEnum.ASC_SONG_16X48, DotMatrixFontEnum.ASC_SONG_BOLD_16X48);

            fontMap.put(DotMatrixFontEnum.ASC_MYuen_12X24, DotMatrixFontEnum.ASC_MYuen_BOLD_12X24);
            fontMap.put(DotMatrixFontEnum.ASC_MYuen_16X24, DotMatrixFontEnum.ASC_MYuen_BOLD_16X24);
            fontMap.put(DotMatrixFontEnum.ASC_MYuen_16X32, DotMatrixFontEnum.ASC_MYuen_BOLD_16X32);
            fontMap.put(DotMatrixFontEnum.ASC_MYuen_16X48, DotMatrixFontEnum.ASC_MYuen_BOLD_16X48);

            fontMap.put(DotMatrixFontEnum.ASC_SONG_24X48, DotMatrixFontEnum.ASC_SONG_BOLD_24X48);
            fontMap.put(DotMatrixFontEnum.ASC_MYuen_BOLD_20X32, DotMatrixFontEnum.ASC_MYuen_BOLD_20X32);
            fontMap.put(DotMatrixFontEnum.ASC_SONG_BOLD_28X48, DotMatrixFontEnum.ASC_SONG_BOLD_28X48);

            fontMap.put(DotMatrixFontEnum.ASC_SONG_BOLD_16X16, DotMatrixFontEnum.ASC_SONG_BOLD_16X16);
        }
    }

    @Override
    public void setLetterSpacing(int letterSpacing)
    {
        // A negative value is ignored and the previous spacing stays. Zero is accepted, and
        // appendBarcode relies on that.
        if (letterSpacing < 0)
        {
            return;
        }
        this.letterSpacing = letterSpacing;
    }

    @Override
    public void setGray(GrayLevelEnum gray)
    {
        // A null value is ignored. The level is read when the next job starts, not when items are
        // appended.
        if (gray == null) return;
        this.gray = gray;
    }

    @Override
    public void setTypeface(Typeface typeface)
    {
        // A null value is ignored, so only initPrinter can clear a typeface that was set.
        if (typeface == null) return;
        this.typeface = typeface;
    }

    // 根据初始化参数及已填充的待打印内容启动打印
    @Override
    public synchronized int startPrint(final boolean autoNextPrint,
                          final OnPrintListener listener)
    {
        // The job result is reported only through the listener, so a null listener is rejected at
        // once with -2.
        if (listener == null)
        {
            return -2;
        }

        LogUtils.debug("startPrintIsRunning:" + printing);
        // When a job is already running, the -1004 result goes to the listener and the return
        // value is 0, so callers must watch the listener and not only the return code.
        if (printing)
        {
            LogUtils.error("printer busy");
            listener.onPrintResult(-1004);
            return 0;
        }

        // An empty queue returns -1001 directly, and the listener is never called.
        if (printItems.size() == 0)
        {
            LogUtils.debug("Printer", "打印数据为空");
            return -1001;
        }

        LogUtils.debug("开始打印");
        // The flag is set before anything is submitted, and the method is synchronized, so two
        // callers cannot both pass the busy check.
        printing = true;
        // The job prints this snapshot. Items appended while it runs are not part of it, and at
        // the end only the snapshot's items are removed from printItems.
        final List<PrintItem> jobItems = new ArrayList<>(printItems);
        // Shared by both runnables of this job and by no other job.
        final PrintTask task = new PrintTask();
        PrintExecutor.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                // The rendering side. It turns jobItems into byte buffers on dataQueue. The
                // typeface is read at this point, when the runnable runs.
                BitmapPrinter bitmapPrinter = new BitmapPrinter(jobItems, task.dataQueue);
                if (typeface != null)
                    bitmapPrinter.setTypeface(typeface);
                try
                {
                    bitmapPrinter.printAll();
                }
                catch (IOException | InterruptedException e)
                {
                    task.failed = true;
                    e.printStackTrace();
                }
                finally
                {
                    task.finished = true;
                }
            }
        });
        // The printing side. It opens the device, sets the gray level, takes buffers off dataQueue
        // while the rendering side fills it, and then reports a result.
        PrintExecutor.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                printing = true;
                Ddi.ddi_thmprn_open();
                // LEVEL_0 to LEVEL_2 become driver gray 0 to 2. Any other level is reset to
                // LEVEL_1 and sent as 1.
                if (gray != null)
                {
                    switch (gray)
                    {
                        case LEVEL_0:
                            Ddi.ddi_thmprn_ioctl_setGray(0);
                            break;
                        case LEVEL_1:
                            Ddi.ddi_thmprn_ioctl_setGray(1);
                            break;
                        case LEVEL_2:
                            Ddi.ddi_thmprn_ioctl_setGray(2);
                            break;
                        default:
                            gray = GrayLevelEnum.LEVEL_1;
                            Ddi.ddi_thmprn_ioctl_setGray(1);
                            break;
                    }
                }
                int ret = -1;
                int printResult = -1001;
                int ddiRet = -1;
                // The loop ends when rendering fails, when the queue is empty after rendering has
                // finished, or when a buffer gets a nonzero result.
                while (!task.failed)
                {
                    if (task.dataQueue.isEmpty())
                    {
                        // The queue is checked again after finished is read, because a buffer may
                        // be added between the first isEmpty and the moment finished is set.
                        // Without the second check that last buffer would be lost.
                        if (task.finished && task.dataQueue.isEmpty())
                        {
                            LogUtils.debug("列表转换完成");
                            ret = 0;
                            break;
                        }

                        LogUtils.debug("等待打印数据");
                        ret = -1001;
                    }
                    else
                    {
                        // Only this runnable takes from the queue, so poll should not return null
                        // here. A null is still treated as -1001.
                        byte[] data = task.dataQueue.poll();
                        if (data != null)
                        {
                            try
                            {
                                // The last byte of each buffer is taken as a PrintTypeEnum ordinal
                                // and passed to ddi_thmprn_param_set. At gray LEVEL_0 it is first
                                // overwritten with FONT_SMALL, so every buffer is printed with
                                // small-font parameters.
                                if (useNewPrintApi)
                                {
                                    if (gray != null && gray == GrayLevelEnum.LEVEL_0)
                                    {
                                        data[data.length - 1] = (byte) PrintTypeEnum.FONT_SMALL.ordinal();
                                    }
                                    Ddi.ddi_thmprn_param_set(data[data.length - 1], 0, 0, 0, 0);
                                }
                            }
                            catch (Exception | UnsatisfiedLinkError | NoSuchMethodError e)
                            {
                                LogUtils.error("不支持新打印接口");
                                useNewPrintApi = false;
                            }
                            if (useNewPrintApi)
                            {
                                try
                                {
                                    // The length data.length - 1 leaves the trailing type byte out
                                    // of the printed image data.
                                    ddiRet = Ddi.ddi_thmprn_print_oneBitBMPImageByBuffer_adjustSpacing(data, data.length - 1);
                                }
                                catch (Exception | UnsatisfiedLinkError | NoSuchMethodError e)
                                {
                                    LogUtils.error("不支持新打印接口");
                                    useNewPrintApi = false;
                                    ddiRet = Ddi.ddi_thmprn_print_oneBitBMPImageByBuffer(data, data.length - 1);
                                }
                            }
                            else
                            {
                                ddiRet = Ddi.ddi_thmprn_print_oneBitBMPImageByBuffer(data, data.length - 1);
                            }
                            LogUtils.debug("ddi打印返回值{}", ddiRet);
                            // A driver result of 0 continues with the next buffer. A result of 1
                            // waits through waitUntilReady, and the converted status it returns
                            // becomes ret. Any other value is -1001.
                            if (ddiRet == 0)
                            {
                                ret = 0;
                            }
                            else
                            {
                                if (ddiRet == 1)
                                {
                                    ret = waitUntilReady();
                                }
                                else
                                {
                                    ret = -1001;
                                }
                            }

                            // The first nonzero result ends the job. Any buffers still on the
                            // queue are dropped along with the task.
                            if (ret != 0)
                            {
                                break;
                            }
                        }
                        else
                        {
                            LogUtils.debug("取不到打印数据");
                            ret = -1001;
                        }
                    }
                }

                LogUtils.debug("打印结果{}", ddiRet);
                // On success with autoNextPrint set, the paper is fed 140 (90 on model G870) and
                // the method then waits until the printer is ready. Without autoNextPrint it waits
                // right away, and the result of that wait becomes printResult.
                if (ret == 0)
                {
                    if (autoNextPrint)
                    {
                        int startY = 140;
                        String models = Build.MODEL;
                        if (models.equals("G870"))
                        {
                            startY = 90;
                        }
                        if (Ddi.ddi_thmprn_feed_paper(startY) == 0)
                        {
                            ret = 0;
                        }
                        else
                        {
                            ret = -1001;
                        }
                    }
                    if (ret == 0)
                    {
                        printResult = waitUntilReady();
                    }
                    else
                    {
                        // The paper feed failed, so the driver status decides the result. A status
                        // of 1 converts to 0, which does not override printResult, so the result
                        // stays -1001.
                        int status = Ddi.ddi_thmprn_get_status();
                        int converted = convertStatus(status);
                        if (converted != 0)
                            printResult = converted;
                    }
                }
                else
                {
                    // Failure path. For example, if rendering failed and the printer reports 3,
                    // printResult becomes -1005. If the printer reports 1, which converts to 0,
                    // printResult keeps its initial -1001.
                    int status = Ddi.ddi_thmprn_get_status();
                    int converted = convertStatus(status);
                    if (converted != 0)
                        printResult = converted;
                }

                // Cleanup runs before the listener is called. The job's items are removed and the
                // printing flag is cleared first, so a listener that calls startPrint again is not
                // rejected as busy.
                printItems.removeAll(jobItems);
                printing = false;
                Ddi.ddi_thmprn_close();
                listener.onPrintResult(printResult);
            }
        });
        return 0;
    }

    // 获取打印机当前状态
    @Override
    public int getStatus()
    {
        // The device is opened and closed around a single status read, and the raw value is mapped
        // by convertStatus. Any native failure, including a missing library method, returns -1.
        int status;
        try
        {
            Ddi.ddi_thmprn_open();
            status = Ddi.ddi_thmprn_get_status();
            LogUtils.debug("获取打印机的状态为：" + status);
            status = convertStatus(status);
            Ddi.ddi_thmprn_close();
        }
        catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e)
        {
            e.printStackTrace();
            return -1;
        }

        return status;
    }

    /**
     * 添加一行文本打印内容
     *
     * @param text      打印内容
     * @param fontSize  字体大小
     * @param alignEnum 对齐方式
     * @param isBold    是否以粗体打印
     * @return 参数校验结果（参考错误码表）
     */
    @Override
    public int appendPrnStr(String text, int fontSize, AlignEnum alignEnum, boolean isBold)
    {
        // The bold flag is wrapped in a new LineOptionEntity, so both overloads share one code
        // path.
        LineOptionEntity lineOption = new LineOptionEntity();
        lineOption.setBold(isBold);
        return appendPrnStr(text, fontSize, alignEnum, lineOption);
    }

    @Override
    public int appendPrnStr(String text, int fontSize, AlignEnum alignEnum, LineOptionEntity textLineOpt)
    {
        try
        {
            // Empty text, a negative font size or a null alignment is rejected with -1006 before
            // any item is built.
            if (TextUtils.isEmpty(text) || fontSize < 0 || alignEnum == null)
            {
                return -1006;
            }

            PrintItem item = new PrintItem();
            item.setMode(0);
            item.setFontSize(fontSize);
            // The alignment codes are LEFT 0, RIGHT 1 and CENTER 2. Note that centre is 2, not 1.
            switch (alignEnum)
            {
                case LEFT:
                    item.setAlignment(0);
                    break;
                case CENTER:
                    item.setAlignment(2);
                    break;
                case RIGHT:
                    item.setAlignment(1);
                    break;
            }
            item.setText(text);
            item.setLineSpacing(letterSpacing);

            // Options given here replace the bold flag and the other item defaults.
            if (textLineOpt != null)
            {
                item.setUnderline(textLineOpt.isUnderline());
                item.setIndent(textLineOpt.getMarginLeft());
                item.setBold(textLineOpt.isBold());
                item.setDoubleWidth(textLineOpt.isZoomX());
                item.setDoubleHeight(textLineOpt.isZoomY());
            }

            // FONT_BOLD is chosen only for bold text that contains at least one wide character.
            // For example, bold "总计" gets FONT_BOLD, while bold "Total" gets FONT_SMALL.
            if (item.isBold() && hasWideChar(text))
            {
                item.setTerminator((byte) PrintTypeEnum.FONT_BOLD.ordinal());
            }
            else
            {
                item.setTerminator((byte) PrintTypeEnum.FONT_SMALL.ordinal());
            }
            LogUtils.debug("printType {}", item.getTerminator());

            // Text with newlines becomes one item per line, and every line shares this item's
            // settings.
            if (text.contains("\n"))
            {
                appendMultiLine(text, item);
            }
            else
            {
                printItems.add(item);
            }
        }
        catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e)
        {
            e.printStackTrace();
            return -1002;
        }

        return 0;
    }

    @Override
    public int appendPrnStr(String text, FontEntity fontEntity, AlignEnum alignEnum)
    {
        return appendPrnStr(text, fontEntity, alignEnum, null);
    }

    /**
     * A char counts as wide when it does not survive a cast to byte and back. 'A' (0x41) stays
     * 0x41, so it is narrow. 0xE9 becomes 0xFFE9, so it is wide. 0x4E2D becomes 0x2D, so it is
     * also wide. Empty text returns false.
     */
    private boolean hasWideChar(String text)
    {
        if (TextUtils.isEmpty(text))
        {
            return false;
        }
        else
        {
            char[] textChars = text.toCharArray();
            for (char c : textChars)
            {
                if ((char) (byte) c != c)
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Because && binds tighter than ||, bold is requested when the font is bold or when a non-null
     * option is bold. A null font always returns false.
     */
    private boolean isBoldRequested(FontEntity fontEntity, LineOptionEntity textLineOpt)
    {
        if (fontEntity == null)
        {
            return false;
        }
        else
        {
            return fontEntity.isBold() || textLineOpt != null && textLineOpt.isBold();
        }
    }

    /**
     * The same byte round-trip test as hasWideChar, but true if any single char passes. For
     * example, "总计1" returns true and "总计" returns false.
     */
    private boolean hasNarrowChar(String text)
    {
        if (TextUtils.isEmpty(text))
        {
            return false;
        }
        else
        {
            char[] textChars = text.toCharArray();
            for (char c : textChars)
            {
                if ((char) (byte) c == c)
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The font is changed only when bold is requested and the ASCII font is at least 8 dots wide.
     * A font not found as a key in fontMap is left as it is. The FontEntity passed in is modified,
     * so callers hand in a copy.
     */
    private void applyBoldFont(FontEntity fontEntity, boolean isBold)
    {
        if (fontEntity != null && isBold)
        {
            DotMatrixFontEnum ascFont = fontEntity.getAscFont();
            LogUtils.debug("ascFont0 " + ascFont);
            if (ascFont != null && ascFont.getWidth() >= 8)
            {
                if (fontMap == null)
                {
                    initFontMap();
                }

                for (Map.Entry<DotMatrixFontEnum, DotMatrixFontEnum> entry : fontMap.entrySet())
                {
                    DotMatrixFontEnum asc = entry.getKey();
                    DotMatrixFontEnum ascBold = entry.getValue();
                    if (ascFont.equals(asc))
                    {
                        fontEntity.setAscFont(ascBold);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public int appendPrnStr(String text, FontEntity fontEntity, AlignEnum alignEnum, LineOptionEntity textLineOpt)
    {
        // A null font, a null alignment or empty text returns -1006.
        if (!TextUtils.isEmpty(text) && fontEntity != null && alignEnum != null)
        {
            try
            {
                boolean isBoldRequested = this.isBoldRequested(fontEntity, textLineOpt);
                // Bold text made only of wide characters is sent through the font-size overload
                // instead. The width of the main font is used as the size, and the bold flag is
                // passed on, so that path gives it FONT_BOLD.
                if (isBoldRequested && !this.hasNarrowChar(text))
                {
                    LineOptionEntity boldOpt = new LineOptionEntity();
                    boldOpt.setBold(isBoldRequested);
                    if (fontEntity.isZoomX())
                    {
                        boldOpt.setZoomX(true);
                    }

                    if (fontEntity.isZoomY())
                    {
                        boldOpt.setZoomY(true);
                    }

                    // Values from the option replace the font's zoom values, even with false. For
                    // example, a font with zoomX true and an option with zoomX false ends up with
                    // no double width.
                    if (textLineOpt != null)
                    {
                        boldOpt.setUnderline(textLineOpt.isUnderline());
                        boldOpt.setMarginLeft(textLineOpt.getMarginLeft());
                        boldOpt.setZoomX(textLineOpt.isZoomX());
                        boldOpt.setZoomY(textLineOpt.isZoomY());
                    }

                    return this.appendPrnStr(text, fontEntity.getFont().getWidth(), alignEnum, boldOpt);
                }
                else
                {
                    // A copy is made so that the bold swap in applyBoldFont does not change the
                    // caller's FontEntity.
                    FontEntity fontCopy = new FontEntity(fontEntity.getFont(), fontEntity.getAscFont(), fontEntity.isZoomX(), fontEntity.isZoomY());
                    fontCopy.setBold(fontEntity.isBold());
                    PrintItem item = new PrintItem();
                    item.setMode(0);

                    switch (alignEnum)
                    {
                        case LEFT:
                            item.setAlignment(0);
                            break;
                        case CENTER:
                            item.setAlignment(2);
                            break;
                        case RIGHT:
                            item.setAlignment(1);
                            break;
                    }

                    item.setText(text);
                    this.applyBoldFont(fontCopy, isBoldRequested);
                    // Bold is carried by the substituted font on this path, so the item itself is
                    // not marked bold and keeps FONT_SMALL.
                    item.setTerminator((byte) PrintTypeEnum.FONT_SMALL.ordinal());
                    item.setBold(false);
                    item.setFontEntity(fontCopy);
                    item.setLineSpacing(this.letterSpacing);
                    if (fontCopy.isZoomX())
                    {
                        item.setDoubleWidth(true);
                    }

                    if (fontCopy.isZoomY())
                    {
                        item.setDoubleHeight(true);
                    }

                    // As in the bold path, the option's zoom values replace the ones taken from
                    // the font above.
                    if (textLineOpt != null)
                    {
                        item.setUnderline(textLineOpt.isUnderline());
                        item.setIndent(textLineOpt.getMarginLeft());
                        item.setDoubleWidth(textLineOpt.isZoomX());
                        item.setDoubleHeight(textLineOpt.isZoomY());
                    }

                    // Each line gets its own clone of the item, with the same font copy and
                    // settings.
                    if (text.contains("\n"))
                    {
                        this.appendMultiLine(text, item);
                    }
                    else
                    {
                        this.printItems.add(item);
                    }

                    return 0;
                }
            }
            catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e)
            {
                e.printStackTrace();
                return -1002;
            }
        }
        else
        {
            return -1006;
        }
    }

    /**
     * The bold flag is wrapped in a new LineOptionEntity, as in the single-text overload.
     */
    @Override
    public int appendPrnStr(String leftStr, String rightStr, int fontSize, boolean isBold)
    {
        LineOptionEntity lineOption = new LineOptionEntity();
        lineOption.setBold(isBold);
        return appendPrnStr(leftStr, rightStr, fontSize, lineOption);
    }

    /**
     * Builds one left-aligned item with leftStr as its text and rightStr as its footer. Newlines
     * are not split on this path.
     */
    @Override
    public int appendPrnStr(String leftStr, String rightStr, int fontSize, LineOptionEntity textLineOpt)
    {
        try
        {
            // Both strings must be non-null, and at least one must be non-empty. For example,
            // ("Total", "") is accepted, while ("", "") returns -1006.
            if (leftStr == null || rightStr == null || TextUtils.isEmpty(leftStr) && TextUtils.isEmpty(rightStr) || fontSize < 0)
            {
                return -1006;
            }

            PrintItem item = new PrintItem();
            item.setMode(0);
            item.setFontSize(fontSize);
            item.setAlignment(0);
            item.setText(leftStr);
            item.setFooter(rightStr);
            item.setLineSpacing(letterSpacing);

            if (textLineOpt != null)
            {
                item.setUnderline(textLineOpt.isUnderline());
                item.setIndent(textLineOpt.getMarginLeft());
                item.setBold(textLineOpt.isBold());
                item.setDoubleWidth(textLineOpt.isZoomX());
                item.setDoubleHeight(textLineOpt.isZoomY());
            }

            // The wide-character test covers both columns together, so one wide character on
            // either side is enough for FONT_BOLD.
            if (item.isBold() && hasWideChar(leftStr + rightStr))
            {
                item.setTerminator((byte) PrintTypeEnum.FONT_BOLD.ordinal());
            }
            else
            {
                item.setTerminator((byte) PrintTypeEnum.FONT_SMALL.ordinal());
            }
            LogUtils.error("printType" + (int) item.getTerminator());
            printItems.add(item);
        }
        catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e)
        {
            e.printStackTrace();
            return -1002;
        }

        return 0;
    }

    @Override
    public int appendPrnStr(String leftStr, String rightStr, FontEntity fontEntity)
    {
        return appendPrnStr(leftStr, rightStr, fontEntity, null);
    }

    @Override
    public int appendPrnStr(String leftStr, String rightStr, FontEntity fontEntity, LineOptionEntity textLineOpt)
    {
        // Same checks as the font-size overload, plus a non-null font. A failed check returns
        // -1006.
        if (leftStr != null && rightStr != null && (!TextUtils.isEmpty(leftStr) || !TextUtils.isEmpty(rightStr)) && fontEntity != null)
        {
            try
            {
                boolean isBoldRequested = this.isBoldRequested(fontEntity, textLineOpt);
                // Bold text with no narrow character in either column is sent through the
                // font-size overload, using the width of the main font as the size.
                if (isBoldRequested && !this.hasNarrowChar(leftStr + rightStr))
                {
                    LineOptionEntity boldOpt = new LineOptionEntity();
                    boldOpt.setBold(isBoldRequested);
                    if (fontEntity.isZoomX())
                    {
                        boldOpt.setZoomX(true);
                    }

                    if (fontEntity.isZoomY())
                    {
                        boldOpt.setZoomY(true);
                    }

                    if (textLineOpt != null)
                    {
                        boldOpt.setUnderline(textLineOpt.isUnderline());
                        boldOpt.setMarginLeft(textLineOpt.getMarginLeft());
                        boldOpt.setZoomX(textLineOpt.isZoomX());
                        boldOpt.setZoomY(textLineOpt.isZoomY());
                    }

                    return this.appendPrnStr(leftStr, rightStr, fontEntity.getFont().getWidth(), boldOpt);
                }
                else
                {
                    // The caller's FontEntity is copied before applyBoldFont changes it.
                    FontEntity fontCopy = new FontEntity(fontEntity.getFont(), fontEntity.getAscFont(), fontEntity.isZoomX(), fontEntity.isZoomY());
                    fontCopy.setBold(fontEntity.isBold());
                    PrintItem item = new PrintItem();
                    item.setMode(0);
                    item.setAlignment(0);
                    this.applyBoldFont(fontCopy, isBoldRequested);
                    item.setTerminator((byte) PrintTypeEnum.FONT_SMALL.ordinal());
                    item.setBold(false);
                    item.setFontEntity(fontCopy);
                    item.setText(leftStr);
                    item.setFooter(rightStr);
                    item.setLineSpacing(this.letterSpacing);
                    if (fontCopy.isZoomX())
                    {
                        item.setDoubleWidth(true);
                    }

                    if (fontCopy.isZoomY())
                    {
                        item.setDoubleHeight(true);
                    }

                    // Option zoom values replace the ones taken from the font, as in the
                    // single-text overload.
                    if (textLineOpt != null)
                    {
                        item.setUnderline(textLineOpt.isUnderline());
                        item.setIndent(textLineOpt.getMarginLeft());
                        item.setDoubleWidth(textLineOpt.isZoomX());
                        item.setDoubleHeight(textLineOpt.isZoomY());
                    }

                    this.printItems.add(item);
                    return 0;
                }
            }
            catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e)
            {
                e.printStackTrace();
                return -1002;
            }
        }
        else
        {
            return -1006;
        }
    }

    // 添加图片打印内容
    @Override
    public int appendImage(Bitmap bitmap, AlignEnum alignEnum)
    {
        // Plain images are tagged IMAGE_SMALL.
        return appendBitmap(bitmap, alignEnum, PrintTypeEnum.IMAGE_SMALL);
    }

    /**
     * Images wider than 384 dots are scaled down evenly to a width of 384. For example, 768x200
     * becomes 384x100. A failure returns -1003, not the -1002 used for text.
     */
    private int appendBitmap(Bitmap bitmap, AlignEnum alignEnum, PrintTypeEnum printTypeEnum)
    {
        if (bitmap == null || alignEnum == null || printTypeEnum == null)
        {
            return -1006;
        }

        try
        {
            LogUtils.debug("bitmap width {},height {}", bitmap.getWidth(), bitmap.getHeight());
            if (bitmap.getWidth() > 384)
            {
                Matrix m = new Matrix();
                m.postScale((float) 384 / bitmap.getWidth(), (float) 384 / bitmap.getWidth());
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }

            int height = bitmap.getHeight();
            PrintItem item = new PrintItem();
            item.setMode(1);
            item.setLineSpacing(letterSpacing);
            item.setImage(bitmap);

            switch (alignEnum)
            {
                case LEFT:
                    item.setAlignment(0);
                    break;
                case CENTER:
                    item.setAlignment(2);
                    break;
                case RIGHT:
                    item.setAlignment(1);
                    break;
            }

            // The print type is stored as its ordinal byte. It ends up as the trailing type byte
            // that the printing loop reads.
            item.setTerminator((byte) printTypeEnum.ordinal());
            printItems.add(item);
        }
        catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e)
        {
            e.printStackTrace();
            return -1003;
        }
        return 0;
    }

    // 添加条形码打印内容（含可视字符串）
    @Override
    public int appendBarcode(String content, int width, int height, int margin, BarcodeFormatEnum barcodeFormatEnum,
                             AlignEnum alignEnum)
    {
        return appendBarcode(content, width, height, margin, barcodeFormatEnum, alignEnum, true);
    }

    // 添加条形码打印内容（支持非可视字符串）
    @Override
    public int appendBarcode(String content, int width, int height, int margin, BarcodeFormatEnum barcodeFormatEnum,
                             AlignEnum alignEnum, boolean isContentVisible)
    {
        try
        {
            // Invalid barcode input returns -1003. A margin of 0 is raised to 1.
            if (TextUtils.isEmpty(content) || width <= 0 || margin < 0 || height < 0 || barcodeFormatEnum == null || alignEnum == null)
            {
                return -1003;
            }

            margin = margin == 0 ? 1 : margin;
            int format = 20;
            // Each format is mapped to the numeric code that GenCode.genBarcode takes. EAN_8 and
            // EAN_13 share a code, and any format not listed keeps 20, the same code as CODE_128.
            switch (barcodeFormatEnum)
            {
                case EAN_8:
                case EAN_13:
                    format = 13;
                    break;
                case UPC_A:
                    format = 34;
                    break;
                case UPC_E:
                    format = 37;
                    break;
                case CODE_39:
                    format = 8;
                    break;
                case ITF:
                    format = 89;
                    break;
                case CODABAR:
                    format = 18;
                    break;
                case CODE_128:
                    format = 20;
                    break;
                case CODE_93:
                    format = 25;
                    break;
            }
            // The barcode image is written to a fixed file in external storage, decoded, and then
            // deleted.
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "tmpBarcode.png";
            String tempStr = GenCode.genBarcode(content, width, height, margin, format, path);

            // A null text result from GenCode means generation failed. Otherwise tempStr is the
            // readable text that may be printed under the bars.
            if (tempStr == null) return -1003;

            Bitmap bitmap = BitmapFactory.decodeFile(path);
            File file = new File(path);
            file.delete();

            //条码的宽度过大，打印无法截全，要打印全需要缩小条码的宽度
            Matrix m = new Matrix();
            // The horizontal scale shrinks the image to 384 dots only if it is wider. The vertical
            // scale makes the final height equal the width argument. For example, a 500x80 image
            // with width 120 becomes 384x120.
            float ratio = bitmap.getWidth() > 384 ? (float) 384 / bitmap.getWidth() : 1;
            m.postScale(ratio, (float) width / bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

            PrintTypeEnum sImageType = PrintTypeEnum.BARCODE_BIG;
            int ret;
            // When the text is visible, the bars are appended with line spacing 0, and the
            // previous spacing is then restored, so the text sits right under the bars. The text
            // is added at size 20, not bold. Only the image's append result is returned.
            if (isContentVisible)
            {
                int letterSpacingBak = letterSpacing;
                setLetterSpacing(0);
                ret = appendBitmap(bitmap, alignEnum, sImageType);
                setLetterSpacing(letterSpacingBak);
                appendPrnStr(tempStr, 20, alignEnum, false);
            }
            else
            {
                ret = appendBitmap(bitmap, alignEnum, sImageType);
            }
            return ret;
        }
        catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e)
        {
            e.printStackTrace();
            return -1003;
        }
    }

    // 添加二维码打印内容
    @Override
    public int appendQRcode(String content, int qrcodeSize, AlignEnum alignEnum)
    {
        try
        {
            if (TextUtils.isEmpty(content) || qrcodeSize <= 0 || alignEnum == null)
            {
                return -1003;
            }
            // The QR image is generated at fixed settings into a temporary file, then scaled to a
            // square of qrcodeSize dots using the width for both axes.
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "tmpQrcode.png";
            int ret = GenCode.genQrcode(content, 1, 1, 2, path);
            if (ret != 0) return -1003;

            Bitmap bitmap = BitmapFactory.decodeFile(path);
            File file = new File(path);
            file.delete();

            Matrix m = new Matrix();
            m.postScale((float) qrcodeSize / bitmap.getWidth(), (float) qrcodeSize / bitmap.getWidth());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            // Sizes of 180 and above are tagged QRCODE_BIG, and smaller ones QRCODE_SMALL. For
            // example, 200 gets QRCODE_BIG and 150 gets QRCODE_SMALL.
            ret = appendBitmap(bitmap, alignEnum, qrcodeSize >= 180 ? PrintTypeEnum.QRCODE_BIG : PrintTypeEnum.QRCODE_SMALL);
            return ret;
        }
        catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e)
        {
            e.printStackTrace();
            return -1003;
        }
    }

    // 添加二维码打印内容
    // version为二维码版本号(0-40)，传0时按1处理；options为二维码的纠错等级(0-3)
    @Override
    public int appendQRcode(String content, int qrcodeSize, int version, int options, AlignEnum alignEnum)
    {
        try
        {
            // The version must be 0 to 40 and the options 0 to 3. Out-of-range values return
            // -1003.
            if (TextUtils.isEmpty(content) || qrcodeSize <= 0 || version < 0 || version > 40 || options < 0 || options > 3 || alignEnum == null)
            {
                return -1003;
            }

            // Version 0 is treated as 1 before generation.
            version = version == 0 ? 1 : version;
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "tmpQrcode.png";
            int ret = GenCode.genQrcode(content, version, options, 2, path);
            if (ret != 0) return -1003;

            Bitmap bitmap = BitmapFactory.decodeFile(path);
            File file = new File(path);
            file.delete();

            Matrix m = new Matrix();
            m.postScale((float) qrcodeSize / bitmap.getWidth(), (float) qrcodeSize / bitmap.getWidth());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            ret = appendBitmap(bitmap, alignEnum, qrcodeSize >= 180 ? PrintTypeEnum.QRCODE_BIG : PrintTypeEnum.QRCODE_SMALL);
            return ret;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1003;
        }
    }

    // 走纸
    @Override
    public void feedPaper(int lines)
    {
        // A negative line count is ignored. Otherwise the device is opened, the paper is fed, and
        // the method waits for ready only if the feed succeeded. Errors are logged and not
        // reported.
        if (lines < 0) return;

        try
        {
            if (lines >= 0)
            {
                Ddi.ddi_thmprn_open();
                int printRet = Ddi.ddi_thmprn_feed_paper(lines);
                if (printRet == 0)
                {
                    waitUntilReady();
                }
                Ddi.ddi_thmprn_close();
            }
        }
        catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e)
        {
            e.printStackTrace();
        }
    }

    // 手动裁纸
    @Override
    public void cutPaper()
    {
        // Feeds the same distance as autoNextPrint in startPrint: 140, or 90 on model G870. Only a
        // paper feed is issued here.
        try
        {
            Ddi.ddi_thmprn_open();
            int top = 140;
            String models = Build.MODEL;
            if (models.equals("G870"))
            {
                top = 90;
            }
            int printRet = -1001;
            if (Ddi.ddi_thmprn_feed_paper(top) == 0)
            {
                printRet = 0;
            }

            if (printRet == 0)
            {
                waitUntilReady();
                Ddi.ddi_thmprn_close();
            }
            else
            {
                Ddi.ddi_thmprn_close();
                Ddi.ddi_thmprn_open();
                int status = Ddi.ddi_thmprn_get_status();
                Ddi.ddi_thmprn_close();
                convertStatus(status);
            }
        }
        catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Polls every 100 ms for as long as the converted status is -1009, and returns the first other
     * code. There is no timeout. For example, raw statuses 2, 2, 1 give -1009, -1009, 0, and the
     * method returns 0 after about 300 ms.
     */
    private int waitUntilReady()
    {
        int ret;
        do
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            ret = Ddi.ddi_thmprn_get_status();
            ret = convertStatus(ret);
        }
        while (ret == -1009);
        return ret;
    }

    /**
     * Raw status 1 becomes 0, 2 becomes -1009 (the value waitUntilReady waits on), 3 becomes -1005
     * and 4 becomes -1008. Any other value becomes -1001.
     */
    private int convertStatus(int status)
    {
        int ret = 0;
        switch (status)
        {
            default:
                ret = -1001;
                break;
            case 1:
                ret = 0;
                break;
            case 2:
                ret = -1009;
                break;
            case 3:
                ret = -1005;
                break;
            case 4:
                ret = -1008;
                break;
        }
        LogUtils.debug("convertStatus in {},out {}", status, ret);
        return ret;
    }

    /**
     * Starts true and is cleared on the first failure of the newer driver calls. initPrinter does
     * not reset it.
     */
    private boolean useNewPrintApi = true;

    /**
     * Each newline ends a segment, and empty segments become items with empty text. A final
     * segment is added only if it is non-empty. For example, "A\n\nB\n" gives items "A", "" and
     * "B", and the trailing newline adds nothing.
     */
    private void appendMultiLine(String textFull, PrintItem itemExample)
    {
        Matcher matcher = Pattern.compile("\n").matcher(textFull);
        int nowPos = 0;

        for (; matcher.find(); nowPos = matcher.start() + 1)
        {
            String text = textFull.substring(nowPos, matcher.start());
            if (!TextUtils.isEmpty(text))
            {
                // Each line gets its own clone, so items queued together do not share one
                // PrintItem.
                PrintItem itemToClone = (PrintItem) itemExample.clone();
                itemToClone.setText(text);
                printItems.add(itemToClone);
            }
            else
            {
                PrintItem itemToClone = (PrintItem) itemExample.clone();
                itemToClone.setText("");
                printItems.add(itemToClone);
            }
        }

        String rest = textFull.substring(nowPos);
        if (!TextUtils.isEmpty(rest))
        {
            PrintItem itemToClone = (PrintItem) itemExample.clone();
            itemToClone.setText(rest);
            printItems.add(itemToClone);
        }
    }

    /**
     * Ordinals, not names, are stored in each item's terminator and later passed to
     * ddi_thmprn_param_set. Reordering or inserting constants would change the bytes sent to the
     * driver.
     */
    private static enum PrintTypeEnum
    {
        EXTEND,
        FONT_SMALL,
        FONT_BOLD,
        BARCODE_BIG,
        BARCODE_SMALL,
        QRCODE_BIG,
        QRCODE_SMALL,
        IMAGE_SMALL,
        IMAGE_BOLD;
        private PrintTypeEnum()
        {
        }
    }

    /**
     * State for one job. dataQueue is unbounded. The flags are volatile because the rendering
     * runnable writes them and the printing runnable reads them.
     */
    private class PrintTask
    {
        LinkedBlockingQueue<byte[]> dataQueue = new LinkedBlockingQueue();
        volatile boolean failed;
        volatile boolean finished;
    }
}
