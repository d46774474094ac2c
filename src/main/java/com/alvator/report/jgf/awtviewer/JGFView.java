/*
 * Renders one report page of a JGFModel onto an AWT canvas at a chosen zoom, or scaled to fit
 * either the width or the whole area of a reference size. Each page is drawn once at unscaled size
 * into an offscreen image through JGFPainter. On every paint that image is stretched to the
 * current scale factor, so zooming does not redraw the content. The image is rebuilt only when the
 * page changes or needRefresh is set by a layer toggle or a fit recalculation. Navigation methods
 * keep m_CurrentPage within 1..m_TotalPage and request a repaint, and refreshView updates the
 * preferred size and asks the parent to lay out again.
 */
package com.alvator.report.jgf.awtviewer;

import com.alvator.report.jgf.IViewControl;
import com.alvator.report.jgf.InvalidScaleFactorException;
import com.alvator.report.jgf.JGFConstant;
import com.alvator.report.jgf.JGFModel;
import com.alvator.report.jgf.JGFPainter;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A view of JGF that support zoom in or set the window to best fit
 */
public final class JGFView extends Canvas implements IViewControl {

	public static int X_OFFSET = 10;
	public static int Y_OFFSET = 10;

	public static float MIN_ZOOM_FACTOR = 0.25f;
	public static float MAX_ZOOM_FACTOR = 8.0f;

	public static int SCALE = 0;
	public static int FIT_WIDTH = 1;
	public static int FIT_PAGE = 2;

	/**
	 * An impossible size used as a sentinel, so the next fit calculation always sees a size
	 * change.
	 */
	private static Dimension defaultDimension = new Dimension(-999, -999);

	private int m_CurrentPage = 0;
	private int m_TotalPage = 0;

	private boolean hasNoContent = false;

	private boolean toPaintPaper = true;
	private boolean toPaintBorder = false;

	private boolean isPageChange = false; 

	private boolean needRefresh = true;
	private boolean modeChanged = false;

	private int renderMode = SCALE;
	private Dimension m_Reference;
	private Dimension m_LastSize = defaultDimension;
	private float m_ScaleFactorX = 1.0f;
	private float m_ScaleFactorY = 1.0f;
	private float m_XtoYRatio;
	private Dimension m_PaperDimension;
	private Dimension m_ViewSize;
	private Dimension m_Scale1ViewSize;

	private Image m_Image;

	private int m_CachePage = -1;

	private JGFModel m_Model;
	private JGFPainter m_Painter;

	public JGFView() {
		this(null);
	}

	public JGFView(JGFModel model) {
		setBackground(Color.lightGray);
		m_Painter = new JGFPainter();
		setModel(model);
	}

	public void setModel(JGFModel model) {
		m_Model = model;
		m_Painter.setModel(m_Model);

		if (model != null) {
			hasNoContent = false;
			m_TotalPage = m_Model.getPageCount();
			m_CurrentPage = (m_TotalPage == 0) ? 0 : 1;

			// The model's paper size divided by 20 gives the unscaled page size: a paper width of
			// 12000 becomes 600. Adding both offsets then gives a scale-1 view width of 620.
			m_PaperDimension = new Dimension(
				(int) (m_Model.getPaperWidth() / 20.0f),
				(int) (m_Model.getPaperHeight() / 20.0f));

			m_Scale1ViewSize = new Dimension(m_PaperDimension); 
			m_Scale1ViewSize.width += (X_OFFSET * 2); 
			m_Scale1ViewSize.height += (Y_OFFSET * 2);

			m_ViewSize = new Dimension(m_Scale1ViewSize);
			m_XtoYRatio = (float) m_PaperDimension.width / m_PaperDimension.height;
			// Invalidates the cached image so that the next paint draws a page of the new model.
			m_CachePage = -1;
			refreshView();
		} else {
			hasNoContent = true;
			m_TotalPage = 0;
			m_CurrentPage = 0;
			m_PaperDimension = new Dimension();
			// Here all three fields share one empty Dimension. paint returns early while
			// hasNoContent is set, so none of them is used for drawing.
			m_Scale1ViewSize = m_PaperDimension; 
			m_ViewSize = m_PaperDimension;
			m_XtoYRatio = 1.0f;
		}
	}
	public Dimension getPreferredSize() {
		return m_ViewSize;
	}

	public void setPaintLevelEnable(byte level, boolean state) {
		if (hasNoContent) {
			return;
		}

		if (level == JGFConstant.PAPER_LEVEL) {
			setPaintPaper(state);
			repaint();
		} else if (level == JGFConstant.BORDER_LEVEL) {
			setPaintBorder(state);
			repaint();
		}
	}

	public void setPaintPaper(boolean state) {
		// Marks the cached image stale only when the state actually changes.
		needRefresh = (toPaintPaper != state);
		toPaintPaper = state;
	}

	public void setPaintBorder(boolean state) {
		needRefresh = (toPaintBorder != state);
		toPaintBorder = state;
	}

	public void update(Graphics g) {
		paint(g);
	}
	public void paint(Graphics g) {
		if (hasNoContent) {
			return;
		}

		// In fit modes the scale is recomputed on each paint, so a changed m_Reference takes
		// effect here. These modes read m_Reference, which only the fitComponent methods set.
		if (renderMode == FIT_WIDTH) {
			fitViewToParentWidth();
		} else if (renderMode == FIT_PAGE) {
			fitViewToParentDimension();
		}

		g.translate(X_OFFSET, Y_OFFSET);

		if ((m_CachePage != m_CurrentPage) || needRefresh) {
			paintCurrentPage();
		}

		int sx1 = 0;
		int sy1 = 0;
		int sx2 = m_PaperDimension.width;
		int sy2 = m_PaperDimension.height;

		int dx1 = 0;
		int dy1 = 0;
		// Stretches the unscaled image to the scaled size: at scale 1.5, a page 600 wide is drawn
		// 900 wide.
		int dx2 = (int) (m_ScaleFactorX * m_PaperDimension.width);
		int dy2 = (int) (m_ScaleFactorY * m_PaperDimension.height);

		g.drawImage(m_Image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
	}

	public void first() {
		isPageChange = (m_CurrentPage != 1);
		m_CurrentPage = 1;
		repaint();
	}

	public boolean previous() {
		// Keeps the page at 1 or above. When already on the first page it returns false without
		// repainting.
		if ((m_CurrentPage - 1) > 0) {
			isPageChange = true;
			m_CurrentPage--;
			repaint();
			return true;
		} else {
			isPageChange = false;
			return false;
		}
	}

	public boolean next() {
		if ((m_CurrentPage + 1) <= m_TotalPage) {
			isPageChange = true;
			m_CurrentPage++;
			repaint();
			return true;
		} else {
			isPageChange = false;
			return false;
		}
	}

	public void last() {
		isPageChange = (m_CurrentPage != m_TotalPage); 
		m_CurrentPage = m_TotalPage;
		repaint();
	}

	public boolean gopage(int index) {
		// Indices outside 1..m_TotalPage are refused, so with zero pages every call returns false.
		if ((index > 0) && (index <= m_TotalPage)) {
			isPageChange = (m_CurrentPage != index); 
			m_CurrentPage = index;
			repaint();
			return true;
		} else {
			isPageChange = false;
			return false;
		}
	}

	public int getTotalPage() {
		return m_TotalPage;
	}

	public int getCurrentPage() {
		return m_CurrentPage;
	}

	public void fitComponentWidth(Component con) {
		fitComponentWidth(con.getSize());
	}

	public void fitComponentDimension(Component con) {
		fitComponentDimension(con.getSize());
	}

	public void fitComponentWidth(Dimension dim) {
		m_Reference = dim;
		modeChanged = (renderMode != FIT_WIDTH);
		renderMode = FIT_WIDTH;
		fitViewToParentWidth();
	}

	public void fitComponentDimension(Dimension dim) {
		m_Reference = dim;
		modeChanged = (renderMode != FIT_PAGE);
		renderMode = FIT_PAGE;
		fitViewToParentDimension();

	}

	public void setScaleFactor(float ratio) throws InvalidScaleFactorException {
		if ((ratio < MIN_ZOOM_FACTOR) || (ratio > MAX_ZOOM_FACTOR)) {
			throw new InvalidScaleFactorException("Invalid scale factor.");
		}
		m_ScaleFactorY = ratio;
		m_ScaleFactorX = ratio;
		// A fixed zoom leaves any fit mode. Resetting m_LastSize makes a later fit call recompute
		// even if the reference size is unchanged.
		modeChanged = (renderMode != SCALE);
		renderMode = SCALE;
		m_LastSize = defaultDimension;
		refreshView();
	}

	public JGFModel getModel() {
		return m_Model;
	}

	private void fitViewToParentWidth() {
		Dimension dim = m_Reference;

		boolean widthchange = (modeChanged || (m_LastSize.width != dim.width));

		needRefresh = needRefresh || widthchange;

		if (widthchange) {
			// The scale is the reference width over the scale-1 view width including offsets: 310
			// / 620 gives 0.5 for both axes.
			m_ScaleFactorX = m_ScaleFactorY =
				(float) dim.width / (m_Scale1ViewSize.width );

			m_LastSize = new Dimension(dim);
			refreshView();
		}
	}
	private void fitViewToParentDimension() {
		Dimension dim = m_Reference;
		boolean dimchange = (modeChanged || !(m_LastSize.equals(dim)));

		needRefresh = needRefresh || dimchange;

		if (dimchange) {
			final float xratio = (float) dim.width / m_Scale1ViewSize.width;
			final float yratio = (float) dim.height / m_Scale1ViewSize.height;
			// Takes the smaller ratio so the whole page fits. For 400x300 against 620x820 the
			// ratios are 0.645 and 0.366, and 0.366 is used.
			if (xratio > yratio)  {
				m_ScaleFactorY = yratio;
				m_ScaleFactorX = yratio;
			} else  {
				m_ScaleFactorX = xratio;
				m_ScaleFactorY = xratio;
			}

			m_LastSize = new Dimension(dim);
			refreshView();
		}
	}
	private void refreshView() {
		// Changes m_ViewSize in place, and that is the same object getPreferredSize returns, so
		// the parent's layout picks up the new size.
		m_ViewSize.width = (int) (m_Scale1ViewSize.width * m_ScaleFactorX);
		m_ViewSize.height = (int) (m_Scale1ViewSize.height * m_ScaleFactorY);
		if (getParent() != null) {
			getParent().doLayout();
		}
	}

	private void paintCurrentPage() {
		if (m_Image != null) {
			m_Image.flush();
			m_Image = null;
		}
		m_CachePage = m_CurrentPage;

		// The image is allocated at unscaled size plus one pixel each way. paint stretches only
		// the paper-sized part of it.
		m_Image = createImage(m_PaperDimension.width + 1, m_PaperDimension.height + 1);
		Graphics g = m_Image.getGraphics();
		// layers: paper colour, paper margin, foreground objects
		if (toPaintPaper) {
			m_Painter.paint(g, m_CurrentPage, JGFConstant.PAPER_LEVEL);
		}
		if (toPaintBorder) {
			m_Painter.paint(g, m_CurrentPage, JGFConstant.BORDER_LEVEL);
		}

		m_Painter.paint(g, m_CurrentPage, JGFConstant.CONTENT_LEVEL);
		g.dispose();
		g = null;

		// Cleared only after the image is rebuilt, so a pending layer or fit change forces exactly
		// one redraw.
		needRefresh = false;
	}
}
