/*
 * Keeps up to maxPoolSize released objects for reuse and creates new ones through the factory when
 * none are free; the caller's monitor guards both operations.
 */
package ru.yandex.core;

import java.util.ArrayList;

class HttpObjectPool {
	private ArrayList reusableArray = new ArrayList();
	private int maxPoolSize;
	private HttpObjectPoolFactory factory;
	private Object monitor;
	
	HttpObjectPool(Object monitor, HttpObjectPoolFactory factory, int maxPoolSize) {
		this.monitor = monitor;
		this.factory = factory;
		this.maxPoolSize = maxPoolSize;
	}
	
	Object obtain() {
		synchronized (monitor) {
			if (reusableArray.isEmpty()) {
				return factory.newObject();
			} else {
				Object result = reusableArray.get(reusableArray.size() - 1);
				reusableArray.remove(reusableArray.size() - 1);
				
				return result;
			}
		}
	}
	
	void recycle(Object buf) {
		synchronized (monitor) {
			// Objects returned while the pool is full are dropped.
			if (reusableArray.size() < maxPoolSize) {
				reusableArray.add(buf);
			}
		}
	}
}
