package stream;

import com.cloud.common.bean.event.StreamInfo;

/** Receives the live statistics of the stream. */
public interface StreamListener {
    void onStreamInfo(StreamInfo info);
}
