// Stand-in for the vendor Bluetooth receipt printer library (com.sco.bluetoothprinter, not served by any registry):
// builds an ESC/POS job for a 58 mm printer (32 characters a line) and sends it through the BluetoothService.
package com.sco.bluetoothprinter.Models;

import com.sco.bluetoothprinter.Service.BluetoothService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class Printer {

    private static final int LINE_WIDTH = 32;

    private final BluetoothService service;
    private final ByteArrayOutputStream job = new ByteArrayOutputStream();

    public Printer(BluetoothService service) {
        this.service = service;
    }

    public void initPrinter() {
        job.reset();
        command(0x1B, '@');
    }

    public void setLineSpacing(int dots) {
        command(0x1B, '3', dots);
    }

    public void appendString(String text, boolean bold, AlignEnum align) {
        command(0x1B, 'a', align.ordinal());
        command(0x1B, 'E', bold ? 1 : 0);
        line(text);
    }

    public void appendString(String left, String right, boolean bold) {
        left = left == null ? "" : left;
        right = right == null ? "" : right;
        command(0x1B, 'a', AlignEnum.LEFT.ordinal());
        command(0x1B, 'E', bold ? 1 : 0);
        int gap = LINE_WIDTH - left.length() - right.length();
        if (gap < 1) {
            line(left);
            line(pad(LINE_WIDTH - right.length()) + right);
        } else {
            line(left + pad(gap) + right);
        }
    }

    public void drawLine() {
        command(0x1B, 'a', AlignEnum.LEFT.ordinal());
        line(new String(new char[LINE_WIDTH]).replace('\0', '-'));
    }

    public void startPrint() {
        // feed the paper past the tear bar
        command(0x1B, 'd', 3);
        service.write(job.toByteArray());
        job.reset();
    }

    private void line(String text) {
        byte[] bytes = ((text == null ? "" : text) + "\n").getBytes(StandardCharsets.UTF_8);
        job.write(bytes, 0, bytes.length);
    }

    private void command(int... bytes) {
        for (int b : bytes) {
            job.write(b);
        }
    }

    private static String pad(int count) {
        return new String(new char[Math.max(count, 0)]).replace('\0', ' ');
    }
}
