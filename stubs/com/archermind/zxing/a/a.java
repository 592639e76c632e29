// Stand-in for the outside camera glue library (com.archermind.zxing) the scanner calls: its lists
// of barcode formats, which the scanner decodes together when given none.
package com.archermind.zxing.a;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Vector;

public final class a {

    /** One-dimensional product codes. */
    public static final Vector<BarcodeFormat> b = new Vector<BarcodeFormat>(Arrays.asList(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8));

    /** The other one-dimensional codes. */
    public static final Vector<BarcodeFormat> c = new Vector<BarcodeFormat>(Arrays.asList(
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
            BarcodeFormat.CODABAR));

    /** QR codes. */
    public static final Vector<BarcodeFormat> d = new Vector<BarcodeFormat>(Arrays.asList(
            BarcodeFormat.QR_CODE));

    private a() {
    }
}
