/*
 * Places a JJGFPanel above an editor for a list of text annotations, inside a vertical split pane.
 * Annotations are loaded from the model's "Anotation" resource as a count followed by that many
 * UTF strings, held in m_Anotations and shown in a JList. After every add, insert, update or
 * delete the whole list is written back to the model. Selecting a list entry copies its text into
 * the text area, and the buttons use that area's text as the value to store.
 */
package com.alvator.report.jgf.swingviewer;

import com.alvator.report.jgf.JGFModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JJGFPanelEx extends JPanel {
    /**
     * Resource key under which the annotation list is read from and written to the model.
     */
    static final String ANOTATION_KEY = "Anotation";

    public JJGFPanelEx() {
        this(null);
    }

    public JJGFPanelEx(JGFModel model) {
        m_JJGFPanel = new JJGFPanel(model);
        m_Model = model;
        // Parsed before buildView because the JList is built from this vector.
        m_Anotations = parseAnotation();
        buildView();
    }

    public void setModel(JGFModel model) {
        m_JJGFPanel.setModel(model);
        m_Model = model;
        m_Anotations = parseAnotation();
        // The list is refilled from the new vector; the text area keeps whatever text it already
        // had.
        m_AnotationList.setListData(m_Anotations);
    }

    private Vector parseAnotation() {
        // Returns an empty vector when there is no model, when the model has no such resource, or
        // when reading fails; on IOException any partly read entries are discarded.
        if (m_Model != null) {
            try {
                DataInput in = m_Model.getResourceReader(ANOTATION_KEY);
                if (in != null) {
                    // Layout: an int count, then that many strings in the DataInput UTF format,
                    // matching what setAnotations writes.
                    int size = in.readInt();
                    Vector tmp = new Vector();
                    for (int i = 0; i < size; i++) {
                        tmp.addElement(in.readUTF());
                    }
                    return tmp;
                } else {
                    return new Vector();
                }
            } catch (IOException ex) {
                System.out.println(ex);
                return new Vector();
            }
        } else {
            return new Vector();
        }
    }

    /**
     * Rewrites the whole list on each call, so after a successful write the stored resource
     * matches m_Anotations.
     */
    private void setAnotations() {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bout);
            // Writes the layout parseAnotation reads: the count first, then each entry's toString
            // as UTF.
            out.writeInt(m_Anotations.size());
            Enumeration en = m_Anotations.elements();
            while (en.hasMoreElements()) {
                out.writeUTF(en.nextElement().toString());
            }
            m_Model.setResource(ANOTATION_KEY, bout.toByteArray());
        } catch (IOException ex) {
            System.out.println("Exception: " + ex);
        }
    }

    void addComment() {
        // Appends the text area content and selects the new last entry; duplicate and empty text
        // are accepted.
        m_Anotations.addElement(m_AnotationArea.getText());
        m_AnotationList.setListData(m_Anotations);
        m_AnotationList.setSelectedIndex(m_Anotations.size() - 1);
        setAnotations();
    }

    void insertComment() {
        int index = m_AnotationList.getSelectedIndex();
        if (index > -1) {
            // Inserts before the selected entry, then moves the selection to index+1 so the
            // previously selected entry stays selected. Example: with B selected at index 1, the
            // new text goes to index 1 and B, now at index 2, is reselected.
            m_Anotations.insertElementAt(m_AnotationArea.getText(), index);
            m_AnotationList.setListData(m_Anotations);
            m_AnotationList.setSelectedIndex(++index);
            setAnotations();
        }
    }

    void updateComment() {
        int index = m_AnotationList.getSelectedIndex();
        if (index > -1) {
            // Replaces the selected entry with the text area content and keeps it selected.
            m_Anotations.setElementAt(m_AnotationArea.getText(), index);
            m_AnotationList.setListData(m_Anotations);
            m_AnotationList.setSelectedIndex(index);
            setAnotations();
        }
    }

    void deleteComment() {
        int index = m_AnotationList.getSelectedIndex();
        if (index > -1) {
            m_Anotations.removeElementAt(index);
            m_AnotationList.setListData(m_Anotations);
            // Keeps the same index selected if entries remain at or after it; otherwise selects
            // the new last entry, or nothing if the list is empty. Example: deleting index 2 of 3
            // entries leaves 2, so index 1 is selected.
            if (index < m_Anotations.size()) {
                m_AnotationList.setSelectedIndex(index);
            } else if (m_Anotations.size() > 0) {
                m_AnotationList.setSelectedIndex(m_Anotations.size() - 1);
            }
            setAnotations();
        }
    }

    private void buildView() {
        setLayout(new BorderLayout());
        JPanel anotationPanel = new JPanel(new BorderLayout());
        anotationPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Anotations"));
        m_AnotationList = new JList(m_Anotations);
        m_AnotationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_AnotationList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent ev) {
                // A cleared selection reports -1 and leaves the text area unchanged.
                int index = m_AnotationList.getSelectedIndex();
                if (index > -1) { // Update the Anotation Area.
                    m_AnotationArea.setText((String) m_Anotations.elementAt(index));
                }
            }
        });
        anotationPanel.add(new JScrollPane(m_AnotationList), "Center");
        m_AnotationArea = new JTextArea(3, 30);
        anotationPanel.add(new JScrollPane(m_AnotationArea), "East");
        JPanel cmd = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel cmdin = new JPanel(new GridLayout(1, 3));
        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // Each button's action command equals its label, set in makeButton, so these
                // strings must match the labels passed below.
                String actioncmd = ev.getActionCommand();
                if (actioncmd.equals("Add")) {
                    addComment();
                } else if (actioncmd.equals("Insert")) {
                    insertComment();
                } else if (actioncmd.equals("Update")) {
                    updateComment();
                } else if (actioncmd.equals("Delete")) {
                    deleteComment();
                }
            }
        };
        cmdin.add(makeButton("Add", al));
        cmdin.add(makeButton("Insert", al));
        cmdin.add(makeButton("Update", al));
        cmdin.add(makeButton("Delete", al));
        cmd.add(cmdin);
        anotationPanel.add(cmd, "South");
        JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT, m_JJGFPanel, anotationPanel);
        // Places the divider 500 pixels from the top, which is the initial height given to the
        // report panel.
        sp.setDividerLocation(500);
        add(sp, "Center");
    }

    private JButton makeButton(String str, ActionListener al) {
        JButton btn = new JButton(str);
        btn.setActionCommand(str);
        btn.addActionListener(al);
        return btn;
    }

    private JJGFPanel m_JJGFPanel;

    private JGFModel m_Model;

    private Vector m_Anotations;

    private JList m_AnotationList;

    private JTextArea m_AnotationArea;
}
