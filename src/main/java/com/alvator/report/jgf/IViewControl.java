/*
 * Adds view control to page navigation: attaching a model, fitting to a component or dimension,
 * scaling with a checked failure, and switching paint levels.
 */
package com.alvator.report.jgf;

import java.awt.Component;
import java.awt.Dimension;

public interface IViewControl extends INavigation {
	
	public void setModel(JGFModel model);
	
	public void fitComponentWidth(Component comp);
	
	public void fitComponentDimension(Component comp);
	
	public void fitComponentWidth(Dimension dim);
	
	public void fitComponentDimension(Dimension dim);
	
	public void setScaleFactor(float scale_factor) throws InvalidScaleFactorException;
	
	public void setPaintLevelEnable(byte level, boolean flag);
	
}
