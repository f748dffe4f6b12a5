package ru.fenrivex.physical.api.data;

import java.io.File;

/**
 * Writes a cached server response to a file and reads it back.
 */
public interface DataSerializer<T> {

    void write(T data, File file) throws Exception;

    T read(File file) throws Exception;
}
