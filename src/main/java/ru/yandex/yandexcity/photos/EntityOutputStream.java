/*
 * ProgressHttpEntity.writeTo uses this counting stream; it adds no behaviour, and entity2 holds
 * the same entity as entity.
 */
package ru.yandex.yandexcity.photos;

import java.io.OutputStream;

class EntityOutputStream extends CountingOutputStream {
	final ProgressHttpEntity entity2;

	public EntityOutputStream(ProgressHttpEntity entity, OutputStream wrappedStream) {
		super(entity, wrappedStream);
		entity2 = entity;
	}
}
