package com.cloud.common.bean.event;

/**
 * Live statistics of the stream, read with Gson from the JSON the native client reports through
 * on_stream_info.
 */
public class StreamInfo {
    public String speed;
    public FpsBean fps;
    public int rtt;
    public int p2p;

    /** Frames received and rendered in the last second. */
    public static class FpsBean {
        public long recieve;
        public long render;
    }

    public String getSpeed() {
        return speed == null ? "" : speed;
    }

    /** The rendered frame rate; 0 while no frame counts were reported. */
    public long getFps() {
        return fps == null ? 0 : fps.render;
    }

    public int getRtt() {
        return rtt;
    }

    public int getP2p() {
        return p2p;
    }
}
