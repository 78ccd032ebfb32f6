package com.starmicronics.stario;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Byte and parse helpers of the port classes */
class PortUtil {
	enum InfoKey {
		MODEL_NAME,
		FW_VERSION
	}

	private PortUtil() {
	}

	// Status bytes carry data in bits 1, 2, 3, 5 (and 6); bits 0, 4 and 7 are fixed
	private static int nibble(byte b) {
		return ((b >> 1) & 0x07) | ((b >> 2) & 0x08);
	}

	private static boolean bit(GalsaRioStatus status, int index, int mask) {
		return (index < status.rawLength) && ((status.raw[index] & mask) != 0);
	}

	private static int lengthAt(byte[] b, int index) {
		return (b[index] & 0xFF) | ((b[index + 1] & 0xFF) << 8);
	}

	/** The status length that the first ASB byte gives, or 0 if the byte is no ASB header */
	static int statusLength(byte header) {
		if ((header & 0x91) != 0x01) {
			return 0;
		}
		return nibble(header);
	}

	/** The connect timeout of a settings token of digits (not a 910x port number), or -1 */
	static int connectTimeout(String portSettings, int timeout) {
		for (String str : portSettings.split(";")) {
			if (str.matches("[0-9]+") && !(str.length() == 4 && str.startsWith("910"))) {
				try {
					return Math.max(Integer.parseInt(str), timeout);
				} catch (NumberFormatException e) {
					return -1;
				}
			}
		}
		return -1;
	}

	/** The checked-block timeout a firmware reply digit gives (tens of seconds), or 0 */
	static int checkedBlockTimeout(byte[] reply, int timeout) {
		int digit = reply[0] - '0';
		if ((digit <= 0) || (digit > 9)) {
			return 0;
		}
		return Math.max(digit * 10000, timeout);
	}

	/** Each bit of the two replies' bytes, as "SW<byte>-<bit>" (both counted from 1) */
	static Map<String, Boolean> parseDipSwitches(byte[] first, byte[] second) {
		Map<String, Boolean> map = new LinkedHashMap<String, Boolean>();
		byte[] all = new byte[first.length + second.length];
		System.arraycopy(first, 0, all, 0, first.length);
		System.arraycopy(second, 0, all, first.length, second.length);
		for (int i = 0; i < all.length; i++) {
			for (int j = 0; j < 8; j++) {
				map.put("SW" + (i + 1) + "-" + (j + 1), (all[i] & (1 << j)) != 0);
			}
		}
		return map;
	}

	/** Decodes the four ESC/POS real-time status bytes in raw */
	static void parseEscPosStatus(GalsaRioStatus status) {
		status.compulsionSwitch = bit(status, 0, 0x04);
		status.offline = bit(status, 0, 0x08);
		status.coverOpen = bit(status, 1, 0x04);
		status.cutterError = bit(status, 2, 0x08);
		status.unrecoverableError = bit(status, 2, 0x20);
		status.overTemp = bit(status, 2, 0x40);
		status.receiptPaperNearEmptyInner = bit(status, 3, 0x04);
		status.receiptPaperNearEmptyOuter = bit(status, 3, 0x08);
		status.receiptPaperEmpty = bit(status, 3, 0x60);
		status.etbAvailable = false;
	}

	/** The bytes between the first head and the following tail, or null */
	static byte[] findBetween(byte[] data, byte[] head, byte[] tail) {
		int start = indexOf(data, head, 0);
		if (start < 0) {
			return null;
		}
		start += head.length;
		int end = indexOf(data, tail, start);
		if (end < 0) {
			return null;
		}
		byte[] result = new byte[end - start];
		System.arraycopy(data, start, result, 0, result.length);
		return result;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** The checked-block state an ESC/POS reply carries as its first digit, or -1 */
	static int blockState(byte[] reply) {
		for (byte b : reply) {
			if ((b >= '0') && (b <= '9')) {
				return b - '0';
			}
		}
		return -1;
	}

	// Replies that come in several frames carry their total length (16 bits, low byte first)
	// after an ESC GS, ESC RS or GS header

	static boolean isEscGsFrame(byte[] b, int length) {
		return (length >= 5) && (b[0] == 0x1B) && (b[1] == 0x1D);
	}

	static int escGsFrameLength(byte[] b, int length) {
		return 5 + lengthAt(b, 3);
	}

	static boolean isEscRsFrame(byte[] b, int length) {
		return (length >= 5) && (b[0] == 0x1B) && (b[1] == 0x1E);
	}

	static int escRsFrameLength(byte[] b, int length) {
		return 5 + lengthAt(b, 3);
	}

	static boolean isGsFrame(byte[] b, int length) {
		return (length >= 4) && (b[0] == 0x1D);
	}

	static int gsFrameLength(byte[] b, int length) {
		return 4 + lengthAt(b, 2);
	}

	/** Decodes the ASB bytes in raw */
	static void parseStatus(GalsaRioStatus status) {
		status.compulsionSwitch = bit(status, 2, 0x04);
		status.offline = bit(status, 2, 0x08);
		status.coverOpen = bit(status, 2, 0x20);
		status.cutterError = bit(status, 3, 0x08);
		status.unrecoverableError = bit(status, 3, 0x20);
		status.overTemp = bit(status, 3, 0x40);
		status.paperJamError = bit(status, 4, 0x04);
		status.paperSeparatorError = bit(status, 4, 0x08);
		status.headThermistorError = bit(status, 4, 0x20);
		status.voltageError = bit(status, 4, 0x40);
		status.receiptPaperNearEmptyOuter = bit(status, 5, 0x02);
		status.receiptPaperNearEmptyInner = bit(status, 5, 0x04);
		status.receiptPaperEmpty = bit(status, 5, 0x08);
		status.paperPresent = bit(status, 6, 0x02);
		status.rollPositionError = bit(status, 6, 0x04);
		status.etbAvailable = status.rawLength >= 9;
		status.etbCounter = status.etbAvailable ? nibble(status.raw[7]) | ((status.raw[7] >> 2) & 0x10) : 0;
		status.externalDevice1Connected = bit(status, 9, 0x02);
		status.externalDevice2Connected = bit(status, 9, 0x04);
		status.drawerOpenCloseMethod = bit(status, 9, 0x08) ? 1 : 0;
		status.detectedPaperWidth = (status.rawLength > 10) ? nibble(status.raw[10]) : 0;
		status.interfaceStatus = (status.rawLength > 11) ? nibble(status.raw[11]) : 0;
	}

	/** The IPv4 addresses of the network interfaces that are up; null alone if there are none */
	static List<InetAddress> localAddresses() {
		List<InetAddress> list = new ArrayList<InetAddress>();
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!nif.isUp() || nif.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (address instanceof Inet4Address) {
						list.add(address);
					}
				}
			}
		} catch (SocketException e) {
		} catch (NullPointerException e) {
		}
		if (list.isEmpty()) {
			list.add(null);
		}
		return list;
	}

	/** Model name and firmware version of a reply "<model name> <version>" */
	static Map<String, String> parseFirmwareInformation(byte[] reply) {
		Map<String, String> map = new HashMap<String, String>();
		String text = new String(reply, StandardCharsets.US_ASCII).trim();
		int i = text.lastIndexOf(' ');
		map.put(InfoKey.MODEL_NAME.toString(), (i < 0) ? text : text.substring(0, i).trim());
		map.put(InfoKey.FW_VERSION.toString(), (i < 0) ? "" : text.substring(i + 1));
		return map;
	}
}
