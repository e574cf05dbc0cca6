/*
 * Presents the subtree below one VirtualDataObject as a file system of its own, under its own uid.
 * Objects handed out by wrap, getRoot, navigation and the wrapped operations are VirtualVDO
 * wrappers whose URIs are rebuilt relative to the virtual root. Operations that return objects or
 * report changes are wrapped so their results are virtualized too, and the data monitor fans one
 * delegate registration out to many callbacks. Destruction state is read from the delegate file
 * system or the wrapped object.
 */
package de.brilaro.vfs;

import de.brilaro.core.collections.LazyImmutableAdapterList;
import de.brilaro.core.collections.ListAdapter;
import de.brilaro.core.lang.Assert;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.LoggerFactory;

public class VirtualFileSystemVirtualizer implements VirtualFileSystem
{
	/**
	 * Reported by getUID and used as the authority of every virtual URI; with createVirtual it can
	 * differ from the delegate's uid.
	 */
	private final String uid;
	private final VirtualFileSystem vfs;
	private final VirtualDataObject root;

	private VirtualFileSystemVirtualizer(String uid, VirtualDataObject root)
	{
		Assert.assertNotNull(uid);
		Assert.assertNotNull(root);
		this.uid = uid;
		// The delegate file system is taken from the root's context; isDestroyed forwards to it.
		vfs = root.getContext();
		this.root = root;
	}

	/**
	 * Creates a new file system root whose root is the given vdo and whose actual path is a virtual path of the given
	 * uid.
	 * @param uid
	 * @param root
	 * @return
	 */
	public static VirtualFileSystemVirtualizer createVirtual(String uid, VirtualDataObject root)
	{
		return new VirtualFileSystemVirtualizer(uid, root);
	}

	/**
	 * Creates a new file system root based on the given vdo.
	 * @param root
	 * @return
	 */
	public static VirtualFileSystemVirtualizer create(VirtualDataObject root)
	{

		// Reuses the delegate's uid, so virtual URIs share its authority while their paths start
		// at root.
		return new VirtualFileSystemVirtualizer(root.getContext().getUID(), root);
	}

	@Override
	public VirtualDataObject wrap(VFSURI uri) throws FileSystemException
	{
		if (uri == null)
			return null;

		List<String> segments = uri.getPathSegments();
		VirtualDataObject it = root;
		for (int i = 0; i < segments.size(); i++)
		{
			// A missing intermediate child throws; a missing last segment is not checked, so wrap
			// returns null through virtualize.
			if (it == null)
			{
				throw new FileSystemException("cannot wrap " + uri);
			}

			it = it.getChild(segments.get(i));
		}

		return virtualize(it);
	}

	@Override
	public boolean isDestroyed()
	{
		return vfs.isDestroyed();
	}

	public VirtualFileSystem getDelegate()
	{
		return vfs;
	}

	@Override
	public VirtualDataObject getRoot() throws FileSystemException
	{
		return virtualize(root);
	}

	@Override
	public String getUID()
	{
		return uid;
	}

	/**
	 * Null stays null so absent children pass through; each call builds a new wrapper, so two
	 * wrappers of one object are distinct instances.
	 */
	private VirtualDataObject virtualize(VirtualDataObject vdo)
	{
		if (vdo == null)
			return null;

		return new VirtualVDO(vdo);
	}

	/**
	 * The URI is fixed at construction from the parent chain, so a later rename or move of the
	 * delegate object does not change this wrapper's URI.
	 */
	private class VirtualVDO implements VirtualDataObject
	{
		private volatile OPDatamonitor dataMonitor;
		private final VirtualDataObject vdo;
		private final boolean isRoot;
		private final VFSURI uri;

		private VirtualVDO(VirtualDataObject vdo)
		{
			this.vdo = vdo;
			// Root detection compares URIs, so any delegate object with the root's URI counts as
			// the virtual root.
			isRoot = vdo.getURI().equals(root.getURI());

			// An object whose id is "/" is also mapped to the virtual root URI.
			if ("/".equals(vdo.getId()) || isRoot)
			{
				this.uri = VFSURI.create(VirtualFileSystemVirtualizer.this.getUID(), "/");
			} else
			{
				// we are somewhere in the virtual tree
				List<String> pathFragments = new ArrayList<String>();
				// Ids are collected from this object upward; on reaching the virtual root, offset
				// points just below it. For the chain b, a, root the list is [b, a, root] and
				// offset is 1, so only a and b are appended.
				int offset = -1;
				VirtualDataObject it = vdo;
				while (it != null)
				{
					pathFragments.add(it.getId());
					if (it.getURI().equals(root.getURI()))
					{
						offset = pathFragments.size() - 2;
					}
					it = it.getParent();
				}

				// If the virtual root is not among the ancestors, every id except the topmost one
				// is used.
				if (offset == -1)
				{
					offset = pathFragments.size() - 2;
				}

				// append the ids below the virtual root, from the top down to this object
				StringBuilder sb = new StringBuilder();
				sb.append("vfs://");
				sb.append(VirtualFileSystemVirtualizer.this.getUID());

				for (int i = offset; i >= 0; i--)
				{
					sb.append("/").append(pathFragments.get(i));
				}

				this.uri = new VFSURI(sb.toString());
			}

		}

		@Override
		public List<VirtualDataObject> getChildren() throws FileSystemException
		{
			return new LazyImmutableAdapterList<VirtualDataObject>(new ListAdapter<VirtualDataObject>()
			{
				// The delegate children are fetched once when the adapter is built; each element
				// is wrapped only when requested by index.
				private List<VirtualDataObject> children = vdo.getChildren();

				@Override
				public int getCount()
				{
					return children.size();
				}

				@Override
				public VirtualDataObject get(int idx)
				{
					return virtualize(children.get(idx));
				}

				@Override
				public void close()
				{
				}
			});
		}

		@Override
		public String getId()
		{
			assertNotDestroyed();

			// The virtual root reports "/" as its id, whatever the delegate id is.
			if (isRoot)
			{
				return "/";
			}

			return vdo.getId();
		}

		@Override
		public VFSURI getURI() throws FileSystemException
		{
			assertNotDestroyed();
			return uri;
		}

		@Override
		public boolean isContainer() throws FileSystemException
		{
			return vdo.isContainer();
		}

		@Override
		public de.brilaro.vfs.VirtualDataObject getParent() throws FileSystemException
		{
			assertNotDestroyed();

			// Returning null at the virtual root keeps parent navigation inside the subtree.
			if (isRoot)
			{
				return null;
			}

			return virtualize(vdo.getParent());
		}

		@SuppressWarnings("unchecked")
		@Override
		public <E> E getAbstraction(final Class<E> type) throws UnkownAbstractionException
		{
			assertNotDestroyed();

			// The delegate abstraction is fetched up front; the listed types are returned as-is,
			// while the others below are wrapped so the objects they return are virtualized.
			final Object abstraction = vdo.getAbstraction(type);
			if (type == OperationLocalFile.class || type == OperationDelete.class || type == OperationImageSize.class
					|| type == OperationMeta.class || type == OperationStreamRead.class
					|| type == OperationStreamWrite.class || type == OperationReadExif.class
					|| type == AbstractionMirroredLocalFilesystem.class)
			{
				return (E) abstraction;
			} else if (type == OperationCreate.class)
			{
				return (E) new OperationCreate()
				{
					@Override
					public VirtualDataObject createChild(String id, boolean createAsDirectory) throws FileSystemException
					{
						return virtualize(((OperationCreate) abstraction).createChild(id, createAsDirectory));
					}
				};

			} else if (type == OperationDataMonitor.class)
			{
				// dataMonitor is volatile, so this unsynchronized read sees a fully built monitor;
				// the synchronized recheck ensures each wrapper creates only one.
				if (dataMonitor != null)
				{
					return (E) dataMonitor;
				}

				// create the shared monitor only once
				synchronized (this)
				{
					if (dataMonitor != null)
					{
						return (E) dataMonitor;
					}

					dataMonitor = new OPDatamonitor((OperationDataMonitor) abstraction);
					return (E) dataMonitor;
				}

			} else if (type == OperationMove.class)
			{
				return (E) new OperationMove()
				{
					OperationMove op = (OperationMove) abstraction;

					@Override
					public VirtualDataObject setId(String id) throws FileSystemException
					{
						return virtualize(op.setId(id));
					}

					@Override
					public VirtualDataObject assignParent(VirtualDataObject newParent) throws FileSystemException
					{
						// newParent must be a VirtualVDO; the cast unwraps it so the delegate
						// receives its own object.
						VirtualVDO wrapper = (VirtualVDO) newParent;
						return virtualize(op.assignParent(wrapper.vdo));
					}
				};
			} else
			{
				// Unknown types are passed through unwrapped, so objects they return are not
				// virtualized.
				LoggerFactory.getLogger(getClass()).warn(
						"cannot wrap unkown abstraction, keep care " + abstraction);
				return (E) abstraction;
			}

		}

		@Override
		public <E> boolean hasAbstraction(Class<E> type)
		{
			return vdo.hasAbstraction(type);
		}

		@Override
		public VirtualFileSystem getContext()
		{
			assertNotDestroyed();
			return VirtualFileSystemVirtualizer.this;
		}

		@Override
		public VirtualDataObject getChild(String id) throws FileSystemException
		{
			return virtualize(vdo.getChild(id));
		}

		@Override
		public boolean hasChild(String id) throws FileSystemException
		{
			return vdo.hasChild(id);
		}

		protected void assertNotDestroyed()
		{
			if (vdo.isDestroyed())
			{
				throw new IllegalStateException("already destroyed");
			}
		}

		private class OPDatamonitor implements OperationDataMonitor
		{
			/**
			 * The delegate sees only wrapperCallback, which wraps each changed object once and
			 * hands that wrapper to every client callback.
			 */
			private CopyOnWriteArrayList<DataMonitorCallback> callbacks = new CopyOnWriteArrayList<OperationDataMonitor.DataMonitorCallback>();
			private OperationDataMonitor delegate;
			private DataMonitorCallback wrapperCallback = new DataMonitorCallback()
			{

				@Override
				public void onDataChanged(VirtualDataObject vdo)
				{
					VirtualDataObject wrapped = virtualize(vdo);
					for (DataMonitorCallback c : callbacks)
					{
						c.onDataChanged(wrapped);
					}
				}
			};

			public OPDatamonitor(OperationDataMonitor op)
			{
				delegate = op;
			}

			@Override
			public void unregisterDataMonitorCallback(DataMonitorCallback callback) throws FileSystemException
			{
				synchronized (this)
				{
					callbacks.remove(callback);
					// The delegate registration is dropped once the last client callback is
					// removed.
					if (callbacks.size() == 0)
					{
						delegate.unregisterDataMonitorCallback(wrapperCallback);
					}
				}
			}

			@Override
			public void registerDataMonitorCallback(DataMonitorCallback callback) throws FileSystemException
			{
				synchronized (this)
				{
					// The delegate registration is made only when the first client callback
					// arrives.
					if (callbacks.size() == 0)
					{
						delegate.registerDataMonitorCallback(wrapperCallback);
					}

					// do not add twice
					callbacks.remove(callback);
					// Together with the preceding remove, this keeps each callback in the list
					// once, moved to the end.
					callbacks.add(callback);
				}
			}

			public void destroy()
			{
				// Drops the delegate registration but leaves the client callbacks in the list.
				delegate.unregisterDataMonitorCallback(wrapperCallback);
			}
		}

		@Override
		public void destroy() throws Exception
		{
			// The finally block destroys the delegate object even if releasing the monitor throws.
			try
			{
				if (dataMonitor != null)
				{
					dataMonitor.destroy();
				}
			} finally
			{
				vdo.destroy();
			}
		}

		@Override
		public boolean isDestroyed()
		{
			return vdo.isDestroyed();
		}
	}

	/**
	 * Destroying the virtual file system does nothing; the delegate and its root stay alive.
	 */
	@Override
	public void destroy() throws FileSystemException
	{
		// root is not destroyable
	}
}
