package com.prinolin.meetup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.Main;

/**
 * Runs the built plugin jar on the console server, in the test's working folder (target/test-server),
 * as the README's start command does, and returns what each console line prints.
 */
public class ServerHarness {

	public final CraftServer server;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private int read = 0;

	/** Starts a server; each entry of files is "plugins/FreshMeetup/NAME.yml", then its text. */
	public ServerHarness(String version, Set<String> without, String... files) throws IOException {
		File root = new File(".").getAbsoluteFile();
		for (String name : new String[] {"plugins", "world", "meetup"}) {
			Path path = root.toPath().resolve(name);
			if (Files.exists(path)) {
				try (Stream<Path> walk = Files.walk(path)) {
					walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
				}
			}
		}
		Files.createDirectories(root.toPath().resolve("plugins/FreshMeetup"));
		Files.copy(Paths.get(System.getProperty("plugin.jar")), root.toPath().resolve("plugins/FreshMeetup.jar"));
		for (int i = 0; i < files.length; i += 2) {
			Files.createDirectories(root.toPath().resolve(files[i]).getParent());
			Files.write(root.toPath().resolve(files[i]), files[i + 1].getBytes("UTF-8"));
		}
		server = Main.start(root, version, without, new PrintStream(out, true, "UTF-8"));
	}

	/** A v1_8_R3 server with all outside plug-ins, its map ready (state WAITING). */
	public static ServerHarness ready(String... files) throws IOException {
		ServerHarness h = new ServerHarness("v1_8_R3", new HashSet<String>(), files);
		h.run("wait 60");
		return h;
	}

	/** The jar's own copy of a resource, with each pair of (old, new) text replaced. */
	public static String resource(String name, String... replacements) throws IOException {
		try (ZipFile jar = new ZipFile(System.getProperty("plugin.jar"));
				InputStream in = jar.getInputStream(jar.getEntry(name))) {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				text.write(buffer, 0, n);
			}
			String s = text.toString("UTF-8");
			for (int i = 0; i < replacements.length; i += 2) {
				if (!s.contains(replacements[i])) {
					throw new IllegalArgumentException(name + " has no " + replacements[i]);
				}
				s = s.replace(replacements[i], replacements[i + 1]);
			}
			return s;
		}
	}

	/** Everything printed since the last call, start-up included on the first. */
	public String output() throws IOException {
		String all = out.toString("UTF-8");
		String now = all.substring(read);
		read = all.length();
		System.out.print(now); // kept in target/surefire-reports for a failing test
		return now;
	}

	/** Runs the lines and returns what they printed. */
	public String run(String... lines) throws IOException {
		output();
		for (String line : lines) {
			server.execute(line);
		}
		return output();
	}

	public void stop() {
		server.stop();
	}

	public static Set<String> without(String... names) {
		return new HashSet<String>(Arrays.asList(names));
	}
}
