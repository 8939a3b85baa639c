// Stand-in for the vendor Bluetooth receipt printer library (com.sco.bluetoothprinter, not served by any registry):
// the line alignments of its Printer.
package com.sco.bluetoothprinter.Models;

public enum AlignEnum {
    LEFT, CENTER, RIGHT
}
