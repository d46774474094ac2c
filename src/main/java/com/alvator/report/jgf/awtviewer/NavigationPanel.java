/*
 * Provides first, previous, page-number, next and last controls over any INavigation, here the
 * JGFView. One shared listener routes each button's action command to a private step method. Each
 * step method calls the navigation, copies the resulting current page into the text field, and
 * updates the enabled states through setStatus. refresh only re-reads the page numbers after a
 * model swap, leaving the enable states to a separate setStatus call.
 */
package com.alvator.report.jgf.awtviewer;

import com.alvator.report.jgf.INavigation;
import com.alvator.report.jgf.JGFConstant;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Produce basic behaviour to navigate the paging of the JGFView
 */
public final class NavigationPanel
	extends Panel implements JGFConstant {

	private INavigation m_Navigation;

	private Button m_First;
	private Button m_Previous;
	private Button m_Next;
	private Button m_Last;
	private TextField m_Goto;
	private Label m_TotalPage;

	public NavigationPanel(INavigation nav) {
		this(nav, FlowLayout.LEFT);
	}

	public NavigationPanel(INavigation nav, int alignment) {
		m_Navigation = nav;
		buildView(alignment);

		// setStatus needs the controls that buildView creates, so this order is required.
		setStatus();
	}

	private Button makeButton(String img, String cmd, ActionListener al) {
		Button btn = new Button(img);
		btn.setSize(new Dimension(20, 20));
		btn.setActionCommand(cmd);
		btn.addActionListener(al);
		return btn;
	}

	private void firstPage() {
		m_Navigation.first();
		m_Goto.setText(String.valueOf(m_Navigation.getCurrentPage()));
		setStatus();
	}

	private void previousPage() {
		// On the first page nothing changes, so the field and buttons are left as they are.
		if (m_Navigation.previous()) {
			m_Goto.setText(String.valueOf(m_Navigation.getCurrentPage()));
			setStatus();
		}
	}

	private void nextPage() {
		if (m_Navigation.next()) {
			m_Goto.setText(String.valueOf(m_Navigation.getCurrentPage()));
			setStatus();
		}
	}

	private void lastPage() {
		m_Navigation.last();
		m_Goto.setText(String.valueOf(m_Navigation.getCurrentPage()));
		setStatus();
	}

	private void gotoPage() {
		int ipage;
		try {
			// Non-numeric text or a page outside 1..total leaves the page unchanged. Either way,
			// the final line then resets the field to the current page.
			ipage = Integer.valueOf(m_Goto.getText()).intValue();
			if (m_Navigation.gopage(ipage)) {
				m_Goto.setText(String.valueOf(m_Navigation.getCurrentPage()));
				setStatus();
			}
		} catch (NumberFormatException ex) {}

		m_Goto.setText(String.valueOf(m_Navigation.getCurrentPage()));
	}

	private void buildView(int alignment) {
		FlowLayout lm = new FlowLayout(alignment);
		lm.setHgap(1);
		setLayout(lm);
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				String cmd = ev.getActionCommand();
				if (cmd == "FirstPage") {
					firstPage();
				} else if (cmd == "PreviousPage") {
					previousPage();
				} else if (cmd == "NextPage") {
					nextPage();
				} else if (cmd == "LastPage") {
					lastPage();
				} else {
					gotoPage();
				}
			}
		};

		m_First = makeButton("<<", "FirstPage", al);
		add(m_First);
		m_Previous = makeButton("<", "PreviousPage", al);
		add(m_Previous);
		m_Goto = new TextField(
			String.valueOf(m_Navigation.getCurrentPage()),
			3);
		m_Goto.addActionListener(al);
		add(m_Goto);
		m_TotalPage = new Label("/ " + m_Navigation.getTotalPage());
		add(m_TotalPage);
		m_Next = makeButton(">", "NextPage", al);
		add(m_Next);
		m_Last = makeButton(">>", "LastPage", al);
		add(m_Last);
	}

	public void refresh() {
		m_Goto.setText(String.valueOf(m_Navigation.getCurrentPage()));
		m_TotalPage.setText("/ " + m_Navigation.getTotalPage());

	}

	public void setStatus() {
		int cur = m_Navigation.getCurrentPage();
		int total = m_Navigation.getTotalPage();

		// Zero pages, which is the empty-model state, disables every control.
		if (cur == 0 && total == 0) {
			m_First.setEnabled(false);
			m_Previous.setEnabled(false);
			m_Goto.setEnabled(false);
			m_Next.setEnabled(false);
			m_Last.setEnabled(false);
			return;
		}

		// On page 1 of 5, first and previous are off, next and last are on, and the field is on
		// because there is more than one page to jump to.
		m_First.setEnabled(cur > 1);
		m_Previous.setEnabled(cur > 1);
		m_Goto.setEnabled( total > 1);
		m_Next.setEnabled(cur < total);
		m_Last.setEnabled(cur < total);
	}
}
