/*
 * Walks NodeList's chain of Nodes between its empty head and tail sentinels, with cursor on the
 * node whose value next returns. add inserts before the cursor and remove unlinks the last
 * returned node, both adjusting the owner's size; index methods throw.
 */
package com.lanrobex.office.powerpoint.key;

import java.util.ConcurrentModificationException;
import java.util.ListIterator;
import java.util.NoSuchElementException;

final class NodeIterator implements ListIterator {
	final NodeList owner;

	/**
	 * Starts at head.next for forward walks or at the tail sentinel for a reverse start.
	 */
	Node cursor;

	Node lastReturned;

	public NodeIterator(NodeList nodeList, Node node) {
		owner = nodeList;
		cursor = node;
	}

	private void checkValid() {
		// A node with both links cleared was unlinked by remove or clear, so this position no
		// longer belongs to the list.
		if (cursor.next == null && cursor.prev == null) {
			throw new ConcurrentModificationException();
		}
	}

	@Override
	public final void add(Object object) {
		checkValid();
		Node node = new Node();
		node.value = object;
		node.next = this.cursor;
		node.prev = this.cursor.prev;
		this.cursor.prev = node;
		node.prev.next = node;
		lastReturned = null;
		owner.size++;
	}

	@Override
	public final boolean hasNext() {
		checkValid();
		return (cursor.next != null);
	}

	@Override
	public final boolean hasPrevious() {
		checkValid();
		// cursor.prev.prev is null only when cursor.prev is the head sentinel, i.e. nothing lies
		// before the cursor.
		return cursor.prev.prev != null;
	}

	@Override
	public final Object next() {
		checkValid();
		// The tail sentinel is the only linked node without a next.
		if (cursor.next == null) {
			throw new NoSuchElementException();
		}
		lastReturned = cursor;
		Object result = cursor.value;
		cursor = cursor.next;
		return result;
	}

	@Override
	public final int nextIndex() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final Object previous() {
		checkValid();
		if (cursor.prev.prev == null) {
			throw new NoSuchElementException();
		}
		cursor = cursor.prev;
		// lastReturned equals cursor here, so a following remove moves cursor to the node after
		// it.
		lastReturned = cursor;
		return cursor.value;
	}

	@Override
	public final int previousIndex() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void remove() {
		// A null value marks a sentinel or a node already removed; NodeList.add refuses null
		// elements.
		if (lastReturned != null && lastReturned.value != null) {
			cursor = lastReturned.next;

			lastReturned.next.prev = lastReturned.prev;
			lastReturned.prev.next = lastReturned.next;
			// Clearing both links lets checkValid detect other iterators still standing on this
			// node.
			lastReturned.next = null;
			lastReturned.prev = null;
			lastReturned.value = null;
			lastReturned = null;

			owner.size--;
		} else {
			throw new IllegalStateException();
		}
	}

	@Override
	public final void set(Object object) {
		checkValid();
		if (lastReturned != null && lastReturned.value != null) {
			lastReturned.value = object;
		} else {
			throw new IllegalStateException();
		}
	}

}
