// Stands in for the array-management client library (not available here): the empty RPC value.
package devmgr.versioned.jrpc;

public class XDRvoid implements XDRType, java.io.Serializable
{
}
