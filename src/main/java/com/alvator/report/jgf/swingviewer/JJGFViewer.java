/*
 * Opens a standalone window that displays a JGF document in a JJGFPanel. main builds a 600x480
 * frame, loads a model from the command-line argument through loadModel when exactly one is given,
 * and then shows the frame. loadModel first treats the path as a URL and falls back to a local
 * file when the path is not a valid URL. Read and format errors are printed and produce null.
 */
package com.alvator.report.jgf.swingviewer;

import com.alvator.report.jgf.InvalidFormatException;
import com.alvator.report.jgf.JGFModel;
import com.alvator.report.jgf.ResourceProvider;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

/**
 *  JJGFViewer a small program  with a JGF viewer panel
 */
public class JJGFViewer {
    
    public static void main(String[] args) {
        JFrame frm = new JFrame(ResourceProvider.
                                getResourceUIFactory().
                                getTitle("JavaGraphicsFormatViewer"));
        JJGFPanel jpnl = new JJGFPanel();
        frm.getContentPane().add(jpnl, BorderLayout.CENTER);
        frm.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent ev) {
                    // Closing the window ends the whole process, not just the frame.
                    System.exit(0);
                }
            });
        frm.setSize(new Dimension(600, 480));
        // With zero or several arguments nothing is loaded and the panel starts empty.
        if (args.length == 1) {
            JGFModel model = loadModel(args[0]);
            // The model may be null here when loading failed.
            jpnl.setModel(model);
        }
        frm.setVisible(true);
    }
    
    public static JGFModel loadModel(String path) {
        URL url = null;
        InputStream in = null;
         try {
            // Check if it is a URL
            try {
                url = new URL(path);
                in = url.openStream();
            }
            // Check if it is a file
            catch(MalformedURLException ex) {
                try {
                    in = new FileInputStream(path);
                }
                catch(FileNotFoundException exx) {
                    // A missing file leaves in null, which the check below turns into a null
                    // result.
                    System.out.println("Exception: " + exx);
                }
            }
            if (in == null) {
                return null;
            }
            JGFModel model = new JGFModel();
            model.read(in);
            // The stream is closed here only on success; each catch block closes it on failure.
            in.close();
            return model;
        }
        catch (InvalidFormatException ex) {
            System.out.println(ex);
            try {
                // in cannot be null here, because a format error can only come from read, which
                // runs after the null check.
                in.close();
            }
            catch (IOException exx) {
                System.out.println("Exception: " + exx);
            }
        }
        catch (IOException ex) {
            System.out.println(ex);
            try {
                // The IOException may come from url.openStream, in which case no stream was ever
                // assigned.
                if (in != null) {
                    in.close();
                }
            }
            catch (IOException exx) {
                System.out.println("Exception: " + exx);
            }
        }
        return null;
    }
}
