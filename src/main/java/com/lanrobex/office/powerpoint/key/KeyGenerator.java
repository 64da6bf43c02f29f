/*
 * Issues sequential long ids wrapped as Keys and records every id it has issued or been told
 * about, so markUsed can reject one seen before; parseKey turns a prefixed string back into a Key
 * without recording it.
 */
package com.lanrobex.office.powerpoint.key;

public final class KeyGenerator {

	/**
	 * Highest id issued or marked; generateKey pre-increments it, so a generator started with 0
	 * first yields 1.
	 */
	private long lastId;

	private String prefix;

	private int usedCount = 0;

	/**
	 * Grows by 10 slots whenever it is full; usedCount is the number of filled entries.
	 */
	private long used[] = new long[10];

	KeyType keyType;

	public KeyGenerator(long startWith) {
		this(startWith, null);
	}

	public KeyGenerator(long startWith, String prefix) {
		this.lastId = startWith;
		this.prefix = prefix;
	}

	private void ensureCapacity() {
		if (this.usedCount == this.used.length) {
			long arr[] = new long[this.used.length + 10];
			System.arraycopy(this.used, 0, arr, 0, this.usedCount);
			this.used = arr;
		}
	}

	public final synchronized Key generateKey() {
		ensureCapacity();
		this.used[this.usedCount++] = ++this.lastId;
		return new Key(this.prefix, this.lastId, this.keyType);
	}

	public final Key parseKey(String key) {
		if (prefix != null) {
			if (!key.startsWith(prefix)) {
				throw new IllegalArgumentException("Key '" + key + "' should have prefix '" + prefix + "'.");
			}
			key = key.substring(prefix.length());
		}
		long value = Long.parseLong(key);
		return new Key(prefix, value, this.keyType);
	}

	public final synchronized void markUsed(Key key) {
		ensureCapacity();
		long id = key.getId();
		// An id above lastId cannot have been recorded, so the scan is skipped and lastId moves
		// up, making later generated ids follow it.
		if (id > lastId) {
			used[usedCount++] = lastId = id;
			return;
		}

		for (int i = 0; i < usedCount; i++) {
			if (used[i] == id) {
				throw new IllegalArgumentException("Key already exists. Key value : " + key.getId());
			}
		}

		used[usedCount++] = id;
	}

}
