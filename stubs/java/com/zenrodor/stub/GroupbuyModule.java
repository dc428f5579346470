/*
 * Stand-in server part: group buying. See StubServer.
 */
package com.zenrodor.stub;

import com.zenrodor.stub.StubServer.Call;

class GroupbuyModule implements StubServer.Module {

	private final StubServer s;

	GroupbuyModule(StubServer s) {
		this.s = s;
	}

	@Override
	public String answer(Call c) throws Exception {
		return null;
	}
}
