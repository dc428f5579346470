/*
 * Stand-in server part: the user centre and in-site letters. See StubServer.
 */
package com.zenrodor.stub;

import com.zenrodor.stub.StubServer.Call;

class UserCentreModule implements StubServer.Module {

	private final StubServer s;

	UserCentreModule(StubServer s) {
		this.s = s;
	}

	@Override
	public String answer(Call c) throws Exception {
		return null;
	}
}
