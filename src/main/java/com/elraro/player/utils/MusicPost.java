/*
 * Reads embedded cover art from an audio file synchronously on the caller's thread. The file is
 * opened read-only and wrapped in an Mp3Id3V2Info, and the callback receives a null bitmap when an
 * IOException occurs or no info was built.
 */
package com.elraro.player.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MusicPost {
	public static void getMusicPost(final String path,OnMusicPostCompleted listener) {
		parserMp3(path, listener);
	}

	private static void parserMp3(final String path,OnMusicPostCompleted listener) {
		File file = new File(path);
		Mp3Id3V2Info info = null;
		Bitmap bmp = null;
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			byte[] buf = new byte[128];
			long offset = raf.length() - 128;
			raf.seek(offset);
			raf.read(buf);
			info = new Mp3Id3V2Info(raf);
		} catch (IOException e) {
			Log.e("rhb", "MusicPost parserMp3 error occured , reason = " + e.toString());
		}
		if (info != null) {
			bmp = info.getPicture();
		}
		listener.onCompleted(path, bmp);
	}

	public interface OnMusicPostCompleted {
		void onCompleted(final String path,Bitmap bmp);
	}
}
