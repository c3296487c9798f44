/*
 * Reads device identifiers and telephony details through TelephonyManager and Settings.Secure, and
 * checks whether a server address answers. Identity falls back in steps: first the telephony
 * device ID, then a name-based UUID from the Android ID, then one from the device ID or a random
 * UUID, and an empty string on failure. Reachability first tries name resolution plus an
 * isReachable probe. If that fails, it runs the system ping binary and reads its output.
 */
package com.norretec.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.norretec.VendamaisActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.UUID;

public class DeviceInformation {
	private Context context;

	public DeviceInformation(final Context context) {
		this.context = VendamaisActivity.getContext();
	}

	// ==================================
	// Informações da Aparelho
	public String SerialDevice() {
		Context ctx = VendamaisActivity.getContext();
		String strSerialAparelho = null;
		try {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			// The telephony ID may be null, or the call may throw; both cases fall back to
			// SerialAparelho.
			strSerialAparelho = deviceId;
		} catch (Exception ex) {
			strSerialAparelho = this.SerialAparelho();
		}
		if (strSerialAparelho == null) {
			strSerialAparelho = this.SerialAparelho();
		}
		return strSerialAparelho;
	}

	public String SerialAparelho() {
		Context ctx = this.context;
		String strSerialAparelho = "";
		try {
			String androidId = Settings.Secure.getString(
					ctx.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			UUID deviceUuid;
			// Unless the Android ID equals the one fixed value checked here, the UUID is derived
			// from its UTF-8 bytes, so the same ID always gives the same string.
			if (!"9774d56d682e549c".equals(androidId)) {
				deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
				strSerialAparelho = deviceUuid.toString();
			} else {
				TelephonyManager tm = (TelephonyManager) ctx
						.getSystemService(Context.TELEPHONY_SERVICE);
				String deviceId = tm.getDeviceId();
				// A missing device ID falls back to a random UUID, which differs on every call.
				deviceUuid = ((deviceId != null) ? UUID
						.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID
						.randomUUID());
				strSerialAparelho = deviceUuid.toString();
			}
		} catch (Exception ex) {
			// Any failure, including a null Android ID reaching getBytes, returns an empty string
			// rather than null.
			strSerialAparelho = "";
		}
		return strSerialAparelho;
	}

	public String SerialSimCard() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String simSerialNumber = tm.getSimSerialNumber();
		return simSerialNumber;
	}

	public String NomeOperador() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = tm.getSimOperatorName();
		return networkOperator;
	}

	public String NumeroLinha() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String numero = tm.getLine1Number();
		return numero;
	}

	// ==============================================
	// Testar Internet e Servidor

	public boolean getServidorEncontrado(String servidor) {
		String serv = servidor.toString().replace("http://", ""); // Com referencia apenas
																	// o IP:PORTA
		return verificaredeInternet(serv) || verificaredelocal(serv);
	}

	// VERIFICA A INTERNET
	public boolean verificaredeInternet(String Endereco) {
		InetAddress IP = null;
		// Keeps the part before the first ':'. With no ':', the whole address is used.
		int fim = Endereco.toString().indexOf(":");
		String host = fim < 0 ? Endereco.toString() : Endereco.toString().substring(0,
				fim);
		try {
			IP = InetAddress.getByName(host.toString());
			// A numeric address is not looked up, so it must answer instead.
			if (IP.getHostAddress().equals(host) && !IP.isReachable(5000))
				IP = null;
		} catch (IOException e1) {
			IP = null;
		}
		// Resolution failure, an unknown host and a numeric address that did not answer all end
		// here as false.
		if (IP == null) {
			return false;
		} else if (IP.getHostName() == null) {
			return false;
		}
		return true;
	}

	// VERIFICA A REDE LOCAL
	private boolean verificaredelocal(String Endereco) {
		Runtime runtime = Runtime.getRuntime();
		String strIP = Endereco.toString();
		String ip = strIP.indexOf(":") < 0 ? strIP : strIP.substring(0, strIP.indexOf(":"));

		// Asks ping for 10 echo requests; the loop below blocks while it reads the output.
		String comando = "/system/bin/ping -c " + 10 + " " + ip;
		int maxPing = 10;
		Process proc = null;
		BufferedReader p_in = null;
		try {
			proc = runtime.exec(comando.toString());
			p_in = new BufferedReader(new InputStreamReader(
					proc.getInputStream()));
			String resultado = "";
			// Reads at most 10 lines. If the output ends before the tenth line, resultado becomes
			// null and the check fails, so success needs at least 10 lines of output.
			for (int pingCount = 0; pingCount < maxPing; pingCount++) {
				String line = p_in.readLine();
				if (line == null) {
					resultado = null;
					break;
				}
				resultado = resultado + line;
			}
			if (resultado != null) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			return false;
		} finally {
			// The process is destroyed once ten lines are read, even if ping is still running, and
			// the reader is closed without reporting errors.
			if (proc != null) {
				proc.destroy();
			}
			if (p_in != null) {
				try {
					p_in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
