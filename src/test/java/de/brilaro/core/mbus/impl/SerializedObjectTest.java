/*
 * Checks that SerializedObject takes a snapshot of a value when built and returns a new copy on
 * each read, for a list, a string, a boxed float and an Externalizable class.
 */
package de.brilaro.core.mbus.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class SerializedObjectTest {

	/**
	 * Needs a public no-argument constructor to be rebuilt on read; x and y are written and read
	 * back in the same order.
	 */
	public static class Point implements Externalizable {
		int x, y;

		public void writeExternal(ObjectOutput out) throws IOException {
			out.writeInt(x);
			out.writeInt(y);
		}

		public void readExternal(ObjectInput in) throws IOException {
			x = in.readInt();
			y = in.readInt();
		}
	}

	@Test
	public void readsBackACopyOfTheObject() throws Exception {
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
		SerializedObject so = new SerializedObject(list);
		// Added after the snapshot, so the copy must not contain c.
		list.add("c");
		Object copy = so.read();
		assertEquals(Arrays.asList("a", "b"), copy);
		// A second read yields a different object.
		assertNotSame(copy, so.read());
		assertEquals("text", new SerializedObject("text").read());
		assertEquals(1.5f, new SerializedObject(1.5f).read());
		Point p = new Point();
		p.x = 3;
		p.y = 4;
		Point q = (Point) new SerializedObject(p).read();
		assertEquals(3, q.x);
		assertEquals(4, q.y);
	}
}
