/*
 * Renders one page of a JGFModel at a time into an offscreen image and draws it inside a 10-pixel
 * margin. The model's paper size divided by 20, plus the margins, gives the unscaled view size;
 * the preferred size is that size times the current scale, so an enclosing scroll pane sizes
 * itself from it. renderMode selects a fixed scale, fit to a reference width, or fit to a whole
 * reference area; the fit modes recompute the scale during painting when the reference size has
 * changed. Navigation methods change the current page and repaint, and the cached image is rebuilt
 * only when the page differs from the cached one or a setting has marked it stale.
 */
package com.alvator.report.jgf.swingviewer;

import com.alvator.report.jgf.IViewControl;
import com.alvator.report.jgf.InvalidScaleFactorException;
import com.alvator.report.jgf.JGFConstant;
import com.alvator.report.jgf.JGFModel;
import com.alvator.report.jgf.JGFPainter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JComponent;

public final class JJGFView extends JComponent implements IViewControl {

    public static int X_OFFSET = 10;
    public static int Y_OFFSET = 10;

    /**
     * Allowed range for setScaleFactor; values outside it throw.
     */
    public static float MIN_ZOOM_FACTOR = 0.25f;
    public static float MAX_ZOOM_FACTOR = 8.0f;

    /**
     * Possible values of renderMode.
     */
    public static int SCALE = 0;
    public static int FIT_WIDTH = 1;
    public static int FIT_PAGE = 2;

    public JJGFView() {
        this(null);
    }

    public JJGFView(JGFModel model) {
        super();
        setModel(model);
    }

    public void setModel(JGFModel model) {
        m_Model = model;
        // The painter receives the model, including null, before the rest of the state is derived.
        m_Painter.setModel(m_Model);
        if (model != null) {
            hasNoContent = false;
            m_TotalPage = m_Model.getPageCount();
            // Starts at page 1, or at 0 when the model has no pages.
            m_CurrentPage = (m_TotalPage == 0 ? 0 : 1);
            // Paper size is divided by 20 and truncated. Example: paper of 12000 by 16000 gives
            // 600 by 800, and with the 10-pixel offsets on each side an unscaled view of 620 by
            // 820.
            m_PaperDimension = new Dimension((int) (m_Model.getPaperWidth() / 20f), 
                (int) (m_Model.getPaperHeight() / 20f));
            m_Scale1ViewSize = new Dimension(m_PaperDimension);
            m_Scale1ViewSize.width += X_OFFSET * 2;
            m_Scale1ViewSize.height += Y_OFFSET * 2;
            m_ViewSize = new Dimension(m_Scale1ViewSize);
            m_XtoYRatio = ((float) m_PaperDimension.width) / m_PaperDimension.height;
            // Forces the next paint to rebuild the image for the new model.
            m_CachePage = -1;
            // Keeps the current zoom across model changes: at scale 1.5 the 620-wide view above
            // becomes 930.
            m_ViewSize.width = (int) (m_Scale1ViewSize.width * m_ScaleFactorX);
            m_ViewSize.height = (int) (m_Scale1ViewSize.height * m_ScaleFactorY);
        } else {
            // While this is set, paintChildren returns early and nothing is drawn.
            hasNoContent = true;
            m_TotalPage = 0;
            m_CurrentPage = 0;
            m_PaperDimension = new Dimension();
            // all sizes share the same empty dimension instance
            m_Scale1ViewSize = m_PaperDimension;
            m_ViewSize = m_PaperDimension;
            m_XtoYRatio = 1.0f;

        }
    }

    public Dimension getPreferredSize() {
        // Returns the live m_ViewSize object, which refreshView changes in place.
        return m_ViewSize;
    }

    public void setPaintLevelEnable(byte level, boolean state) {
        if (level == JGFConstant.PAPER_LEVEL) {
            setPaintPaper(state);
            repaint();
        } else if (level == JGFConstant.BORDER_LEVEL) {
            setPaintBorder(state);
            repaint();
        }
    }

    public void setPaintPaper(boolean state) {
        // Marks the image stale only when the flag actually changes; an earlier pending refresh is
        // not cleared here.
        needRefresh = needRefresh || (toPaintPaper != state);
        toPaintPaper = state;
    }

    public void setPaintBorder(boolean state) {
        needRefresh = needRefresh || (toPaintBorder != state);
        toPaintBorder = state;
    }

    public void paintChildren(Graphics g) {
        if (hasNoContent) {
            return;
        }

        if (renderMode == FIT_WIDTH) {
            fitViewToParentWidth();
        } else if (renderMode == FIT_PAGE) {
            fitViewToParentDimension();
        }

        // The page is drawn shifted by the margin, and the image itself starts at the page origin.
        g.translate(X_OFFSET, Y_OFFSET);
        // Reuses the cached image unless the page changed or a setting, zoom or fit marked it
        // stale.
        if (m_CachePage != m_CurrentPage || needRefresh) {
            paintCurrentPage();
        }
        g.drawImage(m_Image, 0, 0, null);
    }

    public void first() {
        // Always moves to page 1 and repaints, including when the model has no pages.
        isPageChange = m_CurrentPage != 1;
        m_CurrentPage = 1;
        repaint();
    }

    public boolean previous() {
        if (m_CurrentPage - 1 > 0) {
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
        if (m_CurrentPage + 1 <= m_TotalPage) {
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
        // With zero pages this sets the current page to 0.
        isPageChange = (m_CurrentPage != m_TotalPage);
        m_CurrentPage = m_TotalPage;
        repaint();
    }

    public boolean gopage(int index) {
        // Valid pages run from 1 to m_TotalPage; an index out of range leaves the page unchanged
        // and returns false.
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

    /**
     * Keeps dim as the reference size; while in FIT_WIDTH mode the fit is checked against it again
     * on each paint.
     */
    public void fitComponentWidth(Dimension dim) {
        m_Reference = dim;
        // modeChanged forces a recompute when the mode is entered, even if the reference size
        // equals the last fitted one.
        modeChanged = renderMode != FIT_WIDTH;
        renderMode = FIT_WIDTH;
        fitViewToParentWidth();
    }

    public void fitComponentDimension(Dimension dim) {
        m_Reference = dim;
        modeChanged = renderMode != FIT_PAGE;
        renderMode = FIT_PAGE;
        fitViewToParentDimension();
    }

    /**
     * The view must already be inside a container, because refreshView lays out its parent.
     */
    public void setScaleFactor(float ratio) throws InvalidScaleFactorException {
        if (ratio < MIN_ZOOM_FACTOR || ratio > MAX_ZOOM_FACTOR) {
            throw new InvalidScaleFactorException("Invalid scale factor.");
        }
        m_ScaleFactorY = ratio;
        m_ScaleFactorX = ratio;
        modeChanged = renderMode != SCALE;
        renderMode = SCALE;
        // Resetting to the -999 sentinel makes the next fit call always detect a size change.
        m_LastSize = defaultDimension;
        needRefresh = true;
        refreshView();
    }

    public JGFModel getModel() {
        return m_Model;
    }

    private void fitViewToParentWidth() {
        Dimension dim = m_Reference;
        // Recomputes only when the mode was just entered or the width differs from the last fitted
        // width.
        boolean widthchange = modeChanged || m_LastSize.width != dim.width;
        needRefresh = needRefresh || widthchange;
        if (widthchange) {
            // A single factor for both axes keeps the page's shape. Example: a reference width of
            // 930 over an unscaled 620 gives 1.5.
            m_ScaleFactorX = m_ScaleFactorY = ((float) dim.width) / m_Scale1ViewSize.width;
            m_LastSize = new Dimension(dim);
            refreshView();
        }
    }

    private void fitViewToParentDimension() {
        Dimension dim = m_Reference;
        boolean dimchange = modeChanged || !m_LastSize.equals(dim);
        needRefresh = needRefresh || dimchange;
        if (dimchange) {
            float xratio = ((float) dim.width) / m_Scale1ViewSize.width;
            float yratio = ((float) dim.height) / m_Scale1ViewSize.height;
            System.out.println(xratio + "," + yratio);
            // Uses the smaller ratio so the whole page fits. Example: an area of 620 by 410 over
            // an unscaled 620 by 820 gives xratio 1.0 and yratio 0.5, so both factors become 0.5.
            if (xratio > yratio) {
                m_ScaleFactorY = yratio;
                m_ScaleFactorX = m_ScaleFactorY;
            } else {
                m_ScaleFactorX = xratio;
                m_ScaleFactorY = m_ScaleFactorX;
            }
            m_LastSize = new Dimension(dim);
            refreshView();
        }
    }

    private void refreshView() {
        // Changes the shared m_ViewSize in place, which getPreferredSize returns, then lays out
        // the parent so the scroll pane sees the new size.
        m_ViewSize.width = (int) (m_Scale1ViewSize.width * m_ScaleFactorX);
        m_ViewSize.height = (int) (m_Scale1ViewSize.height * m_ScaleFactorY);
        getParent().doLayout();
    }

    private void paintCurrentPage() {
        if (m_Image != null) {
            m_Image.flush();
            m_Image = null;
        }
        m_CachePage = m_CurrentPage;
        // Created at the scaled view size plus one pixel; g.scale below lets the painter draw in
        // unscaled page coordinates.
        m_Image = createImage(m_ViewSize.width + 1, m_ViewSize.height + 1);
        Graphics2D g = (Graphics2D) m_Image.getGraphics();
        g.scale(m_ScaleFactorX, m_ScaleFactorY);
        // paint levels: paper, border, everything
        if (toPaintPaper) {
            m_Painter.paint(g, m_CurrentPage, JGFConstant.PAPER_LEVEL);
        }

        if (toPaintBorder) {
            m_Painter.paint(g, m_CurrentPage, JGFConstant.BORDER_LEVEL);
        }

        // Content is painted last, after paper and border, whatever the two flags say.
        m_Painter.paint(g, m_CurrentPage, JGFConstant.CONTENT_LEVEL);

        g.dispose();
        g = null;
        // Cleared only after a full rebuild, so every stale flag set since the last paint is
        // covered by this one.
        needRefresh = false;
    }

    protected void finalize() throws Throwable {
        super.finalize();
        if (m_Image != null) {
            m_Image.flush();
            m_Image = null;
        }
    }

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
    /**
     * Starts at the sentinel so the first fit always computes a scale.
     */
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
    private JGFPainter m_Painter = new JGFPainter();

    /**
     * Sentinel size that no real reference size matches.
     */
    private static Dimension defaultDimension = new Dimension(-999, -999);

}
