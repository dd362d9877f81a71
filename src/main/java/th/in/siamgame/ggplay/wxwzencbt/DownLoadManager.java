/*
 * Process-wide singleton that hands a local APK file to the system package installer. init must
 * supply a Context before downLoadAndInstall, which starts the viewing activity through it;
 * nothing is downloaded here.
 */
package th.in.siamgame.ggplay.wxwzencbt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DownLoadManager {
	private static DownLoadManager INSTANCE = new DownLoadManager();
	private Context mContext;

	public static DownLoadManager getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
	}

	// Opens the given local APK path with the package installer
	protected void downLoadAndInstall(final String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required when starting an activity from a Context that is not an Activity,
		// such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + filePath),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
