/*
 * Keeps an array of virtual file systems and resolves URIs by comparing the URI's UID with each
 * system's getUID, in array order, so the first match wins. Pools are built only through the
 * static factories. One factory wraps a given array, one appends systems to an existing pool, and
 * one merges pools by UID.
 */
package de.brilaro.vfs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class VFSPool
{
	static public class UnkownVFSException extends RuntimeException
	{
		public UnkownVFSException()
		{
		}

		public UnkownVFSException(String message, Throwable cause)
		{
			super(message, cause);
		}

		public UnkownVFSException(String message)
		{
			super(message);
		}

		public UnkownVFSException(Throwable cause)
		{
			super(cause);
		}
	}

	private VirtualFileSystem[] mFileSystems;

	private VFSPool(final VirtualFileSystem[] fileSystems)
	{
		this.mFileSystems = fileSystems;
	}

	public static VFSPool createPool(final VirtualFileSystem... fileSystems)
	{
		return new VFSPool(fileSystems);
	}

	public static VFSPool createPool(VFSPool pool, VirtualFileSystem... pools)
	{
		if (pool == null)
		{
			pool = createPool();
		}
		if (pools == null)
		{
			pools = new VirtualFileSystem[0];
		}

		// Builds the combined array with the old pool's systems first, then the new ones. For
		// example, a pool of 2 plus 1 added system gives length 3, with the new system at index 2,
		// so an older entry with the same UID is found first.
		final VirtualFileSystem[] tmp = new VirtualFileSystem[pool.mFileSystems.length + pools.length];
		for (int i = 0; i < pool.mFileSystems.length; i++)
		{
			tmp[i] = pool.mFileSystems[i];
		}
		for (int i = pool.mFileSystems.length; i < pool.mFileSystems.length + pools.length; i++)
		{
			tmp[i] = pools[i - pool.mFileSystems.length];
		}

		// make sure, no key is used twice
		final Set<String> ids = new HashSet<String>();
		// The duplicate check compares only the newly added systems with each other, not with
		// those already in pool. When pools was null it is now empty, so this loop does nothing.
		for (VirtualFileSystem vfs : pools)
		{
			if (ids.contains(vfs.getUID()))
			{
				throw new IllegalArgumentException("the same vfs is already defined: " + vfs.getUID());
			}
			ids.add(vfs.getUID());
		}

		return new VFSPool(tmp);
	}

	public static VFSPool mergePools(VFSPool... pools)
	{
		// Keyed by UID, so a system from a later pool replaces an earlier one with the same UID.
		// The result follows HashMap iteration order, not input order.
		final HashMap<String, VirtualFileSystem> vfses = new HashMap<String, VirtualFileSystem>();
		for (final VFSPool pool : pools)
		{
			for (final VirtualFileSystem vfs : pool.mFileSystems)
			{
				vfses.put(vfs.getUID(), vfs);
			}
		}

		int index = 0;
		final VirtualFileSystem[] all = new VirtualFileSystem[vfses.size()];
		for (VirtualFileSystem vfs : vfses.values())
		{
			all[index++] = vfs;
		}

		return new VFSPool(all);
	}

	/**
	 * Returns true only and only if the given String uri denotes an id and we know the underlying VFS implementation.
	 * 
	 * @param uri
	 * @return
	 */
	public boolean canResolve(String uri)
	{
		if (uri == null)
			return false;

		return canResolve(new VFSURI(uri));
	}

	/**
	 * Returns true only and only if the given VFSURI denotes an id and we know the underlying VFS implementation.
	 * 
	 * @param uri
	 * @return
	 */
	public boolean canResolve(VFSURI uri)
	{
		if (uri == null)
		{
			return false;
		}

		for (VirtualFileSystem vfs : mFileSystems)
		{
			if (vfs.getUID().equals(uri.getUID()))
			{
				return true;
			}
		}

		return false;
	}

	public VirtualDataObject resolve(String uri) throws UnkownVFSException, FileSystemException,
			EntityNotFoundException
	{
		if (uri == null)
			return null;
		return resolve(new VFSURI(uri));
	}

	public VirtualDataObject resolve(VFSURI uri) throws UnkownVFSException, FileSystemException,
			EntityNotFoundException
	{
		if (uri == null)
			return null;
		// A null uri returned null above instead of throwing. Otherwise the first system whose UID
		// matches wraps the URI.
		for (final VirtualFileSystem vfs : mFileSystems)
		{
			if (vfs.getUID().equals(uri.getUID()))
			{
				return vfs.wrap(uri);
			}
		}
		throw new UnkownVFSException("cannot find a VFS for id '" + uri.getUID() + "'");
	}

	public boolean hasVirtualFileSystem(String id)
	{
		if (id == null)
		{
			return false;
		}
		for (final VirtualFileSystem vfs : mFileSystems)
		{
			if (vfs.getUID().equals(id))
			{
				return true;
			}
		}
		return false;

	}

	public VirtualFileSystem getVirtualFileSystem(String id) throws UnkownVFSException
	{
		// A null id matches no entry, because String.equals(null) is false, so it ends in
		// UnkownVFSException.
		for (final VirtualFileSystem vfs : mFileSystems)
		{
			if (vfs.getUID().equals(id))
			{
				return vfs;
			}
		}
		throw new UnkownVFSException("cannot find a VFS of type " + id);
	}

}
