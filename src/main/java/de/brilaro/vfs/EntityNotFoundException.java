/*
 * Unchecked failure for a location that resolves to no existing entity, as raised by wrap; it only
 * forwards to the FileSystemException constructors.
 */
package de.brilaro.vfs;

public class EntityNotFoundException extends FileSystemException {
   private static final long serialVersionUID = 4603299760219556567L;

   public EntityNotFoundException() {
      super();
   }

   public EntityNotFoundException(String msg, Throwable t) {
      super(msg, t);
   }

   public EntityNotFoundException(String msg) {
      super(msg);
   }

   public EntityNotFoundException(Throwable t) {
      super(t);
   }
}
