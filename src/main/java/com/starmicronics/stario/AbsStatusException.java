package com.starmicronics.stario;

/** An automatic status (ABS) frame that could not be read */
class AbsStatusException extends Exception {
	/** Bytes read when the frame broke off */
	int readLength;

	AbsStatusException(String message) {
		super(message);
	}
}
