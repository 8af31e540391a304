// Stands in for the array-management client library (not available here): an RPC failure;
// toString() is the bare reason, "TIMEOUT" when a broadcast window has run out.
package devmgr.versioned.jrpc;

public class RPCError extends Exception
{
	public RPCError(String reason)
	{
		super(reason);
	}

	public String toString()
	{
		return getMessage();
	}
}
