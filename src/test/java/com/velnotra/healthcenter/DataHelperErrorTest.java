/*
 * Points DataHelper's static urlService at a port nobody listens on, or at a local HttpServer that
 * answers HTML, and checks the status of the Result that reaches the handler.
 */
package com.velnotra.healthcenter;

import static org.junit.Assert.assertEquals;


import com.sun.net.httpserver.HttpServer;
import com.velnotra.data.DataHelper;
import com.velnotra.data.DataHelper_;
import com.velnotra.data.entity.Result;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** What the screens' handlers get when the server cannot be reached or answers something that is not JSON. */
public class DataHelperErrorTest extends AppTestBase {

	/**
	 * Sets the static URL before the request, so homeDynamicPanel goes to the given address.
	 */
	private Result post(String url) {
		DataHelper_ dataHelper = data();
		DataHelper.urlService = url;
		return call(h -> dataHelper.homeDynamicPanel(h));
	}

	@Test
	public void noServerListeningGivesNoNetwork() throws Exception {
		int port;
		// Binding port 0 yields a free port. The socket closes at the end of the try, so nothing
		// listens there.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		assertEquals(Result.STATUS_NO_NETWORK, post("http://localhost:" + port + "/").getStatus());
	}

	@Test
	public void replyThatIsNotJsonGivesDataError() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// Every path gets status 200 with an HTML body, so the connection succeeds but parsing
		// fails.
		http.createContext("/", ex -> {
			byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		try {
			assertEquals(Result.STATUS_ERROR, post("http://localhost:" + http.getAddress().getPort() + "/").getStatus());
		} finally {
			http.stop(0);
		}
	}
}
