/*
 * Runnable queued by SocialAgentManager.login(int, int) that calls the agent's loginWithType with
 * the stored login type and a LoginWithTypeCallback; nothing happens when no agent of agentType is
 * registered.
 */
package com.wv.social;

import com.social.agent.SocialAgent;

public class LoginWithTypeTask implements Runnable {

	public final int agentType, loginType;

	public LoginWithTypeTask(SocialAgentManager manager, int agentType, int loginType) {
		this.agentType = agentType;
		this.loginType = loginType;
	}

	@Override
	public void run() {
		SocialAgent agent = SocialAgentManager.getInstance().getAgent(agentType);
		if (agent != null) {
			agent.loginWithType(loginType, new LoginWithTypeCallback(this));
		}
	}
}
