/*
 * Checks both readers: UAProfURLReader takes the profile location out of UAProfURLXML.xml, then
 * UAProfXMLReader reads vendor, model and voice input from that file. Paths are relative to the
 * working directory, which must be the module folder.
 */
package org.selvenia.wp42.contextmanager.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class UAProfURLReaderTest {

	@Test
	public void shippedUAProfURLXMLLeadsToTheSampleProfile() throws Exception {
		String xml = new String(Files.readAllBytes(Paths.get("UAProfURLXML.xml")), "UTF-8");
		String url = new UAProfURLReader(xml).getUAProfURL();
		assertEquals("../stubs/uaprof/SamplePhone.xml", url);

		UAProfInformation profile = new UAProfXMLReader(url).getUAProfInformation();
		assertEquals("Sample Devices", profile.getVendor());
		assertEquals("SD-100", profile.getModel());
		assertEquals("No", profile.getVoiceInputCapable());
	}

	@Test
	public void profileTextInPiecesIsKeptWholeAndEscapedInXml() throws Exception {
		String sample = new String(Files.readAllBytes(Paths.get("../stubs/uaprof/SamplePhone.xml")), "UTF-8");
		Path phone = Files.createTempFile("phone", ".xml");
		// At the entity reference a SAX parser may split the text, so the reader must join the
		// pieces; toXMLString must then escape the decoded ampersand again.
		Files.write(phone, sample.replace("Sample Devices", "Sample &amp; Devices").getBytes("UTF-8"));
		UAProfInformation profile = new UAProfXMLReader(phone.toString()).getUAProfInformation();
		Files.delete(phone);
		assertEquals("Sample & Devices", profile.getVendor());
		assertTrue(profile.toXMLString(), profile.toXMLString().contains("<Vendor>Sample &amp; Devices</Vendor>"));
	}

	@Test
	public void urlTextInPiecesAndMissingURL() {
		assertEquals("http://127.0.0.1/a&b.xml",
				new UAProfURLReader("<UAProf><uaprofurl> http://127.0.0.1/a&amp;b.xml </uaprofurl></UAProf>").getUAProfURL());
		// Without a UAProfURL element nothing is collected, so the getter gives null rather than
		// an empty string.
		assertNull(new UAProfURLReader("<UAProf><Other>x</Other></UAProf>").getUAProfURL());
	}
}
