/*
 * File chooser for text paths whose accept override admits directories and names ending in ".txt".
 */
package wiz.TheWiz;

import java.io.File;

import javax.swing.JFileChooser;

public class TxtFileChooser extends JFileChooser 
{

    public TxtFileChooser()
    {
          this.setDialogTitle("txt file path");
    }
    
    // return filter
    public boolean accept(File f)
    {
        if ( f.getName().matches("^.+[.]txt$")  || f.isDirectory() )
            return true;
        return false;
    }

}
