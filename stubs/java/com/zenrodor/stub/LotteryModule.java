/*
 * Stand-in server part: the lottery server (bets, plans, records, prizes). See StubServer.
 */
package com.zenrodor.stub;

import com.zenrodor.stub.StubServer.Call;

class LotteryModule implements StubServer.Module {

	private final StubServer s;

	LotteryModule(StubServer s) {
		this.s = s;
	}

	@Override
	public String answer(Call c) throws Exception {
		return null;
	}
}
