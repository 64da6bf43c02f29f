/*
 * A key made of an optional prefix, a numeric id and a KeyType, whose fields are set only in the
 * constructor. Equality and hashing use all three fields, so ids of different types or prefixes
 * never collide as map keys.
 */
package com.lanrobex.office.powerpoint.key;

public final class Key {

	private String prefix;
	private long id;
	private KeyType keyType;

	/**
	 * Package-private, so keys are built only inside this package, by KeyGenerator.
	 */
	Key(String prefix, long id, KeyType keyType) {
		this.prefix = prefix;
		this.id = id;
		this.keyType = keyType;
	}

	public final long getId() {
		return this.id;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Key other = (Key) obj;
		if (prefix == null) {
			if (other.prefix != null) {
				return false;
			}
		} else if (!prefix.equals(other.prefix)) {
			return false;
		}
		if (keyType == null) {
			if (other.keyType != null) {
				return false;
			}
		} else if (!keyType.equals(other.keyType)) {
			return false;
		}
		if (id != other.id) {
			return false;
		}

		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((prefix == null) ? 0 : prefix.hashCode());
		result = prime * result + ((keyType == null) ? 0 : keyType.hashCode());
		// Folds the 64-bit id into 32 bits by XOR of its high and low halves.
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}

	@Override
	public final String toString() {
		// Without a prefix the key prints as its id alone, e.g. 42; with prefix "s" it prints
		// "s42", the form parseKey reads back.
		if (this.prefix == null) {
			return String.valueOf(this.id);
		} else {
			return this.prefix + this.id;
		}
	}

}
