/*
 * Stand-in server part: the mall (shop, goods, cart, delivery, orders). See StubServer.
 */
package com.zenrodor.stub;

import com.zenrodor.stub.StubServer.Call;

class MallModule implements StubServer.Module {

	private final StubServer s;

	MallModule(StubServer s) {
		this.s = s;
	}

	@Override
	public String answer(Call c) throws Exception {
		return null;
	}
}
