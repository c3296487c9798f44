package com.norretec;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The sync server's stand-in (stubs/servidor.py) for a test: {@link #iniciar()} starts it with its
 * seed data on a free 127.0.0.1 port, {@link #url()} is what goes into the configuration
 * (Dados.configuracao(s.url())), and {@link #parar()} stops it (call it in @After). Its log goes
 * to target/servidor.log.
 */
public final class Servidor {

	private final Process processo;
	private final int porta;

	private Servidor(Process processo, int porta) {
		this.processo = processo;
		this.porta = porta;
	}

	public static Servidor iniciar() {
		try {
			int porta;
			try (ServerSocket livre = new ServerSocket(0)) {
				porta = livre.getLocalPort();
			}
			new File("target").mkdirs();
			Process p = new ProcessBuilder("python3", "stubs/servidor.py", String.valueOf(porta))
					.redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/servidor.log")))
					.start();
			long limite = System.currentTimeMillis() + 15000;
			while (true) {
				try (Socket s = new Socket()) {
					s.connect(new InetSocketAddress("127.0.0.1", porta), 500);
					return new Servidor(p, porta);
				} catch (IOException e) {
					if (!p.isAlive() || System.currentTimeMillis() > limite) {
						p.destroy();
						throw new IllegalStateException("stubs/servidor.py did not start on port " + porta, e);
					}
					Thread.sleep(100);
				}
			}
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** http://127.0.0.1:PORT, as typed into edtURLServidor. */
	public String url() {
		return "http://127.0.0.1:" + porta;
	}

	public void parar() {
		processo.destroy();
		try {
			processo.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
