/*
 * Holds one KeyGenerator per KeyType, and getGenerator returns null for a type that was never
 * registered.
 */
package com.lanrobex.office.powerpoint.key;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GeneratorRegistry {

	private Map generators = new ConcurrentHashMap();

	public final synchronized KeyGenerator getGenerator(KeyType keyType) {
		return (KeyGenerator) generators.get(keyType);
	}

	public final synchronized void register(KeyType key, KeyGenerator value) {
		if (this.generators.containsKey(key)) {
			throw new IllegalStateException("Already exists generator.");
		}
		// Keys this generator creates or parses from now on carry this type; a second registration
		// for an equal type throws instead.
		value.keyType = key;
		this.generators.put(key, value);
	}

}
