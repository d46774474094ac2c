/*
 * Builds a report viewer panel with a toolbar on top holding zoom choices, a print button and a
 * margin toggle, a JNavigationPanel below, and a scrolling JJGFView in the middle. All three parts
 * drive the same view through the IViewControl interface. Zoom selections turn a percentage label
 * into a scale factor for the view, and the print button hands the view's model to PrintManager.
 * setStatus enables the print button only while the view reports at least one page, and it runs on
 * construction, on model change and on every validate.
 */
package com.alvator.report.jgf.swingviewer;

import com.alvator.report.jgf.IViewControl;
import com.alvator.report.jgf.InvalidScaleFactorException;
import com.alvator.report.jgf.JGFConstant;
import com.alvator.report.jgf.JGFModel;
import com.alvator.report.jgf.PrintManager;
import com.alvator.report.jgf.ResourceProvider;
import com.alvator.report.ui.ImageManagerEx;
import com.alvator.report.util.ResourceUIFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class JJGFPanel extends JPanel implements JGFConstant {
    public static int LEFT = 0;

    public static int RIGHT = 2;

    /**
     * Read when each panel is constructed and handed to JNavigationPanel, so changing it affects
     * only panels built afterwards.
     */
    public static int ALIGNMENT = LEFT;

    public JJGFPanel() {
        this(null);
    }

    public JJGFPanel(JGFModel model) {
        super(new BorderLayout());
        m_View = new JJGFView(model);
        // The scroll pane is created before buildCommandPanel, so the view already has a parent
        // when the initial zoom selection calls refreshView, which lays out that parent.
        m_Scroller = new JScrollPane((JJGFView) m_View, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        m_Scroller.getHorizontalScrollBar().setUnitIncrement(75);
        m_Scroller.getVerticalScrollBar().setUnitIncrement(50);
        add(buildCommandPanel(), "North");
        m_NavigationPanel = new JNavigationPanel(m_View, ALIGNMENT);
        add(m_NavigationPanel, "South");
        add(m_Scroller, "Center");
        // PrintManager setup is repeated for each instance; it runs before any print click can
        // happen.
        PrintManager.loadPrintAgent(JGFConstant.PRINTSTRING14[0], JGFConstant.PRINTSTRING14[1],
                JGFConstant.PRINTSTRING14[2]);
        PrintManager.SWING_BASED = true;
        // Runs only after m_Print and m_NavigationPanel exist, since setStatus uses both.
        setStatus();
    }

    public void setModel(JGFModel model) {
        m_View.setModel(model);
        // The navigation panel refreshes after the view has taken the new model, so it reads the
        // new page count; validate then updates the print button through setStatus.
        m_NavigationPanel.refresh();
        validate();
    }

    /**
     * Overridden so that every relayout also re-evaluates navigation and print state.
     */
    public void validate() {
        super.validate();
        setStatus();
    }

    public void setStatus() {
        m_NavigationPanel.setStatus();
        // Print is disabled for a null model or a model with zero pages.
        m_Print.setEnabled(m_View.getTotalPage() > 0);
    }

    private JPanel buildCommandPanel() {
        ResourceUIFactory ruf = ResourceProvider.getResourceUIFactory();

        JPanel cmd = new JPanel();
        cmd.setLayout(new FlowLayout(FlowLayout.LEFT));
        cmd.setBorder(BorderFactory.createEtchedBorder());

        Object[] items = { "50%", "75%", "100%", "125%", "150%", "200%", "400%" };
        m_Zoom = new JComboBox(items);
        m_Zoom.setToolTipText(ruf.getButtonTip("Zoom"));
        m_Zoom.addItemListener(new ZoomItemListener());
        cmd.add(new JLabel(ruf.getButtonTip("Zoom") + ": "));
        cmd.add(m_Zoom);
        // Called after the item listener is attached, so selecting "100%" fires ZoomItemListener
        // and sets the view to scale 1.0 at startup.
        m_Zoom.setSelectedIndex(2);

        m_Print = ruf.makeIconizedButton(ImageManagerEx.getIconResource("com/alvator/report/images/print.gif"),
                "Print", "Print", new Dimension(25, 25), null);
        m_Print.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                try {
                    PrintManager.current().printInteractive(((JJGFView) m_View).getModel(), getFrame());
                } catch (Exception ex) {
                    System.out.println("Exception: " + ex);
                    ex.printStackTrace(System.out);
                }
            }
        });
        cmd.add(m_Print);

        JCheckBox margin = ruf.makeCheckBox("ShowMargins");
        margin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // Toggles painting of the border level; the view marks its cached page stale and
                // rebuilds it on the next paint.
                m_View.setPaintLevelEnable(BORDER_LEVEL, ((JCheckBox) ev.getSource()).isSelected());
            }
        });
        cmd.add(margin);
        return cmd;
    }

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

    public String getCurrentZoomSize() {
        Object obj = m_Zoom.getSelectedItem();

        // Returns the label as shown, for example "125%"; setCurrentZoomSize selects by matching
        // an item, so it expects the same form.
        return (obj.toString());
    }

    public void setCurrentZoomSize(String zoom) {
        m_Zoom.setSelectedItem(zoom);
    }

    private JScrollPane m_Scroller;

    private IViewControl m_View;

    private JButton m_Print;

    private JNavigationPanel m_NavigationPanel;

    private JComboBox m_Zoom;

    final class ZoomItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent ev) {
            Object[] obj = ev.getItemSelectable().getSelectedObjects();
            // "Fit Page" and "Fit Width" switch the view to fit the viewport's current size; any
            // other entry is parsed as a percentage.
            if (obj[0].equals("Fit Page")) {
                m_View.fitComponentDimension(m_Scroller.getViewport());
            } else if (obj[0].equals("Fit Width")) {
                m_View.fitComponentWidth(m_Scroller.getViewport());
            } else {
                String s = (String) obj[0];
                // Drops the trailing "%" and divides by 100, so "125%" becomes 125 and then 1.25f.
                float scalefactor = Integer.valueOf(s.substring(0, s.length() - 1)).intValue() / 100.0f;
                try {
                    m_View.setScaleFactor(scalefactor);
                } catch (InvalidScaleFactorException ex) {
                }
            }
        }
    }
}
