// Stands in for the array-management client library (not available here): converts between
// strings and the bytes the array keeps (UTF-8).
package devmgr.versioned.symbol;

import java.nio.charset.StandardCharsets;

public class UnicodeTranslator
{
	public static byte[] getBytes(String s)
	{
		return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
	}

	public static String getString(byte[] b)
	{
		return b == null ? "" : new String(b, StandardCharsets.UTF_8);
	}
}
