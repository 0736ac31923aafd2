package stick;

/**
 * Callbacks of the rocker view (com.cloud.stream.ui.view.rocker.view.TouchView). x and y are in
 * -1..1, with +y pointing up.
 */
public interface StickListener {
    void onStart();

    void onCancel();

    void onRelease();

    void onMove(float x, float y);
}
