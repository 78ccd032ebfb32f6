package com.starmicronics.stario;

public class StarIOPortException extends Exception {
	private int errorCode = 0;

	public StarIOPortException(String message) {
		super(message);
	}

	public StarIOPortException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	/** 0, or a negative code: -1 port busy, -100 connection refused, -3 paper not removed */
	public int getErrorCode() {
		return errorCode;
	}
}
