/*
 * Stand-in server part: water, power and gas bills, game cards and QQ coins, the lucky draw. See StubServer.
 */
package com.zenrodor.stub;

import com.zenrodor.stub.StubServer.Call;

class BillsCardsModule implements StubServer.Module {

	private final StubServer s;

	BillsCardsModule(StubServer s) {
		this.s = s;
	}

	@Override
	public String answer(Call c) throws Exception {
		return null;
	}
}
