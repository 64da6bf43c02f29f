/*
 * Identifies a kind of key by a class and a name. Two instances built by of with equal class and
 * name are equal and hash alike, so they reach the same entry in GeneratorRegistry.
 */
package com.lanrobex.office.powerpoint.key;

public final class KeyType {

	private Class keyClass;

	private String name;

	private KeyType(Class keyClass, String name) {
		super();
		this.keyClass = keyClass;
		this.name = name;
	}

	/**
	 * Each call builds a new instance, so lookups depend on equals and not on identity.
	 */
	public static KeyType of(Class keyClass, String name) {
		return new KeyType(keyClass, name);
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
		KeyType other = (KeyType) obj;
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (keyClass == null) {
			if (other.keyClass != null) {
				return false;
			}
		} else if (!keyClass.equals(other.keyClass)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((keyClass == null) ? 0 : keyClass.hashCode());
		return result;
	}

}
