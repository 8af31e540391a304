/*
 * Runs the wizard in -s mode on a temporary copy of the example configuration, with one
 * single-controller array added to the end of its list. It renames the first array, sets
 * controller 0's first iSCSI port, steps through to Apply and then reads the file back with
 * WizReadXML. The checks confirm that both edits were written and that the untouched ports, the
 * management address and the product fields kept their values. They also confirm that the file
 * still lists two arrays.
 */
package wiz.TheWiz;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

// -s: the wizard works on the arrays of a configuration file and Apply writes the changes back.
// The file also lists a single-controller array of the same name at another address.
public class SimulatorTest
{
    @Test
    public void applyWritesNameAndPortAddressBackToTheFile() throws Exception
    {
        // Apply writes into the file it was given, so the test works on a temporary copy and
        // leaves example-array.xml unchanged.
        File file = File.createTempFile("simulator", ".xml");
        Files.copy(new File("example-array.xml").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The extra array is inserted just before the closing list tag, so it becomes the last
        // entry of the list; the final length check counts it.
        Files.writeString(file.toPath(), Files.readString(file.toPath()).replace("</StorageArrayList>",
            "<StorageArray name=\"Lab_Array_1\" wwid=\"600a0b800011223300000000aabbccee\" productId=\"MD3000i\""
            + " simplex=\"true\"><controller slot=\"0\"><ethernet><ipv4 ip=\"127.0.0.5\" mask=\"255.0.0.0\""
            + " gateway=\"0.0.0.0\"/><iplist><iptext>127.0.0.5</iptext></iplist></ethernet></controller>"
            + "</StorageArray></StorageArrayList>"));
        WizDriver d = new WizDriver("-s", file.getPath(), "-mgmt");

        d.press("next");                          // the file's arrays are listed
        assertNotNull(d.wiz().getDiscoveryPanel);
        // Slot 1 of the discovery page's arrayButton must be filled, so the page made a button for
        // the second array of the file as well.
        assertNotNull(WizDriver.<Object[]>field(d.wiz().getDiscoveryPanel, "arrayButton")[1]);
        d.press("next");                          // name and password
        NameField name = WizDriver.find(d.wiz().getConfigurePanel, NameField.class);
        // The field is changed through onEdt so that the change runs on the event thread.
        WizDriver.onEdt(() -> name.setText("Renamed_1"));
        // The loop ends on page 21 or after 20 presses, so it cannot run forever; a wizard that
        // never reaches the summary then fails at the Apply press or at the page check after it.
        for (int i = 0; i < 20 && d.here() != 21; i++)     // through to the summary
        {
            d.press("next");
            if (d.here() == 12)             // first iSCSI port of controller 0
            {
                IpV4Edit ip = WizDriver.find(d.wiz().portConfigurePanel, IpV4Edit.class);
                // These bytes are the value that the first ipv4 assertion below reads back from
                // the file.
                WizDriver.onEdt(() -> ip.setValue(new byte[] {127, 0, 9, 1}));
            }
        }
        d.press("next");                          // Apply
        assertEquals(25, d.here());
        // press records the text of every dialog it answers in d.dialogs, so any error or warning
        // box during the run makes this list non-empty.
        assertEquals("[]", d.dialogs.toString());

        WizReadXML read = new WizReadXML(file.getPath());
        // The test takes a null from parse to mean that the file was read without error.
        assertNull(read.parse());
        MD3000i array = read.arrays[0];
        assertEquals("Renamed_1", array.saName);
        assertEquals("127.0.9.1", array.ipv4[0][0].asString());
        // The ports and the management address that were not edited must still hold the values
        // from the file.
        assertEquals("127.0.1.2", array.ipv4[0][1].asString());
        assertEquals("127.0.2.1", array.ipv4[1][0].asString());
        assertEquals("127.0.0.3", array.ipv4MgmtPort[1].asString());
        assertEquals("MD3000i", array.productId);
        assertEquals(2, array.iscsiPortCount);
        assertEquals(2, read.arrays.length);
    }
}
