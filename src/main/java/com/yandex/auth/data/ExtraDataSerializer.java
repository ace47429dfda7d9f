/*
 * Abstract contract for turning ExtraDataBase into a string and back, tagged by a format code.
 */
package com.yandex.auth.data;

/**
 * Serialization of {@link com.yandex.auth.ExtraData}
 *
 */
public abstract class ExtraDataSerializer {

  public abstract String getCode();
  public abstract String serialize(ExtraDataBase d) throws SerializationException;
  public abstract ExtraDataBase deserialize(String srcData) throws SerializationException;
}
