// Stands in for the array-management client library (not available here): the time-out in
// seconds to allow for a SYMbol procedure, keyed by procedure number.
package devmgr.versioned.symbol;

public class ProcedureTimeout
{
	public int getProcTimeout(int procedure)
	{
		switch (procedure)
		{
		case 125:	// setNetworkParameters
		case 407:	// setEthernetInterfaceProperties
		case 409:	// setControllerProperties
			return 60;
		default:
			return 30;
		}
	}
}
