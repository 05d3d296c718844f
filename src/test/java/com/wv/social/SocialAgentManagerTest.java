package com.wv.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.social.agent.PlainSocialAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.banner.EventData;
import app.bridge.RequestCallback;
import app.bridge.RequestData;
import app.core.util.SdkContext;

@RunWith(RobolectricTestRunner.class)
public class SocialAgentManagerTest {

	/** A plugin of the test's own, type 7, that keeps what reaches it. */
	public static class RecordingAgent extends PlainSocialAgent {
		public final List<Object> seen = new ArrayList<>();

		@Override
		public int getAgentType() {
			return 7;
		}

		@Override
		public void onResume(Activity activity) {
			seen.add(activity);
		}

		@Override
		public void share(HashMap<String, String> data, RequestCallback callback) {
			seen.add(data);
			super.share(data, callback);
		}

		@Override
		public void invite(HashMap<String, String> data, RequestCallback callback) {
			seen.add(data);
			super.invite(data, callback);
		}
	}

	private final List<EventData> game = new ArrayList<>();
	private final SocialAgentManager manager = SocialAgentManager.getInstance();

	@Subscribe
	public void onEvent(EventData data) {
		game.add(data);
	}

	@Before
	public void start() throws Exception {
		SdkContext.initialize(RuntimeEnvironment.getApplication());
		SocialAgentManager.getAgents(manager).clear();
		Method load = SocialAgentManager.class.getDeclaredMethod("loadAgent", String.class);
		load.setAccessible(true);
		load.invoke(manager, PlainSocialAgent.class.getName());
		load.invoke(manager, RecordingAgent.class.getName());
		EventBus.getDefault().register(this);
	}

	@After
	public void stop() {
		EventBus.getDefault().unregister(this);
	}

	@Test
	public void loginEndsNotSignedInAtTheGame() {
		manager.login(1);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, game.get(0).getCode());
		assertEquals(false, game.get(0).getArgs()[0]);
		assertEquals(0, manager.getUserInfo(1).size());
	}

	@Test
	public void signedInLoginAndUserInfoReachTheGame() {
		HashMap<String, String> info = new HashMap<>();
		info.put("nickname", "player");
		((PlainSocialAgent) manager.getAgent(1)).signIn(info);

		manager.login(1, 2);
		manager.updateUserInfo(1, 0);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, game.get(0).getCode());
		assertEquals(true, game.get(0).getArgs()[0]);
		assertEquals(1, game.get(1).getCode());
		assertEquals("{\"nickname\":\"player\"}", game.get(1).getArgs()[1]);
		assertEquals(info, manager.getLoginResult(1));
	}

	@Test
	public void shareAndInviteReachTheAgentNamedInTheirData() {
		HashMap<String, String> data = new HashMap<>();
		data.put("", "7");
		manager.share(data);
		manager.invite(data);
		manager.share(new HashMap<String, String>());
		shadowOf(Looper.getMainLooper()).idle();

		RecordingAgent agent = (RecordingAgent) manager.getAgent(7);
		assertEquals(2, agent.seen.size());
		assertSame(data, agent.seen.get(1));
		assertEquals(false, manager.inviteEnable(data));
	}

	@Test
	public void lifecycleReachesTheAgents() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		manager.activityOnResume(activity);

		assertEquals(1, ((RecordingAgent) manager.getAgent(7)).seen.size());
	}
}
