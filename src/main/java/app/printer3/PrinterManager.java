/*
 * Keeps one StarIO port open and turns its status and barcode traffic into listener callbacks.
 * connect opens the port on a background thread through tryOpenPort. On success that starts worker
 * threads chosen by printer type and address: a status monitor polling once a second, a barcode
 * reader polling the accessory, and, for autoswitch addresses, a search over alternate USB or
 * Bluetooth ports. Workers record state changes in shared fields and post EventDispatchTask
 * objects to a Handler, which calls the listener under lock while connecting is set. A port
 * failure starts a ReconnectThread that tears down through disconnectAsync with the retry holder,
 * whose retry starts a ConnectThread; disconnect clears connecting first, which ends WorkerThread
 * loops and drops pending EventDispatchTask events.
 */
package app.printer3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.GalsaRioStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PrinterManager
{
	/**
	 * Selects the workers started by startWorkers: Standard gets the status monitor,
	 * WithBarcodeReader gets both threads, OnlyBarcodeReader gets the barcode reader alone; both
	 * barcode types also send the barcode command when the port opens.
	 */
	public enum PrinterType
	{
		Standard,
		WithBarcodeReader,
		OnlyBarcodeReader
	}
	
	/**
	 * In this and the following state enums, Invalid is the value before the first poll and after
	 * a disconnect, and Impossible marks a failed port until disconnectAsync resets it.
	 */
	public enum PrinterOnlineState
	{
		Invalid,
		Impossible,
		Online,
		Offline
	}
	
	public enum PaperState
	{
		Invalid,
		Impossible,
		Ready,
		NearEmpty,
		Empty
	}
	
	public enum CoverState
	{
		Invalid,
		Impossible,
		Open,
		Close
	}
	
	public enum DrawerState
	{
		Invalid,
		Impossible,
		Open,
		Close
	}
	
	public enum BarcodeReaderState
	{
		Invalid,
		Impossible,
		Connect,
		Disconnect
	}
	
	/**
	 * Each value maps onto one listener method in EventDispatchTask.run.
	 */
	private enum PrinterEvent
	{
		PrinterImpossible,
		
		AccessoryConnectSuccess,		
		AccessoryConnectFailure,
		AccessoryDisconnect,
		
		PrinterOnline,
		PrinterOffline,
		
		PrinterPaperReady,
		PrinterPaperNearEmpty,
		PrinterPaperEmpty,
		
		PrinterCoverOpen,
		PrinterCoverClose,
		
		CashDrawerOpen,
		CashDrawerClose,
		
		BarcodeReaderImpossible,
		BarcodeReaderConnect,
		BarcodeReaderDisconnect,
		BarcodeDataReceive,
		
		Updated
	} 	
	
	/**
	 * Replaced only through setListener under lock and read by dispatch tasks on the handler
	 * thread.
	 */
	private CommandBuilder listener = null;
	private PrinterType printerType;
	/**
	 * portParameter and portTimeout are passed to StarIOPort.getPort both for the main port and
	 * for ports tried by UsbSearchThread.
	 */
	private String portParameter;
	private int portTimeout;
	private Context context;
	/**
	 * Guarded by synchronizing on the manager; null means closed, and tryOpenPort treats a
	 * non-null port as already open.
	 */
	private StarIOPort port = null;
	/**
	 * Set when a port opens or UsbSearchThread switches ports; getUsbPortNames reads it to choose
	 * the alternates to search.
	 */
	private String portName;
	/**
	 * Its prefixes bt:, usb: and autoswitch: are compared in lower case to decide accessory events
	 * and USB searching.
	 */
	private String address;
	/**
	 * Set by connectAsync and cleared on a failed open or a public disconnect;
	 * WorkerThread.isRunning and EventDispatchTask.run both require it.
	 */
	private boolean connecting = false;
	/**
	 * The state fields are written by worker and disconnect threads and compared before each write
	 * so an event is posted only on a change.
	 */
	private PrinterOnlineState printerState = PrinterOnlineState.Invalid;
	private PaperState paperState = PaperState.Invalid;
	private CoverState coverState = CoverState.Invalid;
	private DrawerState drawerState = DrawerState.Invalid;
	private BarcodeReaderState barcodeState = BarcodeReaderState.Invalid;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the manager must
	 * be built on a thread with a Looper, and all events run there.
	 */
	private Handler handler = new Handler();
	/**
	 * The status monitor compares it with the compulsion switch to decide whether the drawer
	 * counts as open.
	 */
	private boolean autoReconnect = true;
	private ConnectThread connectThread = null;
	private StatusMonitorThread statusThread = null;
	private BarcodeReaderThread barcodeThread = null;
	private ReconnectThread reconnectThread = null;
	private UsbSearchThread usbSearchThread = null;
	/**
	 * Serializes listener callbacks against setListener and is handed to each ResultNotifier.
	 */
	private final Object lock = new Object();
	
	/**
	 * Passed as the callback when ReconnectThread tears the connection down; retry starts a
	 * ConnectThread unless one is already running.
	 */
	private CallbackHolder retryHolder = new CallbackHolder(
		new RetryCallback() 
		{
			@Override
			public void retry()
			{
				if (connectThread == null || !connectThread.isRunning())
				{
					connectThread = new ConnectThread();
					connectThread.start();
				}
			}
		}
	);

	/**
	 * Carries one event, plus barcode bytes or update text, from a worker thread to the handler
	 * thread.
	 */
	private class EventDispatchTask implements Runnable
	{
		private PrinterEvent event;
		private String text;
		private byte[] data = null;
	
		EventDispatchTask(PrinterEvent event)
		{
			this.event = event;
		}
	
		synchronized void setText(String text)
		{
			this.text = text;
		}

		/**
		 * Stores a copy, so later writes to the caller's array do not change the delivered data.
		 */
		synchronized void setData(byte[] data)
		{
			this.data = data.clone();
		}

		synchronized byte[] getData()
		{
			return this.data;
		}
	
		synchronized String getText()
		{
			return this.text;
		}

		@Override
		public void run()
		{
			// Events posted before a disconnect cleared connecting are dropped here rather than
			// delivered late.
			if (!isConnecting(PrinterManager.this))
			{
				return;
			}
			
			if (listener == null)
			{
				return;
			}
			
			// Holding lock keeps setListener from swapping the listener in the middle of a
			// callback.
			synchronized (lock)
			{
				switch (event)
				{
					case PrinterImpossible: listener.onPrinterImpossible(); break;
					case PrinterOnline: listener.onPrinterOnline(); break;
					case PrinterOffline: listener.onPrinterOffline(); break;
					case PrinterPaperReady: listener.onPaperReady(); break;
					case PrinterPaperNearEmpty: listener.onPaperNearEmpty(); break;
					case PrinterPaperEmpty: listener.onPaperEmpty(); break;
					case PrinterCoverOpen: listener.onCoverOpen(); break;
					case PrinterCoverClose: listener.onCoverClose(); break;
					case CashDrawerOpen: listener.onCashDrawerOpen(); break;
					case CashDrawerClose: listener.onCashDrawerClose(); break;
					case BarcodeReaderImpossible: listener.onBarcodeReaderImpossible(); break;
					case BarcodeReaderConnect: listener.onBarcodeReaderConnect(); break;
					case BarcodeReaderDisconnect: listener.onBarcodeReaderDisconnect(); break;
					// A data or update event without its payload reaches no listener method.
					case BarcodeDataReceive:
					{
						if (data != null)
						{
							listener.onBarcodeDataReceive(getData());
						}
						
						break;		
					}
					case Updated:
					{
						if (text != null)
						{
							listener.onUpdated(getText());
						}
						
						break;
					}
					case AccessoryConnectSuccess: listener.onAccessoryConnectSuccess(); break;
					case AccessoryConnectFailure: listener.onAccessoryConnectFailure(); break;
					case AccessoryDisconnect: listener.onAccessoryDisconnect(); break;
					default: break;
				}
			}
		}
	}
	
	/**
	 * Only stores settings; no port is touched until connect.
	 */
	public PrinterManager(PrinterType printerType, String address, String portParameter, int portTimeout, Context context)
	{
		this.printerType = printerType;
		this.address = address;
		this.portParameter = portParameter;
		this.portTimeout = portTimeout;
		this.context = context;
	}

	/**
	 * These static accessors let the inner thread classes read and write the manager's private
	 * state and call its private methods.
	 */
	static void setCoverState(PrinterManager object, CoverState coverState)
	{
		object.coverState = coverState;
	}

	static void setDrawerState(PrinterManager object, DrawerState drawerState)
	{
		object.drawerState = drawerState;
	}
	
	static void setBarcodeState(PrinterManager object, BarcodeReaderState barcodeState)
	{
		object.barcodeState = barcodeState;
	}

	static void setConnectThread(PrinterManager object, ConnectThread connectThread)
	{
		object.connectThread = connectThread;
	}

	static void setReconnectThread(PrinterManager object, ReconnectThread reconnectThread)
	{
		object.reconnectThread = reconnectThread;
	}

	static int tryOpenPortStatic(PrinterManager object, boolean isConnectThread)
	{
		return object.tryOpenPort(isConnectThread);
	}

	static void postStatusUpdateStatic(PrinterManager object)
	{
		object.postStatusUpdate();
	}

	static void onBarcodeReaderErrorStatic(PrinterManager object, BarcodeReaderThread barcodeThread)
	{
		object.onBarcodeReaderError(barcodeThread);
	}

	static void disconnectStatic(PrinterManager object, boolean doErase, CallbackHolder holder)
	{
		object.disconnectAsync(doErase, holder);
	}

	static void joinThreadsStatic(PrinterManager object, WorkerThread[] threads)
	{
		object.joinThreads(threads);
	}

	static boolean verifyPortStatic(PrinterManager object, StarIOPort p)
	{
		return object.verifyPort(p);
	}

	static String[] getUsbPortNamesStatic(PrinterManager object)
	{
		return object.getUsbPortNames();
	}

	static void startWorkersStatic(PrinterManager object)
	{
		object.startWorkers();
	}

	static void stopWorkersStatic(PrinterManager object)
	{
		object.stopWorkers();
	}

	/**
	 * Returns 0 when the port is open (including when it already was), -100 when StarIO reports
	 * error code -100, and -1 for any other failure, leaving port null after a failure.
	 */
	private int tryOpenPort(boolean isConnectThread)
	{
		synchronized (this)
		{
			if (port != null)
			{
				return 0;
			}
			
			try
			{
				port = StarIOPort.getPort(address, portParameter, portTimeout, context);
				portName = port.getPortName();
				
				// A status reply of zero length counts as a failed open, so the catch releases the
				// port.
				if (port.retreiveStatus().rawLength == 0)
				{
					throw new StarIOPortException("Status Length is 0.");
				}
				
				if (printerType == PrinterType.WithBarcodeReader || printerType == PrinterType.OnlyBarcodeReader)
				{
					port.writePort(new byte[]{0x1b, 0x1d, 0x42, 0x31}, 0, 4);
				}
			}
			catch (Exception e)
			{
				// Releases a half-opened port so the next attempt starts from null.
				if (port != null)
				{
					try
					{
						StarIOPort.releasePort(port);
					}
					catch (StarIOPortException e2)
					{
						// Do nothing.
					}
					
					port = null;
				}
				
				// Only ConnectThread attempts report accessory failure, and only for bt: or usb:
				// addresses; connectAsync passes false and reports through its result callback
				// instead.
				if (isConnectThread)
				{
					if (address.toLowerCase(Locale.ENGLISH).startsWith("bt:") || address.toLowerCase(Locale.ENGLISH).startsWith("usb:"))
					{
						EventDispatchTask eventDispatchTask = new EventDispatchTask(PrinterEvent.AccessoryConnectFailure);
						handler.post(eventDispatchTask);
					}
				}
				
				// -100: the device is in use
				if (e instanceof StarIOPortException && ((StarIOPortException) e).getErrorCode() == -100)
				{
					return -100;
				}
				else
				{
					return -1;
				}
			}
		}
		
		// Runs after the synchronized block, so the accessory event and worker start happen once
		// the port is set.
		if (isConnectThread)
		{
			if (address.toLowerCase(Locale.ENGLISH).startsWith("bt:") || address.toLowerCase(Locale.ENGLISH).startsWith("usb:"))
			{
				EventDispatchTask eventDispatchTask = new EventDispatchTask(PrinterEvent.AccessoryConnectSuccess);
				handler.post(eventDispatchTask);
			}
		}
		
		// Starts only the workers that are not already running.
		startWorkers();
		
		return 0;      
	} 

	/**
	 * Combines cached states into a bit word. Example: online, paper near empty and cover open
	 * give 0x04 | 0x20000000 = 0x20000004; offline with paper empty gives 0x08000000 | 0x08 | 0x04
	 * = 0x0800000C; Impossible leaves just 0x08000000; Invalid counts as online and starts from 0.
	 */
	private void postStatusUpdate()
	{
		// Offline flag; also reported while the printer state is impossible
		int status = 0x08000000;
	
		if (printerState != PrinterOnlineState.Impossible)
		{
			if (printerState != PrinterOnlineState.Offline)
			{
				status = 0;
			}
			if (paperState == PaperState.Empty)
			{
				status |= 0x08;
				status |= 0x04;
			}
			else if (paperState == PaperState.NearEmpty)
			{
				status |= 0x04;
			}
			if (coverState == CoverState.Open)
			{
				status |= 0x20000000;
			}
			if (drawerState == DrawerState.Open)
			{
				status |= 0x04000000;
			}			
		}
		
		EventDispatchTask eventDispatchTask = new EventDispatchTask(PrinterEvent.Updated);
		eventDispatchTask.setText(String.format("", status));
		handler.post(eventDispatchTask);
	}  

	/**
	 * Ignored once the reporting thread has stopped, so shutdown errors change no state.
	 */
	private void onBarcodeReaderError(final BarcodeReaderThread barcodeThread)
	{
		if (!barcodeThread.isRunning())
		{
			return;
		}

		// Repeated errors while already Impossible post nothing and start no second reconnect.
		if (barcodeState != BarcodeReaderState.Impossible)
		{
			barcodeState = BarcodeReaderState.Impossible;
		
			EventDispatchTask eventDispatchTask = new EventDispatchTask(PrinterEvent.BarcodeReaderImpossible);
			handler.post(eventDispatchTask);
			
			// Printer types return here, so only OnlyBarcodeReader starts a reconnect from a
			// barcode error; printer types start one from the status monitor's catch.
			if (printerType != PrinterType.OnlyBarcodeReader)
			{
				return;
			}
			
			if (reconnectThread == null || !reconnectThread.isAlive())
			{
				reconnectThread = new ReconnectThread();
				reconnectThread.start();
			}
		}
	}

	/**
	 * Posts a ConnectFailureInProcess result at once if a connect is already under way; otherwise
	 * opens the port on a new thread and posts success, in-use or failure.
	 */
	private void connectAsync(final CallbackHolder callback)
	{
		if (connecting)
		{
			ResultNotifier resultNotifier = new ResultNotifier(ResultNotifier.ResultType.ConnectFailureInProcess, callback, lock);
			handler.post(resultNotifier);
			
			return;
		}
		
		connecting = true;
		
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				int result = tryOpenPort(false);

				if (result == 0)
				{
					ResultNotifier resultNotifier = new ResultNotifier(ResultNotifier.ResultType.ConnectSuccess, callback, lock);
					handler.post(resultNotifier);
				}
				else
				{
					ResultNotifier resultNotifier;
					
					if (result == -100)
					{
						resultNotifier = new ResultNotifier(ResultNotifier.ResultType.ConnectFailureInUse, callback, lock);
					}
					else
					{
						resultNotifier = new ResultNotifier(ResultNotifier.ResultType.ConnectFailure, callback, lock);
					}
					
					handler.post(resultNotifier);
						
					// connecting stays true after success, which keeps workers and event delivery
					// active until disconnect.
					connecting = false;
				}
			}
		};
	
		thread.start();
	}

	/**
	 * doErase is true for a user disconnect and false for the reconnect path, where Impossible and
	 * accessory-disconnect events are posted before states reset.
	 */
	private void disconnectAsync(final boolean doErase, final CallbackHolder callback)
	{
		// Cleared before the thread starts so worker loops and queued events stop right away.
		if (doErase)
		{
			connecting = false;
		}
	
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				if (doErase)
				{
					// Joining the connect thread first keeps it from reopening the port after
					// release.
					joinThreads(connectThread);
					connectThread = null;
				}
				
				// Workers are joined before the port is released, so none of them uses a released
				// port.
				stopWorkers();
				
				synchronized (PrinterManager.this)
				{
					if (port != null)
					{
						try
						{
							StarIOPort.releasePort(port);
						}
						catch (StarIOPortException e)
						{
							// Do nothing.
						}
						
						port = null;
					}
				}

				if (!doErase && (printerType == PrinterType.Standard || printerType == PrinterType.WithBarcodeReader))
				{
					if (printerState != PrinterOnlineState.Impossible)
					{
						printerState = PrinterOnlineState.Impossible;
						paperState = PaperState.Impossible;
						coverState = CoverState.Impossible;
						drawerState = DrawerState.Impossible;

						EventDispatchTask eventDispatchTask = new EventDispatchTask(PrinterEvent.PrinterImpossible);
						handler.post(eventDispatchTask);

						postStatusUpdateStatic(PrinterManager.this);						
					}
				}				

				// With doErase true, barcode state resets silently; events posted then would be
				// dropped anyway because connecting is false.
				if (barcodeState != BarcodeReaderState.Impossible)
				{
					if (!doErase && (printerType == PrinterType.WithBarcodeReader || printerType == PrinterType.OnlyBarcodeReader))
					{
						barcodeState = BarcodeReaderState.Impossible;

						EventDispatchTask eventDispatchTask = new EventDispatchTask(PrinterEvent.BarcodeReaderImpossible);
						handler.post(eventDispatchTask);
					}
				}				
		
				// Every state returns to Invalid, so the next connection reports each state as a
				// change.
				printerState = PrinterOnlineState.Invalid;
				paperState = PaperState.Invalid;
				coverState = CoverState.Invalid;
				drawerState = DrawerState.Invalid;
				barcodeState = BarcodeReaderState.Invalid;
				
				if ((address.toLowerCase(Locale.ENGLISH).startsWith("bt:") || address.toLowerCase(Locale.ENGLISH).startsWith("usb:")))
				{
					if (!doErase)
					{
						EventDispatchTask eventDispatchTask = new EventDispatchTask(PrinterEvent.AccessoryDisconnect);
						handler.post(eventDispatchTask);
					}
				}
		
				// On the reconnect path the callback is the retry holder.
				ResultNotifier resultNotifier = new ResultNotifier(ResultNotifier.ResultType.Disconnect, callback, lock);
				handler.post(resultNotifier);
			}
		};
	
		thread.start();
	}

	/**
	 * Clears every running flag before joining any thread, so all stop in parallel instead of one
	 * after another.
	 */
	private void joinThreads(final WorkerThread... workers)
	{
		for (WorkerThread worker : workers)
		{
			if (worker != null)
			{
				worker.setRunning(false);
			}
		}
 
		for (Thread worker : workers)
		{
			if (worker != null)
			{
				try
				{
					worker.join();
				}
				catch (InterruptedException e)
				{
					// Do nothing.
				}
			}
		}
	}

	/**
	 * Sends a fixed command and polls for any reply every 10 ms; no reply within 15000 ms, or a
	 * port exception, returns false.
	 */
	private boolean verifyPort(StarIOPort p)
	{
		try
		{
			p.writePort(new byte[]{0x1b, 0x23, 0x2a, 0x0a, 0x00}, 0, 5);

			byte[] buffer = new byte[1024];
			long startTime = System.currentTimeMillis();

			while (p.readPort(buffer, 0, buffer.length) == 0)
			{
				if (1000L * 15 < System.currentTimeMillis() - startTime)
				{
					return false;
				}

				try
				{
					Thread.sleep(10);
				}
				catch (InterruptedException e)
				{
					// Do nothing.
				}
			}
		}
		catch (StarIOPortException e)
		{
			return false;
		}

		return true;
	}

	/**
	 * Lists ports for UsbSearchThread from StarIO shared preferences. Example: port TCP:x with
	 * stored serial S and Bluetooth address B gives USB:SN:S and BT:B; a missing serial becomes
	 * SN:null by string concatenation.
	 */
	private String[] getUsbPortNames()
	{
		List<String> portNames = new ArrayList<String>();

		// When the current port is already USB the list is empty, which makes UsbSearchThread
		// stop.
		if (portName.toLowerCase(Locale.ENGLISH).startsWith("usb:"))
		{
			return portNames.toArray(new String[0]);
		}

		SharedPreferences sp = context.getSharedPreferences("stario_preference_key", Context.MODE_PRIVATE);
		String usbSerialNumber = sp.getString("usb_serial_number_key", null);
		String usbPortName = "SN:" + usbSerialNumber;

		portNames.add("usb:".toUpperCase(Locale.ENGLISH) + usbPortName);

		if (portName.toLowerCase(Locale.ENGLISH).startsWith("tcp:"))
		{
			String bluetoothAddress = sp.getString("bluetooth_address_key", null);

			if (bluetoothAddress != null)
			{
				String bluetoothPortName = "" + bluetoothAddress;
				portNames.add("bt:".toUpperCase(Locale.ENGLISH) + bluetoothPortName);
			}
		}

		return portNames.toArray(new String[0]);
	}

	private boolean isAutoSwitch()
	{
		return address.toLowerCase(Locale.ENGLISH).startsWith("autoswitch:");
	}  

	/**
	 * Each thread is created only when its slot is empty or its loop has ended, so repeated calls
	 * do not start duplicates.
	 */
	private void startWorkers()
	{
		if (printerType == PrinterType.Standard || printerType == PrinterType.WithBarcodeReader)
		{
			if (statusThread == null || !statusThread.isRunning())
			{
				statusThread = new StatusMonitorThread();
				statusThread.start();
			}
		}
		
		if (printerType == PrinterType.WithBarcodeReader || printerType == PrinterType.OnlyBarcodeReader)
		{
			if (barcodeThread == null || !barcodeThread.isRunning())
			{
				barcodeThread = new BarcodeReaderThread();
				barcodeThread.start();
			}
		}

		if (isAutoSwitch())
		{
			if (usbSearchThread == null || !usbSearchThread.isRunning())
			{
				// getUsbPortNames reads portName, so this relies on a port having been opened
				// first.
				usbSearchThread = new UsbSearchThread(getUsbPortNames());
				usbSearchThread.start();
			}
		}		
	}
	
	static CommandBuilder getListener(PrinterManager object)
	{
		return object.listener;
	}	

	/**
	 * The search thread is joined first because it can restart the other workers through
	 * connectToPort.
	 */
	private void stopWorkers()
	{
		joinThreads(usbSearchThread);
		joinThreads(barcodeThread, statusThread);
		statusThread = null;
		barcodeThread = null;
		usbSearchThread = null; 
	}
	
	static PrinterType getPrinterType(PrinterManager object)
	{
		return object.printerType;
	}

	static StarIOPort getPort(PrinterManager object)
	{
		return object.port;
	}

	static String getAddress(PrinterManager object)
	{
		return object.address;
	}

	static String getPortParameter(PrinterManager object)
	{
		return object.portParameter;
	}

	static int getPortTimeout(PrinterManager object)
	{
		return object.portTimeout;
	}

	static Context getContext(PrinterManager object)
	{
		return object.context;
	}
	
	static boolean isConnecting(PrinterManager object)
	{
		return object.connecting;
	}

	static PrinterOnlineState getPrinterState(PrinterManager object)
	{
		return object.printerState;
	}

	static PaperState getPaperState(PrinterManager object)
	{
		return object.paperState;
	}

	static CoverState getCoverState(PrinterManager object)
	{
		return object.coverState;
	}

	static DrawerState getDrawerState(PrinterManager object)
	{
		return object.drawerState;
	}

	static BarcodeReaderState getBarcodeState(PrinterManager object)
	{
		return object.barcodeState;
	}

	static Handler getHandler(PrinterManager object)
	{
		return object.handler;
	}
	
	static boolean isAutoReconnect(PrinterManager object)
	{
		return object.autoReconnect;
	}

	static ConnectThread getConnectThread(PrinterManager object)
	{
		return object.connectThread;
	}

	static StatusMonitorThread getStatusThread(PrinterManager object)
	{
		return object.statusThread;
	}

	static BarcodeReaderThread getBarcodeThread(PrinterManager object)
	{
		return object.barcodeThread;
	}

	static ReconnectThread getReconnectThread(PrinterManager object)
	{
		return object.reconnectThread;
	}

	static Object getLock(PrinterManager object)
	{
		return object.lock;
	}

	static CallbackHolder getRetryHolder(PrinterManager object)
	{
		return object.retryHolder;
	}

	static void setPort(PrinterManager object, StarIOPort p)
	{
		object.port = p;
	}

	static void setPortName(PrinterManager object, String v)
	{
		object.portName = v;
	}

	static void setConnecting(PrinterManager object, boolean v)
	{
		object.connecting = v;
	}

	static void setPrinterState(PrinterManager object, PrinterOnlineState v)
	{
		object.printerState = v;
	}

	static void setPaperState(PrinterManager object, PaperState v)
	{
		object.paperState = v;
	}

	/**
	 * Loops end when either their own flag is cleared or the manager stops connecting.
	 */
	private class WorkerThread extends Thread
	{
		protected boolean running = true;
	
		/**
		 * Sleeps in 10 ms slices; a 1000 ms wait ends within about 10 ms after a stop.
		 */
		protected void sleepWhileRunning(int millisecond)
		{
			long startTime = System.currentTimeMillis();
	
			while (isRunning() && System.currentTimeMillis() - startTime < millisecond)
			{
				try
				{
					Thread.sleep(10);
				}
				catch (InterruptedException e)
				{
					// Do nothing.
				}
			}
		}
	
		synchronized void setRunning(boolean v)
		{
			running = v;
		}
	
		synchronized boolean isRunning()
		{
			return running && isConnecting(PrinterManager.this);
		}
	}
	
	/**
	 * After each failed open it waits 50 slices of 100 ms, so attempts are about 5000 ms apart
	 * until one succeeds or the thread is stopped.
	 */
	private class ConnectThread extends WorkerThread
	{
		private final int pollIntervalMs;
		private final int retryCount;
		
		private ConnectThread()
		{
			super();
			
			this.pollIntervalMs = 100;
			this.retryCount = 50;
		}
		
		@Override
		public void run()
		{
			while (isRunning())
			{
				int result;
				
				// tryOpenPort locks the same monitor again, which Java allows because the lock is
				// reentrant.
				synchronized (PrinterManager.this)
				{
					result = tryOpenPortStatic(PrinterManager.this, true);
				}
				
				if (result == 0)
				{
					setRunning(false);
					break;
				}
				
				for (int count = 0; count < this.retryCount && isRunning(); ++count)
				{
					sleepWhileRunning(this.pollIntervalMs);
				}
			}
		}
	}
	
	/**
	 * Not a WorkerThread, so callers test isAlive to avoid starting a second one.
	 */
	private class ReconnectThread extends Thread
	{
		@Override
		public void run()
		{
			// Skips the teardown when a user disconnect already cleared connecting.
			if (!isConnecting(PrinterManager.this))
			{
				return;
			}
		
			disconnectStatic(PrinterManager.this, false, getRetryHolder(PrinterManager.this));
		}
	}
	
	/**
	 * Polls the printer every 1000 ms and posts an event for each state that changed.
	 */
	private class StatusMonitorThread extends WorkerThread
	{
		private final int checkIntervalMs;
		private final int checkWindowMs;
		
		private StatusMonitorThread()
		{
			super();
			
			this.checkIntervalMs = 1000;
			// 1000 * 60 * 5 = 300000 ms, the longest gap between status updates when nothing
			// changes.
			this.checkWindowMs = 1000 * 60 * 5;
		}
		
		@Override
		public void run()
		{
			EventDispatchTask eventDispatchTask;
			long prevTime = System.currentTimeMillis();
	
			while (isRunning())
			{
				boolean reported = false;
	
				// The port is held locked for the whole poll so barcode traffic cannot interleave.
				synchronized (PrinterManager.this)
				{
					try
					{
						if (getPort(PrinterManager.this) != null)
						{
							GalsaRioStatus status = new GalsaRioStatus();
		
							status.offline = true;
							status = getPort(PrinterManager.this).retreiveStatus();
		
							if (status.rawLength == 0)
							{
								throw new StarIOPortException("Status Length is 0.");
							}
		
							if (!status.offline)
							{
								if (PrinterManager.this.printerState != PrinterOnlineState.Online)
								{
									PrinterManager.this.printerState = PrinterOnlineState.Online;
									reported = true;
		
									eventDispatchTask = new EventDispatchTask(PrinterEvent.PrinterOnline);
									handler.post(eventDispatchTask);
								}
							}
							else
							{
								if (PrinterManager.this.printerState != PrinterOnlineState.Offline)
								{
									PrinterManager.this.printerState = PrinterOnlineState.Offline;
									reported = true;
		
									eventDispatchTask = new EventDispatchTask(PrinterEvent.PrinterOffline);
									handler.post(eventDispatchTask);
								}
							}
		
							if (status.rawLength != 0)
							{
								// Empty takes precedence over either near-empty sensor.
								if (status.receiptPaperEmpty)
								{
									if (paperState != PaperState.Empty)
									{
										paperState = PaperState.Empty;
										reported = true;
		
										eventDispatchTask = new EventDispatchTask(PrinterEvent.PrinterPaperEmpty);
										handler.post(eventDispatchTask);
									}
								}
								else if (status.receiptPaperNearEmptyInner || status.receiptPaperNearEmptyOuter)
								{
									if (paperState != PaperState.NearEmpty)
									{
										paperState = PaperState.NearEmpty;
										reported = true;
		
										eventDispatchTask = new EventDispatchTask(PrinterEvent.PrinterPaperNearEmpty);
										handler.post(eventDispatchTask);
									}
								}
								else
								{
									if (paperState != PaperState.Ready)
									{
										paperState = PaperState.Ready;
										reported = true;
		
										eventDispatchTask = new EventDispatchTask(PrinterEvent.PrinterPaperReady);
										handler.post(eventDispatchTask);
									}
								}
		
								if (status.coverOpen)
								{
									if (coverState != CoverState.Open)
									{
										coverState = CoverState.Open;
										reported = true;
		
										eventDispatchTask = new EventDispatchTask(PrinterEvent.PrinterCoverOpen);
										handler.post(eventDispatchTask);
									}
								}
								else
								{
									if (coverState != CoverState.Close)
									{
										coverState = CoverState.Close;
										reported = true;
		
										eventDispatchTask = new EventDispatchTask(PrinterEvent.PrinterCoverClose);
										handler.post(eventDispatchTask);
									}
								}
		
								// With autoReconnect true, the drawer counts as open when the
								// switch is true.
								if (status.compulsionSwitch == isAutoReconnect(PrinterManager.this))
								{
									if (drawerState != DrawerState.Open)
									{
										drawerState = DrawerState.Open;
										reported = true;
		
										eventDispatchTask = new EventDispatchTask(PrinterEvent.CashDrawerOpen);
										handler.post(eventDispatchTask);				
									}
								}
								else
								{
									if (drawerState != DrawerState.Close)
									{
										drawerState = DrawerState.Close;
										reported = true;
		
										eventDispatchTask = new EventDispatchTask(PrinterEvent.CashDrawerClose);
										handler.post(eventDispatchTask);						
									}						
								}
							}
						}
					}
					catch (StarIOPortException e)
					{
						// Errors after a stop are ignored, so shutdown does not start a reconnect.
						if (isRunning())
						{
							if (printerState != PrinterOnlineState.Impossible)
							{
								printerState = PrinterOnlineState.Impossible;
								paperState = PaperState.Impossible;
								coverState = CoverState.Impossible;
								drawerState = DrawerState.Impossible;
								reported = true;
			
								eventDispatchTask = new EventDispatchTask(PrinterEvent.PrinterImpossible);
								handler.post(eventDispatchTask);	
			
								if (reconnectThread == null || !reconnectThread.isAlive())
								{
									reconnectThread = new ReconnectThread();
									reconnectThread.start();
								}
							}
						}
					}
		
					// Posts an update on any change or once the 300000 ms window has passed, then
					// restarts the window.
					if ((System.currentTimeMillis() - prevTime >= this.checkWindowMs) || reported)
					{
						postStatusUpdateStatic(PrinterManager.this);
						prevTime = System.currentTimeMillis();
					}
				}
		
				// Sleeps outside the lock so other threads can use the port between polls.
				sleepWhileRunning(this.checkIntervalMs);
			}
		}
	}
	
	/**
	 * Every 200 ms requests the reader status, reports connect or disconnect changes, and when bit
	 * 0x01 is set fetches one length-prefixed data block.
	 */
	private class BarcodeReaderThread extends WorkerThread
	{
		private final int pollMs;
		private final int readTimeoutMs;
		private final int bufferSize;
		
		private BarcodeReaderThread()
		{
			super();
			
			this.pollMs = 200;
			this.readTimeoutMs = 1000;
			// Largest accepted data length; the buffer holds 8 bytes more, 65544 in all.
			this.bufferSize = 65536;
		}
		
		@Override
		public void run()
		{
			while (isRunning())
			{
				byte[] buffer = new byte[8 + this.bufferSize];
	
				try
				{
					while (true)
					{
						sleepWhileRunning(this.pollMs);
						
						if (!isRunning())
						{
							break;
						}
						
						synchronized (PrinterManager.this)
						{
							// Breaks to the outer loop, which allocates a fresh buffer and waits
							// again while running.
							if (getPort(PrinterManager.this) == null)
							{
								break;
							}
			
							long startTime = System.currentTimeMillis();
		
							// On USB, drain pending input until the port stays quiet
							if (getPort(PrinterManager.this).getPortName().toLowerCase(Locale.ENGLISH).startsWith("usb:"))
							{
								// On USB the request is sent and input drained until 100 ms pass
								// with no bytes; draining longer than 5000 ms throws, which
								// reports a reader error.
								getPort(PrinterManager.this).writePort(new byte[]{0x1b, 0x1d, 0x42, 0x31}, 0, 4);
					
								long time = System.currentTimeMillis();
								int readSize;
					
								while (true)
								{
									readSize = getPort(PrinterManager.this).readPort(buffer, 0, buffer.length);
									
									if (readSize != 0)
									{
										try
										{
											Thread.sleep(10);
										}
										catch (InterruptedException e)
										{
											// Do nothing.
										}
										
										time = System.currentTimeMillis();
									}
									
									if (100 < System.currentTimeMillis() - time)
									{
										break;
									}
									
									if (this.readTimeoutMs * 5 < System.currentTimeMillis() - startTime)
									{
										throw new StarIOPortException("Error");
									}						
								}
							}
		
							// Discards bytes already waiting so the header search sees only the
							// reply to the next request.
							int readSize = getPort(PrinterManager.this).readPort(buffer, 0, buffer.length);
		
							getPort(PrinterManager.this).writePort(new byte[]{0x1b, 0x1d, 0x42, 0x31}, 0, 4);
		
							int receiveSize = 0;
							startTime = System.currentTimeMillis();
							readSize = 0;
							boolean isDetected = false;
		
							// Wait for the status reply header (ESC GS 'B' '1'); the status byte follows it
							while (isRunning())
							{
								readSize = getPort(PrinterManager.this).readPort(buffer, receiveSize, buffer.length - receiveSize);
								receiveSize += readSize;
		
								if (5 <= receiveSize)
								{
									for (int index = 0; index <= receiveSize - 5; ++index)
									{
										if (buffer[index + 0] == 0x1b &&
											buffer[index + 1] == 0x1d &&
											buffer[index + 2] == 0x42 &&
											buffer[index + 3] == 0x31)
										{
											// The status byte is kept in readSize for the bit
											// tests below.
											readSize = buffer[index + 4];
											isDetected = true;
			
											break;	
										}
									}
								}
									
								// Gives up after 1000 ms without a header, which leads to a reader
								// error below.
								if (isDetected || this.readTimeoutMs < System.currentTimeMillis() - startTime)
								{
									break;	
								}						
							}
		
							if (isDetected)
							{
								EventDispatchTask eventDispatchTask;
		
								// Bit 0x02 clear means disconnected, set means connected.
								if ((readSize & 0x02) == 0)
								{
									if (barcodeState != BarcodeReaderState.Disconnect)
									{
										barcodeState = BarcodeReaderState.Disconnect;
		
										eventDispatchTask = new EventDispatchTask(PrinterEvent.BarcodeReaderDisconnect);
										handler.post(eventDispatchTask);
									}
								}
								else
								{
									if (barcodeState != BarcodeReaderState.Connect)
									{
										barcodeState = BarcodeReaderState.Connect;
		
										eventDispatchTask = new EventDispatchTask(PrinterEvent.BarcodeReaderConnect);
										handler.post(eventDispatchTask);
									}
								}
		
								if ((readSize & 0x01) != 0)
								{
									// Discards pending input before sending the data request.
									getPort(PrinterManager.this).readPort(buffer, 0, buffer.length);					
		
									getPort(PrinterManager.this).writePort(new byte[]{0x1b, 0x1d, 0x42, 0x32}, 0, 4);
						
									receiveSize = 0;
									readSize = 0;
									isDetected = false;
									startTime = System.currentTimeMillis();
		
									// Wait for the data header (ESC GS 'B' '2') followed by a little-endian length
									while (isRunning())
									{
										receiveSize += getPort(PrinterManager.this).readPort(buffer, receiveSize, buffer.length - receiveSize);
				
										if (6 <= receiveSize)
										{
											for (int index = 0; index <= receiveSize - 6; ++index)
											{
												if ((buffer[index + 0] == 0x1b &&
													buffer[index + 1] == 0x1d &&
													buffer[index + 2] == 0x42 &&
													buffer[index + 3] == 0x32))
												{
													// Length is little-endian and unsigned; bytes 0x0A
													// then 0x01 give 10 + 1 * 256 = 266.
													readSize = ByteUtil.toUnsigned(buffer[index + 4]) + ByteUtil.toUnsigned(buffer[index + 5]) * 256;
													isDetected = true;
													// Moves bytes after the 6-byte header to the buffer
													// start so receiveSize counts payload only.
													receiveSize -= index + 6;
						
													System.arraycopy(buffer, index + 6, buffer, 0, receiveSize);
						
													break;
												}
											}
										}
				
										if (isDetected || this.readTimeoutMs < System.currentTimeMillis() - startTime)
										{
											break;
										}
									}
		
									if (isDetected)
									{
										// A length above 65536 is dropped without reading the
										// payload.
										if (readSize <= this.bufferSize)
										{
											startTime = System.currentTimeMillis();
		
											while (!isInterrupted() && readSize > receiveSize)
											{
												receiveSize += getPort(PrinterManager.this).readPort(buffer, receiveSize, buffer.length - receiveSize);
											
												// Stops after 1000 ms even if the block is short.
												if (this.readTimeoutMs < System.currentTimeMillis() - startTime)
												{
													break;
												}
											}
		
											// Only a complete block is delivered, trimmed to the
											// declared length; a short one is dropped.
											if (readSize <= receiveSize)
											{
												byte[] data = new byte[readSize];
												System.arraycopy(buffer, 0, data, 0, data.length);
		
												eventDispatchTask = new EventDispatchTask(PrinterEvent.BarcodeDataReceive);
												eventDispatchTask.setData(data);
					
												handler.post(eventDispatchTask);
											}
										}
									}
								}						
							}
							else if (isRunning())
							{
								onBarcodeReaderErrorStatic(PrinterManager.this, this);
							}
						}
					}
				}
				catch (StarIOPortException e)
				{
					onBarcodeReaderErrorStatic(PrinterManager.this, this);
				}
			}
		}
	}	
	
	/**
	 * For autoswitch addresses, every 500 ms tries the alternate ports and moves the connection to
	 * one that opens and answers.
	 */
	private class UsbSearchThread extends WorkerThread
	{
		private List<String> portNames;
		
		UsbSearchThread(String... portNames)
		{
			super();
			
			this.portNames = Arrays.asList(portNames);
		}
			
		/**
		 * Stops the other workers, verifies the new port under the manager lock, adopts it on
		 * success or releases it and verifies the current port, then restarts workers.
		 */
		private void connectToPort(StarIOPort p)
		{
			if (p == null)
			{
				return;
			}
		
			joinThreads(new WorkerThread[] {getBarcodeThread(PrinterManager.this), getStatusThread(PrinterManager.this), getConnectThread(PrinterManager.this)});
		
			synchronized (PrinterManager.this)
			{
				if (verifyPortStatic(PrinterManager.this, p))
				{
					try
					{
						StarIOPort.releasePort(getPort(PrinterManager.this));
					}
					catch (StarIOPortException e)
					{
						// Do nothing.
					}
		
					setPort(PrinterManager.this, p);
					setPortName(PrinterManager.this, p.getPortName());
				}
				else
				{
					try
					{
						StarIOPort.releasePort(p);
					}
					catch (StarIOPortException e)
					{
						// Do nothing.
					}
		
					verifyPortStatic(PrinterManager.this, getPort(PrinterManager.this));
				}
			}
		
			startWorkersStatic(PrinterManager.this);
		}
		
		synchronized void setPortNames(String... portNames)
		{
			this.portNames = Arrays.asList(portNames);
		}
		
		synchronized List<String> getPortNames()
		{
			return portNames;
		}
		
		@Override
		public void run()
		{
			while (isRunning())
			{
				StarIOPort p;
		
				// An empty or null list ends the thread.
				if (getPortNames() == null || getPortNames().size() == 0)
				{
					setRunning(false);
					break;
				}
		
				p = null;
		
				// Each name is tried in order; a newly opened port replaces and releases the one
				// opened before it, so the last that opens is kept.
				for (String portName: getPortNames())
				{
					try
					{
						StarIOPort previous = p;
						p = StarIOPort.getPort(portName, getPortParameter(PrinterManager.this), getPortTimeout(PrinterManager.this), getContext(PrinterManager.this));
						StarIOPort.releasePort(previous);
					}
					catch (StarIOPortException e)
					{
						// Do nothing.
					}
				}
		
				if (p != null)
				{
					connectToPort(p);
					// Refreshes the list from the new port name; after switching to USB it becomes
					// empty and the next pass stops the thread.
					setPortNames(getUsbPortNamesStatic(PrinterManager.this));
				}
				
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException e)
				{
					// Do nothing.
				}
			}
		}
	}

	/**
	 * Returns at once; the result reaches the callback through the handler.
	 */
	public void connect(ConnectCallback callback)
	{
		connectAsync(new CallbackHolder(callback));
	}

	/**
	 * Full teardown: connecting clears immediately, then threads join and the port is released on
	 * a background thread.
	 */
	public void disconnect(ConnectCallback callback)
	{
		disconnectAsync(true, new CallbackHolder(callback));
	}

	/**
	 * Takes lock so the swap never happens during a callback.
	 */
	public void setListener(BaseCommandSet listener)
	{
		synchronized (lock)
		{
			this.listener = listener;
		}
	}
}
