// Stand-in for the outside camera glue library (com.archermind.zxing) the scanner calls: the
// callback that hears of possible result points while decoding.
package com.archermind.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Redraws the viewfinder when the decoder finds a possible result point. It runs on the decode
 * thread, so it posts the redraw.
 */
public final class a implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    public a(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.postInvalidate();
    }
}
