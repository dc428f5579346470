/*
 * Stand-in server part: train timetables and show tickets. See StubServer.
 */
package com.zenrodor.stub;

import com.zenrodor.stub.StubServer.Call;

class TrainShowModule implements StubServer.Module {

	private final StubServer s;

	TrainShowModule(StubServer s) {
		this.s = s;
	}

	@Override
	public String answer(Call c) throws Exception {
		return null;
	}
}
