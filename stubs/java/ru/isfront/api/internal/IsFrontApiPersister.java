// Stand-in for the bank's server client library (ru.isfront.api.internal), not available outside the bank: the serializer the app uses to keep server responses in its disk cache, written from its caller.
package ru.isfront.api.internal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.simpleframework.xml.core.Persister;

/**
 * Writes a response object to a file and reads it back as the same object graph. The stand-in's
 * response and model classes are plain Serializable classes without XML annotations, so the two
 * file methods the app uses store the object with Java serialization (ObjectOutputStream) instead
 * of Persister's XML mapping. The {@code strict} flag of read has no meaning for this format.
 */
public class IsFrontApiPersister extends Persister {

    @Override
    public void write(Object source, File out) throws Exception {
        try (ObjectOutputStream os = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(out)))) {
            os.writeObject(source);
        }
    }

    @Override
    public <T> T read(Class<? extends T> type, File source, boolean strict) throws Exception {
        try (ObjectInputStream is = new ObjectInputStream(new BufferedInputStream(new FileInputStream(source)))) {
            return type.cast(is.readObject());
        }
    }
}
