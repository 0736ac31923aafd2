/*
 * Logs each page console message with its source line and file, and each loading-progress change,
 * under the dlcwebconsole tag. Both callbacks still call WebChromeClient's default handling.
 */
package app.task;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebConsoleChromeClient extends WebChromeClient {

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        Log.d("dlcwebconsole",
                consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
        // Returning the superclass result leaves the message to WebView's default handling as
        // well.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Log.d("dlcwebconsole", "Page loading progress: " + newProgress + "%");
    }

}
