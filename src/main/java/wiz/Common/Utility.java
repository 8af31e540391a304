/*
 * Runs host commands and collects their output lines, and wraps two small client helpers used
 * across the wizard. execCmd is execCommand with a scratch status slot that is then thrown away.
 */
package wiz.Common;

import devmgr.versioned.symbol.SYMbolAPIClientV1;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Helpers shared by the wizard: running host commands, comparing raw identifiers and handing
 * the array password to a SYMbol client.
 */
public class Utility
{
	// Run a command (split on white space, no shell) and return its output lines,
	// standard error merged in.
	public static String[] execCmd(String cmd) throws IOException
	{
		return execCommand(cmd, new int[1]);
	}

	// As execCmd; the command's exit status is handed back in stat[0].
	public static String[] execCommand(String cmd, int[] stat) throws IOException
	{
		// Trimming first keeps a leading space from becoming an empty first argument: " ls -l"
		// would otherwise split to ["", "ls", "-l"]. An argument that itself holds spaces cannot
		// be passed.
		ProcessBuilder pb = new ProcessBuilder(cmd.trim().split("\\s+"));
		pb.redirectErrorStream(true);
		Process proc = pb.start();

		Vector lines = new Vector();
		BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		String line;
		// All output is read to the end of the stream before waitFor, so the process is never left
		// blocked on a full output pipe while this thread waits for it.
		while ((line = in.readLine()) != null)
			lines.addElement(line);
		in.close();

		try
		{
			stat[0] = proc.waitFor();
		}
		catch (InterruptedException e)
		{
			throw new IOException(e.toString());
		}

		String result[] = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	// Byte for byte comparison; two nulls are equal
	public static boolean rawCompare(byte[] a, byte[] b)
	{
		return java.util.Arrays.equals(a, b);
	}

	// The password travels with every write the client makes after this call
	public static void setClientPassword(String password, SYMbolAPIClientV1 client)
	{
		client.setPassword(password);
	}
}
