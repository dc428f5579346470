/*
 * Stand-in server part: discount.php (discounts). See StubServer.
 */
package com.zenrodor.stub;

import com.zenrodor.stub.StubServer.Call;

class DiscountModule implements StubServer.Module {

	private final StubServer s;

	DiscountModule(StubServer s) {
		this.s = s;
	}

	@Override
	public String answer(Call c) throws Exception {
		return null;
	}
}
