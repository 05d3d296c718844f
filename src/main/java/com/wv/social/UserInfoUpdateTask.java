/*
 * Runnable queued by SocialAgentManager.updateUserInfo(int, int) that picks the update call by
 * updateType. A value of 0 uses updateUserInfo with a ResetInfoCallback; any other value uses
 * updateUserInfoWithType with a ResetInfoFallbackCallback.
 */
package com.wv.social;

import com.social.agent.SocialAgent;

public class UserInfoUpdateTask implements Runnable {

	public final int agentType, updateType;

	public UserInfoUpdateTask(SocialAgentManager manager, int agentType, int updateType) {
		this.agentType = agentType;
		this.updateType = updateType;
	}

	@Override
	public void run() {
		SocialAgent agent = SocialAgentManager.getInstance().getAgent(agentType);
		if (agent != null) {
			switch (updateType) {
			case 0:
				agent.updateUserInfo(new ResetInfoCallback(this));
				break;

			default:
				agent.updateUserInfoWithType(new ResetInfoFallbackCallback(this), updateType);
				break;
			}
		}
	}
}
