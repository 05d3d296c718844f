/*
 * Runnable queued by SocialAgentManager.login(int) that starts the agent's login and passes the
 * reply to LoginCallback; an unregistered agent type does nothing.
 */
package com.wv.social;

import com.social.agent.SocialAgent;

public class LoginTask implements Runnable {

	public final int agentType;

	public LoginTask(SocialAgentManager manager, int agentType) {
		this.agentType = agentType;
	}

	@Override
	public void run() {
		SocialAgent agent = SocialAgentManager.getInstance().getAgent(agentType);
		if (agent != null) {
			agent.login(new LoginCallback(this));
		}
	}
}
