package com.fensaria.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/** The game server stand-in, started as the README starts it (java stubs/server/GameServer.java PORT) on a free port. */
final class GameServerProcess implements AutoCloseable {
	private final Process process;
	final String url;

	GameServerProcess() throws Exception {
		// Uses the same JVM that runs the tests.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Port 0 lets the OS choose a free port. stderr is merged so one reader sees all output.
		process = new ProcessBuilder(java, "stubs/server/GameServer.java", "0").redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8")).readLine();
		url = line.substring(line.indexOf("http://"));
	}

	@Override
	public void close() {
		process.destroy();
	}
}
