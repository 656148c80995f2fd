/* Stand-in for android-pdf-viewer's OnPageChangeListener (the library is not served). */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
