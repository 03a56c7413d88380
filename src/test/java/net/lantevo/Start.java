package net.lantevo;

import android.widget.ListView;

import net.desi24.portugalsatellite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: MainActivity on Robolectric against the stub web service, printing its first screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		App app = new App();
		try {
			ListView senders = (ListView) app.activity.findViewById(R.id.channels_ListView);
			// Rows can only be read once the list has an adapter.
			App.waitFor("the senders", () -> senders.getAdapter() != null);
			System.out.println("Title: " + app.title());
			for (String sender : App.rows(senders, R.id.Name_Channel_TextView))
				System.out.println("Sender: " + sender);
		} finally {
			// Runs even when the wait or a row read throws.
			app.close();
		}
	}
}
