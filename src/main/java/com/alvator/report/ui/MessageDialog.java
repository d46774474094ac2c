/*
 * A simple AWT dialog that shows one line of text and a Close button that disposes it. When the
 * dialog is modal, setVisible blocks until it closes, so the one-argument helper can dispose its
 * temporary owner right afterwards.
 */
package com.alvator.report.ui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MessageDialog extends Dialog  {
    public static void showMessage(String title, String message) {
        // Creates a new owner Frame on each call and always shows the dialog modally; the owner
        // is disposed once the dialog closes.
        Frame owner = new Frame();
        showMessage(owner, title, true, message);
        owner.dispose(); }

    public static void showMessage(Frame owner, String title,
                                   boolean modal, String message)
    {
        MessageDialog dia = new MessageDialog(owner, title, modal, message);
        dia.pack();
        dia.setVisible(true);
    }

    public MessageDialog(Frame owner, String title,
                         boolean modal, String message)
    {
        // The label fills the centre and the single button sits centred along the bottom.
        super(owner, title, modal);
        setBackground(Color.lightGray);
        setLayout(new BorderLayout());
        add(new Label(message), BorderLayout.CENTER);
        Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));
        Button btn = new Button("Close");
        btn.addActionListener(new ActionListener() {
            // No window listener is added, so this button is the only shown way to close the
            // dialog.
            public void actionPerformed(ActionEvent ev) { dispose(); }
        });
        buttons.add(btn);
        add(buttons, BorderLayout.SOUTH);
    }
}
