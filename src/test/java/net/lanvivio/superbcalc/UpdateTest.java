/*
 * Runs the update check against an HTTP server on a free local port. The server serves the version
 * file from the offer field, and update.url points at it. Tests change offer before starting the
 * check through MainRunnable and answer the dialogs it shows. After each test the server is
 * stopped and the proxy setting is removed.
 */
package net.lanvivio.superbcalc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** The update check against a server on this machine. */
class UpdateTest {
	HttpServer server;
	String offer = "version=108408\nname=1.08\n";

	@BeforeEach
	void serve() throws Exception {
		App.reset();
		// Port 0 takes any free port, which is read back below to build the URL.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/version.properties", exchange -> {
			byte[] body = offer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		SuperbCalc.config.setProperty("update.url", "http://localhost:" + server.getAddress().getPort() + "/");
	}

	@AfterEach
	void stop() {
		server.stop(0);
		SuperbCalc.config.remove("network.proxyEnable");
	}

	@Test
	void firstRunRecordsTheCheckWithoutChecking() throws Exception {
		// On a first run, closing records the current version and a check time within the last ten
		// minutes.
		App.run(() -> SuperbCalc.mainFrame.getWindowListeners()[0].windowClosing(null));
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(App.home + "/.superbcalc.xml")) {
			saved.loadFromXML(in);
		}
		assertEquals("108408", saved.getProperty("last.version"));
		assertTrue(System.currentTimeMillis() - Long.parseLong(saved.getProperty("last.time")) < 600000);
	}

	@Test
	void sameVersionRenewsTheCheck() throws Exception {
		SuperbCalc.config.remove("last.time");
		new MainRunnable().run();
		// Waits up to about five seconds for the check to write last.time.
		for (int i = 0; i < 100 && SuperbCalc.config.getProperty("last.time") == null; i++)
			Thread.sleep(50);
		assertTrue(SuperbCalc.config.getProperty("last.time") != null);
	}

	@Test
	void newerVersionAsksAndNoGoesOn() throws Exception {
		offer = "version=108500\nname=1.09\n";
		// through the proxy of the Network options, which here is the server itself
		SuperbCalc.config.setProperty("network.proxyEnable", "true");
		SuperbCalc.config.setProperty("network.proxyHost", "localhost");
		SuperbCalc.config.setProperty("network.proxyPort", String.valueOf(server.getAddress().getPort()));
		// The .invalid host cannot resolve, so the offer can only arrive through the proxy.
		SuperbCalc.config.setProperty("update.url", "http://update.invalid/");
		new MainRunnable().run();
		// Answers No and gets back the question text. Afterwards the frame is enabled again and
		// the update dialog is hidden.
		String question = App.answer(JOptionPane.NO_OPTION);
		assertTrue(question.contains("Now available is version: 1.09"));
		App.run(() -> { });
		assertTrue(App.edt(() -> SuperbCalc.mainFrame.isEnabled()));
		assertFalse(App.edt(() -> SuperbCalc.updateDialog.isVisible()));
	}

	@Test
	void failedCheckIsReported() throws Exception {
		// A version that is no number makes the check fail. With the server stopped, the
		// connection is refused.
		offer = "version=soon\n";
		new MainRunnable().run();
		assertTrue(App.answer(0).contains("check for a new version failed"));
		server.stop(0);
		new MainRunnable().run();
		assertTrue(App.answer(0).contains("Connection refused"));
		assertTrue(App.edt(() -> SuperbCalc.mainFrame.isEnabled()));
	}
}
