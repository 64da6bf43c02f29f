/*
 * Doubly linked cell of NodeList holding one value between neighbours.
 */
package com.lanrobex.office.powerpoint.key;

final class Node {
	Node next;
	Node prev;
	Object value;
}
