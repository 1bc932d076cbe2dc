// Stand-in for the phone's Nokia UI API, which no package registry serves: drawing with
// manipulations on top of a MIDP Graphics.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {

    /** Mirrors the image left-right. */
    int FLIP_HORIZONTAL = 8192;

    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
