/*
 * Presents the attachments of one ticket as a virtual file system. The first getRoot or wrap call
 * fetches the ticket's flat file list from supportiety and builds a tree of VDOAttachment nodes
 * under a synthetic "/" folder. That tree is cached in root until invalidate clears it. Folder
 * nodes offer only child creation, and file nodes offer stream reading, writing and metadata.
 * Reading downloads the file by its URI path. Writing buffers every byte in memory and uploads the
 * whole buffer on close, then swaps in the TicketFile the server returns.
 */
package de.brilaro.supportiety.client;

import de.brilaro.core.io.ByteArrayOutputStream;
import de.brilaro.supportiety.client.model.TicketFile;
import de.brilaro.vfs.FileSystemException;
import de.brilaro.vfs.OperationCreate;
import de.brilaro.vfs.OperationMeta;
import de.brilaro.vfs.OperationStreamRead;
import de.brilaro.vfs.OperationStreamWrite;
import de.brilaro.vfs.UnkownAbstractionException;
import de.brilaro.vfs.VFSURI;
import de.brilaro.vfs.VirtualDataObject;
import de.brilaro.vfs.VirtualFileSystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class VFSAttachments implements VirtualFileSystem {
    /**
     * Cached tree; null means it has not been built yet or was dropped by invalidate.
     */
    private VDOAttachment root;
    private final Supportiety supportiety;
    private final String session;
    private final long ticketId;
    private final Server server;
    /**
     * Used as the UID of every URI built here; wrap rejects URIs that carry any other UID.
     */
    private String uid;

    public VFSAttachments(Supportiety supportiety, Server server, String session, long ticketId, String name) {
        this.supportiety = supportiety;
        this.session = session;
        this.ticketId = ticketId;
        this.server = server;
        this.uid = name;
    }

    /**
     * The next getRoot or wrap fetches the list again and builds new nodes. Objects handed out
     * earlier keep their old parent and children.
     */
    public void invalidate(){
        this.root = null;
    }

    private void ensureTree() {
        if (root != null) {
            return;
        }

        // Nodes are built in the order of this list, so the server must return each folder's
        // contents directly after the folder (see fillTree).
        List<TicketFile> all = supportiety.getTicketFiles(server, session, ticketId);
        TicketFile f = new TicketFile();
        f.setFolder(true);
        f.setName("/");
        // The root's TicketFile has no path set. Only its URI path "/" is used, as the prefix for
        // top-level entries.
        VDOAttachment vdo = new VDOAttachment(f,VFSURI.create(getUID(),"/"));
        fillTree(vdo, all, 0);
        this.root = vdo;
    }

    /**
     * Entries are taken in list order. Each becomes a child of vdo, and its URI is vdo's path plus
     * the entry name. A folder entry recurses, starting at the index after it. The first entry whose
     * path is not that URI's path ends vdo's entries; its index is returned.
     */
    private int fillTree(VDOAttachment vdo, List<TicketFile> all, int cursor) {
        for (; cursor < all.size(); ) {
            TicketFile f = all.get(cursor++);
            // Example, if the server paths match the URIs built here: the list [docs (folder),
            // docs/a.txt, b.txt] gives docs under the root. The recursion takes a.txt under docs,
            // then stops at b.txt and returns 2. The root's loop resumes at index 2 and adds b.txt
            // to the root.
            VDOAttachment c = new VDOAttachment(f,VFSURI.create(this.getUID(),vdo.getURI().getPath(),f.getName()));
            if (!c.uri.getPath().equals(f.getPath())) {
                // The entry is not consumed. The caller one level up re-reads this index and tests
                // it against its own path.
                return cursor - 1;
            }
            vdo.children.add(c);
            c.parent = vdo;
            if (f.isFolder()) {
                // The recursion consumes the folder's descendants and returns the index of the
                // first entry outside the folder, so the loop continues from there.
                cursor = fillTree(c, all, cursor);

            }
        }
        return cursor;
    }

    @Override
    public VirtualDataObject getRoot() throws FileSystemException {
        ensureTree();
        return root;
    }

    @Override
    public String getUID() {
        return uid;
    }

    @Override
    public VirtualDataObject wrap(VFSURI vfsuri) throws FileSystemException {
        if (vfsuri == null) {
            return null;
        }
        // The UID check comes before ensureTree, so a foreign URI never triggers a server fetch.
        if (!vfsuri.getUID().equals(getUID())) {
            throw new FileSystemException("unsupported uri " + vfsuri);
        }

        ensureTree();
        VirtualDataObject it = root;
        // Walks one segment at a time from the root using name matching. The result is null if a
        // segment is missing or names a file.
        for (String segment : vfsuri.getPathSegments()) {
            // Without the container check, getChild on a file would throw through getChildren
            // instead of yielding null.
            if (it == null || !it.isContainer()) {
                return null;
            }
            it = it.getChild(segment);
        }
        return it;
    }


    @Override
    public void destroy() throws Exception {

    }

    @Override
    public boolean isDestroyed() {
        return false;
    }

    /**
     * Wraps one TicketFile. The parent and children links are set only by fillTree and
     * createChild. The file field is replaced after each upload so that size and last-modified
     * reflect the server's copy.
     */
    private class VDOAttachment implements VirtualDataObject, OperationCreate, OperationStreamRead, OperationStreamWrite, OperationMeta {
        private VDOAttachment parent;
        private List<VDOAttachment> children = new ArrayList<>();
        private TicketFile file;
        private final VFSURI uri;


        public VDOAttachment(TicketFile file,VFSURI uri) {
            this.file = file;
            this.uri = uri;
        }

        @Override
        public <E> boolean hasAbstraction(Class<E> aClass) {
            // The folder flag alone decides the operations. getAbstraction returns this node
            // itself for any operation allowed here.
            if (file.isFolder()) {
                return aClass == OperationCreate.class;
            } else {
                return aClass == OperationStreamRead.class || aClass == OperationStreamWrite.class || aClass == OperationMeta.class;
            }
        }

        @Override
        public <E> E getAbstraction(Class<E> aClass) throws UnkownAbstractionException, FileSystemException {
            if (hasAbstraction(aClass)) {
                return (E) this;
            }

            throw new UnkownAbstractionException(this, aClass);
        }

        @Override
        public VirtualDataObject getChild(String s) throws FileSystemException {
            // Linear search by TicketFile name. It returns the first match, so a duplicated name
            // hides the later entry. On a file node, getChildren throws, so getChild and hasChild
            // throw rather than return null.
            for (VirtualDataObject c : getChildren()) {
                if (c.getId().equals(s)) {
                    return c;
                }
            }
            return null;
        }

        @Override
        public List<VirtualDataObject> getChildren() throws FileSystemException {
            if (!isContainer()) {
                throw new FileSystemException("not a container");
            }

            // Returns the node's own list through an unchecked cast, not a copy. Changes made to
            // it by a caller change the tree.
            return (List<VirtualDataObject>) (List) children;
        }

        @Override
        public VirtualFileSystem getContext() {
            return VFSAttachments.this;
        }

        @Override
        public String getId() {
            return file.getName();
        }

        @Override
        public VirtualDataObject getParent() throws FileSystemException {
            return parent;
        }

        @Override
        public VFSURI getURI() throws FileSystemException {
            return uri;
        }

        @Override
        public boolean hasChild(String s) throws FileSystemException {
            return getChild(s) != null;
        }

        @Override
        public boolean isContainer() throws FileSystemException {
            return file.isFolder();
        }

        @Override
        public OutputStream writeStream() throws IOException {
            if (isContainer()) {
                throw new FileSystemException("not on a container");
            }
            // Nothing reaches the server until close. Until then, the bytes live only in this
            // buffer.
            return new ByteArrayOutputStream() {
                @Override
                public void close() throws IOException {
                    super.close();
                    // Only the first count bytes of the backing buffer are valid, so the upload is
                    // limited to them.
                    InputStream in = new ByteArrayInputStream(getBackingBuffer(), 0, count);
                    // The upload targets this node's URI path. The returned TicketFile replaces
                    // the local one.
                    TicketFile tf = supportiety.attachFile(server, session, ticketId, getURI().getPath(), in);
                    VDOAttachment.this.file = tf;
                }
            };
        }

        @Override
        public InputStream readStream() throws IOException {
            if (isContainer()) {
                throw new FileSystemException("not on a container");
            }
            // The download is addressed by URI path, the same key that writeStream uploads to.
            return supportiety.downloadAttachment(server, session, ticketId, getURI().getPath());
        }

        /**
         * Adds a node only to the in-memory tree. It does not check for an existing child of the
         * same name, so a repeated name adds a second node.
         */
        @Override
        public VirtualDataObject createChild(String name, boolean isContainer) throws FileSystemException {
            if (!isContainer()) {
                throw new FileSystemException("only on a container");
            }

            VDOAttachment ch;
            if (isContainer) {
                TicketFile f = new TicketFile();
                // A new folder gets no path, unlike a new file. Nothing is sent to the server for
                // it here.
                f.setFolder(true);
                f.setName(name);
                ch = new VDOAttachment(f,VFSURI.create(getUID(),getURI().getPath(),name));
                children.add(ch);
            } else {
                VFSURI childURI = VFSURI.create(getUID(),getURI().getPath(),name);
                TicketFile f = new TicketFile();
                f.setFolder(false);
                f.setName(name);
                // The path is set from the URI so that the entry matches what fillTree expects
                // from the server.
                f.setPath(childURI.getPath());

                ch = new VDOAttachment(f,childURI);
                children.add(ch);
            }
            ch.parent = this;
            return ch;
        }

        @Override
        public long getBlobSize() throws FileSystemException {
            return file.getSize();
        }

        @Override
        public long getCreatedAt() {
            // TicketFile keeps no separate creation time, so the last-modified time is reported
            // for both.
            return getLastModified();
        }

        @Override
        public long getLastModified() {
            return file.getLastMod();
        }

        @Override
        public void destroy() throws Exception {

        }

        @Override
        public boolean isDestroyed() {
            return false;
        }
    }
}
