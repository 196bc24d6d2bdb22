// Stand-in for CraftBukkit (written for this project's console server, not the real one).
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * The console server: java -jar server.jar [--version v1_8_R3|v1_7_R4|OTHER]
 * [--without HolographicDisplays,Vault,NametagEdit] [--dir FOLDER] [FOLDER]
 * It reads lines from standard input (see CraftServer.execute) and prints what a person would see.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        String version = "v1_8_R3";
        Set<String> without = new HashSet<String>();
        File dir = new File(".");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--version") && i + 1 < args.length) {
                version = args[++i];
            } else if (args[i].equals("--without") && i + 1 < args.length) {
                for (String name : args[++i].split(",")) {
                    if (name.trim().length() > 0) {
                        without.add(name.trim());
                    }
                }
            } else if (args[i].equals("--dir") && i + 1 < args.length) {
                dir = new File(args[++i]);
            } else if (!args[i].startsWith("--")) {
                dir = new File(args[i]);
            } else {
                System.err.println("unknown option " + args[i]);
                System.exit(2);
            }
        }
        run(dir, version, without, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        System.exit(0);
    }

    /** Makes the server of the version (an unknown version gets the base class) without starting it. */
    public static CraftServer create(File root, String version, Set<String> without, PrintStream out) {
        if (version.equals("v1_8_R3")) {
            return new org.bukkit.craftbukkit.v1_8_R3.CraftServer(root, version, without, out);
        }
        if (version.equals("v1_7_R4")) {
            return new org.bukkit.craftbukkit.v1_7_R4.CraftServer(root, version, without, out);
        }
        return new CraftServer(root, version, without, out);
    }

    /** Starts a server in root (plugins in root/plugins); drive it with execute(line), end with stop(). */
    public static CraftServer start(File root, String version, Set<String> without, PrintStream out) {
        CraftServer server = create(root, version, without, out);
        server.start();
        return server;
    }

    /** Starts, runs every line of in until stop (or the end of the input), then stops. */
    public static CraftServer run(File root, String version, Set<String> without, BufferedReader in, PrintStream out) throws IOException {
        CraftServer server = start(root, version, without, out);
        String line;
        while (server.isRunning() && (line = in.readLine()) != null) {
            server.execute(line);
        }
        server.stop();
        return server;
    }

    public static CraftServer run(File root, String version, Set<String> without, BufferedReader in) throws IOException {
        return run(root, version, without, in, System.out);
    }
}
