/*
 * Stand-in for the PDF viewer library's PDFView (no registry serves the library; a renderer is not
 * rebuilt here). It renders nothing and shows a plain white page. load() counts the document's pages
 * with iText's PdfReader, then, after it returns as in the library, shows the default page and reports
 * it; with swipe enabled a horizontal swipe moves one page back or forward within the document.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.itextpdf.text.pdf.PdfReader;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {
    private static final String TAG = "PDFView";
    private int currentPage;
    private int pageCount;
    private boolean swipeEnabled;
    private OnPageChangeListener onPageChangeListener;
    private float downX;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** The stand-in draws no page, so there is nothing to refit. */
    public void fitToWidth() {
    }

    private void showPage(int page) {
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getResources().getDisplayMetrics().density * 48) {
                showPage(dx < 0 ? currentPage + 1 : currentPage - 1);
            }
        }
        return true;
    }

    public class Configurator {
        private final InputStream stream;
        private int defaultPage;
        private boolean enableSwipe = true;
        private OnPageChangeListener listener;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** Double tap zooms in the library; the stand-in shows no zoom. */
        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.listener = listener;
            return this;
        }

        public void load() {
            try {
                PdfReader reader = new PdfReader(stream);
                pageCount = reader.getNumberOfPages();
                reader.close();
            } catch (IOException e) {
                Log.d(TAG, "load: " + e.getMessage());
                return;
            }
            swipeEnabled = enableSwipe;
            onPageChangeListener = listener;
            post(new Runnable() {
                @Override
                public void run() {
                    showPage(defaultPage);
                }
            });
        }
    }
}
