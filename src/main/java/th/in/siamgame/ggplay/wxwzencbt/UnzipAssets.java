/*
 * Copies a packaged asset path out to the file system, recursing through folders and streaming
 * each file in 8 KB chunks. The catch sits inside each recursive call, so an IOException is logged
 * and ends only the copy it happened in, and the other children still get copied.
 */
package th.in.siamgame.ggplay.wxwzencbt;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UnzipAssets {
	// Copies the asset goal (a file, or a folder with all it holds) to the path target
	public static void copyAssetsToSdCard(Context context, String goal, String target) {
		AssetManager assets = context.getAssets();
		try {
			String[] children = assets.list(goal);
			// A plain file lists no children, so it falls through to open; for a missing goal,
			// open throws before any file or folder is made.
			if (children != null && children.length > 0) {
				new File(target).mkdirs();
				for (String child : children) {
					copyAssetsToSdCard(context, goal + "/" + child, target + "/" + child);
				}
				return;
			}
			InputStream in = assets.open(goal);
			File file = new File(target);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			Log.e("UnzipAssets", "copy " + goal + " to " + target + " failed", e);
		}
	}
}
