/*
 * Serves one media URL on a loopback HTTP server whose response declares 1,000,000 bytes but stops
 * after 600,000 until open() is called, so a test can catch a download midway. saveItem stores an
 * episode whose enclosure points at this server's port, open() lets every waiting request send its
 * last 400,000 bytes, and stop() shuts the server down. The gate is a one-shot latch shared by all
 * handler threads, so once it is open any later request streams straight through.
 */
package com.dalterel.speedpod.service;

import android.content.Context;

import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelItem;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rss.parser.model.Enclosure;

/**
 * A media host on loopback for one long episode: 1,000,000 bytes announced, 600,000 sent, the rest
 * once the gate opens.
 */
public final class GatedHost {
	private final CountDownLatch gate = new CountDownLatch(1);
	private final HttpServer server;

	public GatedHost() throws IOException {
		// Port 0 lets the system pick a free port; saveItem reads the chosen one back into the
		// enclosure URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/gate/", this::serveHalfThenWait);
		// A cached pool keeps a handler blocked on the gate from stalling other requests to the
		// server.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Saves the channel's episode "long-lesson", whose media this host serves. */
	public ChannelItem saveItem(Context ctx, Channel channel) {
		ChannelItem item = new ChannelItem();
		item.setGuid("long-lesson");
		item.setChannelGuid(channel.getGuid());
		item.setTitle("Long lesson");
		item.setPubTime(System.currentTimeMillis());
		item.setPublishedTime(System.currentTimeMillis());
		Enclosure enc = new Enclosure();
		enc.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/gate/long.mp3");
		enc.setType("audio/mpeg");
		enc.setLength(1000000);
		item.addMedia(enc);
		ChannelItemDao.saveItem(ctx, item, channel.getGuid(), false);
		return item;
	}

	public void open() {
		gate.countDown();
	}

	public void stop() {
		server.stop(0);
	}

	private void serveHalfThenWait(HttpExchange ex) {
		try (OutputStream out = ex.getResponseBody()) {
			ex.sendResponseHeaders(200, 1000000);
			out.write(new byte[600000]);
			out.flush();
			// The wait gives up after 60 seconds; on timeout await just returns false and the
			// remaining bytes are still written.
			gate.await(60, TimeUnit.SECONDS);
			out.write(new byte[400000]);
		} catch (Exception e) {
			// the client went away (a cancelled download)
		} finally {
			ex.close();
		}
	}
}
