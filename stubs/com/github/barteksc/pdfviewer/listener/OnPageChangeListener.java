/*
 * Stand-in for the PDF viewer library's page listener (no registry serves the library): only what
 * this app calls.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /** page is 0-based. */
    void onPageChanged(int page, int pageCount);
}
