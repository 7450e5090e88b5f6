// Stands in for the Hikvision PlayM4 player (a video device, not rebuilt): ports are handed out and freed; nothing is decoded or drawn.
package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

import java.util.HashSet;
import java.util.Set;

public class Player {
    private static final Player instance = new Player();
    private final Set<Integer> ports = new HashSet<>();

    public static Player getInstance() {
        return instance;
    }

    /**
     * Hands out the lowest port not in use and never fails here, whereas PlayM4 returns -1 when it
     * has no free port.
     */
    public synchronized int getPort() {
        int port = 0;
        while (ports.contains(port)) {
            port++;
        }
        ports.add(port);
        return port;
    }

    public synchronized boolean freePort(int port) {
        return ports.remove(port);
    }

    /** 2: the port is not open. */
    public int getLastError(int port) {
        return ports.contains(port) ? 0 : 2;
    }

    public boolean setStreamOpenMode(int port, int mode) {
        return ports.contains(port);
    }

    public boolean openStream(int port, byte[] header, int size, int bufferSize) {
        return ports.contains(port);
    }

    public boolean play(int port, SurfaceHolder holder) {
        return ports.contains(port);
    }

    public boolean playSound(int port) {
        return ports.contains(port);
    }

    public boolean inputData(int port, byte[] data, int size) {
        return ports.contains(port);
    }

    public boolean setVideoWindow(int port, int region, SurfaceHolder holder) {
        return ports.contains(port);
    }

    public boolean stopSound() {
        return true;
    }

    public boolean stop(int port) {
        return ports.contains(port);
    }

    public boolean closeStream(int port) {
        return ports.contains(port);
    }
}
