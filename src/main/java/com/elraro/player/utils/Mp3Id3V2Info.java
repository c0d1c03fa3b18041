/*
 * Checks the tag header, reads the whole tag body into memory, walks its frames with the size
 * rules of the tag's version and hands the first picture frame's body to readPicture, whose image
 * bytes getPicture decodes on demand.
 */
package com.elraro.player.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obbetia.framework.skysdk.logger.SkyLogger;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads the ID3v2 tag (versions 2.2 to 2.4) at the start of an MP3 file and keeps the image of its
 * first picture frame (APIC, or PIC in 2.2). A file without a tag has no picture.
 */
public class Mp3Id3V2Info {
	/** Image bytes of the first picture frame; null when there is none. */
	private byte[] picture;

	/**
	 * Seeks to the start of the file itself. Frames are read until padding (a zero byte) or the
	 * end of the tag.
	 */
	public Mp3Id3V2Info(RandomAccessFile file) throws IOException {
		file.seek(0);
		byte[] header = new byte[10];
		if (file.read(header) < 10 || header[0] != 'I' || header[1] != 'D' || header[2] != '3') {
			return;
		}
		int version = header[3];
		if (version < 2 || version > 4) {
			return;
		}
		int flags = header[5] & 0xff;
		// The tag size leaves out the 10-byte header; a size past the end of the file is cut short.
		int size = (int) Math.min(synchsafe(header, 6), file.length() - 10);
		byte[] tag = new byte[size];
		file.readFully(tag);

		int pos = 0;
		// Extended header (2.3 and 2.4): its size leaves out the 4 size bytes in 2.3 and counts
		// them in 2.4.
		if (version > 2 && (flags & 0x40) != 0 && size >= 4) {
			// A 2.3 size with its top bit set turns pos negative here, and the loop's pos >= 0
			// test then reads no frames.
			pos = version == 3 ? 4 + bigEndian(tag, 0, 4) : synchsafe(tag, 0);
		}

		int headerLength = version == 2 ? 6 : 10;
		String pictureId = version == 2 ? "PIC" : "APIC";
		// A zero first byte marks the padding after the last frame. Example, 2.3: a TIT2 frame at
		// pos 0 with size 20 moves pos to 10 for its body and then to 30 for the next header.
		while (pos >= 0 && pos + headerLength <= size && tag[pos] != 0) {
			String id = new String(tag, pos, headerLength == 6 ? 3 : 4, StandardCharsets.ISO_8859_1);
			int frameSize;
			if (version == 2) {
				frameSize = bigEndian(tag, pos + 3, 3);
			} else if (version == 3) {
				frameSize = bigEndian(tag, pos + 4, 4);
			} else {
				frameSize = synchsafe(tag, pos + 4);
			}
			pos += headerLength;
			// A zero or negative size, or one running past the end of the tag, ends the walk
			// instead of reading out of bounds.
			if (frameSize <= 0 || frameSize > size - pos) {
				break;
			}
			if (id.equals(pictureId)) {
				picture = readPicture(tag, pos, pos + frameSize, version);
				SkyLogger.d("ZC", ">ZC Local<  Mp3Id3V2Info picture bytes = " + (picture == null ? 0 : picture.length));
				break;
			}
			pos += frameSize;
		}
	}

	/**
	 * The cover decoded from the picture frame, or null when there is none or it cannot be
	 * decoded.
	 */
	public Bitmap getPicture() {
		if (picture == null) {
			return null;
		}
		// Decodes anew on each call; BitmapFactory gives null for bytes it cannot read.
		return BitmapFactory.decodeByteArray(picture, 0, picture.length);
	}

	/**
	 * Frame body: text encoding, MIME type (2.3/2.4, zero-terminated Latin-1) or 3-char image
	 * format (2.2), picture type, description, image bytes. The description ends with one zero
	 * byte in encodings 0 and 3, with two in the UTF-16 encodings 1 and 2.
	 */
	private static byte[] readPicture(byte[] tag, int start, int end, int version) {
		int encoding = tag[start];
		int pos = start + 1;
		if (version == 2) {
			pos += 3;
		} else {
			while (pos < end && tag[pos] != 0) {
				pos++;
			}
			pos++;
		}
		// picture type
		pos++;
		if (encoding == 1 || encoding == 2) {
			// UTF-16 text is scanned in 2-byte steps, so only an aligned pair of zero bytes ends
			// the description, not a zero byte inside a character.
			while (pos + 1 < end && (tag[pos] != 0 || tag[pos + 1] != 0)) {
				pos += 2;
			}
			pos += 2;
		} else {
			while (pos < end && tag[pos] != 0) {
				pos++;
			}
			pos++;
		}
		// No bytes left after the description means a frame without an image, given as null.
		return pos < end ? Arrays.copyOfRange(tag, pos, end) : null;
	}

	/** 4 bytes of 7 bits each, as in the tag header and 2.4 frame sizes. */
	private static int synchsafe(byte[] b, int off) {
		// Example: bytes 00 00 02 01 give 2 << 7 | 1 = 257.
		return ((b[off] & 0x7f) << 21) | ((b[off + 1] & 0x7f) << 14) | ((b[off + 2] & 0x7f) << 7) | (b[off + 3] & 0x7f);
	}

	private static int bigEndian(byte[] b, int off, int length) {
		int value = 0;
		for (int i = 0; i < length; i++) {
			value = (value << 8) | (b[off + i] & 0xff);
		}
		return value;
	}
}
