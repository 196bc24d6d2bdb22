// Stand-in for the HolographicDisplays API (written for this project's console server, not the real one).
package com.gmail.filoghost.holographicdisplays.api.line;

import com.gmail.filoghost.holographicdisplays.api.Hologram;

public interface HologramLine {
    Hologram getParent();

    void removeLine();
}
