// Stand-in for the phone's Nokia UI API, which no package registry serves: a Canvas drawn full
// screen, whose soft keys reach keyPressed as raw key codes (-6 left, -7 right).
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Commands can be added here; Nokia's FullCanvas throws.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
