/*
 * Stand-in server part: the life-service hub, the task centre and the weibo hosts. See StubServer.
 */
package com.zenrodor.stub;

import com.zenrodor.stub.StubServer.Call;

class LifeTaskBlogModule implements StubServer.Module {

	private final StubServer s;

	LifeTaskBlogModule(StubServer s) {
		this.s = s;
	}

	@Override
	public String answer(Call c) throws Exception {
		return null;
	}
}
