package app.streamscreen;

import app.gesture.MousePadController;
import app.gesture.TouchListener;
import app.remote.binding.StreamActivityBinding;
import app.remote.ui.DisplayController;

/**
 * The touch mode of the stream screen: the binding and the controller that takes its touches.
 * It starts in mouse-pad mode (1001); the settings switch it.
 */
public final class TouchModel {
    public final StreamActivityBinding binding;
    public TouchListener listener;

    public TouchModel(StreamActivityBinding binding) {
        this.binding = binding;
        this.listener = new MousePadController(binding);
        DisplayController.INSTANCE.attach(listener, binding);
    }
}
