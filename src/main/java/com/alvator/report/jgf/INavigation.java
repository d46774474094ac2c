/*
 * Page navigation contract: step or jump between pages and read the page count and current page.
 */
package com.alvator.report.jgf;

public interface INavigation {
	
	public void first();
	
	public boolean previous();
	
	public boolean next();
	
	public void last();
	
	public boolean gopage(int page);
	
	public int getTotalPage();
	
	public int getCurrentPage();
	
}
