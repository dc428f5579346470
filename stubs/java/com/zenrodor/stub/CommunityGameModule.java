/*
 * Stand-in server part: the community game server (points games). See StubServer.
 */
package com.zenrodor.stub;

import com.zenrodor.stub.StubServer.Call;

class CommunityGameModule implements StubServer.Module {

	private final StubServer s;

	CommunityGameModule(StubServer s) {
		this.s = s;
	}

	@Override
	public String answer(Call c) throws Exception {
		return null;
	}
}
