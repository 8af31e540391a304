// Stands in for the array-management client library (not available here): the type of a value
// an RPC carries.
package devmgr.versioned.jrpc;

public interface XDRType
{
}
