/* Stand-in backend: wires every API group of the replacement server into one StubServer. */
package com.velnotra.stubserver;

public class Server {
	public static StubServer create() {
		StubServer s = new StubServer();
		AccountApi.register(s);
		NewsApi.register(s);
		SnsApi.register(s);
		EvalApi.register(s, ReserveApi.register(s));
		return s;
	}
}
