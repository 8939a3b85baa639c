/*
 * Renders print items into 1-bit BMP images and puts them on a blocking queue for another
 * consumer. printAll walks the items in order, picks a renderer for each through RendererFactory
 * and splits text wider than the 384-pixel line into several items. printItem draws each piece on
 * a white bitmap, converts it, appends the terminator byte and queues it. A native-call probe in
 * the constructor decides whether image heights are padded to multiples of 8.
 */
package com.dorvovan.oaf.smartpos.apiv3.printing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;

import com.dorvovan.common.LogUtils;
import com.xinguodu.ddiinterface.Ddi;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * 基于位图的打印实现类
 */
public class BitmapPrinter {

    private List<PrintItem> items;
    private boolean ddiFallback = false;

    // 画笔
    private final Paint paint;

    // 位图配置
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * Null until setTypeface is called; a non-null value stops RendererFactory from choosing the
     * native text renderer for items without a font entity.
     */
    private Typeface typeface;

    /**
     * A blocking queue used to exchange bytes to printer.
     * The bytes could be a pack of bitmap bytes.
     */
    private final BlockingQueue<byte[]> queue;

    public BitmapPrinter(List<PrintItem> items, BlockingQueue<byte[]> queue) {
        this.items = Collections.synchronizedList(items);
        this.queue = queue;
        paint = new Paint();
        paint.setTypeface(Typeface.create("宋体", Typeface.NORMAL));
        paint.setColor(Color.BLACK);
        paint.setLinearText(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        initDdi();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        paint.setTypeface(typeface);
    }

    public void printAll() throws IOException, InterruptedException {
        // 循环打印
        for (PrintItem item : items) {
            TextRenderer renderer = RendererFactory.selectRenderer(item, typeface);
            // Mode 0 is text and mode 1 an image; items of any other mode produce no output.
            if (item.getMode() == 0) {
                // Example with indent 0 and 24-pixel characters: a 20-character text measures 480,
                // over 384; in the loop the sum reaches 408 at the 17th character, so characters 0
                // to 15 print as one line and counting restarts at 24, and characters 16 to 19
                // print after the loop.
                if (renderer.measureString(paint, item, item.getText()) + item.getIndent() > 384) {
                    char[] buffer = item.getText().toCharArray();
                    int currentSize = 0;
                    int startIndex = 0;
                    // 分行打印
                    for (int i = 0; i < buffer.length; i++) {
                        char ch = buffer[i];
                        int charSize = renderer.measureChar(paint, item, ch);
                        currentSize += charSize;
                        if (currentSize > 384 - item.getIndent()) {
                            String text = item.getText().substring(startIndex, i);
                            // The clone is shallow, so the piece keeps the item's style; its
                            // footer is cleared so only the final piece carries it.
                            PrintItem switem = (PrintItem) item.clone();
                            switem.setText(text);
                            switem.setFooter(null);
                            printItem(renderer, switem);
                            startIndex = i;
                            currentSize = charSize;
                        }
                    }
                    // startIndex is still 0 when the per-character sums never passed the limit
                    // even though the whole-string measure did; the item then prints unsplit.
                    if (startIndex != 0) {
                        String text = item.getText().substring(startIndex, item.getText().length());
                        PrintItem switem = (PrintItem) item.clone();
                        switem.setText(text);
                        printItem(renderer, switem);
                    } else {
                        printItem(renderer, item);
                    }
                } else {
                    printItem(renderer, item);
                }
            } else if (item.getMode() == 1) {
                // 打印图片
                printItem(renderer, item);
            }
        }
    }

    /**
     * Adds one queue entry, the BMP bytes followed by the terminator byte; holding the queue's
     * monitor orders it with any other code that synchronises on the same queue.
     */
    private void printItem(TextRenderer renderer, PrintItem item) throws InterruptedException, IOException {
        Bitmap bitmap = renderItem(renderer, item);
        byte[] bytes = toMonochromeBmp(bitmap);
        synchronized (queue) {
            if (bytes != null) {
                byte[] itemBytes = new byte[bytes.length + 1];
                System.arraycopy(bytes, 0, itemBytes, 0, bytes.length);
                // append the item's terminator byte
                itemBytes[bytes.length] = item.getTerminator();
                queue.put(itemBytes);
            }
        }
    }

    private Bitmap renderItem(TextRenderer renderer, PrintItem item) {
        // Height is the renderer's text height, or the image height in mode 1, plus the line
        // spacing; a 24-pixel text height with spacing 4 gives a 384 by 28 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(384, (item.getMode() == 0 ? renderer.measureHeight(paint, item) : item.getImage().getHeight()) + item.getLineSpacing(), bitmapConfig);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        renderer.draw(bitmap, canvas, paint, 0, item);
        return bitmap;
    }

    private void initDdi() {
        try {
            // A null buffer and zero length are passed only to see whether the native method can
            // be called; any exception, link error or missing method, even a present method
            // rejecting these arguments, selects the fallback.
            Ddi.ddi_thmprn_print_oneBitBMPImageByBuffer_adjustSpacing(null, 0);
        } catch (Exception | UnsatisfiedLinkError | NoSuchMethodError ex) {
            LogUtils.error("ddi_thmprn_print_oneBitBMPImageByBuffer_adjustSpacing is not exist");
            ddiFallback = true;
        }
    }

    /**
     * 将位图转化为单色位图数据
     */
    private byte[] toMonochromeBmp(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return null;
        }
        final int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        final int palette[] = {0xff000000, 0xffffffff};
        if (ddiFallback) {
            // Rounds the height up to a multiple of 8, for example 28 to 32.
            height = (height + 7) >> 3 << 3;
        }
        // Each BMP row is padded to whole 32-bit words, then converted from bits to bytes: width
        // 384 gives 48 bytes, width 100 gives 128 bits, so 16 bytes.
        int lineSize = (1 * width + 31) & ~31;
        lineSize >>= 3;
        int totalSize = lineSize * height;
        // 54 bytes of file and DIB headers plus an 8-byte palette of two 4-byte entries come
        // before the pixel rows.
        int allSize = 54 + 8 + totalSize;
        ByteBuffer buf = ByteBuffer.allocate(allSize);

        // BMP header
        writeUInt16(buf, 0x4D42);
        writeInt32(buf, allSize);
        writeInt32(buf, 0);
        writeInt32(buf, 54 + 8);

        // DIB header
        writeInt32(buf, 40);
        writeUInt32(buf, width);
        // A positive height makes the rows bottom-up, which is why the pixel loop writes the first
        // bitmap row last.
        writeUInt32(buf, height);
        writeUInt16(buf, 1);
        writeUInt16(buf, 1);
        writeInt32(buf, 0);
        writeInt32(buf, totalSize);
        writeUInt32(buf, 0);
        writeUInt32(buf, 0);
        writeInt32(buf, 0);
        writeInt32(buf, 0);

        // Color palette
        for (int c : palette) {
            // Palette index 0 is black and index 1 white; each entry is written low byte first as
            // blue, green, red and a final 0xff byte.
            writeUInt32(buf, c);
        }

        // Bitmap data

        if (ddiFallback) {
            // In bottom-up order these padding rows come first in the data, so the white rows end
            // up below the picture, and dataOffset is taken after them.
            byte[] b = new byte[(height - bitmap.getHeight()) * lineSize];
            Arrays.fill(b, (byte)0xff);
            buf.put(b);
        }

        byte[] fill = buf.array();
        final int dataOffset = buf.position();

        for (int y = 0, y_ = bitmap.getHeight() - 1; y < bitmap.getHeight(); y++, y_--) {
            int color = 0;
            for (int x = 0; x < lineSize << 3; x++) {
                if (x < bitmap.getWidth()) {
                    final int c = bitmap.getPixel(x, y);
                    final int gray = (Color.red(c) + Color.green(c) + Color.blue(c)) / 3;
                    // Convert RGB to monochrome.
                    color <<= 1;
                    // Average gray above 180 becomes 1, white: 200,200,200 gives 1 and 150,150,150
                    // gives 0, black.
                    color |= gray > 180 ? 1 : 0;
                } else {
                    color <<= 1;
                }
                // After every eighth pixel the byte is stored, with the leftmost pixel in its
                // highest bit.
                if (x % 8 == 7) {
                    fill[y_ * lineSize + dataOffset + (x >> 3)] = (byte) color;
                    color = 0;
                }
            }
        }
        return fill;
    }


    /**
     * Writes the low byte first, as BMP fields are little-endian.
     */
    static private void writeUInt16(ByteBuffer buf, int value) throws IOException {
        buf.put((byte) (0xff & value));
        buf.put((byte) (0xff & (value >> 8)));
    }

    static private void writeInt32(ByteBuffer buf, long value) throws IOException {
        buf.put((byte) (0xff & value));
        buf.put((byte) (0xff & (value >> 8)));
        buf.put((byte) (0xff & (value >> 16)));
        buf.put((byte) (0xff & (value >> 24)));
    }

    static private void writeUInt32(ByteBuffer buf, long value) throws IOException {
        buf.put((byte) (0xff & value));
        buf.put((byte) (0xff & (value >> 8)));
        buf.put((byte) (0xff & (value >> 16)));
        buf.put((byte) (0xff & (value >> 24)));
    }
}
