/*
 * A JFileChooser titled for XML paths that starts in the given directory and lists only
 * directories and .xml files.
 */
package wiz.TheWiz;

import java.io.File;

import javax.swing.JFileChooser;

public class XmlFileChooser extends JFileChooser {
    
    /** Constructor */
    public XmlFileChooser(String path) {
    
	super(path);
	setDialogTitle("xml file path");
    }
    
    
    // Restrict this JFileChooser to files ending in .xml
    public boolean accept( File file ) {
	// Needs at least one character before a lowercase .xml: a.xml passes, while .xml and A.XML do
	// not; directories pass so the user can navigate.
	if (file.getName().matches( "^.+[.]xml$" ) || file.isDirectory()) {
	    return true;
	}
	return false;
    }
}
