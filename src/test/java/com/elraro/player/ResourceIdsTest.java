/*
 * Reads the R.java that aapt generated, takes each nested class block and each int field with a
 * hex value in it, and checks that both the app's R and com.obbetia.commen.ui.R give that field
 * the same value.
 */
package com.elraro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Every resource that aapt links keeps the id that the checked-in R classes give it. */
public class ResourceIdsTest {

	@Test
	public void aaptGivesEachResourceTheIdOfTheCheckedInR() throws Exception {
		String aapt = new String(Files.readAllBytes(Paths.get("target/aapt-gen/com/elraro/player/R.java")), "UTF-8");
		// A block ends at a brace indented four spaces, which closes a nested class.
		Matcher type = Pattern.compile("class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(aapt);
		int checked = 0;
		while (type.find()) {
			// int[] styleable arrays do not fit "int " and are skipped.
			Matcher id = Pattern.compile("int (\\w+)=(0x[0-9a-f]+);").matcher(type.group(2));
			while (id.find()) {
				int value = Integer.decode(id.group(2));
				for (Class<?> r : new Class<?>[] {R.class, com.obbetia.commen.ui.R.class}) {
					Class<?> kind = Class.forName(r.getName() + "$" + type.group(1));
					assertEquals(r.getName() + "." + type.group(1) + "." + id.group(1), value, kind.getField(id.group(1)).getInt(null));
				}
				checked++;
			}
		}
		// Fails if the patterns matched almost nothing, since a test with no comparisons would
		// otherwise pass.
		assertTrue(checked > 90);
	}
}
