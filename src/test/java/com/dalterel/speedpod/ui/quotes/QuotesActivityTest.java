/*
 * Drives QuotesActivity under Robolectric against a local AppServer, which is started before each
 * test and stopped after it. Quotes are created through the same client tasks the app uses: a
 * member update comes first, then the quote post. The activity is then opened with a ChannelItem
 * extra. Each test waits until the progress view is gone before it reads any rows. The tests cover
 * the toast for an empty item, the write panel and its 400-character limit, where the author
 * button leads, and how talk messages are kept apart from plain quotes and shown in the message
 * box.
 */
package com.dalterel.speedpod.ui.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.sync.ChannelItemQuoteTask;
import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.shared.model.impl.ChannelItemQuoteBase;
import com.evtetro.simplegae.async.MemberActionTask;
import com.evtetro.simplegae.model.action.ActionType;
import com.evtetro.simplegae.util.SetupConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;
import stubs.server.Result;

@RunWith(RobolectricTestRunner.class)
public class QuotesActivityTest {
	private AppServer server;
	private Context context;
	private SharedPreferences prefs;
	/**
	 * The package name serves as the channel GUID, and the package name plus ".top" as the item
	 * GUID, for the items these tests use.
	 */
	private String pkg;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		context = RuntimeEnvironment.getApplication();
		prefs = SetupConfig.getPreferences(context);
		pkg = context.getPackageName();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds the intent the activity reads. The GUID may be the normal item, null for the message
	 * box, or a nickname for a talk.
	 */
	private Intent intentFor(String guid) {
		ChannelItem item = new ChannelItem();
		item.setChannelGuid(pkg);
		item.setGuid(guid);
		return new Intent(context, QuotesActivity.class).putExtra("com.dalterel.speedpod.ChannelItem", item);
	}

	private QuotesActivity open(Intent intent) {
		// Clears earlier toasts, so that getTextOfLatestToast only sees toasts shown after this
		// activity opens.
		ShadowToast.reset();
		return Robolectric.buildActivity(QuotesActivity.class, intent).setup().get();
	}

	private static ChannelItemQuoteBase row(QuotesActivity activity, int i) {
		// Reads the adapter's model object rather than a row view, so the assertions check the
		// loaded quote data.
		return (ChannelItemQuoteBase) ((ListView) activity.findViewById(IdResources.quoteList)).getAdapter().getItem(i);
	}

	private static void waitForLoad(QuotesActivity activity) throws Exception {
		// Loading has ended once the progress view is GONE. Rows read before that point may not
		// hold the server's data yet.
		AppServer.waitFor(() -> activity.findViewById(IdResources.loadingProgress).getVisibility() == View.GONE);
	}

	/** Becomes a member with this nickname and writes one quote on the app-wide item. */
	private String memberWrites(String nick, String text) throws Exception {
		SimpleMemberBase member = new SimpleMemberBase();
		member.setNickName(nick);
		MemberActionTask update = new MemberActionTask(context, ActionType.Update);
		update.setMember(member);
		Result updated = new Result();
		// The member update must finish before the quote is posted, so that the quote carries this
		// member's nickname.
		update.startAsync(updated);
		assertTrue(updated.await());
		ChannelItemQuoteBase quote = new ChannelItemQuoteBase();
		quote.setChannelGuid(pkg);
		quote.setGuid(pkg + ".top");
		quote.setQuote(text);
		ChannelItemQuoteTask task = new ChannelItemQuoteTask(context, ActionType.Create);
		task.setQuote(quote);
		Result posted = new Result();
		task.startAsyncWith(null, posted);
		assertTrue(posted.await());
		// Reads the member name that the update stored, then clears every preference so that
		// whatever runs next acts as a new user with no name. commit writes synchronously, so the
		// clear is done before the method returns.
		String name = prefs.getString(SimpleMemberBase.NAME, null);
		prefs.edit().clear().commit();
		return name;
	}

	@Test
	public void emptyItemSaysNoNotesYetAndRefreshLoadsWhatWasWritten() throws Exception {
		QuotesActivity activity = open(intentFor(pkg + ".top"));
		waitForLoad(activity);
		// An item with no quotes shows this toast once loading ends. Even so, the list is not
		// empty: its first row still carries an author nickname, which the next line checks.
		assertEquals("No Notes yet? Be the first to write!", ShadowToast.getTextOfLatestToast());
		assertEquals("George", row(activity, 0).getAuthorNickname());

		memberWrites("Carol", "Listen daily");
		// Refresh loads from the server again, and the quote just written is expected as the first
		// row.
		shadowOf(activity).clickMenuItem(IdResources.menuRefresh);
		AppServer.waitFor(() -> "Listen daily".equals(row(activity, 0).getQuote()));
		assertEquals("Carol", row(activity, 0).getAuthorNickname());
	}

	@Test
	public void writePanelPostsOneTo400CharactersAndTheQuoteShowsAfterReload() throws Exception {
		QuotesActivity activity = open(intentFor(pkg + ".top"));
		waitForLoad(activity);
		View panel = activity.findViewById(IdResources.quoteWritePanel);
		assertEquals(View.GONE, panel.getVisibility());
		shadowOf(activity).clickMenuItem(IdResources.menuWrite);
		assertEquals(View.VISIBLE, panel.getVisibility());

		EditText input = activity.findViewById(IdResources.quoteInput);
		Button post = activity.findViewById(IdResources.postButton);
		TextView counter = activity.findViewById(IdResources.quoteCounter);
		// new char[401] is filled with '\0', which is then replaced by 'x', giving 401 characters.
		// The counter shows 400 minus the length, which is -1 here, and posting is disabled.
		input.setText(new String(new char[401]).replace('\0', 'x'));
		assertEquals("-1", counter.getText().toString());
		assertFalse(post.isEnabled());

		// Text made only of spaces is not sent: the post button stays visible and the server holds
		// no quote.
		input.setText("   ");
		post.performClick();
		assertEquals(View.VISIBLE, post.getVisibility());
		assertTrue(server.api.quotes.isEmpty());

		input.setText("Hello pod");
		// Under the limit the counter shows the remaining count over 400. "Hello pod" has 9
		// characters, so 400 - 9 = 391.
		assertEquals("391/400", counter.getText().toString());
		post.performClick();
		// A successful post shows the Success toast, hides the panel and empties the input.
		AppServer.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals("", input.getText().toString());

		shadowOf(activity).clickMenuItem(IdResources.menuRefresh);
		AppServer.waitFor(() -> "Hello pod".equals(row(activity, 0).getQuote()));
		// No member was set up in this test, so the author of the quote is expected to show as
		// guest.
		assertEquals("guest", row(activity, 0).getAuthorNickname());
	}

	@Test
	public void authorButtonOpensTalkWithANicknameElseTheAccountScreen() throws Exception {
		// memberWrites clears the preferences, so no nickname is stored when the author button is
		// pressed. The button therefore shows a prompt, and confirming it starts EditAccount.
		memberWrites("Carol", "Talk to me");
		QuotesActivity activity = open(intentFor(pkg + ".top"));
		waitForLoad(activity);
		ListView list = activity.findViewById(IdResources.quoteList);
		View rowView = list.getAdapter().getView(0, null, list);
		rowView.findViewById(IdResources.quoteMenuButton).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted to the main looper before the started activity is
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("com.evtetro.simplegae.ui.member.EditAccount",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Once a nickname is stored, the same button starts a talk QuotesActivity straight away.
		// The talk flag and the quote author's nickname go in as extras.
		prefs.edit().putString(SimpleMemberBase.NICKNAME, "Dan").commit();
		rowView = list.getAdapter().getView(0, null, list);
		rowView.findViewById(IdResources.quoteMenuButton).performClick();
		Intent talk = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuotesActivity.class.getName(), talk.getComponent().getClassName());
		assertTrue(talk.getBooleanExtra("quotes.type.talk", false));
		assertEquals("Carol", talk.getStringExtra("quotes.type.talk.nick"));
	}

	@Test
	public void talkMessagesReachThePartnerOnlyAndShowInTheirMyBox() throws Exception {
		// Both members post a plain quote on the item, so the item holds two quotes. Their member
		// names are kept so the test can switch identity later.
		String carol = memberWrites("Carol", "Plain note");
		String dan = memberWrites("Dan", "Another note");
		// Acts as the second member by putting back that member's name and nickname in
		// preferences.
		prefs.edit().putString(SimpleMemberBase.NAME, dan).putString(SimpleMemberBase.NICKNAME, "Dan").commit();

		// For a talk, the item GUID is the partner's nickname, and the talk extras select talk
		// mode.
		Intent talk = intentFor("Carol").putExtra("quotes.type.talk", true).putExtra("quotes.type.talk.nick", "Carol");
		QuotesActivity activity = open(talk);
		waitForLoad(activity);
		assertEquals("Talk Beta: Carol", activity.getTitle().toString());
		shadowOf(activity).clickMenuItem(IdResources.menuWrite);
		((EditText) activity.findViewById(IdResources.quoteInput)).setText("Hi Carol");
		activity.findViewById(IdResources.postButton).performClick();
		AppServer.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));

		// Switches to the partner's identity. The message box is opened with a null item GUID and
		// the mybox flag.
		prefs.edit().putString(SimpleMemberBase.NAME, carol).putString(SimpleMemberBase.NICKNAME, "Carol").commit();
		QuotesActivity box = open(intentFor(null).putExtra("quotes.type.mybox", true));
		// The box must hold exactly the one talk message. Waiting on the row count as well as the
		// progress view makes sure that row is there before it is read.
		AppServer.waitFor(() -> box.findViewById(IdResources.loadingProgress).getVisibility() == View.GONE
				&& ((ListView) box.findViewById(IdResources.quoteList)).getAdapter().getCount() == 1);
		assertEquals("MessageBox", box.getTitle().toString());
		assertEquals("Hi Carol", row(box, 0).getQuote());
		assertEquals("Dan", row(box, 0).getAuthorNickname());

		// the plain list of the item does not show talk messages
		QuotesActivity plain = open(intentFor(pkg + ".top"));
		waitForLoad(plain);
		// The count of 2 is the two plain quotes written at the start of this test.
		assertEquals(2, ((ListView) plain.findViewById(IdResources.quoteList)).getAdapter().getCount());
	}
}
