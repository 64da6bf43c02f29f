/*
 * Doubly linked List between empty head and tail sentinel nodes that ensureSentinels creates on
 * first use. Elements are appended with add, walked and edited through NodeIterator, and splitAt
 * moves everything from an iterator's position onward into a new NodeList. Index, search and bulk
 * methods throw UnsupportedOperationException. size is a counter kept by add, by the iterator and
 * by recountSize.
 */
package com.lanrobex.office.powerpoint.key;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/*
 * LinkedList 实现，不同于Java标准的，这里额外支持splitAt(ListIterator)操作
 */
public final class NodeList implements List {

	/**
	 * Also runs after clear, which sets both sentinels back to null.
	 */
	private final void ensureSentinels() {
		if (head == null) {
			head = new Node();
			tail = new Node();
			head.next = tail;
			tail.prev = head;
		}
	}

	private final void recountSize() {
		if (head != null) {
			size = 0;
			// Steps from head and stops once the next node has no successor, so the tail sentinel
			// is not counted; an empty list gives 0.
			for (Node n = head; (n = n.next).next != null;) {
				size++;
			}
		} else {
			size = 0;
		}
	}

	Node head;
	Node tail;
	/**
	 * Changed directly by NodeIterator.add and remove as well as here.
	 */
	int size;

	/**
	 * For a,b,c,d with the cursor on c, returns c,d, leaves a,b here and parks the iterator on
	 * this list's tail so it is at the end.
	 */
	public NodeList splitAt(ListIterator it) {
		NodeList result = new NodeList();
		NodeIterator iterator = (NodeIterator) it;
		Node middle = iterator.cursor;
		// A cursor on the tail has nothing after it, so an empty list is returned and this one is
		// left unchanged.
		if (middle != tail) {
			iterator.cursor = tail;
			iterator.lastReturned = null;

			result.ensureSentinels();

			// This node becomes the last one here, or is the head sentinel when splitting at the
			// first element.
			Node previous = middle.prev;
			result.head.next = middle;
			middle.prev = result.head;
			Node last = tail.prev;
			result.tail.prev = last;
			last.next = result.tail;

			tail.prev = previous;
			previous.next = tail;

			// Both sizes are recounted by walking, since the number of moved nodes is not tracked.
			this.recountSize();
			result.recountSize();
		}
		return result;
	}

	/**
	 * Starts on the tail sentinel, so the first previous returns the last element.
	 */
	public ListIterator reverseIterator() {
		this.ensureSentinels();
		return new NodeIterator(this, tail);
	}

	/*
	 * Supported
	 */
	@Override
	public boolean add(Object o) {
		ensureSentinels();
		// Refused because the iterator's remove and set treat a null value as a sentinel or
		// removed node.
		if (o == null) {
			throw new IllegalArgumentException();
		}
		Node node = new Node();
		node.value = o;
		Node previous = tail.prev;
		previous.next = node;
		node.prev = previous;
		node.next = tail;
		tail.prev = node;
		size++;
		return true;
	}

	@Override
	public Iterator iterator() {
		return listIterator();
	}

	@Override
	public ListIterator listIterator() {
		ensureSentinels();
		return new NodeIterator(this, head.next);
	}

	@Override
	public ListIterator listIterator(int index) {
		if (index < 0 || index > size) {
			throw new IndexOutOfBoundsException();
		}
		// Walks from the nearer end: with size 10, index 3 calls next three times from the start
		// and index 7 calls previous three times from the tail.
		if (index < size >> 1) {
			ListIterator iterator = listIterator();
			while (index > 0) {
				iterator.next();
				index--;
			}
			return iterator;
		} else {
			ensureSentinels();
			NodeIterator iterator = new NodeIterator(this, tail);
			while (index < size) {
				iterator.previous();
				index++;
			}
			return iterator;
		}
	}

	@Override
	public boolean isEmpty() {
		return size == 0;
	}

	@Override
	public void clear() {
		// Unlinks every node including both sentinels, so iterators left on them fail checkValid;
		// the sentinels are rebuilt on next use.
		Node n = head;
		if (n == null) {
			return;
		}
		for (;;) {
			Node t = n.next;
			n.next = null;
			n.prev = null;
			n.value = null;
			if (t == null) {
				break;
			}
			n = t;
		}
		head = tail = null;
		size = 0;
	}

	@Override
	public int size() {
		return size;
	}

	/*
	 * Unsupported
	 */
	@Override
	public boolean containsAll(Collection collection) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(Collection collection) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void add(int index, Object element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(int index, Collection c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object get(int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean remove(Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeAll(Collection collection) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean retainAll(Collection collection) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object remove(int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object set(int index, Object element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int indexOf(Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int lastIndexOf(Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List subList(int fromIndex, int toIndex) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object[] toArray() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object[] toArray(Object[] a) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean contains(Object o) {
		throw new UnsupportedOperationException();
	}

}
