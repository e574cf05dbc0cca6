package de.brilaro.vfs;

import de.brilaro.core.io.DelegatedOutputStream;
import de.brilaro.core.io.SyncableOutputStream;
import de.brilaro.core.io.UtilFile;
import de.brilaro.core.io.UtilHash;
import de.brilaro.core.io.UtilIO;
import de.brilaro.core.lang.Assert;
import de.brilaro.core.lang.InterruptedRuntimeException;
import de.brilaro.core.lang.ProgressCallback;
import de.brilaro.core.lang.RefLong;
import de.brilaro.core.text.UtilText;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.slf4j.LoggerFactory;

public class UtilVFS
{
	private UtilVFS()
	{
	}

	/**
	 * Copy-on-write. If the parent supports delete, the bytes go to a new, randomly named sibling,
	 * and dst is replaced only when the stream closes and no write has failed. Without delete
	 * support it writes into dst directly.
	 */
	public static OutputStream writeStreamCOW(final VirtualDataObject dst) throws UnkownAbstractionException, FileSystemException, IOException
	{
		if (!dst.getParent().hasAbstraction(OperationDelete.class))
		{
			// only do a cow if we can actually rename it later
			return dst.getAbstraction(OperationStreamWrite.class).writeStream();
		}
		else
		{
			final VirtualDataObject tmpVdo = ensureChild(dst.getParent(), UUID.randomUUID().toString());
			return new DelegatedOutputStream(tmpVdo.getAbstraction(OperationStreamWrite.class).writeStream())
			{
				// closed silences the finalize warning. error records a failed write so that close
				// skips the swap. dstDeleted keeps the temporary object once it is the only copy.
				private boolean closed;
				private boolean error;
				private boolean dstDeleted;

				@Override
				public void write(byte[] b) throws IOException
				{
					try
					{
						super.write(b);
					}
					catch (IOException e)
					{
						error = true;
						throw e;
					}
				}

				@Override
				public void write(byte[] b, int off, int len) throws IOException
				{
					try
					{
						super.write(b, off, len);
					}
					catch (IOException e)
					{
						error = true;
						throw e;
					}
				}

				@Override
				public void write(int b) throws IOException
				{
					try
					{
						super.write(b);
					}
					catch (IOException e)
					{
						error = true;
						throw e;
					}
				}

				@Override
				public void close() throws IOException
				{
					try
					{
						if (out instanceof SyncableOutputStream)
						{
							((SyncableOutputStream) out).close(true);
						}
						else
						{
							super.close();
						}
						if (!error)
						{
							final String id = dst.getId();
							// dst is deleted before the temporary object takes over its id.
							// Between these two calls, no object carries that id.
							dst.getAbstraction(OperationDelete.class).delete();
							dstDeleted = true;
							tmpVdo.getAbstraction(OperationMove.class).setId(id);

						}
						else
						{
							LoggerFactory.getLogger(UtilVFS.class).warn("an IO error occured, rolling back");
						}
						closed = true;
					}
					catch (IOException e)
					{
						// If closing or the swap throws, the temporary object is deleted, unless dst
						// is gone already, and the exception rethrown. closed is set either way, so
						// finalize stays quiet.
						error = true;
						closed = true;
						if (!dstDeleted)
						{
							tmpVdo.getAbstraction(OperationDelete.class).delete();
						}
						throw e;
					}
				}

				@Override
				protected void finalize() throws Throwable
				{
					// Only reports a stream that was never closed; it does not roll anything back.
					if (!closed)
					{
						LoggerFactory.getLogger(UtilVFS.class).error("unclosed copy-on-write outputstream");
					}
					super.finalize();
				}
			};
		}
	}

	/**
	 * Sums the blob sizes of every non-container descendant. Containers add nothing themselves,
	 * and a non-container argument yields 0.
	 */
	public static long getRecursiveSize(VirtualDataObject object)
	{
		RefLong counter = new RefLong();
		getRecursiveSize(object, counter);
		return counter.get();
	}

	private static void getRecursiveSize(VirtualDataObject object, RefLong counter)
	{
		if (object.isContainer())
		{
			for (VirtualDataObject child : object.getChildren())
			{
				if (child.isContainer())
				{
					getRecursiveSize(child, counter);
				}
				else
				{
					counter.add(child.getAbstraction(OperationMeta.class).getBlobSize());
				}
			}
		}
	}

	/**
	 * Returns the byte count from UtilIO.transfer. The output is closed before the input, and both
	 * are closed even when copying fails.
	 */
	public static long transfer(VirtualDataObject source, VirtualDataObject target, ProgressCallback<Float> callback) throws UnkownAbstractionException, IOException
	{
		InputStream in = source.getAbstraction(OperationStreamRead.class).readStream();
		try
		{
			OutputStream out = target.getAbstraction(OperationStreamWrite.class).writeStream();
			try
			{

				return UtilIO.transfer(in, out);
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
	}

	public static long transfer(VirtualDataObject source, VirtualDataObject target) throws UnkownAbstractionException, IOException
	{
		return transfer(source, target, null);

	}

	public static void transfer(InputStream in, VirtualDataObject target) throws UnkownAbstractionException, IOException
	{

		OutputStream out = target.getAbstraction(OperationStreamWrite.class).writeStream();
		try
		{
			UtilIO.transfer(in, out);
		}
		finally
		{
			out.close();
		}

	}

	public static void transfer(VirtualDataObject source, OutputStream out) throws UnkownAbstractionException, IOException
	{
		InputStream in = source.getAbstraction(OperationStreamRead.class).readStream();
		try
		{

			UtilIO.transfer(in, out);

		}
		finally
		{
			in.close();
		}

	}

	/**
	 * Returns the existing child with the given String id of the given parent object - or creates a new child as
	 * Non-container.
	 */
	public static VirtualDataObject ensureChild(VirtualDataObject parent, String childName) throws IllegalArgumentException, RuntimeException
	{
		if (parent == null || !parent.isContainer())
			throw new IllegalArgumentException("parent must be a container");
		// An existing container under this name is an error rather than replaced. A missing child
		// needs OperationCreate on the parent.
		final VirtualDataObject child = parent.getChild(childName);
		if (child == null)
		{
			if (!parent.hasAbstraction(OperationCreate.class))
			{
				throw new IllegalArgumentException("parent does not support to create children");
			}
			return parent.getAbstraction(OperationCreate.class).createChild(childName, false);
		}
		else
		{
			if (child.isContainer())
			{
				throw new RuntimeException("there is already a child but it is not a non-container "
						+ "and I cannot fix that (should I delete?)");
			}
			return child;
		}
	}

	public static VirtualDataObject ensureChildContainer(VirtualDataObject parent, String childName) throws IllegalArgumentException, RuntimeException
	{
		if (parent == null || !parent.isContainer())
			throw new IllegalArgumentException("parent must be a container");
		VirtualDataObject child = parent.getChild(childName);
		if (child == null)
		{
			if (!parent.hasAbstraction(OperationCreate.class))
			{
				throw new IllegalArgumentException("parent does not support to create children");
			}
			child = parent.getAbstraction(OperationCreate.class).createChild(childName, true);
			// A null from createChild becomes an exception, so callers never receive null.
			if (child == null)
			{
				throw new RuntimeException("contract violated, createChild not allowed to returned null");
			}
		}
		// Also reached for a pre-existing child: a blob under this name fails with its URI in the
		// message.
		if (!child.isContainer())
		{
			throw new RuntimeException("there is already a child but it is not a container "
					+ "and I cannot fix that (should I delete?): " + child.getURI());
		}
		return child;

	}

	public static DataOutputStream openDataOutput(VirtualDataObject object) throws UnkownAbstractionException, IOException
	{
		if (object.isContainer())
		{
			throw new IllegalArgumentException();
		}
		final OutputStream out = object.getAbstraction(OperationStreamWrite.class).writeStream();
		return new DataOutputStream(out)
		{
			@Override
			public void close() throws IOException
			{
				// Pushes buffered bytes out before the VFS stream is closed.
				flush();
				out.close();
			}
		};
	}

	public static DataInputStream openDataInput(VirtualDataObject object) throws UnkownAbstractionException, IOException
	{
		if (object.isContainer())
		{
			throw new IllegalArgumentException();
		}
		final InputStream in = object.getAbstraction(OperationStreamRead.class).readStream();
		return new DataInputStream(in)
		{
			@Override
			public void close() throws IOException
			{
				in.close();
			}

		};
	}

	/**
	 * Copies the content from source to target recursively. Blobs with the same id will be overriden, containers with
	 * the same id will share it.
	 * 
	 * @see #copyRecursive(VirtualDataObject, VirtualDataObject, boolean, ProgressCallback)
	 * @param source
	 * @param target
	 */
	public static void copyRecursive(VirtualDataObject source, VirtualDataObject target) throws IOException, FileSystemException
	{
		copyRecursive(source, target, false);
	}

	/**
	 * Copies the content from source to target recursively. Blobs with the same id will be overriden, containers with
	 * the same id will share it.
	 * 
	 * @see #copyRecursive(VirtualDataObject, VirtualDataObject, boolean, ProgressCallback)
	 * @param source
	 * @param target
	 * @param callback
	 */
	public static void copyRecursive(VirtualDataObject source, VirtualDataObject target, ProgressCallback<Float> callback) throws IOException,
			FileSystemException
	{
		copyRecursive(source, target, false, callback);

	}

	/**
	 * Copies the content from source to target recursively and reports the progress using the callback.
	 * 
	 * @param source
	 *            a non-null container
	 * @param target
	 *            a non-null container (not a blob!)
	 * @param replace
	 *            if set to true, the current target container will be deleted and a new, empty container in the same
	 *            place will be created. Otherwise the contents will be merged (same name id's will be overriden).
	 * @param callback
	 *            may be null, otherwise a notification will be sent for each increment in terms of blob size.
	 */
	public static void copyRecursive(VirtualDataObject source, VirtualDataObject target, boolean replace, ProgressCallback<Float> callback) throws IOException,
			FileSystemException
	{
		if (source == null || target == null)
		{
			throw new IllegalArgumentException();
		}
		if (!source.isContainer() || !target.isContainer())
		{
			throw new IllegalArgumentException();
		}

		// step 1: determine the total size or amount of objects
		long totalSize = 0L;
		// The source tree is only walked for sizes when progress is reported; without a callback
		// totalSize stays 0.
		if (callback != null)
		{
			totalSize = UtilVFS.getRecursiveSize(source);
		}
		// step 2: do replace if required
		if (replace)
		{
			// Replacing needs a deletable target and a parent that can create children. The
			// recreated container has the same id but is empty.
			final VirtualDataObject parent = target.getParent();
			final String id = target.getId();
			target.getAbstraction(OperationDelete.class).delete();
			target = parent.getAbstraction(OperationCreate.class).createChild(id, true);
		}

		// step 3: copy recursive

		copyRecInternal(source, target, new RefLong(), totalSize, callback);

	}

	/**
	 * Creates recursively copies the source into the target. Blobs with the same id will be overriden, otherwise they
	 * will be added. Containers with the same id will share the content.
	 * 
	 * @param source
	 * @param target
	 * @param replace
	 * @throws IOException
	 * @throws FileSystemException
	 */
	public static void copyRecursive(VirtualDataObject source, VirtualDataObject target, boolean replace) throws IOException, FileSystemException
	{
		copyRecursive(source, target, replace, null);
	}

	private static void copyRecInternal(VirtualDataObject source, VirtualDataObject target, RefLong progress, long totalSize, ProgressCallback<Float> callback) throws IOException
	{
		for (VirtualDataObject node : source.getChildren())
		{
			if (node.isContainer())
			{
				// Existing containers are merged. ensureChildContainer throws if a blob stands
				// where the source has a container.
				copyRecInternal(node, ensureChildContainer(target, node.getId()), progress, totalSize, callback);
			}
			else
			{
				// An existing blob is overwritten through its write stream; a missing one is
				// created first.
				VirtualDataObject nt = target.getChild(node.getId());
				if (nt == null)
				{
					nt = target.getAbstraction(OperationCreate.class).createChild(node.getId(), false);
				}
				progress.add(transfer(node, nt));
				if (callback != null)
				{
					// Progress is cumulative bytes over the source total: blobs of 50 and 150 out
					// of 200 report 0.25, then 1.0. With totalSize 0 the float division gives NaN
					// or Infinity, not an exception.
					callback.notifyProgress(progress.floatValue() / totalSize);
					// Checked after each blob. The unchecked exception leaves the blobs already
					// copied in place.
					if (callback.isInterrupted())
					{
						throw new InterruptedRuntimeException();
					}
				}
			}
		}

	}

	/**
	 * Chooses which kinds of object flatten collects. Traversal descends into containers in every
	 * mode.
	 */
	public static enum ListFilter
	{
		Containers, Blobs, Both
	}

	/**
	 * Traverses the VDO-tree recursively and collects all objects matching the mode while optionally excluding some.
	 * Normally the {@link VFSURI} is used as identifier, however, in some vfs impls there can be more than one
	 * reference for the same object.
	 * 
	 * @param object
	 * @param mode
	 * @param excluded
	 *            if not null, items with the given ids will be filtered from all results. The object itself is ignored.
	 */
	public static List<VirtualDataObject> flatten(VirtualDataObject object, ListFilter mode, Set<VFSURI> excluded)
	{
		// The given object itself is never added. Results are in pre-order, each container before
		// its contents.
		ArrayList<VirtualDataObject> result = new ArrayList<VirtualDataObject>();

		internalFileList(object, excluded == null ? new TreeSet<VFSURI>() : excluded, result, mode);

		return result;
	}

	public static List<VirtualDataObject> flatten(VirtualDataObject object)
	{
		return flatten(object, ListFilter.Blobs, null);
	}

	private static void internalFileList(VirtualDataObject object, Set<VFSURI> excluded, List<VirtualDataObject> result, ListFilter mode)
	{
		final List<VirtualDataObject> children = object.getChildren();
		for (VirtualDataObject vdo : children)
		{
			// An excluded URI drops the object and its whole subtree, since recursion only happens
			// inside this branch.
			if (!excluded.contains(vdo.getURI()))
			{
				switch (mode)
				{
				case Blobs:
					if (!vdo.isContainer())
					{
						result.add(vdo);
					}
					break;
				case Containers:
					if (vdo.isContainer())
					{
						result.add(vdo);
					}
					break;
				case Both:
					result.add(vdo);
					break;
				}
				if (vdo.isContainer())
				{
					internalFileList(vdo, excluded, result, mode);
				}
			}
		}
	}

	/**
	 * Traverses the vdo hierarchy upwards and constructs the path (useful to determine a not lazy evaluated path).
	 * 
	 * @param object
	 *            a non null VirtualDataObject
	 * @return the full slash separated path from the most top element to the given object.
	 */
	public static String createPath(VirtualDataObject object)
	{
		if ("/".equals(object.getId()))
		{
			return "/";
		}
		List<String> ids = new ArrayList<String>();
		while (object != null)
		{
			ids.add(object.getId());
			object = object.getParent();
		}

		StringBuilder sb = new StringBuilder();
		// The topmost id is skipped, so ids [c, b, root] give "/b/c". A parentless object whose id
		// is not "/" yields an empty string.
		for (int i = ids.size() - 2; i >= 0; i--)
		{
			sb.append("/").append(ids.get(i));
		}
		return sb.toString();
	}

	/**
	 * Deletes all children of the given container. If an error occurs in the middle the complete state is not
	 * predictable.
	 * 
	 * @param root
	 */
	public static void clearChildren(VirtualDataObject root) throws FileSystemException
	{
		if (root == null)
		{
			throw new IllegalArgumentException();
		}
		if (!root.isContainer())
		{
			throw new IllegalArgumentException();
		}
		// Children are deleted one by one with no rollback; a failure leaves the earlier ones
		// deleted.
		for (VirtualDataObject child : root.getChildren())
		{
			child.getAbstraction(OperationDelete.class).delete();
		}
	}

	/**
	 * Moves all objects from the currentParent to the targetParent, except any given virtual data object, which IS
	 * already the targetParent or IS an ancestor of targetParent (this has to be excluded to avoid cycles and ensure a
	 * sane structure).
	 * 
	 * @param currentParent
	 *            a non null parent element
	 * @param targetParent
	 */
	public static void moveChildren(VirtualDataObject currentParent, VirtualDataObject targetParent)
			throws FileSystemException
	{
		Assert.assertNotNull(currentParent);
		Assert.assertNotNull(targetParent);

		HashSet<VFSURI> q = new HashSet<VFSURI>();
		VirtualDataObject n = targetParent;

		// Collects the target and all its ancestors. A child in this set is skipped, so nothing is
		// moved into itself or below itself. Example: moving the children of /a into /a/b leaves b
		// in /a.
		while (n != null)
		{
			q.add(n.getURI());
			n = n.getParent();
		}

		for (VirtualDataObject child : currentParent.getChildren())
		{
			if (q.contains(child.getURI()))
			{
				continue;
			}
			child.getAbstraction(OperationMove.class).assignParent(targetParent);
		}
	}

	/**
	 * Ensures the available of a structure given as path as child of the given virtual data object. The path should be
	 * relative, however this might not be enforced.
	 * 
	 * @param vdo
	 *            a container, where the structure will be looked up for.
	 * @param path
	 *            an absolute or a relative path.
	 * @param isDir
	 *            whether the last element in the path is a directory or not.
	 */
	public static VirtualDataObject ensurePath(VirtualDataObject vdo, String path, boolean isDir)
	{
		if (vdo == null)
		{
			throw new IllegalArgumentException();
		}
		if (path == null)
		{
			throw new IllegalArgumentException();
		}
		String[] elements = UtilText.split(path, '/');
		if (elements.length == 0)
		{
			return vdo; // nothing to create for an empty path
		}
		// Every element but the last becomes a container; the last follows isDir. An existing
		// object of the wrong kind throws RuntimeException.
		for (int i = 0; i < elements.length - 1; i++)
		{
			vdo = ensureChildContainer(vdo, elements[i]);
		}
		return isDir ? ensureChildContainer(vdo, elements[elements.length - 1]) : ensureChild(vdo,
				elements[elements.length - 1]);
	}

	/**
	 * Writes all blobs below the given container uncompressed into a zip stream.
	 * 
	 * @param root
	 *            a non null container
	 * @param out
	 *            an output stream
	 * @param callback
	 *            an optional callback
	 * @throws IOException
	 */
	public static void zipContainer(final VirtualDataObject root, OutputStream out, ProgressCallback<Float> callback)
			throws IOException
	{
		long totalSize = 0L;
		// totalSize counts blobs only, matching what zip writes. Containers produce no entries, so
		// empty ones are absent from the archive.
		for (VirtualDataObject obj : UtilVFS.flatten(root))
		{
			totalSize += obj.getAbstraction(OperationMeta.class).getBlobSize();
		}
		RefLong counter = new RefLong();
		ZipOutputStream zipOut = new ZipOutputStream(out);
		try
		{
			// STORED entries need their size and CRC set before putNextEntry. That is why zip
			// computes the CRC up front, so a blob without a stored CRC is read twice.
			zipOut.setMethod(ZipEntry.STORED);
			zip(root, createPath(root), zipOut, callback, counter, totalSize);
		}
		catch (InterruptedException e)
		{
			// An interruption ends the archive early and returns normally, without an exception to
			// the caller.
			zipOut.close();
			// ignore
		}
		finally
		{
			zipOut.close();
		}
	}

	/**
	 * Writes all blobs below the given container uncompressed into the given zip stream.
	 * <b>Caution, very important!! The zipOut instance will be closed in any case.</b>
	 * 
	 * @param root
	 *            a non null container
	 * @param zipOut
	 *            an output stream - it will always be closed
	 * @param callback
	 *            an optional callback
	 * @throws IOException
	 */
	public static void zipContainer(final VirtualDataObject root, ZipOutputStream zipOut,
			ProgressCallback<Float> callback) throws IOException
	{
		long totalSize = 0L;
		for (VirtualDataObject obj : UtilVFS.flatten(root))
		{
			totalSize += obj.getAbstraction(OperationMeta.class).getBlobSize();
		}
		RefLong counter = new RefLong();
		try
		{
			zipOut.setMethod(ZipEntry.STORED);
			zip(root, createPath(root), zipOut, callback, counter, totalSize);
		}
		catch (InterruptedException e)
		{
			zipOut.close();
			// ignore
		}
		finally
		{
			zipOut.close();
		}
	}

	private static final void zip(VirtualDataObject currentRootDir, final String base, ZipOutputStream zos,
			ProgressCallback<Float> callback, RefLong counter, long totalSize) throws IOException,
			InterruptedException
	{
		List<VirtualDataObject> files = currentRootDir.getChildren();
		byte[] buffer = new byte[32768];
		int l = files.size();
		for (int i = 0; i < l; i++)
		{
			if (files.get(i).isContainer())
			{// if the File object represents a directory, dive deeper
				zip(files.get(i), base, zos, callback, counter, totalSize);
			}
			else
			{
				InputStream in = files.get(i).getAbstraction(OperationStreamRead.class).readStream();
				try
				{
					String path = createPath(files.get(i));
					// Entry names are relative to the root's path. With root "/" the blob "/a"
					// becomes "a"; with root "/data" the blob "/data/x" becomes "/x".
					ZipEntry zipEntry = new ZipEntry(path.substring(base.length()));
					zipEntry.setSize(files.get(i).getAbstraction(OperationMeta.class).getBlobSize());
					zipEntry.setCrc(getCRC32(files.get(i)));
					zos.putNextEntry(zipEntry);

					int r;

					// Hier wird eingelesen.
					while ((r = in.read(buffer)) != -1)
					{
						// Hier wird geschrieben.
						zos.write(buffer, 0, r);
					}

					// Progress advances by the declared blob size, not by the bytes copied.
					counter.set(counter.get() + zipEntry.getSize());
					if (callback != null)
					{
						callback.notifyProgress(counter.get() / (float) totalSize);
					}
				}
				finally
				{
					in.close();
				}
				// Checked only between blobs, after the blob's input stream is closed.
				if (callback != null && callback.isInterrupted())
				{
					throw new InterruptedException();
				}
			}
		}
	}

	/**
	 * Gets the crc32 checksum either by explicitly creating it or by reading from the abstraction.
	 * 
	 * @param temp
	 * @return
	 * @throws IOException
	 */
	public static long getCRC32(VirtualDataObject temp)

	throws IOException
	{
		// A stored CRC spares reading the blob. Otherwise the whole stream is read, and an empty
		// blob gives 0.
		if (temp.hasAbstraction(OperationCRC32.class))
		{
			return temp.getAbstraction(OperationCRC32.class).getCRC32();
		}
		else
		{
			InputStream in = temp.getAbstraction(OperationStreamRead.class).readStream();
			try
			{
				CRC32 crc32 = new CRC32();
				byte[] buf = new byte[64 * 1024];
				int read;
				while ((read = in.read(buf)) > 0)
				{
					crc32.update(buf, 0, read);
				}
				in.close();
				return crc32.getValue();
			}
            finally
            {
                in.close();
            }
		}
	}
	
	public static String getMD5(final VirtualDataObject object)
			throws IOException
	{
		InputStream in = object.getAbstraction(OperationStreamRead.class).readStream();
		try
		{
            return UtilHash.getMD5(in);
		}
		finally
		{
			in.close();
		}
	}
	
	public static String getSha1(final VirtualDataObject object)
			throws IOException
	{
		InputStream in = object.getAbstraction(OperationStreamRead.class).readStream();
		try
		{
            return UtilHash.getSHA1(in);
		}
		finally
		{
			in.close();
		}
	}
	/**
	 * Get the total size of the current file when it is unzipped.<br/>
	 * Warning: if the file is big, it will be long.
	 * 
	 * @param file
	 *            a zip file.
	 * @return total size uncompressed.
	 * @throws IOException
	 * @throws NullPointerException
	 *             if file is null.
	 */
	public static final long getZipTotalUncompressedSize(final VirtualDataObject file) throws IOException
	{
		// Needs a local file behind the object.
		return UtilFile.getZipTotalUncompressedSize(file.getAbstraction(OperationLocalFile.class).getFile());
	}
	
	/**
	 * Unzip a local zip file to a {@link VirtualDataObject} folder.<br/>
	 * Doesnt care if folders already exist.<br/>
	 * 
	 * @param zipFile
	 *            a zipped file with a local file representation.
	 * @param destFile
	 *            a non null folder.
	 * @param totalSize
	 *            for the callback, like the unzippedSize.
	 * @param callback
	 *            optional callback.
	 * @throws NullPointerException
	 *             if destFile or file are null.
	 * @throws IOException
	 */
	public static final void unzip(final VirtualDataObject zipFile, final VirtualDataObject destFile, final long totalSize,
			final ProgressCallback<Float> callback) throws IOException, InterruptedException
	{
		final ZipFile zipIn = new ZipFile(zipFile.getAbstraction(OperationLocalFile.class).getFile());
		try
		{
			final Enumeration<? extends ZipEntry> zipEnum = zipIn.entries();
			VirtualDataObject newFile;
			long totalBytes = 0;
			// Process each entry
			while (zipEnum.hasMoreElements())
			{// for each entry to be extracted
				ZipEntry entry = (ZipEntry) zipEnum.nextElement();
				// Each name is checked for ".." segments before any object is created for it.
				// Existing blobs are overwritten and existing folders reused.
				newFile = UtilVFS.ensurePath(destFile, checkEntryName(entry.getName()), entry.isDirectory());
				if (!entry.isDirectory())
				{

					final InputStream zipin = zipIn.getInputStream(entry);
					try
					{
						final OutputStream fileout = newFile.getAbstraction(OperationStreamWrite.class)
								.writeStream();
						try
						{
							int read = 0;
							byte[] buffer = new byte[8192];
							while (-1 != (read = zipin.read(buffer)))
							{
								// Hier wird geschrieben.
								fileout.write(buffer, 0, read);

								// Progress counts uncompressed bytes read and is reported after
								// each buffer.
								totalBytes += read;
								if (callback != null)
								{
									callback.notifyProgress(((float) totalBytes / totalSize));
								}
							}
							// Interruption is only checked after an entry is complete; entries
							// written so far remain.
							if (callback != null && callback.isInterrupted())
							{
								throw new InterruptedException();
							}
						}
						finally
						{
							fileout.close();
						}
					}
					finally
					{
						zipin.close();
					}
				}
			}
		}
		finally
		{
			zipIn.close();
		}
	}
	
	/**
	 * Unzip a ZipInputStream to a {@link VirtualDataObject} folder.<br/>
	 * Doesnt care if folders already exist.<br/>
	 * <b>The ZipInputStream must be close by its opener.</b>
	 * 
	 * @param zipIn
	 *            a zipped file stream.
	 * @param destFile
	 *            a non null folder.
	 * @param totalSize
	 *            for the callback, like the unzippedSize.
	 * @param callback
	 *            optional callback.
	 * @throws NullPointerException
	 *             if destFile or file are null.
	 * @throws IOException
	 */
	public static final void unzip(final ZipInputStream zipIn, final VirtualDataObject destFile, final long totalSize,
			final ProgressCallback<Float> callback) throws IOException, InterruptedException
	{
		// The stream is not closed here. getNextEntry moves past the current entry.
		ZipEntry entry;
		VirtualDataObject newFile;
		long totalBytes = 0;
		// Process each entry
		while ((entry = zipIn.getNextEntry()) != null)
		{// for each entry to be extracted
			newFile = UtilVFS.ensurePath(destFile, checkEntryName(entry.getName()), entry.isDirectory());
			if (!entry.isDirectory())
			{
				// Read the entry from the zip file and extract it.

				final OutputStream fileout = newFile.getAbstraction(OperationStreamWrite.class).writeStream();
				try
				{
					int read = 0;
					byte[] buffer = new byte[8192];
					while (-1 != (read = zipIn.read(buffer)))
					{
						// Hier wird geschrieben.
						fileout.write(buffer, 0, read);
					}

					// Here progress advances by the entry's compressed size, which ZipInputStream
					// knows once the entry's data has been read to its end.
					totalBytes += entry.getCompressedSize();
					if (callback != null)
					{
						callback.notifyProgress(((float) totalBytes / totalSize));
					}
					
					if (callback != null && callback.isInterrupted())
					{
						throw new InterruptedException();
					}
				}
				finally
				{
					fileout.close();
				}
			}

		}
	}
	
	private static String checkEntryName(String name) throws IOException
	{
		// Splits on both / and \. Only an element that is exactly ".." is rejected, so "a/../b"
		// throws while "a/..b" passes. The name is returned unchanged.
		for (String element : name.split("[/\\\\]"))
		{
			if ("..".equals(element))
			{
				throw new IOException("zip entry points outside of the target folder: " + name);
			}
		}
		return name;
	}

	public static List<VFSURI> getURIs(Collection<VirtualDataObject> objects)
	{
		// URIs keep the collection's iteration order.
		ArrayList<VFSURI> result = new ArrayList<VFSURI>(objects.size());
		for (VirtualDataObject vdo : objects)
		{
			result.add(vdo.getURI());
		}
		return result;
	}

}
