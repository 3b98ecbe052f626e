/*
 * Runs on its own thread, reading the socket's input as UTF-8 in chunks of up to 1024 chars and
 * echoing each chunk to standard output. A chunk containing bye! closes the socket and ends the
 * process, while end of stream only stops the loop. The socket sits in a static field, so
 * killThread acts on the most recently constructed instance.
 */
package mirevel.client.console;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

public class Read implements Runnable {
	private BufferedReader reader = null;
	private static Socket socket = null;

	public static boolean threadLife = false;

	public Read(Socket socket) {
		Read.socket = socket;
		try {
			reader = new BufferedReader(new InputStreamReader(
					Read.socket.getInputStream(), "utf-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	};

	@Override
	public void run() {
		threadLife = true;
		// killThread also clears threadLife, but the flag is only checked again after the inner
		// read loop returns.
		while (threadLife) {
			String line = "";
			char[] buffer = new char[1024];
			int count = 0;
			try {
				while (!socket.isInputShutdown() && socket.isConnected() && (count = reader.read(buffer)) != -1) {
					line = new String(buffer, 0, count);
					System.out.print(line);
					// the server signals the end of the session with "bye!"
					if (line.contains("bye!")) {
						threadLife = false;
						socket.close();
						System.exit(0);
					}
				}
				// the server closed the connection without "bye!": stop reading
				threadLife = false;
			} catch (IOException e) {
				e.printStackTrace();
				try {
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
					System.exit(0);
				}
				System.exit(0);
			} 
		}

	}

	public static void killThread() {
		try {
			socket.close();
			threadLife = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
