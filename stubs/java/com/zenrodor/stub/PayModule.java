/*
 * Stand-in server part: payments, mobile top-up and account recharge. See StubServer.
 */
package com.zenrodor.stub;

import com.zenrodor.stub.StubServer.Call;

class PayModule implements StubServer.Module {

	private final StubServer s;

	PayModule(StubServer s) {
		this.s = s;
	}

	@Override
	public String answer(Call c) throws Exception {
		return null;
	}
}
