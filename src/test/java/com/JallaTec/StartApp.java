/*
 * Starts MainActivity against a fresh copy of the server's sample data and prints what the main
 * screen shows: the main_doctor text, the five tab labels with an unread marker, the two waiting
 * tabs' titles and the settings entries. It rebuilds target/start-data on every run and points
 * phmsnet.data at it before the activity starts. It waits until both waiting titles end in ")",
 * that is until their counts have loaded, before printing them.
 */
package com.JallaTec;

import static com.JallaTec.Fragment.MainActivityTest.startMain;
import static com.JallaTec.Fragment.MainActivityTest.waitFor;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.JallaTec.Fragment.MainActivity;
import com.JallaTec.Fragment.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The README's start: MainActivity under Robolectric against a copy of the stand-in server's
 * sample data (stubs/sample, copied to target/start-data), printing what the main screen shows.
 * Run by `mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(PhmsNetTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Path sample = Paths.get("stubs/sample");
		Path data = Paths.get("target/start-data");
		if (Files.exists(data)) {
			try (Stream<Path> old = Files.walk(data)) {
				// Reverse path order deletes children before their folders, because File.delete
				// does nothing to a directory that is not empty.
				old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		try (Stream<Path> paths = Files.walk(sample)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				// Files.walk lists each folder before its contents, so every folder exists before
				// its files are copied. The first entry is sample itself: its relative path is
				// empty, so it resolves to data, and copying a directory makes an empty one.
				Files.copy(p, data.resolve(sample.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// The server's data is looked up from this property, so it must be set before startMain.
		System.setProperty("phmsnet.data", data.toAbsolutePath().toString());

		MainActivity activity = startMain();
		System.out.println("Doctor: " + text(activity.findViewById(R.id.main_doctor)));
		StringBuilder tabs = new StringBuilder("Tabs:");
		for (int id : new int[] { R.id.main_tab_waiting, R.id.main_tab_downloading, R.id.main_tab_history,
				R.id.main_tab_review, R.id.main_tab_message }) {
			tabs.append("  ").append(text(activity.findViewById(id)));
		}
		// imageview_unreadmsg is a static field, so it is read only after startMain has built the
		// activity.
		if (MainActivity.imageview_unreadmsg.getVisibility() == View.VISIBLE) {
			tabs.append(" (unread)");
		}
		System.out.println(tabs);

		// The waiting lists put their counts in the titles once they are loaded
		PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
		waitFor(() -> pages.getPageTitle(0).toString().endsWith(")") && pages.getPageTitle(1).toString().endsWith(")"));
		System.out.println("Waiting tabs:  " + pages.getPageTitle(0) + "  " + pages.getPageTitle(1));
		System.out.println("Entries:  " + text(activity.findViewById(R.id.main_search)) + "  "
				+ text(activity.findViewById(R.id.main_set_photo)) + "  " + text(activity.findViewById(R.id.main_set_info))
				+ "  " + text(activity.findViewById(R.id.main_set_pwd)) + "  " + text(activity.findViewById(R.id.main_set_title)));
	}

	private static String text(View view) {
		// Every id passed here must be a TextView: any other view throws ClassCastException, and
		// an id that is not found gives a NullPointerException.
		return ((TextView) view).getText().toString();
	}
}
