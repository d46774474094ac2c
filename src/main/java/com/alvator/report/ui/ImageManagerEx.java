/*
 * Static helpers that load or build AWT images and block until each one is produced. Resources are
 * looked up first through the system class loader and then from the classpath root via the nested
 * class; a missing resource prints a message and yields null. MediaTracker needs a Component, so
 * the private IO component supplies one for every wait.
 */
package com.alvator.report.ui;

import com.alvator.util.Assert;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ImageManagerEx {
    public static Image getImageResource(String name) {
        IO io = new IO();
        URL url = ClassLoader.getSystemResource(name);
        if (url == null)
            url = io.getClass().getResource("/" + name);
        if (url == null) {
            System.out.println("Can't load image resource " + name);
            return null;
        }
        Image im = Toolkit.getDefaultToolkit().getImage(url);
        if (im == null) {
            System.out.println("Can't read image resource " + name);
            return null;
        }
        // Waiting here means callers get an image whose size is already known; any exception from
        // the wait is ignored, and the image is returned either way.
        MediaTracker mt = new MediaTracker(io);
        mt.addImage(im, 0);
        try { mt.waitForID(0); } catch(Exception e) { }
        Assert.notNull(im);
        return im;
    }

    public static Icon getIconResource(String name) {
        Image im = getImageResource(name);
        return im != null ? new ImageIcon(im) : null;
    }

    public static Image getImage(String name) {
        // ImageIcon loads the named file or path synchronously, with no fallback to class-loader
        // resources.
        return new ImageIcon(name).getImage();
    }

    public static Image createImage(int width, int height) {
        ImageProducer ip = new MemoryImageSource(width, height, null, 0, width);
        Image im = Toolkit.getDefaultToolkit().createImage(ip);
        MediaTracker mt = new MediaTracker(new IO());
        mt.addImage(im, 0);
        try { mt.waitForID(0); } catch(InterruptedException e) { }
        return im;
    }

    public static Image createImage(int width, int height, int[] pixels) {
        // Pixels are row-major with a scan width equal to width, so with width 4 pixel (1,2) sits
        // at index 9.
        ImageProducer ip = new MemoryImageSource(width, height, pixels, 0, width);
        Image im = Toolkit.getDefaultToolkit().createImage(ip);
        MediaTracker mt = new MediaTracker(new IO());
        mt.addImage(im, 0);
        try { mt.waitForID(0); } catch(InterruptedException e) { }
        return im;
    }

    private static class IO extends Component {
        public boolean imageUpdate(Image img, int infoFlags, int x, int y, int width, int height) {
            // Returning false once ALLBITS or ABORT is set tells the producer that no further
            // updates are wanted.
            return (infoFlags & (ALLBITS | ABORT)) == 0;
        }
    }
}
