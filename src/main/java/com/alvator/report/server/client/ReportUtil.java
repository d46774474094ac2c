/*
 * Turns report content bytes into a JGF viewer panel by parsing them into a JGFModel and wrapping
 * that model in a JJGFPanel.
 */
package com.alvator.report.server.client;

import com.alvator.report.jgf.InvalidFormatException;
import com.alvator.report.jgf.JGFModel;
import com.alvator.report.jgf.swingviewer.JJGFPanel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.swing.JPanel;

public class ReportUtil {
    public static JPanel getReportViewerPanel(byte[] content) throws IOException, InvalidFormatException {
        ByteArrayInputStream bytin = new ByteArrayInputStream(content);
        JGFModel jm = new JGFModel();
        try {
			jm.read(bytin);
		} catch (Exception e) {
			// Any failure from read, including an IOException, is rethrown as this fixed-message
			// exception without its cause.
			throw new InvalidFormatException("Unable to read format");
		}
        JJGFPanel jpnl = new JJGFPanel(jm);
        jpnl.setModel(jm);
        return jpnl;
    }
}
