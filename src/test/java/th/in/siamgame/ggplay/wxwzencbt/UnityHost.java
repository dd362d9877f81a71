// The start: does Unity's part. It starts MainActivity and calls what -Dunity.calls names, as the game's scripts
// do ("Name arg|arg;Name"; arguments not given are empty strings), then prints what the app did.
package th.in.siamgame.ggplay.wxwzencbt;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	@Test
	public void run() throws Exception {
		// Each log line goes to standard output as it is written, so SDK logs appear between the
		// per-call summaries.
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Robolectric's activity doesn't ask its window for the focused view
		shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
		// An unset property yields one empty name, which matches no method, so orElseThrow fails.
		// Example: Recharge gold&300&cb;QuitGame calls Recharge("gold&300&cb") and then
		// QuitGame("").
		for (String call : System.getProperty("unity.calls", "").split(";")) {
			// Clearing the log, toast and dialog shadows before each call means the printed log,
			// toast and dialog come from this call alone.
			ShadowLog.clear();
			ShadowToast.reset();
			ShadowAlertDialog.reset();
			String[] parts = call.trim().split(" ", 2), given = parts.length > 1 ? parts[1].split("\\|") : new String[0];
			// Only methods declared in MainActivity itself are searched, and the first one found
			// with that name is used, whatever its parameter count.
			Method method = Arrays.stream(MainActivity.class.getDeclaredMethods())
					.filter(m -> m.getName().equals(parts[0])).findFirst().orElseThrow();
			// Every parameter gets a String, so a method with any other parameter type fails in
			// invoke; extra given arguments are dropped.
			String[] args = new String[method.getParameterCount()];
			Arrays.setAll(args, i -> i < given.length ? given[i] : "");
			method.setAccessible(true);
			Object result = method.invoke(activity, (Object[]) args);
			// Idling runs the work the call posted to the main thread before its results are
			// printed.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("> " + parts[0] + "(" + String.join(", ", args) + ") = " + result);
			for (ShadowLog.LogItem sent : ShadowLog.getLogsForTag("Unity")) {
				System.out.println("  to Unity: " + sent.msg);
			}
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null) {
				System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
			}
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				System.out.println("  started: " + started.toUri(0));
			}
		}
	}
}
