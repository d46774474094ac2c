/*
 * Shared constants for the jgf package: the file extension and display name, short string tags
 * naming each record kind of the format, keys for page-property entries, byte codes for
 * orientation and render levels, toolbar action names with their image paths, and two lists of
 * class names tied to printing. As an interface holding only static final fields, it lets any
 * implementing class use these names unqualified. The String and byte values are compile-time
 * constants, so classes using them keep their own copy and must be recompiled when a value
 * changes.
 */
package com.alvator.report.jgf;

public interface JGFConstant {
	public final static String EXTENSION = "jgf";
    public final static String NAME = "Java Graphics Format";

	/**
	 * Each tag from here down must stay distinct from every other, since a shared value would make
	 * two record kinds indistinguishable; the last four carry a "g2d-" prefix.
	 */
	public final static String FORMAT_PREFIX = "elixir-mfg";
	public final static String FORMAT_VERSION = "ver";
	public final static String TITLE = "tit";
	public final static String RENDER_LEVEL = "lvl";
	public final static String RESOURCE_HEADER = "rhd";
	public final static String RESOURCE_ITEM = "rim";
	public final static String RESOURCE_KEY = "rky";
	public final static String SUMMARY_OF_LINKS = "sol";
	public final static String LINK = "lnk";
	public final static String ANCHOR = "ach";
	public final static String PAGE_START = "pgs";
	public final static String PAGE_END = "pge";
	public final static String PAGE_PROPERTIES = "pgp";
	public final static String TRANSLATE = "tsl";
	public final static String CLEAR_RECT = "crr";
	public final static String CLIP_RECT = "clr";
	public final static String COPY_AREA = "car";
	public final static String DRAW_3DRECT = "d3r";
	public final static String DRAW_ARC = "dar";
	public final static String DRAW_BYTES = "dbs";
	public final static String DRAW_CHARS = "dcs";
	public final static String DRAW_LINE = "dln";
	public final static String DRAW_OVAL = "dol";
	public final static String DRAW_POLYGON = "dpg";
	public final static String DRAW_POLYLINE = "dpl";
	public final static String DRAW_RECT = "drt";
	public final static String DRAW_ROUND_RECT = "drr";
	public final static String DRAW_STRING = "dst";
	public final static String DRAW_IMAGE = "dim";
	/**
	 * The only unprefixed tag that is four characters long.
	 */
	public final static String DRAW_SHARED_IMAGE = "dsim";
	public final static String DRAW_IMAGE_COMPRESSED = "dic";
	public final static String FILL_3DRECT = "f3r";
	public final static String FILL_ARC = "far";
	public final static String FILL_OVAL = "fol";
	public final static String FILL_POLYGON = "fpg";
	public final static String FILL_RECT = "frt";
	public final static String FILL_ROUND_RECT = "frr";
	public final static String SET_CLIP = "scp";
	public final static String SET_COLOR = "scl";
	public final static String SET_FONT = "sfn";
	public final static String SET_STROKE = "g2d-sst";
    public final static String DRAW_ROUNDRECT2D = "g2d-drr";
    public final static String DRAW_RECT2D = "g2d-drt";
    public final static String FILL_ROUNDRECT2D = "g2d-frr";
	
    /**
     * Page-property keys are readable words with spaces rather than short tags.
     */
    public final static String PAPER_SIZE = "Size";
    public final static String PAPER_WIDTH = "Paper Width";
    public final static String PAPER_HEIGHT = "Paper Height";
    public final static String PAGE_ORIENTATION = "Orientation";
    public final static String MARGIN_TOP = "Top";
    public final static String MARGIN_BOTTOM = "Bottom";
    public final static String MARGIN_LEFT = "Left";
    public final static String MARGIN_RIGHT = "Right";
    
    /**
     * These keys differ from PAPER_WIDTH and PAPER_HEIGHT, so entries stored under the two sets of
     * keys do not overwrite each other.
     */
    public final static String PAPER_WIDTH_VALUE = "Paper Width Value";
    public final static String PAPER_HEIGHT_VALUE = "Paper Height Value";
    public final static String SOL_TITLE = "SOL Title";
    
    /**
     * Orientation is stored as a byte, and only 0 and 1 are defined.
     */
    public final static byte PORTRAIT = 0;
    public final static byte LANDSCAPE = 1;

    /**
     * CONTENT_LEVEL is 99, far above the other two levels, so the values from 2 to 98 stay
     * unassigned.
     */
    public final static byte PAPER_LEVEL = 0;
    public final static byte BORDER_LEVEL = 1;
    public final static byte CONTENT_LEVEL = 99;

	/**
	 * Action names for the viewer's navigation and print commands.
	 */
	public final static String FIRST_PAGE = "FirstPage";
	public final static String PREVIOUS_PAGE = "PreviousPage";
	public final static String NEXT_PAGE = "NextPage";
	public final static String LAST_PAGE = "LastPage";
    public final static String GOTO_PAGE = "GotoPage";
    public final static String SHOW_MARGINS = "ShowMargins";
	public final static String PRINT = "Print";

    /**
     * A relative, slash-separated path with a trailing slash, so each image constant is this
     * prefix plus a file name; for example, FIRST_PAGE_IMAGE becomes
     * com/alvator/report/images/firstpg.gif.
     */
    public final static String IMAGE_DIR = "com/alvator/report/images/";

    public final static String FIRST_PAGE_IMAGE = IMAGE_DIR + "firstpg.gif";
	public final static String PREVIOUS_PAGE_IMAGE = IMAGE_DIR + "prevpg.gif";
    public final static String NEXT_PAGE_IMAGE = IMAGE_DIR + "nextpg.gif";
    public final static String LAST_PAGE_IMAGE = IMAGE_DIR + "lastpg.gif";
    public final static String ABOUT_IMAGE = IMAGE_DIR + "about.gif";
	public final static String PRINT_IMAGE = IMAGE_DIR + "print.gif";
	
	/**
	 * Lists a standard library type name first, then two class names from this package; final
	 * fixes only the array reference, so its elements can still be reassigned at runtime.
	 */
	public final static String[] PRINTSTRING = {
		"java.awt.print.PrinterJob",
		"com.alvator.report.jgf.JDK12PrintAgent",
		"com.alvator.report.jgf.JDK11PrintAgent"
	};
	
	/**
	 * Has the same layout as PRINTSTRING, led by javax.print.PrintService, with JDK12PrintAgent
	 * appearing in both lists.
	 */
	public final static String[] PRINTSTRING14 = {
		"javax.print.PrintService",
		"com.alvator.report.jgf.JDK14PrintAgent",
		"com.alvator.report.jgf.JDK12PrintAgent"
	};
	
}
