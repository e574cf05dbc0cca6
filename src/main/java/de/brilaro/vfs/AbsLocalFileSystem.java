/*
 * Maps a local directory tree, or with no base the whole local disk, onto VFSURI locations and
 * wraps each existing file as a LocalFSDataObject. getAbsoluteFileFromURI turns a URI into a File,
 * and asURI turns a File back into a URI relative to basePath. The navigation tree, wrap and the
 * data objects all go through these two, and requireWithinBase rejects any resolved path that
 * leaves the base. On Windows without a base, a virtual root whose File path is a single backslash
 * lists the drives, and each drive letter becomes the first URI segment. Data objects rename,
 * move, delete and checksum the real file and can poll it for changes on a timer.
 */
package de.brilaro.vfs;

import de.brilaro.core.app.Environment;
import de.brilaro.core.app.Environment.OperatingSystem;
import de.brilaro.core.io.SyncableOutputStream;
import de.brilaro.core.io.UtilFile;
import de.brilaro.core.io.files.Filesystem;
import de.brilaro.core.lang.Assert;
import de.brilaro.core.text.UtilText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbsLocalFileSystem extends AbsDataFileSystem {
   /**
    * Set by destroy; the filesystem itself only reports it through isDestroyed.
    */
   private boolean        destroyed;
   private final File     base;
   /**
    * Absolute path of base, or empty when there is no base; asURI cuts this many leading
    * characters off each absolute file path, so with no base nothing is cut.
    */
   private final String   basePath;

   /**
    * A null base exposes the whole local filesystem, while a non-null base confines lookups that
    * pass through requireWithinBase to that directory.
    */
   protected AbsLocalFileSystem(File base) {
      this.base = base;

      if (base == null) {
         basePath = "";
      }
      else {
         basePath = base.getAbsolutePath();
      }
   }

   protected AbsLocalFileSystem() {
      this(null);
   }

   @Override
   public void destroy() throws FileSystemException {
      destroyed = true;
   }

   @Override
   public boolean isDestroyed() {
      return destroyed;
   }

   @Override
   protected NavigationTree<VFSURI> createNavigationURI() {
      // Every method asks the disk anew on each call and keeps no state of its own.
      return new NavigationTree<VFSURI>() {

         @Override
         public boolean isContainer(VFSURI pivot) throws Exception,
               FileSystemException {
            File f = getAbsoluteFileFromURI(pivot);
            // A missing path counts as a non-container rather than failing.
            return f.exists() && f.isDirectory();
         }

         @Override
         public boolean hasChild(VFSURI pivot, String id) throws Exception,
               FileSystemException {
            File file = getAbsoluteFileFromURI(pivot);

            // The Windows virtual root: new File("/") normalizes to a single backslash and its
            // children are drives, so id is taken as a drive letter, e.g. "C" checks C:\.
            if (Environment.getInstance().getOperatingSystem() == OperatingSystem.WINDOWS && "\\".equals(file.getPath())) {
               return new File(id + ":\\").exists();
            }

            // Any other non-directory, including a missing path, is an error here, whereas a
            // missing child only yields false.
            if (!file.isDirectory()) {
               throw new FileSystemException("don't try to gather children from a non-container");
            }

            return new File(file, id).exists();
         }

         @Override
         public VFSURI getRoot() throws Exception, FileSystemException {
            return VFSURI.create(getUID(), "/");
         }

         @Override
         public VFSURI getParent(VFSURI pivot) throws Exception,FileSystemException {

            File f = getAbsoluteFileFromURI(pivot);

            // The base is the top of this tree, so it has no parent even though the disk does.
            if (base != null && base.equals(f)) {
               return null;
            }

            File parent = f.getParentFile();
            if (parent == null) {
               // On Windows a drive root such as C:\ (path length 2 or 3) has no parent File, but
               // here its parent is the virtual root listing all drives; the single backslash root
               // itself (length 1) gets null.
               if (Environment.getInstance().getOperatingSystem() == OperatingSystem.WINDOWS) {
                  if (f.getPath().length() > 1 && f.getPath().length() <= 3) {
                     return VFSURI.create(getUID(), "/");
                  }
               }
               return null;
            }
            return asURI(parent);
         }

         @Override
         public List<VFSURI> getChildren(VFSURI pivot) throws Exception,FileSystemException {

            File file = getAbsoluteFileFromURI(pivot);
            File[] content;

            // File.listRoots gives the drives as children of the virtual root.
            if (Environment.getInstance().getOperatingSystem() == OperatingSystem.WINDOWS && "\\".equals(file.getPath())) {
               content = File.listRoots();

            }
            else {
               content = file.listFiles();

            }

            // listFiles returns null when the path is not a directory or cannot be read.
            if (content == null) {
               throw new FileSystemException("cannot access children of " + file);
            }

            // Sorting happens before filtering, so subclasses see every entry, including ones
            // dropped below.
            AbsLocalFileSystem.this.sortFiles(content);

            ArrayList<VFSURI> result = new ArrayList<VFSURI>(content.length);

            for (int i = 0, n = content.length; i < n; i++) {
               File f = content[i];
               // Entries that vanished since listing are skipped, and directories are kept only if
               // list() succeeds, so unreadable folders do not appear as children.
               if (f.exists()) {
                  if (f.isFile()) {
                     result.add(asURI(f));
                  }
                  else {
                     if (f.list() != null) {
                        result.add(asURI(f));
                     }
                  }
               }
            }
            return result;

         }

         @Override
         public VFSURI getChild(VFSURI pivot, String id) throws Exception,
               FileSystemException {
            File file = getAbsoluteFileFromURI(pivot);

            // Under the virtual root the child URI is just the drive letter, built without
            // touching the disk, so it is returned even for a drive that does not exist.
            if (Environment.getInstance().getOperatingSystem() == OperatingSystem.WINDOWS && file.getName().length() == 0 && "\\".equals(file.getPath())) {
               return VFSURI.create(getUID(), id);
            }

            if (!file.isDirectory()) {
               throw new FileSystemException("don't try to gather children from a non-container");
            }

            // requireWithinBase throws for ids like ".." that would resolve outside base; a
            // missing child gives null rather than an exception.
            file = requireWithinBase(new File(file, id));

            if (!file.exists()) {
               return null;
            }

            return asURI(file);
         }

      };
   }

   @Override
   public VirtualDataObject wrap(VFSURI location) throws FileSystemException {
      // Unlike wrapOrReturnNull, a location with no existing file becomes an
      // EntityNotFoundException; only a null location gives null.
      if (location == null) {
         return null;
      }

      VirtualDataObject result = wrapOrReturnNull(location);
      if (result == null) {
         throw new EntityNotFoundException("entity not exists " + location);
      }
      return result;
   }

   protected VirtualDataObject wrapOrReturnNull(VFSURI location)
         throws FileSystemException {

      // Returns null both for a null location and for a path that does not exist, since createVDO
      // yields null then.
      if (location == null) {
         return null;
      }

      return asVDO(getAbsoluteFileFromURI(location));
   }

   private File getAbsoluteFileFromURI(VFSURI location) {
      if (location == null) {
         throw new IllegalArgumentException("null not allowed");
      }

      // A URI with no first segment is the root "/"; with a base it maps to the base directory
      // itself.
      if (location.getPathSegment(0) == null && base != null) {
         // if we refer to the base instead to the root
         return base;
      }

      if (Environment.getInstance().getOperatingSystem() == OperatingSystem.WINDOWS) {
         if (base == null) {
            if (location.getPathSegment(0) == null) {
               // The virtual root of all drives; its path normalizes to a single backslash, which
               // the other methods test for.
               return new File("/");
            }
            // convert the path into a windows path (backslashes) and resolve
            // it against the drive named by the first segment
            String pathBeyond = UtilText.replaceAll(location.getPathBeyondSegment(0), '/', '\\');
            // Example: URI /C/Users/x resolves to drive C:\ plus Users\x, i.e. C:\Users\x.
            return new File(new File(location.getPathSegment(0) + ":\\"), pathBeyond);
         }

         // with a base, everything is rooted against base
         String p = UtilText.replaceAll(location.getPath(), '/', '\\');
         // With a base, the first segment is an ordinary directory name under base, not a drive.
         return requireWithinBase(new File(base, p));
      }
      if (base == null) {
         // Without a base on other systems the URI path is used as an absolute path unchanged.
         return new File(location.getPath());
      }
      return requireWithinBase(new File(base, location.getPath()));
   }

   /**
    * Returns f unchanged when no base is set; otherwise it compares normalized absolute paths name
    * by name, so with base /data the file /data/../etc resolves to /etc and throws, and /database
    * is rejected too because Path.startsWith matches whole names.
    */
   private File requireWithinBase(File f) {
      if (base == null) {
         return f;
      }
      java.nio.file.Path root = base.getAbsoluteFile().toPath().normalize();
      java.nio.file.Path resolved = f.getAbsoluteFile().toPath().normalize();
      if (!resolved.startsWith(root)) {
         throw new FileSystemException("path is outside of " + base + ": " + f);
      }
      return f;
   }

   /**
    * Public entry to createVDO; gives null for a file that does not exist.
    */
   public VirtualDataObject asVDO(File f) {
      return createVDO(f);
   }

   protected VirtualDataObject createVDO(File f) {
      // Missing files yield null, which wrap turns into EntityNotFoundException.
      if(!f.exists()){
         return null;
      }
      
      VFSURI uri = asURI(f);
      
      String name;
      // An empty name marks a filesystem root: on Windows the virtual root is named "/" and a
      // drive root is named by its letter, e.g. C:\ becomes "C"; roots are marked as containers
      // without asking the disk.
      if (f.getName().length() == 0) {
         if (Environment.getInstance().getOperatingSystem() == OperatingSystem.WINDOWS) {
            if ("\\".equals(f.getPath())) {
               return new LocalFSDataObject(this, f,uri, "/", true);
            }
            else {
               return new LocalFSDataObject(this, f,uri, f.getPath().substring(0, 1), true);
            }
         }
         else {
            return new LocalFSDataObject(this, f,uri, "/", true);
         }

      }
      else {
         // A URI without segments means f is the base, shown as "/".
         if (uri.getPathSegment(0) == null) {
            name = "/";
         }else{
            name =f.getName();
         }
      }

      // Container status is taken from the disk at the moment of wrapping.
      return new LocalFSDataObject(this, f,uri, name, f.isDirectory());
      
      
   }

   public VFSURI asURI(File f) {
      // Roots with an empty name map to "/"; on Windows only the single backslash root does, and
      // drive roots fall through so their letter becomes the first segment.
      if (f.getName().length() == 0) {
         if (Environment.getInstance().getOperatingSystem() == OperatingSystem.WINDOWS) {
            if ("\\".equals(f.getPath())) {
               return VFSURI.create(getUID(), "/");
            }
         }
         else {
            return VFSURI.create(getUID(), "/");
         }
      }

      // Relies on f lying under base: the first basePath.length() characters are cut off, e.g.
      // base /data and /data/a/b give /a/b; with no base the whole absolute path is kept.
      String path = f.getAbsolutePath().substring(basePath.length());
      if (Environment.getInstance().getOperatingSystem() == OperatingSystem.WINDOWS) {
         // Example without base: C:\dir\f.txt becomes C:/dir/f.txt and then, with the colon
         // removed, C/dir/f.txt, whose first segment C is the drive that getAbsoluteFileFromURI
         // rebuilds.
         path = UtilText.replaceAll(path, '\\', '/');
         // windows volumes are at the root directory, so we have to
         // replace the x:/ with root/x/
         return VFSURI.create(getUID(), UtilText.removeFirst(path, ':'));
      }

      return VFSURI.create(getUID(), path);

   }

   /**
    * Hook called by getChildren on the raw listing; this default keeps the order listFiles
    * returns, and subclasses may reorder the array in place.
    */
   protected void sortFiles(File[] file) {

   }

   @Override
   public abstract String getUID();

   /**
    * A local file data object can perform real read and write operations to an
    * underlying local file system. If the outside world changes this file, it
    * is reflected to this virtual data object.
    * 
    * @see OperationLocalFile
    */
   protected class LocalFSDataObject extends AbsDataObject implements OperationLocalFile, OperationMeta, OperationCRUD, OperationMove, OperationCRC32, OperationDataMonitor, AbstractionMirroredLocalFilesystem {
      /**
       * The real disk path; getRealFile returns it without the destroyed check, so it stays
       * reachable after destroy.
       */
      private final File file;

      protected LocalFSDataObject(AbsDataFileSystem fs,File file, VFSURI fsoi, String name,
            boolean container) {
         super(fs, fsoi, name, container);
         this.file = file;
      }

      @SuppressWarnings("unchecked")
      @Override
      public <E> E getAbstraction(Class<E> abstraction) {
         // Returns this object cast to the requested type once hasAbstraction allows it, so
         // callers get the same instance under every interface.
         assertNotDestroyed();

         if (!hasAbstraction(abstraction)) {
            throw new UnkownAbstractionException(this, abstraction);
         }

         return (E) this;
      }

      @Override
      public <E> boolean hasAbstraction(Class<E> abstraction) {
         assertNotDestroyed();

         // Containers offer creation but not streams, CRC32 or monitoring; plain files offer those
         // but not creation. The set depends only on the container flag, not on permissions on
         // disk.
         if (isContainer()) {
            if (abstraction == OperationLocalFile.class
                  || abstraction == OperationMeta.class
                  || abstraction == OperationCreate.class
                  || abstraction == OperationDelete.class
                  || abstraction == OperationMove.class
                  || abstraction == AbstractionMirroredLocalFilesystem.class
                  ) {
               return true;
            }
         }
         else {
            if (abstraction == OperationLocalFile.class
                  || abstraction == OperationMeta.class
                  || abstraction == OperationStreamRead.class
                  || abstraction == OperationStreamWrite.class
                  || abstraction == OperationDelete.class
                  || abstraction == OperationMove.class
                  || abstraction == OperationDataMonitor.class
                  || abstraction == OperationCRC32.class
               || abstraction == AbstractionMirroredLocalFilesystem.class
               ) {
               return true;
            }

         }

         return false;
      }

      @Override
      public File getRealFile() {
         return file;
      }
      @Override
      public File getFile() {
         assertNotDestroyed();
         return file;
      }

      @Override
      public String getAbsolutePath() {
         assertNotDestroyed();
         return file.getAbsolutePath();
      }

      @Override
      public long getLastModified() {
         assertNotDestroyed();
         return file.lastModified();
      }

      @Override
      public long getCreatedAt() {
         assertNotDestroyed();
         // Creation time is not read from disk; it is always 0.
         return 0;
      }

      @Override
      public long getBlobSize() {
         assertNotDestroyed();
         // File.length gives 0 for a missing file, which also feeds the fingerprints below.
         return file.length();
      }

      @Override
      public VirtualDataObject createChild(String id, boolean container)
            throws FileSystemException {
         assertNotDestroyed();

         if (!isContainer()) {
            throw new FileSystemException(
                  "invalid operation on a non-container");
         }

         // requireWithinBase keeps ids such as ".." from creating entries outside base.
         File f = requireWithinBase(new File(file, id));

         boolean b;
         if (container) {
            // mkdir creates only one level and returns false if the entry exists or the parent is
            // missing; createNewFile likewise returns false for an existing file, and both cases
            // end in the exception below.
            b = f.mkdir();
         }
         else {
            try {
               b = f.createNewFile();
            }
            catch (IOException e) {
               throw new FileSystemException("failed to create " + f, e);
            }
         }

         if (!b) {
            throw new FileSystemException("was not able to create " + f
                  + " (container=" + container + "). Exists: " + f.exists());
         }

         // The new entry is looked up again through getChild rather than built directly.
         return getChild(id);
      }

      @Override
      public void delete() throws FileSystemException {
         assertNotDestroyed();

         // Folders are removed together with all their content.
         if (isContainer()) {
            if (!Filesystem.getInstance().deleteRecursive(file)) {
               throw new FileSystemException("not able to remove folder "
                     + file);
            }
         }
         else {
            if (!Filesystem.getInstance().delete(file)) {
               throw new FileSystemException("not able to delete file " + file);
            }
         }
         
         // Monitors are told with null that the file is gone before this object is destroyed; the
         // timer is stopped first so it cannot fire in between.
         if(dataMonitorCallbacks != null){
            synchronized (this) {
               if(pollTimer != null){
                  pollTimer.cancel();
               }
            }
            for(DataMonitorCallback c : dataMonitorCallbacks){
               c.onDataChanged(null);
            }
         }
         
         // destroy then clears the callback list, so observers get a single notice from this
         // deletion.
         destroy();
      }

      @Override
      public InputStream readStream() throws IOException {
         assertNotDestroyed();
         return new FileInputStream(file);
      }

      @Override
      public OutputStream writeStream() throws IOException {
         assertNotDestroyed();
         // The caller owns the stream and must close it; FileOutputStream opens the file without
         // append, so writing replaces the old content.
         return SyncableOutputStream.wrap(new FileOutputStream(file));
      }

      @Override
      public VirtualDataObject assignParent(VirtualDataObject parent)
            throws FileSystemException {
         assertNotDestroyed();

         Assert.assertNotNull(parent);

         if (!parent.isContainer()) {
            throw new FileSystemException("parent must be a container "
                  + parent.getURI());
         }
         // The parent must be a LocalFSDataObject, since the move needs its real directory.
         LocalFSDataObject lfsParent = (LocalFSDataObject) parent;

         // Already in that folder: nothing moves and this object stays valid.
         if (lfsParent.file.equals(file.getParentFile())) {
            return this;
         }

         File target = new File(lfsParent.file, file.getName());
         if (target.exists()) {
            throw new FileSystemException(
                  "another object with the same id already exists "
                        + file.getName() + " in " + lfsParent.file);
         }

         // File.renameTo reports failure only by returning false, which becomes an exception here.
         if (!file.renameTo(target)) {
            throw new FileSystemException("cannot move object " + file + " -> "
                  + target);
         }
         // After a successful move this object is destroyed; callers must continue with the
         // returned object for the new path.
         destroy();
         return asVDO(target);
      }

      @Override
      public VirtualDataObject setId(String id) throws FileSystemException {
         assertNotDestroyed();

         Assert.assertNotNull(id);

         // Renaming to the current id changes nothing and keeps this object valid.
         if (id.equals(getId())) {
            return this;
         }

         // The new name stays in the same folder; requireWithinBase blocks ids like "../x".
         File target = requireWithinBase(new File(file.getParentFile(), id));

         if (target.exists()) {
            throw new FileSystemException(
                  "another object with the same id already exists " + id
                        + " in " + file.getParentFile());
         }
         if(!file.renameTo(target)){
            throw new FileSystemException("was not able to rename "+file+" -> "+target);
         }
         destroy();
         return asVDO(target);
      }
      
      /**
       * Lazy CRC32 cache, tied to the fingerprint of modification time and size taken when it was
       * computed.
       */
      private transient String crc32Fingerprint;
      private transient Long crc32Cache;
      
      @Override
      public long getCRC32() throws FileSystemException {
         // Example: a first call seeing "5000_42" computes and stores the checksum; a later call
         // still seeing "5000_42" returns it without reading; after a write giving "6000_50" the
         // fingerprint is cleared and the recursive call computes again. An edit that keeps both
         // time and size returns the cached value.
         String fp = getFingerPrint();
         if(crc32Fingerprint == null){
            try {
               crc32Cache = UtilFile.getCRC32(file);
            }
            catch (IOException e) {
               throw new FileSystemException(e);
            }
            crc32Fingerprint = fp;
         }
         if(fp.equals(crc32Fingerprint)){
            return crc32Cache.longValue();
         }else{
            crc32Fingerprint = null;
            return getCRC32();
         }
      }
      
      private String getFingerPrint() {
         // Modification time and size joined by an underscore; a missing file gives "0_0".
         return getLastModified()+"_"+getBlobSize();
      }
      
      private transient CopyOnWriteArrayList<DataMonitorCallback> dataMonitorCallbacks;
      private transient Timer pollTimer;
      private transient String pollFingerprint;
      /**
       * Polling period: the first check comes after 5000 ms, then one every 5000 ms.
       */
      private long pollDelayMS = 1000*5;
      
      @Override
      public void registerDataMonitorCallback(DataMonitorCallback callback)
            throws FileSystemException {
         // Callbacks are stored at most once; the first registration starts one timer per object,
         // and java.util.Timer runs it on its own non-daemon thread until cancelled.
         synchronized (this) {
            if(dataMonitorCallbacks == null){
               dataMonitorCallbacks = new CopyOnWriteArrayList<OperationDataMonitor.DataMonitorCallback>();
            }
            dataMonitorCallbacks.remove(callback); //remove if existing, to avoid duplicates
            dataMonitorCallbacks.add(callback); //and add it once to events list
            if(pollTimer == null){
               pollFingerprint = getFingerPrint();
               pollTimer = new Timer();
               pollTimer.schedule(new TimerTask() {
                  @Override
                  public void run() {
                     String currentFingerprint = LocalFSDataObject.this.getFingerPrint();
                     // Only a change in fingerprint triggers callbacks; a deleted file passes
                     // null, otherwise this object is passed.
                     if(!pollFingerprint.equals(currentFingerprint)){
                        pollFingerprint = currentFingerprint;
                        boolean exists = file.exists();
                        for(DataMonitorCallback cb : dataMonitorCallbacks){
                           cb.onDataChanged(exists ? LocalFSDataObject.this : null);
                        }
                     }
                  }
               }, pollDelayMS, pollDelayMS);
            }
         }
      }

      @Override
      public void unregisterDataMonitorCallback(DataMonitorCallback callback)
            throws FileSystemException {
         synchronized (this) {
            if(dataMonitorCallbacks == null){
               return;
            }
            dataMonitorCallbacks.remove(callback);
            // The last removal stops the timer, and a later registration starts a fresh one with a
            // new baseline fingerprint.
            if(dataMonitorCallbacks.size() == 0){
               if(pollTimer != null){
                  pollTimer.cancel();
               }
               pollTimer = null;
            }
         }
      }
      
      @Override
      public void destroy() {
         // Stops polling and drops observers before the base class marks the object destroyed; the
         // timer and list steps tolerate repeated calls.
         if(pollTimer != null){ pollTimer.cancel();}
         pollTimer = null;
         if(dataMonitorCallbacks != null){
            dataMonitorCallbacks.clear();
         }
         super.destroy();
      }

   }


}
