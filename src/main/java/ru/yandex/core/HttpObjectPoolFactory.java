/*
 * Creates a new object for HttpObjectPool when its free list is empty.
 */
package ru.yandex.core;

interface HttpObjectPoolFactory {
	Object newObject();
}
