/*
 * Sends push broadcasts to GTPushReceiver through Robolectric and checks two outcomes. A client id
 * is stored in Global.ClientId at once but is sent to the server's device list only for a
 * logged-in member. Payload JSON either notifies GeTuiMsgCache observers or is dropped. Every test
 * goes through broadcast, which builds the intent, sends it and then lets the app settle, so the
 * assertions see what the receiver started. Each test begins logged out with an empty client id.
 */
package com.elrilor.xxgy.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.global.cache.GeTuiMsgCache;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.general.push.GTPushReceiver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Job 8: GeTui broadcasts to GTPushReceiver: client id -> device registration, payloads -> GeTuiMsgCache observers. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	@Before
	public void loggedOut() {
		// Logout and the empty client id reset state that outlives a single test, so a client id
		// left by an earlier test cannot satisfy the assertions below.
		UserCache.logout(RuntimeEnvironment.getApplication());
		Global.ClientId = "";
	}

	/** What the GeTui service sends to the app's receiver. */
	private static void broadcast(int action, String key, Object value) {
		// The explicit intent reaches only GTPushReceiver, and the int "action" extra is what the
		// receiver branches on.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GTPushReceiver.class).putExtra("action", action);
		// A String value goes out alone. A byte[] value also carries taskid and messageid extras.
		// A null value sends only the action, which is how the empty-payload case is built.
		if (value instanceof String) {
			intent.putExtra(key, (String) value);
		} else if (value != null) {
			intent.putExtra(key, (byte[]) value).putExtra("taskid", "T1").putExtra("messageid", "M1");
		}
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// The wait lets the receiver and any work it starts run before the caller asserts.
		AppDriver.settle(200);
	}

	private static void payload(String json) {
		// The payload travels as UTF-8 bytes, so it takes the byte[] branch of broadcast.
		broadcast(10001, "payload", json.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void clientIdIsRegisteredForTheMemberOnceLoggedIn() {
		AppDriver.startToMain();
		broadcast(10002, "clientid", "CID-PUSH-1");
		// The id is stored at once, even though nobody is logged in yet.
		assertEquals("CID-PUSH-1", Global.ClientId);
		// 未登录：不保存设备
		AppDriver.settle(500);
		// Even after a further wait the server has no entry, which shows a logged-out client id is
		// not sent.
		assertFalse(AppDriver.serverData("devices").contains("CID-PUSH-1"));

		AppDriver.login("13800138000", "123456");
		// Logging in sends the stored id, and the server records it as a "phone":"clientid" pair.
		AppDriver.waitFor(() -> AppDriver.serverData("devices").contains("\"13800138000\":\"CID-PUSH-1\""));

		// 已登录时收到新的 clientid：立即保存
		broadcast(10002, "clientid", "CID-PUSH-2");
		AppDriver.waitFor(() -> AppDriver.serverData("devices").contains("\"13800138000\":\"CID-PUSH-2\""));
	}

	@Test
	public void aPushMessageUpdatesTheGroupBadgeOnTheMainScreen() {
		Activity main = AppDriver.startToMain();
		AppDriver.login("13900139000", "654321");
		View badge = main.findViewById(R.id.MenuGroupPoint);
		// The badge must start hidden, or the waitFor below would pass without the push.
		assertFalse(badge.isShown());
		payload("{\"result\":\"4\",\"msg\":\"有人回复了你的晒单\"}");
		// 服务器按会员参加的团数答团购消息数（13900139000 在 8888 团）
		AppDriver.waitFor(badge::isShown);
	}

	@Test
	public void payloadKindsDecideWhichMessageTheObserversGet() {
		final List<String> got = new ArrayList<>();
		// The observer is registered under the key "PushTest". The finally block registers null
		// under the same key so that later tests do not keep appending to this list, even when an
		// assertion fails.
		GeTuiMsgCache.AddGeTuiMsgObserver("PushTest", got::add);
		try {
			payload("{\"result\":\"2\"}");
			payload("{\"result\":\"3\"}");
			payload("{\"result\":\"5\"}");
			payload("{\"result\":\"4\"}");
			// 未知类型、非数字、缺 result：谁也不通知
			payload("{\"result\":\"9\"}");
			payload("{\"result\":\"abc\"}");
			payload("{\"msg\":\"hello\"}");
			broadcast(10001, "payload", null);
			// Results 2, 3 and 5 each give "msg", and 4 gives "show". The four bad broadcasts add
			// nothing, so eight broadcasts yield four entries in arrival order.
			assertEquals("[msg, msg, msg, show]", got.toString());
		} finally {
			GeTuiMsgCache.AddGeTuiMsgObserver("PushTest", null);
		}
	}
}
