/*
 * Checks that a Position built from latitude 59.97 and longitude 10.70 also gets its UTM form:
 * zone 32 and zone letter V.
 */
package org.selvenia.wp42.contextmanager.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PositionTest {

	@Test
	public void positionFromLatitudeAndLongitudeHasItsWholeUtmForm() {
		Position p = new Position(59.97f, 10.70f, 10f, 2f);
		assertEquals(32, p.getUtmZoneNumber());
		assertTrue(p.toXMLString(), p.toXMLString().contains("<UtmZoneLetter>V</UtmZoneLetter>"));
	}
}
