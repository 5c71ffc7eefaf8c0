/*
 * Starts UDK against a PromotionServer on a free port, or against the unreachable default address,
 * and checks what a reply does to the settings. A newer promotionVersion replaces and persists
 * them, an equal or missing one keeps the parsed object, and a failed request keeps the cached
 * ones. Each test tells these three outcomes apart by UDK's log lines.
 */
package com.zalrarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zalrarix.gm.utils.PreferenceUtil;
import com.zalrarix.mm.business.protocol.Protocol;
import com.zalrarix.mm.business.protocol.resp.InitResp;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import promotion.PromotionServer;

/** Settings from the stub promotion server, through UDK's start-up. */
public class SettingsTest extends GameTestBase {
	private static final String SHIPPED_DATA = "stubs/server/promotion.properties";
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Port 0 lets the server pick a free port, which is then written into Protocol's URL property
	 * in place of the unreachable address freshInstall set.
	 */
	private void serve(String dataFile) throws Exception {
		stopServer();
		server = PromotionServer.start(0, dataFile);
		System.setProperty(Protocol.URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	/**
	 * The file holds one properties line that serves as a server data file; it is deleted when the
	 * JVM exits.
	 */
	private static String dataFile(String line) throws Exception {
		File file = File.createTempFile("promotion", ".properties");
		file.deleteOnExit();
		Files.write(file.toPath(), line.getBytes("UTF-8"));
		return file.getPath();
	}

	@Test
	public void newerVersionReplacesAndPersistsTheSettings() throws Exception {
		serve(SHIPPED_DATA);
		startGame(null);
		assertTrue(logged("UDK", "success"));
		assertEquals("1700000000000", UDK.mInitResp.getPromotionVersion());
		assertEquals("312", UDK.getSetting("ads"));
		assertEquals(STORE + "com.example.puzzle", UDK.getMoreUrl(1));

		// With no server running, the version the server sent survives a new onApplicationCreate.
		stopServer();
		UDK.onApplicationCreate(app);
		assertEquals("1700000000000", UDK.mInitResp.getPromotionVersion());
	}

	@Test
	public void equalOrNullVersionIsIgnored() throws Exception {
		InitResp cached = settings("ads#1");
		cached.setPromotionVersion("1700000000000");
		serve(SHIPPED_DATA);
		startGame(cached);
		InitResp parsed = UDK.mInitResp;
		assertTrue(logged("UDK", "Same initResp"));
		assertSame(parsed, UDK.mInitResp);
		assertEquals("1", UDK.getSetting("ads"));

		// This reply has no promotionVersion, so it counts as a second Same initResp and the
		// cached version and ads#1 stay.
		serve(dataFile("com.zalrarix = {\"result\":5000,\"customAdInfoList\":[{\"name\":\"setting\",\"content\":\"ads#2\"}]}"));
		startGame(null);
		assertEquals(2, count("UDK", "Same initResp"));
		assertEquals("1700000000000", UDK.mInitResp.getPromotionVersion());
		assertEquals("1", UDK.getSetting("ads"));
	}

	@Test
	public void failedRequestKeepsTheCachedSettings() throws Exception {
		startGame(settings("ads#2&rand#1"));
		assertTrue(logged("UDK", "Request Server error"));
		assertEquals("2", UDK.getSetting("ads"));
		assertTrue(UDK.hasInterstitial("main"));

		// The data has no entry for this package, so the server answers 404, which UDK logs as a
		// request error like the unreachable server.
		serve(dataFile("com.other.game = {\"promotionVersion\":\"1\"}"));
		startGame(null);
		assertTrue(logged("ProtocolUtil", "HTTP 404"));
		assertEquals(2, count("UDK", "Request Server error"));
		// 1604646608000 is the version of the default settings, the base of the cached settings
		// that start here.
		assertEquals("1604646608000", UDK.mInitResp.getPromotionVersion());
		assertTrue(PreferenceUtil.getInstance(app).getString("KEY-SAVED-PARAMS", "").contains("ads#2"));
		assertTrue(UDK.hasVideo("shop"));
	}
}
