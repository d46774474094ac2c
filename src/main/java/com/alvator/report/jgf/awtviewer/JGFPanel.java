/*
 * Assembles an AWT report viewer around one JGFView. The view sits in an always-scrolling pane in
 * the center, with a command bar on top and a NavigationPanel at the bottom that drives the same
 * view. The zoom choice and the margin checkbox push settings straight into the view. The print
 * button hands the view's model to the current PrintManager agent. After a model change or layout
 * pass, setStatus works out which navigation and print controls are enabled from the view's page
 * counts.
 */
package com.alvator.report.jgf.awtviewer;

import com.alvator.report.jgf.IViewControl;
import com.alvator.report.jgf.InvalidScaleFactorException;
import com.alvator.report.jgf.JGFConstant;
import com.alvator.report.jgf.JGFModel;
import com.alvator.report.jgf.PrintManager;
import com.alvator.report.jgf.ResourceProvider;
import com.alvator.report.util.ResourceUIFactory;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * User interface built on the JGFView
 */
public class JGFPanel
	extends Panel implements JGFConstant {

	/**
	 * These values match FlowLayout.LEFT and FlowLayout.RIGHT. ALIGNMENT is read only when a panel
	 * is constructed, so changing it affects later panels only.
	 */
	public static int LEFT = 0;
	public static int RIGHT = 2;
	public static int ALIGNMENT = LEFT;

	private Panel m_CommandPanel;
	private ScrollPane m_Scroller;
	private IViewControl m_View;
	private Button m_Print;
	private NavigationPanel m_NavigationPanel;

	public JGFPanel() {
		this(null);
	}
	public JGFPanel(JGFModel model) {
		super(new BorderLayout());
		setBackground(Color.lightGray);
		m_View = new JGFView(model);
		m_Scroller = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);
		m_Scroller.add((JGFView) m_View, "Center");
		add(buildCommandPanel(), "North");
		m_NavigationPanel = new NavigationPanel(m_View, ALIGNMENT);
		add(m_NavigationPanel, "South");
		add(m_Scroller, "Center");

		PrintManager.loadPrintAgent(
			JGFConstant.PRINTSTRING[0],
			JGFConstant.PRINTSTRING[1],
			JGFConstant.PRINTSTRING[2]);
		// This is a static flag on PrintManager, so it applies to every print in the process, not
		// only prints started from this panel.
		PrintManager.SWING_BASED = false; 
		// This must run last because it needs both m_Print, created in buildCommandPanel, and the
		// navigation panel. With no model the page total is 0, so all of these controls start
		// disabled.
		setStatus();
	}

	public void setModel(JGFModel model) {
		m_View.setModel(model);
		m_NavigationPanel.refresh();
		validate();
	}

	/**
	 * Overridden so that every layout pass, including the one setModel triggers, also refreshes
	 * the button enable states.
	 */
	public void validate() {
		super.validate();
		setStatus();
	}

	public void setStatus() {
		m_NavigationPanel.setStatus();
		m_Print.setEnabled(m_View.getTotalPage() > 0);
	}

	/**
	 * Wraps the given panels in one new panel placed in the command bar's center, to the right of
	 * the built-in controls. The array must not be null.
	 */
	public void addCommandPanel(Panel[] panels) {
		Panel p = new Panel();
		m_CommandPanel.add("Center", p);
		for (int i = 0; i < panels.length; i++) {
			p.add(panels[i]);
		}
	}

	/**
	 * Climbs the parent chain to the enclosing Frame. If there is none, getParent eventually
	 * yields null, the next call throws, and null is returned as the print dialog owner.
	 */
	private Frame getFrame() {
		Component c = this;
		try {
			while (!(c instanceof Frame)) {
				c = c.getParent();
			}
			return (Frame) c;
		} catch (Exception ex) {
			return null;
		}
	}
	private Panel buildCommandPanel() {
		ResourceUIFactory ruf = ResourceProvider.getResourceUIFactory();
		Panel cmd = new Panel();
		cmd.setLayout(new FlowLayout(FlowLayout.LEFT));
		String[] items = new String[] {
			"50%",
			"75%",
			"100%",
			"125%",
			"150%",
			"200%",
			"400%" };

		Choice zoom = new Choice();
		for (int i = 0; i < items.length; i++) {
			zoom.add(items[i]);
		}
		zoom.addItemListener(new ZoomItemListener());
		cmd.add(new Label(ruf.getButtonTip("Zoom") + ": "));
		cmd.add(zoom);
		// Index 2 is "100%", which matches the view's initial scale factor of 1.0.
		zoom.select(2);

		m_Print = new Button(ruf.getButtonTitle("Print"));
		m_Print.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				try {
					PrintManager.current().printInteractive(((JGFView) m_View).getModel(), getFrame());
				} catch (Exception ex) {
					System.err.println("Exception: " + ex);
					ex.printStackTrace(System.out);
				}
			}
		});
		cmd.add(m_Print);

		Checkbox margin = new Checkbox(ruf.getButtonTitle("ShowMargins"), false);
		margin.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev) {
				JGFView view = (JGFView) m_View;
				view.setPaintLevelEnable(BORDER_LEVEL, ((Checkbox) ev.getSource()).getState());
				view.repaint(0L);
			}
		});
		cmd.add(margin);

		m_CommandPanel = new Panel();
		m_CommandPanel.setLayout(new BorderLayout());
		m_CommandPanel.add("West", cmd);

		return m_CommandPanel;
	}

	final class ZoomItemListener
		implements ItemListener {

		public void itemStateChanged(ItemEvent ev) {
			Object obj[] = ev.getItemSelectable().getSelectedObjects();
			String s = (String) obj[0];
			// Strips the trailing percent sign and divides by 100, so "125%" becomes 1.25f. Every
			// listed option lies inside the view's 0.25 to 8.0 range.
			float scalefactor = Integer
				.valueOf(s.substring(0, s.length() - 1))
				.intValue() / 100.0f;
			try {
				m_View.setScaleFactor(scalefactor);
			} catch (InvalidScaleFactorException ex) {
			}
		}
	}
}
