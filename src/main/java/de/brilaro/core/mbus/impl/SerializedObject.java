/*
 * Keeps an object as a byte array plus its runtime class, and can rebuild a new instance from
 * those bytes later. The constructor passes the object to serialize, which picks one of four write
 * formats by class: float, UTF string, the object's own writeExternal, or standard Java
 * serialization. read has to pick the matching read call with the same class tests in the same
 * order, because each format can only be read back by its counterpart. A null object is recorded
 * only through the isNull flag.
 */
package de.brilaro.core.mbus.impl;

import de.brilaro.core.io.ByteArrayOutputStream;

import java.io.ByteArrayInputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Holds an object in serialized form, together with its class, so that a new instance can be read back later.
 */
class SerializedObject {
	/**
	 * A null input leaves both data and clazz null, so read checks this flag before using either
	 * of them.
	 */
	private final boolean isNull;
	private final byte[] data;
	private final Class<?> clazz;
	
	public SerializedObject(Object obj) {
		if (obj == null) {
			isNull = true;
			data = null;
			clazz = null;
			
		} else {
			clazz = obj.getClass();
			isNull = false;
			try {
				data = serialize(obj);
			} catch (IOException e) {
				// Checked write failures are rethrown unchecked, so a bad object fails here at
				// construction rather than later in read. One example is a String whose modified
				// UTF-8 form is longer than 65535 bytes, which writeUTF rejects.
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * According to the State and type, a new instance of the serialized Object will be created.
	 * 
	 * @return the new instance of the object
	 */
	Object read() throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		if (isNull) {
			return null;
		}
		// The ObjectInputStream constructor consumes the stream header that ObjectOutputStream
		// wrote at the start of serialize.
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ObjectInputStream ois = new ObjectInputStream(bais);
		
		if (clazz == float.class || clazz == Float.class) {
			return ois.readFloat();
		} else if (clazz == String.class) {
			return ois.readUTF();
		} else if (Externalizable.class.isAssignableFrom(clazz)) {
			// clazz.newInstance needs a public no-argument constructor. The new instance then
			// reads its fields back in the order its writeExternal wrote them.
			Externalizable ext = (Externalizable) clazz.newInstance();
			ext.readExternal(ois);
			return ext;
		} else if (Serializable.class.isAssignableFrom(clazz)) {
			return ois.readObject();
		}
		
		throw new RuntimeException(
				"obviously something new has been serialized but the read method has not been updated for that");
	}
	
	private byte[] serialize(Object obj) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(os);
		
		Class<?> clazz = obj.getClass();
		if (clazz == float.class || clazz == Float.class) {
			oos.writeFloat(((Float) obj).floatValue());
			oos.close();
			return os.toByteArray();
		} else if (clazz == String.class) {
			oos.writeUTF((String) obj);
			oos.close();
			return os.toByteArray();
			
		} else if (Externalizable.class.isAssignableFrom(clazz)) {
			Externalizable ext = (Externalizable) obj;
			ext.writeExternal(oos);
			oos.close();
			return os.toByteArray();
			
		} else if (Serializable.class.isAssignableFrom(clazz)) {
			oos.writeObject(obj);
			oos.close();
			return os.toByteArray();
			
		}
		
		throw new RuntimeException(
				"only native/primitive types are supported or externalizable/serializable, but not " + clazz);
	}
	
}
