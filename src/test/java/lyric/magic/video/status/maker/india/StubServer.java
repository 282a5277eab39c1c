/*
 * Starts the content server script as a child process and blocks until it prints its first line,
 * then keeps everything from "http" onward as the base URL. Tests pass port 0, so the script picks
 * any free port and reports it in that URL. `close` ends the process and waits for it to exit;
 * ListScreensTest also uses `process` to send signals to the server directly.
 */
package lyric.magic.video.status.maker.india;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs the content server stand-in (stubs/content-server/server.py) on a free port.
 */
public class StubServer implements Closeable {
    public final Process process;
    public final String baseUrl;

    public StubServer(int port) throws IOException {
        // The server's error output is discarded, and only the first line of its standard output
        // is ever read.
        process = new ProcessBuilder("python3", "stubs/content-server/server.py", "--port", "" + port)
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Blocks until the script prints its first line; null means the process closed its output
        // before printing one.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null) {
            throw new IOException("content server did not start");
        }
        // If the line holds no "http", indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        baseUrl = line.substring(line.indexOf("http"));
    }

    @Override
    public void close() {
        process.destroy();
        try {
            // Waits so that this server has exited before the next test starts its own; an
            // interrupt ends the wait and sets the thread's interrupt flag again.
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
