/*
 * Stand-in server part: plane tickets. See StubServer.
 */
package com.zenrodor.stub;

import com.zenrodor.stub.StubServer.Call;

class PlaneModule implements StubServer.Module {

	private final StubServer s;

	PlaneModule(StubServer s) {
		this.s = s;
	}

	@Override
	public String answer(Call c) throws Exception {
		return null;
	}
}
