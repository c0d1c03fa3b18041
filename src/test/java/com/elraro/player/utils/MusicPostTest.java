/*
 * Builds small MP3 images in memory, writes each to a temporary file and checks the bitmap that
 * MusicPost.getMusicPost hands to its callback for that path. picture makes a picture frame body,
 * frame puts the header of the given ID3v2 version in front of it, and mp3 wraps the frames in a
 * tag header followed by padding and zero bytes. coverOf reads the cover field straight after the
 * call, so the checks expect the callback to have run by the time getMusicPost returns.
 */
package com.elraro.player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

/** The cover of an MP3 from its ID3v2 tag. */
@RunWith(RobolectricTestRunner.class)
public class MusicPostTest {
	/** A 3x2 PNG. */
	private static final byte[] COVER = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGP4z8AAQQxwFgBB0gX7h/C5SAAAAABJRU5ErkJggg==");

	/**
	 * Set only by the callback. JUnit gives each test a fresh instance, but within a test this
	 * field keeps the previous bitmap. The null checks therefore pass only if the callback is
	 * called with null, not skipped.
	 */
	private Bitmap cover;

	@Test
	public void givesTheCoverOfAnMp3WithAPictureAndNullWithout() throws Exception {
		assertEquals(3, coverOf(mp3(3, frame(3, "APIC", picture(3, 0, "image/png", "cover")))).getWidth());
		assertNull(coverOf(mp3(3, frame(3, "TIT2", "\0Song".getBytes(StandardCharsets.ISO_8859_1)))));
		// Only zero bytes, so there is no ID3 header at all.
		assertNull(coverOf(new byte[400]));
	}

	@Test
	public void readsThePictureFramesOfVersions22And24() throws Exception {
		// 2.2: PIC with a 3-letter image format.
		assertEquals(3, coverOf(mp3(2, frame(2, "PIC", picture(2, 0, "PNG", "")))).getWidth());
		// 2.4: a UTF-16 description long enough that the frame size must be read as synchsafe.
		String description = "a long description of the front cover of this album";
		// 2 is the height of the cover, so the image bytes must be found after the UTF-16
		// description.
		assertEquals(2, coverOf(mp3(4, frame(4, "APIC", picture(4, 1, "image/png", description)))).getHeight());
	}

	private Bitmap coverOf(byte[] file) throws Exception {
		File mp3 = File.createTempFile("song", ".mp3");
		Files.write(mp3.toPath(), file);
		MusicPost.getMusicPost(mp3.getPath(), (path, bmp) -> cover = bmp);
		return cover;
	}

	// Picture frame body: encoding, MIME (or 2.2 format), picture type 3, description, image.
	private static byte[] picture(int version, int encoding, String mime, String description) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(encoding);
		body.write(mime.getBytes(StandardCharsets.ISO_8859_1));
		// Only versions above 2.2 end the MIME type with a zero byte; the 2.2 format is a fixed
		// three letters with no terminator.
		if (version > 2)
			body.write(0);
		body.write(3);
		// Java's UTF-16 encoder writes a byte-order mark before the text, and the text ends with
		// two zero bytes. The Latin-1 branch ends with one, which an empty description still gets.
		if (encoding == 1) {
			body.write(description.getBytes(StandardCharsets.UTF_16));
			body.write(new byte[2]);
		} else {
			body.write(description.getBytes(StandardCharsets.ISO_8859_1));
			body.write(0);
		}
		body.write(COVER);
		return body.toByteArray();
	}

	private static byte[] frame(int version, String id, byte[] body) throws Exception {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(id.getBytes(StandardCharsets.ISO_8859_1));
		int size = body.length;
		// The bytes after the id differ by version. 2.2 has a 3-byte big-endian size and no flags.
		// 2.3 has a 4-byte big-endian size and two flag bytes. 2.4 has a synchsafe size of 7 bits
		// per byte, with the top byte left 0. A size of 200 gives 0,0,0,200 in 2.3 but 0,0,1,72 in
		// 2.4.
		if (version == 2)
			frame.write(new byte[] {(byte) (size >> 16), (byte) (size >> 8), (byte) size});
		else if (version == 3)
			frame.write(new byte[] {(byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size, 0, 0});
		else
			frame.write(new byte[] {0, (byte) (size >> 14 & 0x7f), (byte) (size >> 7 & 0x7f), (byte) (size & 0x7f), 0, 0});
		frame.write(body);
		return frame.toByteArray();
	}

	// The tag (synchsafe size, padded), some audio and the 128 bytes of an ID3v1 tail.
	private static byte[] mp3(int version, byte[] frames) throws Exception {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		// The 16 padding bytes written below count into the tag size, which excludes the 10-byte
		// header. Header plus size therefore ends exactly where the 300 audio bytes begin.
		int size = frames.length + 16;
		file.write(new byte[] {'I', 'D', '3', (byte) version, 0, 0, 0, (byte) (size >> 14 & 0x7f), (byte) (size >> 7 & 0x7f), (byte) (size & 0x7f)});
		file.write(frames);
		file.write(new byte[16 + 300 + 128]);
		return file.toByteArray();
	}
}
