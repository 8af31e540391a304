/*
 * Starts an array on loopback addresses and runs DiscoverArrays with standard output captured. It
 * then checks that the printed list names the array once at each controller address.
 */
package wiz.Discover;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StorageArray;

// DiscoverArrays lists the stand-in array once per controller (30 s: the two broadcast windows).
public class DiscoverArraysTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsEachControllerOfTheArray() throws Exception
    {
        // wiz.broadcast names the first address given to StorageArray.start below; the two after
        // it are the controller addresses the output must list.
        System.setProperty("wiz.broadcast", "127.0.4.1");
        // controller 0 at an address with a name (localhost): the line still gives the number
        StorageArray array = StorageArray.start("stubs/array.properties", tmp.getRoot().getPath(),
            "127.0.4.1", "127.0.0.1", "127.0.4.3");
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try
        {
            DiscoverArrays.DiscoverArrays();
        }
        finally
        {
            // Restored in finally, so a failing discovery does not leave later tests writing into
            // the buffer.
            System.setOut(console);
            array.stop();
        }
        assertTrue(out.toString(), out.toString().contains("Lab_Array_1 127.0.0.1\n"));
        assertTrue(out.toString(), out.toString().contains("Lab_Array_1 127.0.4.3\n"));
    }
}
