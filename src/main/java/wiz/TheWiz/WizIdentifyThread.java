/*
 * Runs MD3000i.identify for one address on its own thread and keeps the result in id.
 */
package wiz.TheWiz;

class WizIdentifyThread extends Thread {

	public String ipaddress, id[];
	public String error = null;

	WizIdentifyThread( String ip_address ) {
		ipaddress=ip_address; }

	public void run() {
		id=MD3000i.identify( ipaddress, this );
		}

	} // WizIdentifyThread
