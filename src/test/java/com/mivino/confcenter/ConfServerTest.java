package com.mivino.confcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.mivino.confcenter.center.factory.ConfCenterFactory;
import com.mivino.confcenter.data.ChatMessage;
import com.mivino.confcenter.data.Member;
import com.mivino.confcenter.data.SC_Error;
import com.mivino.confcenter.data.SC_LoginType;
import com.mivino.confcenter.wbmgr.WhiteBoard;
import com.mivino.confcenter.wbmgr.WhiteBoardManager;
import com.mivino.conference.center.SC_Application;
import com.mivino.lang.KickoutRequest;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK stand-in as the app uses it: SC_Application's client and a second client from
 * ConfCenterFactory are two members on the in-process server read from directory.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfServerTest {
	private static final KickoutRequest EVERYONE = new KickoutRequest(0, 0);
	private static final KickoutRequest ERIN = new KickoutRequest(1, 2001);
	private final ArrayList<ConfCenterClient> clients = new ArrayList<ConfCenterClient>();

	@Before
	public void setUp() {
		ConfServer.reset();
	}

	@After
	public void tearDown() {
		for (ConfCenterClient c : clients) {
			c.release();
		}
	}

	private ConfCenterClient app() {
		clients.add(((SC_Application) RuntimeEnvironment.getApplication()).getConfCenter());
		return clients.get(clients.size() - 1);
	}

	private ConfCenterClient another() {
		clients.add(ConfCenterFactory.getInstance());
		return clients.get(clients.size() - 1);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Records each conference callback as its name followed by its arguments. */
	private static List<Object[]> record(ConfCenterClient client) {
		final List<Object[]> calls = new ArrayList<Object[]>();
		client.getConference().addListener((ConfCenterListener) Proxy.newProxyInstance(
				ConfCenterListener.class.getClassLoader(), new Class<?>[] { ConfCenterListener.class },
				(proxy, method, args) -> {
					if (method.getDeclaringClass() == Object.class) {
						return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
					}
					Object[] call = new Object[args.length + 1];
					call[0] = method.getName();
					System.arraycopy(args, 0, call, 1, args.length);
					calls.add(call);
					return null;
				}));
		return calls;
	}

	/** The calls of this name. */
	private static List<Object[]> of(List<Object[]> calls, String name) {
		List<Object[]> found = new ArrayList<Object[]>();
		for (Object[] call : calls) {
			if (call[0].equals(name)) {
				found.add(call);
			}
		}
		return found;
	}

	private static Object[] last(List<Object[]> calls, String name) {
		List<Object[]> found = of(calls, name);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	private static void login(ConfCenterClient c, String user, String password) {
		c.getConference().login("localhost", 8686, user, password, SC_LoginType.sgLoginByUserID);
		idle();
	}

	private static void enter(ConfCenterClient c, String user, long conference, String password) {
		login(c, user, user + "123");
		c.getConference().enterConference(conference, password);
		idle();
	}

	@Test
	public void loginIsAnsweredByAddressAccountAndPassword() {
		ConfCenterClient client = app();
		List<Object[]> calls = record(client);
		client.getConference().login("otherhost", 8686, "alice", "alice123", SC_LoginType.sgLoginByUserID);
		idle();
		login(client, "nobody", "alice123");
		login(client, "alice", "wrong");
		assertTrue(of(calls, "onConferenceListResult").isEmpty());
		login(client, "alice", "alice123");

		List<Object[]> results = of(calls, "onLoginResult");
		assertEquals(SC_Error.sgConnectionTimeout.ordinal(), results.get(0)[1]);
		assertEquals(SC_Error.sgInvalidUserID.ordinal(), results.get(1)[1]);
		assertEquals(SC_Error.sgUnknownCommand.ordinal(), results.get(2)[1]);
		assertEquals(SC_Error.sgSuccess.ordinal(), results.get(3)[1]);
		Object[] page = last(calls, "onConferenceListResult");
		assertEquals(SC_Error.sgSuccess.ordinal(), page[1]);
		assertEquals(5, ((List<?>) page[3]).size());
		assertEquals(true, page[5]);
		// The last page carries the whole list.
		client.getConference().requestConferenceList(5);
		idle();
		page = last(calls, "onConferenceListResult");
		assertEquals(7, ((List<?>) page[3]).size());
		assertEquals(false, page[5]);
	}

	@Test
	public void enteringTakesTheConferencePasswordAndRoom() {
		ConfCenterClient client = app();
		List<Object[]> calls = record(client);
		enter(client, "alice", 102, "wrong");
		assertEquals(SC_Error.sgErrorConfPassword.ordinal(), last(calls, "onLoginResult")[1]);
		assertNull(client.getConference().getMeeting());
		client.getConference().enterConference(104, "");
		idle();
		assertEquals(SC_Error.sgNotStart.ordinal(), last(calls, "onLoginResult")[1]);
		client.getConference().enterConference(105, "");
		idle();
		assertEquals(SC_Error.sgConfAttendeeOverFull.ordinal(), last(calls, "onLoginResult")[1]);
		assertTrue(of(calls, "onReconnected").isEmpty());

		client.getConference().enterConference(102, "review");
		idle();
		assertEquals(SC_Error.sgSuccess.ordinal(), last(calls, "onReconnected")[1]);
		assertEquals(102, client.getConference().getMeeting().conferenceId);
		assertEquals(2, client.getConference().getOnlineCount());
	}

	@Test
	public void canceledLoginIsDropped() {
		ConfCenterClient client = app();
		List<Object[]> calls = record(client);
		client.getConference().login("localhost", 8686, "alice", "alice123", SC_LoginType.sgLoginByUserID);
		client.getConference().setLoginCanceled(true);
		idle();
		assertTrue(calls.isEmpty());
	}

	@Test
	public void aSecondClientJoiningAndLeavingIsSeenByTheFirst() {
		ConfCenterClient first = app();
		List<Object[]> calls = record(first);
		enter(first, "alice", 101, "");
		ConfCenterClient second = another();
		enter(second, "bob", 101, "");
		KickoutRequest bob = second.getConference().getSelfId();

		Object[] joined = last(calls, "onMemberEvent");
		assertEquals(bob, joined[3]);
		assertEquals("Bob", ((Member) joined[4]).displayName);
		assertTrue(first.getConference().getMembers().contains(first.getConference().getMember(bob)));
		assertEquals(5, first.getConference().getOnlineCount());
		second.getConference().logout();
		idle();
		assertEquals(bob, last(calls, "onRequestNotify")[3]);
		assertNull(first.getConference().getMember(bob));
	}

	@Test
	public void chatOfASecondClientReachesTheFirst() {
		ConfCenterClient first = app();
		List<Object[]> calls = record(first);
		enter(first, "alice", 101, "");
		ConfCenterClient second = another();
		enter(second, "bob", 101, "");
		Conference bob = second.getConference();

		assertEquals(SC_Error.sgSuccess, bob.sendChatMessage(bob.getSelfId(), "hello :)", EVERYONE, true, true));
		// A whisper to another member does not reach the first.
		assertEquals(SC_Error.sgSuccess, bob.sendChatMessage(bob.getSelfId(), "psst", ERIN, false, false));
		idle();
		assertEquals(1, of(calls, "onChatMessage").size());
		ChatMessage message = (ChatMessage) last(calls, "onChatMessage")[2];
		assertEquals("hello :)", message.content);
		assertEquals("Bob", message.senderName);
		assertFalse(message.receiver.isSpecified());
		assertEquals(1, first.getConference().getChatMessages().size());
	}

	@Test
	public void onlyAnAdministratorGrantsTheDataRight() {
		ConfCenterClient admin = app();
		enter(admin, "carol", 101, "");
		ConfCenterClient member = another();
		List<Object[]> calls = record(member);
		enter(member, "bob", 101, "");
		Conference bob = member.getConference();

		bob.setOperDataAllowed(bob.getSelfId(), true);
		idle();
		assertEquals(0, bob.getSelf().statusFlags & 8);
		admin.getConference().setOperDataAllowed(bob.getSelfId(), true);
		idle();
		assertEquals(8, bob.getSelf().statusFlags & 8);
		Object[] push = last(calls, "onPushStateChanged");
		assertEquals(admin.getConference().getSelfId(), push[2]);
		assertEquals(true, push[3]);
		assertEquals(bob.getSelfId(), push[4]);
		assertEquals(bob.getSelfId(), last(calls, "onConfIdResult")[2]);
	}

	@Test
	public void talkWaitsForAnAdministratorWhereItIsNotFree() {
		ConfCenterClient member = app();
		List<Object[]> calls = record(member);
		enter(member, "bob", 102, "review");
		Conference bob = member.getConference();
		List<Integer> levels = new ArrayList<Integer>();
		member.getAudioControl().addListener((id, level) -> {
			if (id.equals(bob.getSelfId())) {
				levels.add(level);
			}
		});

		bob.setTalking(bob.getSelfId(), true);
		idle();
		assertEquals(1, bob.getSelf().statusFlags & 5);
		assertEquals((long) bob.getSelf().statusFlags, last(calls, "onRecordBegin")[2]);
		ConfCenterClient admin = another();
		enter(admin, "carol", 102, "review");
		admin.getConference().setSpeakAllowed(bob.getSelfId(), true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(4, bob.getSelf().statusFlags & 5);
		assertTrue(levels.get(levels.size() - 1) > 0);
	}

	@Test
	public void temporaryAdministratorNeedsTheAdministratorPassword() {
		ConfCenterClient client = app();
		List<Object[]> calls = record(client);
		enter(client, "alice", 101, "");
		client.getConference().setPassword("wrong");
		idle();
		assertEquals(SC_Error.sgErrorAdminPassword.ordinal(), last(calls, "onRequestResult")[1]);
		assertEquals(4, client.getConference().getSelf().adminPriv);
		client.getConference().setPassword("admin101");
		idle();
		assertEquals(SC_Error.sgSuccess.ordinal(), last(calls, "onRequestResult")[1]);
		assertEquals(2, client.getConference().getSelf().adminPriv);
		assertEquals(client.getConference().getSelf(), ((List<?>) last(calls, "onListReceived")[2]).get(0));
	}

	@Test
	public void aKickedOutMemberIsOut() {
		ConfCenterClient admin = app();
		List<Object[]> calls = record(admin);
		enter(admin, "carol", 101, "");
		ConfCenterClient member = another();
		List<Object[]> kicked = record(member);
		enter(member, "bob", 101, "");
		KickoutRequest bob = member.getConference().getSelfId();

		admin.getConference().kickOut(bob);
		idle();
		assertEquals(bob, last(calls, "onKickout")[2]);
		assertEquals(bob, last(kicked, "onKickout")[2]);
		assertNull(member.getConference().getMeeting());
		assertNull(admin.getConference().getMember(bob));
	}

	@Test
	public void theSameAccountElsewherePutsTheFirstOffLine() {
		ConfCenterClient first = app();
		List<Object[]> calls = record(first);
		enter(first, "alice", 101, "");
		enter(another(), "alice", 101, "");
		assertEquals(SC_Error.sgLoginByAnother.ordinal(), last(calls, "onLogout")[1]);
		assertNull(first.getConference().getMeeting());
	}

	@Test
	public void stoppingTheServerDisconnectsAndStartingReconnects() {
		ConfCenterClient client = app();
		List<Object[]> calls = record(client);
		enter(client, "alice", 101, "");
		Conference alice = client.getConference();
		ConfServer.stop();
		idle();
		assertEquals(SC_Error.sgConnectionTimeout.ordinal(), last(calls, "onDisconnected")[1]);
		assertEquals(SC_Error.sgConnectionTimeout, alice.sendChatMessage(alice.getSelfId(), "lost", EVERYONE, true, true));
		ConfServer.start();
		idle();
		assertEquals(2, of(calls, "onReconnected").size());
		assertEquals(alice.getSelf(), alice.getMember(alice.getSelfId()));
	}

	@Test
	public void anOpenVideoDeliversFramesUntilStopped() {
		ConfCenterClient client = app();
		List<Object[]> calls = record(client);
		enter(client, "alice", 101, "");
		List<byte[]> frames = new ArrayList<byte[]>();
		client.getVideoControl().addCameraListener((member, camera, rgb565, width, height) -> {
			if (member.equals(ERIN)) {
				assertEquals(width * height * 2, rgb565.length);
				frames.add(rgb565.clone());
			}
		});
		client.getConference().startVideo(ERIN, "", 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(frames.size() >= 4);
		assertEquals(1, client.getConference().getMember(ERIN).openedCameras);
		assertEquals((short) 0, last(calls, "onAudioFormat")[2]);
		byte[] frame = frames.get(0);
		assertEquals(frame[0], frame[frame.length - 2]);
		client.getConference().stopVideo(ERIN, 0);
		idle();
		int seen = frames.size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(seen, frames.size());
		assertEquals((short) 1, last(calls, "onAudioFormat")[2]);
	}

	@Test
	public void anUploadedPictureIsABoardOfEveryClient() throws Exception {
		ConfCenterClient admin = app();
		enter(admin, "carol", 101, "");
		ConfCenterClient member = another();
		enter(member, "bob", 101, "");
		WhiteBoardManager boards = member.getWhiteBoardManager();
		boards.uploadImage(new byte[] { 1, 2, 3 }, "a.jpg", "/sdcard/a.jpg", 1, 1);
		assertTrue(boards.getDocuments().isEmpty());
		admin.getConference().setOperDataAllowed(member.getConference().getSelfId(), true);
		idle();

		boards.uploadImage(new byte[] { 1, 2, 3 }, "a.jpg", "/sdcard/a.jpg", 1, 1);
		idle();
		WhiteBoard board = admin.getWhiteBoardManager().getCurrentWhiteBoard();
		assertEquals("a.jpg", board.getInfo().document.title);
		assertEquals(1, board.getPageCount());
		String path = new String(board.getCurrentPage().getItems().get(0).getImage().pathBytes);
		assertEquals(3, new File(Environment.getExternalStorageDirectory().getPath() + path).length());
		boards.removeDocument(boards.getCurrentWhiteBoard());
		assertTrue(admin.getWhiteBoardManager().getDocuments().isEmpty());
	}
}
