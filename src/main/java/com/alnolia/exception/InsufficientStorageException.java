/*
 * Unchecked exception, so methods can throw it without declaring it. Both constructors simply pass
 * through to RuntimeException.
 */
package com.alnolia.exception;

/**
 * 存储空间不足，文件无法写入。
 */
public class InsufficientStorageException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public InsufficientStorageException() {
		super();
	}

	public InsufficientStorageException(String message) {
		super(message);
	}
}
