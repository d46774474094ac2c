/*
 * Starts a standalone AWT window around a JGFPanel and, when given exactly one argument, loads
 * that report as the panel's model. Closing the window exits the JVM.
 */
package com.alvator.report.jgf.awtviewer;

import com.alvator.report.jgf.InvalidFormatException;
import com.alvator.report.jgf.JGFModel;
import com.alvator.report.jgf.ResourceProvider;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class JGFViewer {

	public static void main(String[] args) {
		Frame frm = new Frame(ResourceProvider.getResourceUIFactory().getTitle("JavaGraphicsFormatViewer"));

		JGFPanel jpnl = new JGFPanel();
		frm.add(jpnl, "Center");
		frm.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				System.exit(0);
			}
		});

		frm.setSize(new Dimension(600, 480)); 
		// Any other argument count opens an empty viewer. A failed load also yields null, which
		// leaves the view empty.
		if (args.length == 1) {
			JGFModel model = loadModel(args[0]);
			jpnl.setModel(model);
		}
		frm.setVisible(true);
	}

	/**
	 * Loads a model from a URL or, if the path is not a URL, from a file.
	 *
	 * @param path URL or file path
	 */
	public static JGFModel loadModel(String path) {
		URL url = null;
		InputStream in = null;

		try {
			/* try URL first */
			try {
				// A string that parses as a URL is opened through that URL. Only a
				// MalformedURLException falls back to a local file path, and a missing file leaves
				// in null.
				url = new URL(path);
				in = url.openStream();
			} catch (MalformedURLException ex) {
				try {
					in = new FileInputStream(path);
				} catch(FileNotFoundException exx) {
					System.out.println("Exception: " + exx);
				}
			}

			if (in == null) {
				return null;
			}

			JGFModel model = new JGFModel();

			// Read and format errors are reported to standard output and turn into a null result
			// after the stream is closed.
			model.read(in);
			in.close();
			return model;

		} catch (InvalidFormatException ex) {
			System.out.println(ex);
			try {
				in.close();
			} catch(IOException exx) {
				System.out.println("Exception: " + exx);
			}
			return null;
		} catch (IOException ex) {
			System.out.println(ex);
			try {
				if (in != null) { in.close(); } return null;
			} catch(IOException exx) {
				System.out.println("Exception: " + exx);
			}
			return null;
		}
	}
}
