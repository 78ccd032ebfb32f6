/*
 * Drives a printer over TCP, with UDP used to find devices and to pick port and model flags. The
 * constructor reads the settings string into socket options, a protocol and an optional fixed
 * port, then calls connect(), which may probe the device over UDP before opening the data socket
 * with retries inside a time budget. writePort sends bytes in chunks, and readPort hands out bytes
 * from a shared receive buffer that readStatusFrame and bufferFrame fill, taking status frames out
 * of the incoming stream. fetchStatus polls status on the data socket or on a short-lived second
 * socket to port 9101, and the checked-block methods poll it until the printer reports completion.
 * discoverPorts broadcasts on each local address in parallel and merges the replies by MAC
 * address.
 */
package com.starmicronics.stario;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeoutException;

class TCPPort extends StarIOPort {
	/** Status data length */

	private static final int statusLength = 7;
	/**
	 * Chunk size used by bufferFrame and by the drain loop in a().
	 */
	private static final int bufferSize = 200;
	private static final String starLineProtocol = "StarLine";
	private static final String escPosProtocol = "ESCPOS";
	private static final int maxRetries = 2;
	/**
	 * A reply's model name is read from offset stringOffset and is cut at the first NUL or after
	 * modelNameMaxLength bytes.
	 */
	private static final int modelNameMaxLength = 64;
	private static final int stringOffset = 204;
	private static final int maxWaitMillis = 1000;
	private static final int socketTimeout = 2000;
	/**
	 * Either starLineProtocol or escPosProtocol; it picks the status, checked-block and connect
	 * command paths.
	 */
	private String protocol = starLineProtocol;
	Socket socket;
	String portName;
	String portSettings;
	/**
	 * Used as the socket read timeout, as the default connect budget, as the wait for a split
	 * frame in readPort, and as the base of the reply waits, which never drop below 10 s.
	 */
	int timeout;
	/**
	 * Starts equal to the constructor timeout; checkFirmwareVersion may replace it with a value
	 * derived from the printer's reply.
	 */
	int endCheckedBlockTimeoutMillis;
	private int holdPrintTimeoutMillis;
	private String modelName = "";
	private String firmwareVersion = "";
	/**
	 * Model name from the last UDP probe reply; getDipSwitchInformation, getFirmwareInformation
	 * and checkFirmwareVersion depend on it.
	 */
	String udpModelName = "";
	private String udpFirmwareVersion = "";
	/**
	 * Set from checkFlag during the probe; when true, getFirmwareInformation reports empty
	 * strings.
	 */
	private boolean legacyModel = false;
	/**
	 * Set by the probe for one model; it adds a command after connect, skips the first-byte wait,
	 * and changes the status loop.
	 */
	private boolean labelPrinter = false;
	/**
	 * Counts status reads within one fetchStatus call on a fixed port; reset to 0 when the loop
	 * ends, which caps the reads at two per call.
	 */
	private int statusRetryCount = 0;
	/**
	 * 0 means not yet known and makes connect() run the UDP probe; a probe, parsePortNumber or the
	 * NotUseUdp option sets it otherwise.
	 */
	private int portNumber = 0;
	boolean keepAlive = false;
	boolean tcpNoDelay = true;
	private boolean optionFlag = false;
	/**
	 * True only when parsePortNumber parsed a 910x token; the data socket then uses portNumber
	 * instead of 9100.
	 */
	private boolean fixedPort = false;
	private boolean udpDisabled = false;
	/**
	 * Set by connect() when the settings give a connect timeout and the port is not fixed; failed
	 * attempts then repeat until that budget runs out.
	 */
	private boolean retryWithTimeout = false;
	/**
	 * Starts offline and is replaced only when a status frame is parsed; fetchStatus returns this
	 * field, so a call that reads nothing returns the previous status.
	 */
	GalsaRioStatus lastStatus;
	DataOutputStream output;
	DataInputStream input;
	/**
	 * Short-lived socket to port 9101 used only inside fetchStatus and closed before it returns.
	 */
	private Socket statusSocket;
	private DataOutputStream statusOutput;
	private DataInputStream statusInput;
	/**
	 * Bytes received but not yet returned by readPort; receiveOffset is the next byte to hand out
	 * and receiveLength is how many remain.
	 */
	private byte[] receiveBuffer;
	private int receiveOffset = 0;
	private int receiveLength = 0;
	/**
	 * frameIncomplete and remainingBytes track a frame whose length parseFrameLength reported but
	 * which has not yet fully arrived across several status frames.
	 */
	private boolean frameIncomplete = false;
	private int remainingBytes = 0;
	/**
	 * Guards lastWriteTime between the writing thread and IdleCloser.
	 */
	private final Object lock = new Object();
	private boolean writing = false;
	private long lastWriteTime;

	/**
	 * Returns the budget minus the time elapsed since the start; for example a 5000 ms budget
	 * started 1200 ms ago leaves 3800, and the result goes to zero or below once the budget is
	 * spent.
	 */
	private int remainingMillis(int paramInt, long paramLong) {
		return paramInt - (int) (System.currentTimeMillis() - paramLong);
	}

	/**
	 * Returns the total length of the frame that starts the payload, or -1 when none of the three
	 * known frame shapes match; readStatusFrame takes -1 to mean the payload is complete by
	 * itself.
	 */
	private int parseFrameLength(byte[] paramArrayOfByte, int paramInt) {
		if (PortUtil.isEscGsFrame(paramArrayOfByte, paramInt)) {
			return PortUtil.escGsFrameLength(paramArrayOfByte, paramInt);
		}
		if (PortUtil.isEscRsFrame(paramArrayOfByte, paramInt)) {
			return PortUtil.escRsFrameLength(paramArrayOfByte, paramInt);
		}
		if (PortUtil.isGsFrame(paramArrayOfByte, paramInt)) {
			return PortUtil.gsFrameLength(paramArrayOfByte, paramInt);
		}
		return -1;
	}

	private void checkFirmwareVersion() throws StarIOPortException {
		try {
			// Only for one model name whose first three firmware characters parse to 2.0 or more;
			// for example "2.1" parses to 2.1 and the printer is queried. Other models skip the
			// query.
			if ((udpModelName.equals("TSP100LAN")) && (Float.parseFloat(udpFirmwareVersion.substring(0, 3)) >= 2.0F)) {
				fetchFirmwareVersion();
			}
		} catch (StarIOPortException localPrinterPortException) {
			throw new StarIOPortException(localPrinterPortException.getMessage());
		} catch (NumberFormatException localNumberFormatException) {
			throw new StarIOPortException(localNumberFormatException.getMessage());
		}
	}

	/**
	 * Static accessors like this one give IdleCloser access to private state through the outer
	 * instance.
	 */
	static Object getLock(TCPPort paramTCPPort) {
		return paramTCPPort.lock;
	}

	protected synchronized void connect() throws StarIOPortException {
		// All waits below measure against this start time, so probing, connecting and the
		// first-byte wait share one budget.
		long l = System.currentTimeMillis();
		int i = timeout;
		// A result of -1 means the settings give no connect timeout; otherwise it replaces the
		// budget, but only when the port is not fixed.
		int k = PortUtil.connectTimeout(portSettings, i);
		boolean bool2 = false;
		if ((k != -1) && (!fixedPort)) {
			retryWithTimeout = true;
			i = k;
		} else {
			retryWithTimeout = false;
		}
		// Strips the four-character "TCP:" prefix, so "TCP:host" gives "host".
		final String address = portName.substring(4);
		// The data socket goes to 9100 unless the port was fixed by settings; a portNumber chosen
		// by the probe changes only how status is read.
		int port = 9100;
		boolean bool1;
		// The probe runs only while portNumber is still 0; with NotUseUdp the probe is skipped and
		// the device is assumed reachable.
		if (!udpDisabled) {
			if (portNumber == 0) {
				bool1 = probeUdp(address, i);
			} else if ((portNumber >= 9100) && (portNumber <= 9109)) {
				bool1 = true;
			} else {
				throw new StarIOPortException("Not supported port number");
			}
		} else {
			bool1 = true;
		}
		if (fixedPort) {
			port = portNumber;
		}
		// A failed or silent probe is reported as the printer being powered off, before any TCP
		// attempt.
		if (!bool1) {
			throw new StarIOPortException("Printer is power off.");
		}
		// Without retryWithTimeout the first failure is retried once after 100 ms, and the second
		// failure throws. With it, the second and later failures sleep up to 1000 ms each until
		// the budget is spent.
		int retries = 1;
		while (true) {
			int m = remainingMillis(i, l);
			if (m <= 0) {
				// throwBusy uses error code -100 when the last failure was a refused connection
				// (ConnectException) and -1 otherwise.
				throwBusy(bool2, port);
			}
			try {
				InetSocketAddress localInetSocketAddress = new InetSocketAddress(address, port);
				this.socket = new Socket();
				// The read timeout is the plain constructor timeout, while the connect call below
				// gets only the budget still left.
				this.socket.setSoTimeout(this.timeout);
				this.socket.setKeepAlive(this.keepAlive);
				this.socket.setTcpNoDelay(this.tcpNoDelay);
				this.socket.setReuseAddress(true);
				this.socket.connect(localInetSocketAddress, m);
				this.output = new DataOutputStream(this.socket.getOutputStream());
				this.input = new DataInputStream(this.socket.getInputStream());
			} catch (UnknownHostException localUnknownHostException) {
				throw new StarIOPortException("Cannot connect to printer");
			} catch (IOException localIOException) {
				// Remembers whether the failure was a refused connection so that the busy error
				// can carry the matching code.
				bool2 = localIOException instanceof ConnectException;
				if ((!this.retryWithTimeout) && (retries == 0)) {
					if (this.fixedPort) {
						throw new StarIOPortException(localIOException.getMessage());
					}
					throwBusy(bool2, port);
				}
				if ((this.retryWithTimeout) && (retries <= 0)) {
					int n = Math.min(1000, remainingMillis(i, l));
					if (n <= 0) {
						throwBusy(bool2, port);
					}
					sleep(n);
				} else {
					sleep(100L);
				}
				retries--;
				continue;
			}
			// The label model receives this command at once after connecting; if the write fails
			// the half-open connection is closed before reporting busy.
			if (this.labelPrinter) {
				try {
					output.write(new byte[] { 0x1B, 0x1E, 0x61, 0x00 });
				} catch (IOException localIOException) {
					a();
					throw new StarIOPortException("TCP Port " + Integer.toString(port) + " is busy.");
				}
			}
			// The ESC/POS protocol sends its own initial command on every connect.
			if (escPosProtocol.equals(this.protocol)) {
				try {
					output.write(new byte[]{ 0x1D, 0x61, 0x00 });
				} catch (IOException localIOException) {
					throw new StarIOPortException("TCP Port " + Integer.toString(port) + " is busy.");
				}
			}
			// Except on port 9101 and for the label model, connect succeeds only once the printer
			// sends at least one byte. If nothing arrives within the remaining budget, the socket
			// is closed and the port is reported busy.
			if ((this.portNumber != 9101) && (!this.labelPrinter)) {
				// Wait for the first bytes from the printer; none within the timeout means the port is busy
				while (true) {
					int available;
					try {
						available = input.available();
					} catch (IOException localIOException) {
						a();
						throw new StarIOPortException("TCP Port " + Integer.toString(port) + " is busy.");
					}
					if (available != 0) {
						return;
					}
					if (remainingMillis(i, l) <= 0) {
						a();
						throw new StarIOPortException("TCP Port " + Integer.toString(port) + " is busy.");
					}
					sleep(100L);
				}
			}
			return;
		}
	}

	/**
	 * Called by readPort after isFrameHeader accepted the 7 bytes already in the array, which must
	 * be large enough for the whole status; readPort passes a 200-byte array. It reads the rest of
	 * the status and then any payload that follows it. On failure it throws AbsStatusException
	 * carrying the count last read.
	 */
	private int readStatusFrame(byte[] paramArrayOfByte) throws IOException, AbsStatusException {
		// The first status byte encodes the total status length; 0, less than 7, or more than the
		// array holds means this is not a status frame.
		int i = PortUtil.statusLength(paramArrayOfByte[0]);
		Object localObject;
		if ((i == 0) || (i < 7) || (i > paramArrayOfByte.length)) {
			localObject = new AbsStatusException(String.format("ABS not found. The first byte of the status(0x%02x) was an unexpected value.", new Object[] { Byte.valueOf(paramArrayOfByte[0]) }));
			((AbsStatusException) localObject).readLength = 0;
			throw ((AbsStatusException) localObject);
		}
		// The rest of the status goes after the 7 header bytes; for example a length of 9 reads 2
		// more bytes into indexes 7 and 8.
		int j = input.read(paramArrayOfByte, 7, i - 7);
		if (j != i - 7) {
			localObject = new AbsStatusException("ABS not found");
			((AbsStatusException) localObject).readLength = j;
			throw ((AbsStatusException) localObject);
		}
		// Bit 0x80 of the second byte flags an extended block; without it the frame is only status
		// and nothing is buffered.
		if ((paramArrayOfByte[1] & 0x80) != 128) {
			return j;
		}
		int k;
		if ((k = input.read(paramArrayOfByte, 0, 2)) != 2) {
			localObject = new AbsStatusException("ABS not found");
			((AbsStatusException) localObject).readLength = k;
			throw ((AbsStatusException) localObject);
		}
		// Big-endian 16-bit length of the extended block; for example bytes 0x01 0x2C give 300,
		// and 0 means no block follows.
		i = ((paramArrayOfByte[0] & 0xFF) << 8) + (paramArrayOfByte[1] & 0xFF);
		if (i == 0) {
			return k;
		}
		if ((k = input.read(paramArrayOfByte, 0, 6)) != 6) {
			localObject = new AbsStatusException("ABS not found");
			((AbsStatusException) localObject).readLength = k;
			throw ((AbsStatusException) localObject);
		}
		// The payload length sits in the two bytes after the 58, 66 marker pair, which may appear
		// at offset 2 or 4; a marker at 4 needs two more bytes read. With no marker the block
		// carries no payload.
		if ((paramArrayOfByte[2] == 58) && (paramArrayOfByte[3] == 66)) {
			i = (paramArrayOfByte[4] & 0xFF) << 8;
			i = (paramArrayOfByte[5] & 0xFF) + i;
		} else if ((paramArrayOfByte[4] == 58) && (paramArrayOfByte[5] == 66)) {
			if ((k = input.read(paramArrayOfByte, 0, 2)) != 2) {
				localObject = new AbsStatusException("ABS not found");
				((AbsStatusException) localObject).readLength = k;
				throw ((AbsStatusException) localObject);
			}
			i = (paramArrayOfByte[0] & 0xFF) << 8;
			i = (paramArrayOfByte[1] & 0xFF) + i;
		} else {
			return k;
		}
		k = i;
		// Reads the payload plus one trailing byte, but only the first k bytes go to the receive
		// buffer.
		byte[] arrayOfByte = new byte[k + 1];
		// Waits up to 10 rounds of 10 ms (about 100 ms) for the whole payload to be available
		// before reading it.
		for (int m = 0; (m < 10) && (input.available() < k + 1); m++) {
			try {
				Thread.sleep(10L);
			} catch (InterruptedException jthr) {
				jthr.printStackTrace();
			}
		}
		int n;
		if ((n = input.read(arrayOfByte, 0, k + 1)) != k + 1) {
			AbsStatusException localAbsStatusException = new AbsStatusException("ABS not found");
			localAbsStatusException.readLength = n;
			throw localAbsStatusException;
		}
		// At the start of a new frame, sizes the buffer from the frame's own length so that later
		// status frames can append their parts.
		if (!frameIncomplete) {
			int m = parseFrameLength(arrayOfByte, k);
			if (m != -1) {
				receiveBuffer = new byte[m + 1];
				remainingBytes = m;
				frameIncomplete = true;
			}
		}
		if (remainingBytes > 0) {
			// A part that would overflow the buffer drops the partial frame and fails the read.
			if ((receiveBuffer == null) || (receiveLength < 0) || (receiveLength + k > receiveBuffer.length)) {
				receiveLength = 0;
				AbsStatusException localAbsStatusException = new AbsStatusException("ABS not found");
				localAbsStatusException.readLength = n;
				throw localAbsStatusException;
			}
			System.arraycopy(arrayOfByte, 0, receiveBuffer, receiveLength, k);
			receiveLength += k;
			// Once the expected count is covered the frame is complete; for example 40 remaining
			// with a 30-byte part leaves 10, and a following 10-byte part completes it.
			if (remainingBytes <= k) {
				remainingBytes = 0;
				frameIncomplete = false;
			} else {
				remainingBytes -= k;
			}
		} else {
			// A payload that does not start a known frame replaces the buffer whole.
			receiveBuffer = arrayOfByte;
			receiveLength = k;
			remainingBytes = 0;
		}
		receiveOffset = 0;
		return n;
	}

	/**
	 * Stores plain (non-status) data: when a full 7 bytes were read it takes up to 193 more in one
	 * read, then puts both parts into a fresh buffer for readPort to hand out.
	 */
	private void bufferFrame(byte[] paramArrayOfByte, int paramInt) throws IOException {
		byte[] arrayOfByte = new byte[200];
		int i = 0;
		if (paramInt == 7) {
			i = input.read(arrayOfByte, 0, bufferSize - paramInt);
		}
		int j = paramInt + i;
		receiveBuffer = new byte[j];
		for (int k = 0; k < paramInt; k++) {
			receiveBuffer[k] = paramArrayOfByte[k];
		}
		for (int k = 0; k < i; k++) {
			receiveBuffer[(k + paramInt)] = arrayOfByte[k];
		}
		receiveLength = j;
		receiveOffset = 0;
	}

	/**
	 * Drops all buffered and partial-frame state; used after a failed read, when the buffer runs
	 * empty, and when closing.
	 */
	private void clearBuffer() {
		receiveBuffer = null;
		receiveLength = 0;
		remainingBytes = 0;
		frameIncomplete = false;
	}

	/**
	 * NotUseUdp turns off the probe and sets status handling as for port 9101; a port token later
	 * in the settings can still override portNumber.
	 */
	private void applyOption(String paramString) {
		if (paramString.equals("NotUseUdp")) {
			udpDisabled = true;
			portNumber = 9101;
			legacyModel = false;
		}
	}

	/**
	 * Starts one thread per local address, each running discoverFrom, and waits for all of them.
	 * Replies are merged under lockObject, skipping MAC addresses already found. Errors are raised
	 * only when nothing was found, and then only the first one.
	 */
	static ArrayList<PortInfo> discoverPorts() throws StarIOPortException {
		ArrayList<Thread> localArrayList2 = new ArrayList<Thread>();
		final Object lockObject = new Object();
		final ArrayList<StarIOPortException> errors = new ArrayList<StarIOPortException>();
		final ArrayList<PortInfo> found = new ArrayList<PortInfo>();
		for (final InetAddress address : PortUtil.localAddresses()) {
			final Thread thread = new Thread() {
				@Override
				public void run() {
					// Each thread keeps an empty result when its address fails, so one failing
					// interface does not hide printers found on the others.
					super.run();
					ArrayList<PortInfo> discovered = new ArrayList<PortInfo>();
					try {
						discovered = TCPPort.discoverFrom(address);
					} catch (StarIOPortException e) {
						errors.add(e);
					}
					synchronized (lockObject) {
						for (PortInfo newPrinter : discovered) {
							boolean duplicate = false;
							for (PortInfo existing : found) {
								if (existing.getMacAddress().equals(newPrinter.getMacAddress())) {
									duplicate = true;
									break;
								}
							}
							if (!duplicate)
								found.add(newPrinter);
						}
					}
				}
			};
			thread.start();
			localArrayList2.add(thread);
		}
		boolean interrupted = false;
		for (Iterator<Thread> localIterator = localArrayList2.iterator(); localIterator.hasNext(); ) {
			Thread localThread = localIterator.next();
			try {
				localThread.join();
			} catch (InterruptedException localInterruptedException) {
				interrupted = true;
			}
		}
		// join() may end early on interrupt; the interrupt flag is set again so the caller can
		// still see it.
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
		synchronized (lockObject) {
			if ((found.size() == 0) && (errors.size() > 0)) {
				throw errors.get(0);
			}
			return new ArrayList<PortInfo>(found);
		}
	}

	/**
	 * Sends a single zero byte, then reads the reply according to protocol and port. It returns
	 * lastStatus, which changes only when a full status was parsed. Every caller in this class
	 * passes false for the flag, so a 4-byte reply from port 9101 ends in an exception.
	 */
	private synchronized GalsaRioStatus fetchStatus(boolean paramBoolean) throws StarIOPortException {
		GalsaRioStatus localPrinterStatus = new GalsaRioStatus();
		if (!socket.isConnected()) {
			connect();
		}
		writePort(new byte[]{ 0x00 }, 0, 1);
		try {
			if (starLineProtocol.equals(protocol)) {
				while (true) {
					// On a fixed port at most two statuses are read per call: the first pass
					// always reads, the second reads only if bytes are waiting, and the third
					// stops at count 2.
					if (fixedPort) {
						if ((statusRetryCount >= 2) || ((input.available() == 0) && (statusRetryCount != 0))) {
							statusRetryCount = 0;
							break;
						}
						statusRetryCount += 1;
					} else if (labelPrinter) {
						byte[] arrayOfByte1 = new byte[1024];
						while (readPort(arrayOfByte1, 0, 1024) != 0) {
						}
						writePort(new byte[] { 0x1B, 0x06, 0x01 }, 0, 3);
					} else if (input.available() == 0) {
						break;
					}
					// On an unfixed 9101 port the data socket's pending bytes are discarded,
					// because status comes from the second socket below.
					if ((portNumber == 9101) && (!fixedPort)) {
						byte[] arrayOfByte2 = localPrinterStatus.raw;
						input.read(arrayOfByte2, 0, arrayOfByte2.length);
						continue;
					}
					if (input.read(localPrinterStatus.raw, 0, 7) != 7) {
						throw new StarIOPortException("Failed to get status");
					}
					localPrinterStatus.rawLength = 7;
					int j;
					// The first byte gives the full status length, which must fit in raw; the
					// remaining bytes after the first 7 are read next.
					if ((j = PortUtil.statusLength(localPrinterStatus.raw[0])) == 0) {
						throw new StarIOPortException(String.format("Failed to get status. The first byte of the status(0x%02x) was an unexpected value.", new Object[]{Byte.valueOf(localPrinterStatus.raw[0])}));
					}
					if ((j < 7) || (j > localPrinterStatus.raw.length)) {
						throw new StarIOPortException("Failed to get status");
					}
					if (input.read(localPrinterStatus.raw, localPrinterStatus.rawLength, j - 7) != j - 7) {
						throw new StarIOPortException("Failed to get status");
					}
					localPrinterStatus.rawLength += j - 7;
					// An extended block after the status is read (2-byte big-endian length, then
					// the data) and discarded so that it does not stay in the stream.
					if ((localPrinterStatus.raw[1] & 0x80) == 128) {
						byte[] arrayOfByte3 = new byte[200];
						if (input.read(arrayOfByte3, 0, 2) != 2) {
							throw new StarIOPortException("Failed to get status");
						}
						int n = (arrayOfByte3[1] & 0xFF) + ((arrayOfByte3[0] & 0xFF) << 8);
						if (n > arrayOfByte3.length) {
							arrayOfByte3 = new byte[n];
						}
						if ((n > 0) && (input.read(arrayOfByte3, 0, n) != n)) {
							throw new StarIOPortException("Failed to get status");
						}
					}
					PortUtil.parseStatus(localPrinterStatus);
					// Stores a clone so that later edits to the local object do not change the
					// kept status.
					lastStatus = ((GalsaRioStatus) localPrinterStatus.clone());
					if (labelPrinter) {
						break;
					}
				}
				if ((portNumber == 9101) && (!fixedPort)) {
					// Ask port 9101 for the status
					String str = portName.substring(4);
					try {
						InetSocketAddress inetaddr = new InetSocketAddress(str, 9101);
						statusSocket = new Socket();
						statusSocket.setSoTimeout(timeout);
						statusSocket.connect(inetaddr, timeout);

						statusOutput = new DataOutputStream(statusSocket.getOutputStream());
						statusInput = new DataInputStream(statusSocket.getInputStream());

						// A 51-byte request whose first byte is 0x32 and the rest zero, sent on a
						// fresh connection.
						byte[] cmd = {(byte) 0x32, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
						statusOutput.write(cmd, 0, 51);

						byte[] getStatus = new byte[264];
						int len;
						if ((len = statusInput.read(getStatus, 0, 264)) >= 7) {
							// A reply of 7 or more bytes is accepted only if it matches the same
							// bit pattern that isFrameHeader checks; it is copied up to the
							// capacity of raw.
							if (((getStatus[0] & 0x11) == 1) && ((getStatus[1] & 0x91) == 128) && ((getStatus[2] & 0x91) == 0)
									&& ((getStatus[3] & 0x91) == 0) && ((getStatus[4] & 0x91) == 0)
									&& ((getStatus[5] & 0x91) == 0) && ((getStatus[6] & 0x91) == 0)) {
								localPrinterStatus.rawLength = (len > localPrinterStatus.raw.length ? localPrinterStatus.raw.length : len);
								System.arraycopy(getStatus, 0, localPrinterStatus.raw, 0, localPrinterStatus.rawLength);
								PortUtil.parseStatus(localPrinterStatus);
								lastStatus = (GalsaRioStatus) localPrinterStatus.clone();
							}
						} else {
							// A 4-byte reply only clears offline when its masked bits match; any
							// other short reply is an error.
							if (len != 4) {
								throw new StarIOPortException("Failed to read status");
							}
							if (((getStatus[0] & 0x90) == 0x10) && ((getStatus[1] & 0x90) == 0x00)
									&& ((getStatus[2] & 0x90) == 0x00) && ((getStatus[3] & 0x90) == 0x00)) {
								lastStatus.offline = false;
							}
							if (!paramBoolean) {
								throw new StarIOPortException("Failed to read status");
							}
						}
					} catch (UnknownHostException e) {
						throw new StarIOPortException("Cannot connect to printer");
					} catch (IOException e) {
						throw new StarIOPortException(e.getMessage());
					} finally {
						// The status socket and its streams are closed in every case, and close
						// errors are ignored.
						try {
							if (statusOutput != null) {
								statusOutput.close();
							}
						} catch (IOException e) {
						}
						try {
							if (statusInput != null) {
								statusInput.close();
							}
						} catch (IOException e) {
						}
						if (statusSocket != null) {
							try {
								statusSocket.close();
							} catch (IOException e) {
							}
						}
					}
				}
			} else if (escPosProtocol.equals(protocol)) {
				// ESC/POS status always uses a separate connection to port 9101 and a one-byte
				// request.
				String localObject3 = portName.substring(4);
				try {
					InetSocketAddress localInetSocketAddress = new InetSocketAddress(localObject3, 9101);
					this.statusSocket = new Socket();
					this.statusSocket.setSoTimeout(this.timeout);
					this.statusSocket.connect(localInetSocketAddress, this.timeout);
					this.statusOutput = new DataOutputStream(this.statusSocket.getOutputStream());
					this.statusInput = new DataInputStream(this.statusSocket.getInputStream());
					byte[] arrayOfByte2 = new byte[] { '3' };
					this.statusOutput.write(arrayOfByte2, 0, 1);
					arrayOfByte2 = new byte[4];
					int j;
					// Status is parsed only when exactly 4 bytes came back; otherwise lastStatus
					// is left as it was.
					if ((j = this.statusInput.read(arrayOfByte2, 0, 4)) == 4) {
						if (((arrayOfByte2[0] & 0x90) == 16) && ((arrayOfByte2[1] & 0x90) == 0)
								&& ((arrayOfByte2[2] & 0x90) == 0) && ((arrayOfByte2[3] & 0x90) == 0)) {
							if (j > localPrinterStatus.raw.length) {
								localPrinterStatus.rawLength = localPrinterStatus.raw.length;
							} else {
								localPrinterStatus.rawLength = j;
							}
						}
						System.arraycopy(arrayOfByte2, 0, localPrinterStatus.raw, 0, localPrinterStatus.rawLength);
						PortUtil.parseEscPosStatus(localPrinterStatus);
						this.lastStatus = ((GalsaRioStatus) localPrinterStatus.clone());
					}
				} catch (UnknownHostException localUnknownHostException) {
					throw new StarIOPortException("Cannot connect to printer");
				} catch (IOException localIOException1) {
					throw new StarIOPortException(localIOException1.getMessage());
				} finally {
					try {
						if (this.statusOutput != null) {
							this.statusOutput.close();
						}
					} catch (IOException localIOException2) {
					}
					try {
						if (this.statusInput != null) {
							this.statusInput.close();
						}
					} catch (IOException localIOException3) {
					}
					if (this.statusSocket != null) {
						try {
							this.statusSocket.close();
						} catch (IOException localIOException4) {
						}
					}
				}
			}
		} catch (IOException localIOException) {
			throw new StarIOPortException("Failed to get status");
		}
		return lastStatus;
	}

	static boolean isTcpAddress(String paramString) {
		// Case-insensitive prefix test; for example "tcp:host" gives true, and strings shorter
		// than 4 characters give false.
		if (paramString.length() < 4) {
			return false;
		}
		if (paramString.substring(0, 4).equalsIgnoreCase("TCP:")) {
			return true;
		}
		return false;
	}

	private void parsePortNumber(String paramString) {
		// Tokens starting with "u" are never read as ports.
		if (paramString.startsWith("u")) {
			return;
		}
		// Takes the four characters from the first "910": "p9105" gives 9105 and a fixed port,
		// "910" alone is too short and is ignored, and "910a" fails to parse and resets portNumber
		// to 0.
		int i = paramString.indexOf("910");
		if (i != -1) {
			int j = paramString.length();
			if (j >= i + 4) {
				String str = paramString.substring(i, i + 4);
				try {
					portNumber = Integer.parseInt(str);
					fixedPort = true;
				} catch (NumberFormatException localNumberFormatException) {
					portNumber = 0;
				}
			}
		}
	}

	/**
	 * Runs two broadcast rounds from a socket bound to the given local address, or to any address
	 * when null. Each reply gives an IPv4 address, a MAC address and a model name. The first round
	 * keeps every reply, and the second adds only MAC addresses not yet listed.
	 */
	private static ArrayList<PortInfo> discoverFrom(InetAddress paramInetAddress) throws StarIOPortException {
		byte[] arrayOfByte3 = new byte[] { 0x53, 0x54, 0x52, 0x5F, 0x42, 0x43, 0x41, 0x53, 0x54, 0, 0, 0, 0, 0, 0, 0, 0x52, 0x51, 0x31, 0x2E, 0x30, 0x2E, 0x30, 0, 0x00, 0x1C, 0x64, 0x31 };
		ArrayList<PortInfo> arrayList = new ArrayList<PortInfo>();
		// Two search rounds; replies are collected until the receive times out
		for (int j = 0; j < 2; j++) {
			DatagramSocket localDatagramSocket = null;
			try {
				if (paramInetAddress == null) {
					localDatagramSocket = new DatagramSocket();
				} else {
					localDatagramSocket = new DatagramSocket(0, paramInetAddress);
				}
				// The destination can be set with the app.lan.printer system property; otherwise
				// it is the limited broadcast address.
				InetAddress localInetAddress = InetAddress.getByName(System.getProperty("app.lan.printer", "255.255.255.255"));
				DatagramPacket localDatagramPacket2 = new DatagramPacket(arrayOfByte3, 28, localInetAddress, 22222);
				localDatagramSocket.send(localDatagramPacket2);
				long l2 = System.currentTimeMillis();
				for (;;) {
					byte[] arrayOfByte1 = new byte[1024];
					DatagramPacket localDatagramPacket1 = new DatagramPacket(arrayOfByte1, 1024);
					// The 3 s timeout restarts for each receive, so a round lasts until 3 s pass
					// with no reply, which ends it through SocketTimeoutException.
					localDatagramSocket.setSoTimeout(3000);
					localDatagramSocket.receive(localDatagramPacket1);
					String str1 = Integer.toString(arrayOfByte1[88] & 0xFF) + ".";
					str1 = str1 + Integer.toString(arrayOfByte1[89] & 0xFF) + ".";
					str1 = str1 + Integer.toString(arrayOfByte1[90] & 0xFF) + ".";
					str1 = str1 + Integer.toString(arrayOfByte1[91] & 0xFF);
					String str2 = "TCP:" + str1;
					if (str1.equals("0.0.0.0")) {
						if (System.currentTimeMillis() - l2 > 3000) {
							break;
						}
						continue;
					}
					// Bytes 78 to 83 become an upper-case, colon-separated MAC address; for
					// example 0x0A and 0xFF give "0A:FF".
					String str3 = String.format("%02X", new Object[]{Integer.valueOf(arrayOfByte1[78] & 0xFF)}) + ":";
					str3 = str3 + String.format("%02X", new Object[]{Integer.valueOf(arrayOfByte1[79] & 0xFF)}) + ":";
					str3 = str3 + String.format("%02X", new Object[]{Integer.valueOf(arrayOfByte1[80] & 0xFF)}) + ":";
					str3 = str3 + String.format("%02X", new Object[]{Integer.valueOf(arrayOfByte1[81] & 0xFF)}) + ":";
					str3 = str3 + String.format("%02X", new Object[]{Integer.valueOf(arrayOfByte1[82] & 0xFF)}) + ":";
					str3 = str3 + String.format("%02X", new Object[]{Integer.valueOf(arrayOfByte1[83] & 0xFF)});
					int k = 0;
					while ((k < modelNameMaxLength) && (arrayOfByte1[(k + stringOffset)] != 0)) {
						k++;
					}
					String str4 = new String(arrayOfByte1, stringOffset, k);
					PortInfo localPrinterInfo = null;
					if (j == 0) {
						localPrinterInfo = new PortInfo(str2, str3, str4, "");
					} else {
						boolean bool = false;
						Iterator<PortInfo> it = arrayList.iterator();
						while (it.hasNext()) {
							PortInfo info = it.next();
							if (info.getMacAddress().equals(str3)) {
								bool = true;
							}
						}
						if (!bool) {
							localPrinterInfo = new PortInfo(str2, str3, str4, "");
						}
					}
					if (localPrinterInfo != null) {
						arrayList.add(localPrinterInfo);
					}
				}
			} catch (SocketTimeoutException e) {
				// no more replies in this round
			} catch (SocketException e) {
				throw new StarIOPortException(e.getMessage());
			} catch (UnknownHostException e) {
				throw new StarIOPortException(e.getMessage());
			} catch (IOException e) {
				throw new StarIOPortException(e.getMessage());
			} finally {
				if (localDatagramSocket != null) {
					localDatagramSocket.close();
				}
			}
		}
		return arrayList;
	}

	/**
	 * Reads the NUL-terminated model name at stringOffset and returns true only for two specific
	 * names.
	 */
	private boolean checkFlag(byte[] paramArrayOfByte) {
		boolean bool = false;
		int m;
		for (m = 0; (m < modelNameMaxLength) && (paramArrayOfByte[(m + stringOffset)] != 0); m++) {}
		String str = new String(paramArrayOfByte, stringOffset, m);
		if ((str.equals("TSP700II")) || (str.equals("TSP800II"))) {
			bool = true;
		}
		return bool;
	}

	// Drains and closes the connection
	@Override
	protected synchronized void a() throws StarIOPortException {
		// Drops buffered data so that a later read does not return bytes from this connection.
		clearBuffer();
		try {
			// The 2 s timeout keeps the drain below from blocking for long if the printer does not
			// close its side.
			socket.setSoTimeout(2000);
			output.flush();
			try {
				// Half-closing output lets the printer see the end of data; input is then read
				// until end of stream, a timeout or an error.
				socket.shutdownOutput();
			} catch (IOException localIOException) {
			}
			byte[] arrayOfByte = new byte[bufferSize];
			while (input.read(arrayOfByte, 0, 200) >= 0) {
			}
			try {
				socket.shutdownInput();
			} catch (IOException localIOException1) {
			}
		} catch (IOException localIOException2) {
		} finally {
			// Streams and socket are always closed, each on its own, so one close failure does not
			// skip the rest.
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException localIOException4) {
			}
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException localIOException5) {
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException localIOException6) {
				}
			}
		}
	}

	/**
	 * Interruption ends the sleep early, and the interrupt flag is not restored.
	 */
	private void sleep(long paramLong) {
		try {
			Thread.sleep(paramLong);
		} catch (InterruptedException localInterruptedException) {
		}
	}

	private void throwBusy(boolean paramBoolean, int paramInt) throws StarIOPortException {
		int i = paramBoolean ? -100 : -1;
		throw new StarIOPortException("TCP Port " + paramInt + " is busy.", i);
	}

	/**
	 * Sends the request straight to the printer's address, allowing each attempt up to 2 s within
	 * the overall budget; for example 5000 ms gives attempts of up to 2000, 2000 and 1000. The
	 * model name in the reply sets portNumber and the model flags. A send or receive error sets
	 * portNumber 9100 and returns false.
	 */
	private synchronized boolean probeUdp(String paramString, int paramInt) throws StarIOPortException {
		long l1 = System.currentTimeMillis();
		long l2 = System.currentTimeMillis() + paramInt;
		InetAddress localInetAddress;
		try {
			localInetAddress = InetAddress.getByName(paramString);
		} catch (Exception localException1) {
			throw new StarIOPortException("Failed to find printer");
		}
		byte[] arrayOfByte2 = new byte[512];
		byte[] arrayOfByte3 = new byte[] { 0x53, 0x54, 0x52, 0x5F, 0x42, 0x43, 0x41, 0x53, 0x54, 0, 0, 0, 0, 0, 0, 0, 0x52, 0x51, 0x31, 0x2E, 0x30, 0x2E, 0x30, 0, 0x00, 0x1C, 0x64, 0x31 };
		do {
			int j = Math.min(2000, remainingMillis(paramInt, l1));
			if (j <= 0) {
				return false;
			}
			DatagramPacket localDatagramPacket1 = new DatagramPacket(arrayOfByte3, 28, localInetAddress, 22222);
			DatagramSocket localDatagramSocket1 = null;
			try {
				localDatagramSocket1 = new DatagramSocket();
				localDatagramSocket1.setSoTimeout(j);
				localDatagramSocket1.send(localDatagramPacket1);
			} catch (SocketException localSocketException) {
				if (localDatagramSocket1 != null) {
					localDatagramSocket1.close();
				}
				portNumber = 9100;
				return false;
			} catch (IOException localIOException) {
				if (localDatagramSocket1 != null) {
					localDatagramSocket1.close();
				}
				portNumber = 9100;
				return false;
			}
			DatagramPacket localDatagramPacket2 = new DatagramPacket(arrayOfByte2, arrayOfByte2.length);
			try {
				localDatagramSocket1.receive(localDatagramPacket2);
				byte[] arrayOfByte1 = localDatagramPacket2.getData();
				int k = 0;
				// The model name starts at byte 36 and ends at the first NUL, at most 100 bytes.
				while ((k < 100) && (arrayOfByte1[(k + 36)] != 0)) {
					k++;
				}
				byte[] udpModelNameBytes = new byte[k];
				System.arraycopy(arrayOfByte1, 36, udpModelNameBytes, 0, k);
				String tcpUdpModelName = new String(udpModelNameBytes);
				udpModelName = tcpUdpModelName;
				if (tcpUdpModelName.equals("IFBD-HE05/06")) {
					portNumber = 9100;
					return true;
				}
				// For this model the firmware string is also kept, taken from byte 52 up to the
				// first NUL; checkFirmwareVersion and getDipSwitchInformation use it.
				if (tcpUdpModelName.equals("TSP100LAN")) {
					portNumber = 9101;
					k = 0;
					while ((k < 100) && (arrayOfByte1[(k + 52)] != 0)) {
						k++;
					}
					byte[] udpFirmwareVersionBytes = new byte[k];
					if (k > 0) {
						System.arraycopy(arrayOfByte1, 52, udpFirmwareVersionBytes, 0, k);
					}
					String tcpUdpFirmwareVersion = new String(udpFirmwareVersionBytes);
					udpFirmwareVersion = tcpUdpFirmwareVersion;
					return true;
				}
				if (tcpUdpModelName.equals("IFBD-HE07/08")) {
					portNumber = 9101;
					boolean bool = checkFlag(arrayOfByte1);
					legacyModel = bool;
					return true;
				}
				if (tcpUdpModelName.equals("mC-Label3")) {
					portNumber = 9100;
					labelPrinter = true;
					return true;
				}
				// Any model name not matched above uses port 9101 status handling.
				portNumber = 9101;
				return true;
			} catch (SocketTimeoutException localSocketTimeoutException) {
			} catch (IOException localIOException1) {
				portNumber = 9100;
				return false;
			} finally {
				localDatagramSocket1.close();
			}
		}
		while (System.currentTimeMillis() < l2);
		return false;
	}

	/**
	 * Tells a status frame apart from plain data in readPort: exactly 7 bytes must have been read,
	 * and each byte must match a fixed bit pattern under its mask.
	 */
	private boolean isFrameHeader(byte[] paramArrayOfByte, int paramInt) {
		if (paramInt != 7) {
			return false;
		}
		if ((paramArrayOfByte[0] & 0x11) != 1) {
			return false;
		}
		if ((paramArrayOfByte[1] & 0x91) != 128) {
			return false;
		}
		if ((paramArrayOfByte[2] & 0x91) != 0) {
			return false;
		}
		if ((paramArrayOfByte[3] & 0x91) != 0) {
			return false;
		}
		if ((paramArrayOfByte[4] & 0x91) != 0) {
			return false;
		}
		if ((paramArrayOfByte[5] & 0x91) != 0) {
			return false;
		}
		return (paramArrayOfByte[6] & 0x91) == 0;
	}

	/**
	 * Sends prefix and suffix together as one request, reads until at least 7 bytes arrive or the
	 * wait (the timeout, but at least 10 s) runs out, then returns the bytes found between prefix
	 * and suffix in the reply.
	 */
	private byte[] exchange(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2) throws StarIOPortException {
		int i = paramArrayOfByte1.length + paramArrayOfByte2.length;
		byte[] arrayOfByte = new byte[i];
		System.arraycopy(paramArrayOfByte1, 0, arrayOfByte, 0, paramArrayOfByte1.length);
		System.arraycopy(paramArrayOfByte2, 0, arrayOfByte, paramArrayOfByte1.length, paramArrayOfByte2.length);
		try {
			writePort(arrayOfByte, 0, i);
		} catch (StarIOPortException localPrinterPortException) {
			throw new StarIOPortException(localPrinterPortException.getMessage());
		}
		int j = timeout;
		if (j <= 10000) {
			j = 10000;
		}
		long l = System.currentTimeMillis();
		int k = 0;
		int read;
		byte[] arrayOfByte1 = new byte[100];
		try {
			for (;;) {
				if (input.available() > 0) {
					// Accumulates into a 100-byte buffer, so a reply longer than that is cut
					// short.
					read = input.read(arrayOfByte1, k, 100 - k);
					k += read;
					if (k >= 7) {
						break;
					}
				}
				if (System.currentTimeMillis() - l > j) {
					throw new TimeoutException("There was no response of the device within the timeout period.");
				}
			}
		} catch (IOException localIOException) {
			throw new StarIOPortException(localIOException.getMessage());
		} catch (TimeoutException localTimeoutException) {
			throw new StarIOPortException(localTimeoutException.getMessage());
		}
		arrayOfByte = new byte[k];
		System.arraycopy(arrayOfByte1, 0, arrayOfByte, 0, k);
		byte[] arrayOfByte2;
		if ((arrayOfByte2 = PortUtil.findBetween(arrayOfByte, paramArrayOfByte1, paramArrayOfByte2)) == null) {
			throw new StarIOPortException("Failed to parse dip-switch condition.");
		}
		return arrayOfByte2;
	}

	/**
	 * Settings containing "PORTABLE" (in any case) are read as single-letter tokens k, n and l
	 * plus port tokens, and the protocol stays StarLine. Otherwise case-sensitive substrings
	 * KeepAlive, Nagle and Option set the flags, "ESCPOS" (in any case) selects that protocol, and
	 * each token is checked for a port and for NotUseUdp. The constructor ends by connecting, so
	 * it fails when the printer is unreachable.
	 */
	public TCPPort(String paramString1, String paramString2, int paramInt) throws StarIOPortException {
		portName = paramString1;
		portSettings = paramString2;
		timeout = paramInt;
		endCheckedBlockTimeoutMillis = paramInt;
		holdPrintTimeoutMillis = paramInt;
		Locale locale = Locale.US;
		if (paramString2.toUpperCase(locale).contains("PORTABLE")) {
			for (String str : paramString2.split(";")) {
				if (str.length() == 1) {
					if (str.equals("k")) {
						keepAlive = true;
					} else if (str.equals("n")) {
						tcpNoDelay = false;
					} else if (str.equals("l")) {
						optionFlag = true;
					}
				}
				parsePortNumber(str);
			}
		} else {
			keepAlive = paramString2.contains("KeepAlive");
			tcpNoDelay = !paramString2.contains("Nagle");
			optionFlag = paramString2.contains("Option");
			if (paramString2.toUpperCase(locale).contains(escPosProtocol)) {
				protocol = escPosProtocol;
			} else {
				protocol = starLineProtocol;
			}
			for (String str : paramString2.split(";")) {
				parsePortNumber(str);
				applyOption(str);
			}
		}
		// The status stays offline until a status has been read.
		lastStatus = new GalsaRioStatus();
		lastStatus.offline = true;
		connect();
	}

	/**
	 * Requests model information and polls readPort, waiting the timeout but at least 10 s. Each
	 * chunk read is searched alone for the reply framed by the prefix and suffix below. The map
	 * parsed from the reply fills modelName and firmwareVersion.
	 */
	private void fetchModelInfo()
			throws StarIOPortException
	{
		byte[] arrayOfByte2 = new byte[] { 0x1B, 0x23, 0x2A, 0x0A, 0x00 };
		try {
			writePort(arrayOfByte2, 0, 5);
		} catch (StarIOPortException localPrinterPortException) {
			throw new StarIOPortException(localPrinterPortException.getMessage());
		}
		int i = timeout;
		if (i <= 10000) {
			i = 10000;
		}
		long l = System.currentTimeMillis();
		byte[] arrayOfByte1 = new byte[100];
		byte[] arrayOfByte3 = new byte[] { 0x1B, 0x23, 0x2A, 0x2C };
		byte[] arrayOfByte4 = { 10, 0 };
		byte[] arrayOfByte5;
		try {
			while (true) {
				int j = readPort(arrayOfByte1, 0, 100);
				if (j != 0) {
					byte[] arrayOfByte6 = new byte[j];
					System.arraycopy(arrayOfByte1, 0, arrayOfByte6, 0, j);
					arrayOfByte5 = PortUtil.findBetween(arrayOfByte6, arrayOfByte3, arrayOfByte4);
					if (arrayOfByte5 != null) {
						break;
					}
				}
				if (System.currentTimeMillis() - l > i) {
					throw new TimeoutException("There was no response of the device within the timeout period.");
				}
			}
		} catch (TimeoutException localTimeoutException) {
			throw new StarIOPortException(localTimeoutException.getMessage());
		} catch (StarIOPortException localPrinterPortException) {
			throw new StarIOPortException(localPrinterPortException.getMessage());
		}
		Map<String, String> map = PortUtil.parseFirmwareInformation(arrayOfByte5);
		modelName = map.get(PortUtil.InfoKey.MODEL_NAME.toString());
		firmwareVersion = map.get(PortUtil.InfoKey.FW_VERSION.toString());
	}

	/**
	 * Sends a request and reads the reply straight from the socket, checking every 100 ms. The
	 * byte at offset 4 of the matched reply goes to PortUtil.checkedBlockTimeout, and a nonzero
	 * result becomes the end-of-checked-block timeout.
	 */
	private void fetchFirmwareVersion()
			throws StarIOPortException
	{
		byte[] arrayOfByte = new byte[] { 0x1B, 0x23, 0x2C, 0x31, 0x0A, 0x00 };
		try {
			writePort(arrayOfByte, 0, 6);
		} catch (StarIOPortException localPrinterPortException) {
			throw new StarIOPortException(localPrinterPortException.getMessage());
		}
		int i = timeout;
		if (i <= 10000) {
			i = 10000;
		}
		long l = System.currentTimeMillis();
		byte[] arrayOfByte2 = new byte[512];
		int j;
		try {
			// k is the fill level of the 512-byte buffer, j is where the scan is, and unread
			// counts bytes not yet scanned. The scan stops with 6 bytes left so that a reply split
			// across reads is still matched.
			int unread = 0;
			int k = 0;
			j = 0;
			boolean found = false;
			while (true) {
				if (input.available() > 0) {
					int read = input.read(arrayOfByte2, k, 512 - k);
					k += read;
					unread += read;
				}
				// Look for the reply ESC # , 1 ? LF NUL
				for (; unread >= 7; unread--) {
					if ((arrayOfByte2[j] == 27) && (arrayOfByte2[(j + 1)] == 35) && (arrayOfByte2[(j + 2)] == 44) && (arrayOfByte2[(j + 3)] == 49)
							&& (arrayOfByte2[(j + 5)] == 10) && (arrayOfByte2[(j + 6)] == 0)) {
						found = true;
						break;
					}
					j++;
				}
				if (found) {
					break;
				}
				if (System.currentTimeMillis() - l > i) {
					throw new TimeoutException("There was no response of the device within the timeout period.");
				}
				try {
					Thread.sleep(100L);
				} catch (InterruptedException localInterruptedException) {
				}
			}
		} catch (IOException localIOException) {
			throw new StarIOPortException(localIOException.getMessage());
		} catch (TimeoutException localTimeoutException) {
			throw new StarIOPortException(localTimeoutException.getMessage());
		}
		byte[] arrayOfByte3 = new byte[1];
		// j points at the start of the match, so j + 4 is the one reply byte that the pattern
		// check above does not test.
		j += 4;
		arrayOfByte3[0] = arrayOfByte2[j];
		int m = PortUtil.checkedBlockTimeout(arrayOfByte3, timeout);
		if (m != 0) {
			endCheckedBlockTimeoutMillis = m;
		}
	}

	static boolean isWriting(TCPPort paramTCPPort) {
		return paramTCPPort.writing;
	}

	static long getLastWriteTime(TCPPort paramTCPPort) {
		return paramTCPPort.lastWriteTime;
	}

	/**
	 * Like writePort, but starts an IdleCloser that closes the output if no chunk begins within
	 * paramInt3 ms. The watchdog runs while writing is true, which the finally block clears.
	 * Writes after the output was closed fail and are reported as Failed to write.
	 */
	private synchronized void internalWritePort(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3)
			throws StarIOPortException
	{
		try {
			if (!this.socket.isConnected()) {
				connect();
			}
			Thread localIdleCloser = new IdleCloser(paramInt3);
			this.writing = true;
			localIdleCloser.start();
			int i = 0;
			while (i < paramInt2) {
				int j = paramInt2 - i;
				// Chunks of at most 1024 bytes; for example 2500 bytes go out as 1024, 1024 and
				// 452. Stamping the time before each chunk is what keeps the watchdog from firing.
				if (j >= 1024) {
					j = 1024;
				}
				synchronized (this.lock) {
					this.lastWriteTime = System.currentTimeMillis();
				}
				this.output.write(paramArrayOfByte, paramInt1, j);
				i += j;
				paramInt1 += j;
			}
		} catch (IOException localIOException) {
			throw new StarIOPortException("Failed to write");
		} finally {
			this.writing = false;
		}
	}

	static void setLastWriteTime(TCPPort paramTCPPort, long paramLong)
	{
		paramTCPPort.lastWriteTime = paramLong;
	}

	/**
	 * Status must be online, and for StarLine the printer must support checked blocks.
	 * Protocol-specific commands are sent, then the method waits until the printer reports the
	 * earlier data finished. A trailing 6-byte command goes out last. The returned status is the
	 * last one polled.
	 */
	@Override
	public synchronized GalsaRioStatus beginCheckedBlock() throws StarIOPortException {
		try {
			GalsaRioStatus status = retreiveStatus();
			if (status.offline) {
				throw new StarIOPortException("Printer is offline");
			}
			if ((starLineProtocol.equals(protocol)) &&
					(!status.etbAvailable)) {
				throw new StarIOPortException("Checked block is not available for this printer");
			}
			try {
				// May replace endCheckedBlockTimeoutMillis before endCheckedBlock uses it.
				checkFirmwareVersion();
			} catch (StarIOPortException localPrinterPortException) {
				throw new StarIOPortException(localPrinterPortException.getMessage());
			}
			byte[] arrayOfByte3;
			if (starLineProtocol.equals(protocol)) {
				arrayOfByte3 = new byte[]{ 0x1B, 0x1E, 0x61, 0x01 };
			} else {
				arrayOfByte3 = new byte[]{ 0x1D, 0x61, 0x00 };
			}
			writePort(arrayOfByte3, 0, arrayOfByte3.length);
			byte[] arrayOfByte1;
			if (starLineProtocol.equals(protocol))
			{
				if (status.etbAvailable) {
					arrayOfByte1 = new byte[]{ 0x1B, 0x1E, 0x45, 0x00 };
				} else {
					throw new StarIOPortException("Checked block is not available for this printer");
				}
			}
			else if (escPosProtocol.equals(protocol)) {
				arrayOfByte1 = new byte[] { 0x10, 0x14, 0x08, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08 };
			} else {
				arrayOfByte1 = null;
			}
			writePort(arrayOfByte1, 0, arrayOfByte1.length);
			// The wait is the timeout, but at least 10 s; for example 3000 gives 10000 and 15000
			// stays 15000.
			int k = timeout;
			if (k <= 10000) {
				k = 10000;
			}
			long l = System.currentTimeMillis();
			if (starLineProtocol.equals(protocol)) {
				writePort(new byte[] { 0x17 }, 0, 1);
				for (;;) {
					status = fetchStatus(false);
					if (status.offline) {
						throw new StarIOPortException("Printer is offline");
					}
					// Polls every 200 ms and stops once etbCounter reads 1 and paperPresent is
					// false; going offline throws.
					if ((status.etbCounter == 1) && (!status.paperPresent)) {
						break;
					}
					try {
						Thread.sleep(200L);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}
					long cur = System.currentTimeMillis();
					// While paper is present, the limit is holdPrintTimeoutMillis (error code -3)
					// instead of the general wait, measured from the same start.
					if (status.paperPresent) {
						if (cur - l > holdPrintTimeoutMillis) {
							throw new StarIOPortException("Paper was not removed.", -3);
						}
					} else if (cur - l > k) {
						throw new TimeoutException("There was no response of the printer within the timeout period.");
					}
				}
			} else {
				byte[] arrayOfByte4 = new byte[10];
				byte[] arrayOfByte2 = new byte[]{ 0x1D, 0x72, 0x01, 0x1D, 0x72, 0x02 };
				writePort(arrayOfByte2, 0, 6);
				for (;;) {
					// ESC/POS: a reply of at least 8 bytes with block state 0 ends the wait; any
					// other state repeats the request, while status is polled every 100 ms so that
					// going offline is noticed.
					if (readPort(arrayOfByte4, 0, 10) >= 8) {
						if (PortUtil.blockState(arrayOfByte4) == 0) {
							break;
						}
						writePort(arrayOfByte2, 0, 6);
					}
					status = fetchStatus(false);
					if (status.offline) {
						throw new StarIOPortException("Printer is offline");
					}
					try {
						Thread.sleep(100L);
					} catch (InterruptedException localInterruptedException) {
						localInterruptedException.printStackTrace();
					}
					if (System.currentTimeMillis() - l > k) {
						throw new TimeoutException("There was no response of the printer within the timeout period.");
					}
				}
			}
			writePort(new byte[]{ 0x1B, 0x1D, 0x03, 0x03, 0x00, 0x00 }, 0, 6);
			return status;
		} catch (TimeoutException e) {
			throw new StarIOPortException(e.getMessage());
		}
	}

	/**
	 * Unlike beginCheckedBlock this is not synchronized, and going offline returns the status
	 * instead of throwing. The wait uses endCheckedBlockTimeoutMillis, at least 10 s.
	 */
	@Override
	public GalsaRioStatus endCheckedBlock() throws StarIOPortException {
		try {
			GalsaRioStatus status = null;
			byte[] cmd;
			if (starLineProtocol.equals(protocol)) {
				cmd = new byte[]{0x17};
			} else if (escPosProtocol.equals(protocol)) {
				cmd = new byte[] { 0x1D, 0x72, 0x01 };
			} else {
				cmd = null;
			}

			writePort(cmd, 0, cmd.length);
			cmd = new byte[] { 0x1B, 0x1D, 0x03, 0x04, 0x00, 0x00 };
			writePort(cmd, 0, 6);
			int k = endCheckedBlockTimeoutMillis;
			if (k <= 10 * 1000) {
				k = 10 * 1000;
			}

			long l = System.currentTimeMillis();

			// Polls once before the loop; on the ESC/POS path this is the status returned if the
			// first reply already shows completion.
			status = fetchStatus(false);
			if (starLineProtocol.equals(protocol)) {
				for ( ; ; ) {
					status = fetchStatus(false);
					if (status.offline) {
						return status;
					}

					// StarLine finishes when etbCounter reaches 2, checked every 200 ms.
					if (status.etbCounter == 2) {
						return status;
					}

					try {
						Thread.sleep(200L);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}

					if (System.currentTimeMillis() - l > k) {
						throw new TimeoutException("There was no response of the printer within the timeout period.");
					}
				}
			} else {
				byte[] arrayOfByte2 = new byte[10];
				byte[] arrayOfByte3 = new byte[]{ 0x1D, 0x72, 0x01, 0x1D, 0x72, 0x02 };
				writePort(arrayOfByte3, 0, 6);

				for ( ; ; ) {
					if (readPort(arrayOfByte2, 0, 10) >= 8) {
						// ESC/POS finishes on block state 1 in a reply of at least 8 bytes; other
						// replies repeat the request.
						if (PortUtil.blockState(arrayOfByte2) == 1) {
							return status;
						}
						writePort(arrayOfByte3, 0, 6);
					}
					status = fetchStatus(false);
					if (status.offline) {
						return status;
					}

					try {
						Thread.sleep(100L);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}

					if (System.currentTimeMillis() - l > k) {
						throw new TimeoutException("There was no response of the printer within the timeout period.");
					}
				}
			}
		} catch (TimeoutException e) {
			throw new StarIOPortException(e.getMessage());
		}
	}

	@Override
	public Map<String, Boolean> getDipSwitchInformation() throws StarIOPortException {
		GalsaRioStatus status = retreiveStatus();
		if (status.offline) {
			throw new StarIOPortException("printer is offline.");
		}

		// Only unfixed ports whose probed model name starts with a given prefix are supported.
		if (fixedPort)
			throw new StarIOPortException("This model is not supported this method.");

		if (!udpModelName.startsWith("TSP1"))
			throw new StarIOPortException("This model is not supported this method.");

		byte[] arrayOfByte1, arrayOfByte2;
		// The request variant depends on whether the probed firmware string is exactly "1.0".
		if (udpFirmwareVersion.equals("1.0")) {
			arrayOfByte1 = new byte[] { 0x1B, 0x23, 0x31, 0x2C };
			arrayOfByte2 = new byte[] { 0x1B, 0x23, 0x32, 0x2C };
		} else {
			arrayOfByte1 = new byte[] { 0x1B, 0x23, 0x31, 0x3F };
			arrayOfByte2 = new byte[] { 0x1B, 0x23, 0x32, 0x3F };
		}

		byte[] arrayOfByte3 = new byte[] { 10, 0 };
		// Each exchange returns the bytes between its own prefix and the shared suffix; the two
		// results are decoded together.
		byte[] resultXOff = exchange(arrayOfByte1, arrayOfByte3);
		byte[] resultXOn = exchange(arrayOfByte2, arrayOfByte3);

		return PortUtil.parseDipSwitches(resultXOff, resultXOn);
	}

	@Override
	public Map<String, String> getFirmwareInformation() throws StarIOPortException {
		if (retreiveStatus().offline) {
			throw new StarIOPortException("printer is offline.");
		}
		Map<String, String> localHashMap = new HashMap<String, String>();
		// Priority: the legacy flag gives empty values, one model uses the values from its UDP
		// reply, other unfixed ports ask the printer, and fixed ports give empty values.
		if (legacyModel) {
			modelName = "";
			firmwareVersion = "";
		} else if (udpModelName.equals("TSP100LAN")) {
			modelName = udpModelName;
			firmwareVersion = udpFirmwareVersion;
		} else if (!fixedPort) {
			fetchModelInfo();
		} else {
			modelName = "";
			firmwareVersion = "";
		}
		localHashMap.put("ModelName", modelName);
		localHashMap.put("FirmwareVersion", firmwareVersion);
		return localHashMap;
	}

	@Override
	public synchronized String getPortName() {
		return portName;
	}

	@Override
	public synchronized String getPortSettings() {
		return portSettings;
	}

	/**
	 * Returns buffered bytes first, at most the amount requested; for example 10 buffered and 4
	 * requested returns 4 and keeps 6. When the buffer is empty it reads from the socket without
	 * waiting, unless a split frame is still in progress, and returns 0 when nothing is ready.
	 */
	@Override
	public synchronized int readPort(byte[] paramArrayOfByte, int paramInt1, int paramInt2) throws StarIOPortException {
		try {
			if (!socket.isConnected()) {
				connect();
			}

			// A request of zero or fewer bytes returns 0 without reading.
			while (paramInt2 > 0) {
				if (this.receiveLength > 0) {
					if (this.receiveLength < paramInt2) {
						paramInt2 = this.receiveLength;
					}
					for (int j = 0; j < paramInt2; j++) {
						paramArrayOfByte[(paramInt1 + j)] = this.receiveBuffer[(this.receiveOffset + j)];
					}
					int i = paramInt2;
					this.receiveOffset += paramInt2;
					this.receiveLength -= paramInt2;
					if (this.receiveLength == 0) {
						clearBuffer();
					}
					return i;
				}

				long l = System.currentTimeMillis();
				do {
					byte[] arrayOfByte = new byte[200];
					if (this.input.available() == 0) {
						// Waits for data only while a frame is incomplete; that wait ends with
						// Failed to read once the timeout passes.
						if (!this.frameIncomplete) {
							return 0;
						}
						if (this.timeout < System.currentTimeMillis() - l) {
							throw new IOException("There was no response of the device within the timeout period.");
						}
					} else {
						// Up to 7 bytes are read first so that isFrameHeader can tell status
						// frames from plain data.
						int i = this.input.read(arrayOfByte, 0, 7);
						if (isFrameHeader(arrayOfByte, i)) {
							try {
								readStatusFrame(arrayOfByte);
							} catch (AbsStatusException localAbsStatusException) {
								// A bad status frame drops all buffered data and the call returns
								// 0 instead of failing.
								clearBuffer();
								return 0;
							}
						} else {
							bufferFrame(arrayOfByte, i);
						}
					}
				} while (this.remainingBytes > 0);
			}
			return 0;
		} catch (IOException localIOException) {
			clearBuffer();
			throw new StarIOPortException("Failed to read");
		}
	}

	@Override
	public synchronized GalsaRioStatus retreiveStatus() throws StarIOPortException {
		return fetchStatus(false);
	}

	@Override
	public void setEndCheckedBlockTimeoutMillis(int paramInt) {
		this.endCheckedBlockTimeoutMillis = paramInt;
	}

	@Override
	public void setHoldPrintTimeoutMillis(int paramInt) {
		this.holdPrintTimeoutMillis = paramInt;
	}

	@Override
	public synchronized void writePort(byte[] paramArrayOfByte, int paramInt1, int paramInt2) throws StarIOPortException {
		try {
			if (!this.socket.isConnected()) {
				connect();
			}
			// Lengths up to 1024 go in one write; longer ones are split, for example 2500 into
			// 1024, 1024 and 452.
			if (1024 < paramInt2) {
				int i = 0;
				int j = 1024;
				while (i < paramInt2) {
					this.output.write(paramArrayOfByte, paramInt1, j);
					i += j;
					paramInt1 += j;
					int k = paramInt2 - i;
					if (k < 1024) {
						j = k;
					}
				}
			} else {
				this.output.write(paramArrayOfByte, paramInt1, paramInt2);
			}
		} catch (IOException localIOException) {
			throw new StarIOPortException("Failed to write");
		}
	}

	// Closes the output stream when no write happened for idleMillis
	private class IdleCloser
			extends Thread
	{
		/**
		 * Allowed gap between chunk starts, in ms.
		 */
		int idleMillis;

		IdleCloser(int paramInt)
		{
			this.idleMillis = paramInt;
		}

		@Override
		public void run()
		{
			// Stamps the start so that the idle time counts from when the watchdog begins, not
			// from an older write.
			TCPPort.setLastWriteTime(TCPPort.this, System.currentTimeMillis());
			// Checks about once a second, so the output closes up to roughly one second after the
			// limit passes.
			while (TCPPort.isWriting(TCPPort.this)) {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException localInterruptedException) {
				}
				synchronized (TCPPort.getLock(TCPPort.this)) {
					// Runs under the same lock as the writer's time stamp, so a chunk that is just
					// starting is seen before the gap is judged.
					if (this.idleMillis < System.currentTimeMillis() - TCPPort.getLastWriteTime(TCPPort.this))
					{
						if (TCPPort.this.output != null) {
							try {
								// After closing, the watchdog ends; a failed close leaves it
								// checking on each later pass.
								TCPPort.this.output.close();
								return;
							} catch (IOException localIOException2) {
							}
						}
					}
				}
			}
		}
	}
}
