/*
 * Stand-in server part: cinema.php (cinema tickets). See StubServer.
 */
package com.zenrodor.stub;

import com.zenrodor.stub.StubServer.Call;

class CinemaModule implements StubServer.Module {

	private final StubServer s;

	CinemaModule(StubServer s) {
		this.s = s;
	}

	@Override
	public String answer(Call c) throws Exception {
		return null;
	}
}
