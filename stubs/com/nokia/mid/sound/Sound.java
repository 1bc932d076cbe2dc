// Stand-in for the phone's Nokia UI API, which no package registry serves. The tone player is a
// device, so this Sound keeps the tune's bytes and, on play, says on standard output what it
// plays instead of sounding it.
package com.nokia.mid.sound;

public class Sound {

    private final byte[] data;

    /**
     * The type argument is ignored here; Nokia's Sound rejects unsupported types.
     */
    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void play(int loop) {
        System.out.println("Sound: playing a " + data.length + "-byte tune, loop " + loop);
    }
}
