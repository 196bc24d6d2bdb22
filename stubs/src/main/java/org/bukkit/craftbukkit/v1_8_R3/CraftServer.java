// Stand-in for CraftBukkit (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.PrintStream;
import java.util.Set;

/** The server as version v1_8_R3: the plugin reads the version from this package's name. */
public class CraftServer extends org.bukkit.craftbukkit.CraftServer {
    public CraftServer(File root, String version, Set<String> leftOut) {
        super(root, version, leftOut);
    }

    public CraftServer(File root, String version, Set<String> leftOut, PrintStream out) {
        super(root, version, leftOut, out);
    }
}
