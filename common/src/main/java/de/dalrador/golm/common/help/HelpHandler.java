package de.dalrador.golm.common.help;

import de.dalrador.golm.common.logger.SimpleLogger;
import de.dalrador.golm.common.resource.XMLResourceBundleControl;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JFrame;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.RoundedBalloonStyle;
import net.java.balloontip.utils.FadingUtils;

/**
 * This class provides the logic to handle help for all classes and features.
 * It will read in context sensitive help information from
 * one or more resource bundles. Help can be displayed in balloon tips along
 * any {@link JComponent} or in a general dialog for generic help.
 * 
 */

public class HelpHandler {

	private HashMap<String, ResourceBundle> bundles = new HashMap<String, ResourceBundle>();
	private HelpDialog helpDialog;
	private static HelpHandler handler;
	
	/**
	 * Private constructor.
	 * 
	 * @param bundlePackagePaths Full names of ProperyResourceBundles specifying fully qualified 
	 * package-class names.
	 */
	private HelpHandler(String[] bundlePackagePaths) {
	
		for (String name : bundlePackagePaths) {
			addHelpResource(name);
		}	
	}
	
	
	private HelpHandler() {
		// just for lazy initialization.
	}
	
	
	/**
	 * trivial singleton constructor. The given resources are only loaded when the
	 * unique instance is created by this call.
	 * @param bundlePackagePaths Full names of ProperyResourceBundles specifying fully qualified 
	 * package-class names.
	 * @return unique instance.	 
	 */
	public synchronized static HelpHandler getHandler(String[] bundlePackagePaths) {
		// Only the first call builds the instance; later calls ignore their paths.
		if (handler == null) {
			handler = new HelpHandler(bundlePackagePaths);
		}
		return handler;
	}
	
	/**
	 * same as above but a convenience method if all resource bundles have been specified earlier.
	 * @return unique instance.	 
	 */
	public synchronized static HelpHandler getHandler() {
		if (handler == null) {
			handler = new HelpHandler();
		} 
		return handler;
	}
		
	
	public void addHelpResource(String resource) {	
		String id;
		// the bundle key is the last part of the fully qualified classname.
		String[] elem = resource.split("\\.");
		// The map key is the last name segment, so "a.b.Editor" is stored as "Editor". A later
		// resource with the same last segment replaces the earlier one.
		id =  elem[ elem.length - 1];		
		try {
			ResourceBundle bun = ResourceBundle.getBundle(resource, new XMLResourceBundleControl());
			bundles.put(id, bun);
		} catch ( Exception me) {
			SimpleLogger.getLogger(false).logException(me);
		}				
	}
	
		
	public String getResource(String key) {
		// Keys look like "Bundle.entry": the text before the first dot picks the bundle, so
		// "Editor.save" is looked up in "Editor". If no bundle is loaded under that prefix, get
		// returns null and the lookup throws NullPointerException.
		String bundleName = key.split("\\.")[0];
		return bundles.get(bundleName).getString(key);	
	}
	
	public void showHelpDialogForKey(String key, JFrame win) {		
		// The dialog is built once, owned by the frame passed on the first call, and reused
		// afterwards.
		if (helpDialog == null) {
			helpDialog = new HelpDialog(win, false);	
		}
		helpDialog.setHelpText(getResource(key));
		helpDialog.setVisible(true);		
	}
			
		
	public void showBalloonTipForKey(String key, JComponent sourceComponent) {
		
		// Newlines become <br> because the tip renders the text as HTML.
		String text = "<html>" + getResource(key).replaceAll("\\n", "<br>" ) + "</html>";
		BalloonTipStyle roundedLook = new RoundedBalloonStyle(8, 8, Color.WHITE, Color.LIGHT_GRAY);
		BalloonTip tip = new BalloonTip(sourceComponent, text, roundedLook,true);
		FadingUtils.fadeInBalloon(tip, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// nothing to do after fading in.
				}}, 200, 24);		
	}
}
