package de.brilaro.vfs;

/**
 * All underlying operations should wrap themself whereby ease our implementation
 * and providing a unique exception hierarchy.
 */
public class FileSystemException extends RuntimeException {

   /**
    * Unchecked, so callers of file system operations need no throws clause for it.
    */
   public FileSystemException() {
      super();
   }

   public FileSystemException(String msg, Throwable t) {
      super(msg, t);
   }

   public FileSystemException(String msg) {
      super(msg);
   }

   public FileSystemException(Throwable t) {
      super(t);
   }

   private static final long serialVersionUID = 6011498465954088809L;

}
