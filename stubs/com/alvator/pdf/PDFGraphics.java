package com.alvator.pdf;

import java.awt.Graphics2D;
import java.awt.image.ImageObserver;

/**
 * Stand-in for the PDF library's Graphics2D, which cannot be had here: it declares only the raw
 * pixel drawImage that JGFPainter calls when it paints into a PDF. Nothing here renders a PDF.
 */
public abstract class PDFGraphics extends Graphics2D {

    public abstract boolean drawImage(String key, int[] pixels, int dx1, int dy1, int dx2, int dy2,
            int sx1, int sy1, int sx2, int sy2, int width, int height, ImageObserver observer);
}
