/*
 * Loads the JavaHelp help set "help/helpset" through this class's loader and opens its viewer at a
 * given topic ID; if loading throws HelpSetException, hb stays null and setDisplayed does nothing.
 */
package wiz.Common;

import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;

public class InvokeHelp
{
	public HelpSet hs;
	public HelpBroker hb;

	public InvokeHelp()
	{
		try
		{
    		ClassLoader cl = getClass().getClassLoader();
    		URL hsURL = HelpSet.findHelpSet(cl, "help/helpset");
    		this.hs   = new HelpSet(null, hsURL);
    		this.hb   = this.hs.createHelpBroker();
		}
		catch(HelpSetException e)
		{
			System.out.println("Exception...");
		}
	}

	public void setDisplayed(String fileName)
	{
		if (this.hb == null)
			return;
		this.hb.setCurrentID(fileName);
    	this.hb.setDisplayed(true);
	}
}
