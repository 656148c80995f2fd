/*
 * Stand-in for android-pdf-viewer's DefaultScrollHandle (the library is not served): a small
 * label that shows the current page number beside the document.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.widget.TextView;

public class DefaultScrollHandle extends TextView {

    public DefaultScrollHandle(Context context) {
        super(context);
    }

    public void setPageNum(int pageNum) {
        setText(String.valueOf(pageNum));
    }
}
