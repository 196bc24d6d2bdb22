// Stand-in for the HolographicDisplays API (written for this project's console server, not the real one).
package com.gmail.filoghost.holographicdisplays.api.line;

public interface TextLine extends HologramLine {
    String getText();

    void setText(String text);
}
