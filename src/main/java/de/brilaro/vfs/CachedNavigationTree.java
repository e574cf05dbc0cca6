/*
 * Decorates another NavigationTree with short-lived memoization: each lookup, keyed by pivot or by
 * pivot and id, is stored with its time and served again for 2000 ms, including null results.
 * Nothing is invalidated on writes, so changes to the underlying tree become visible only once an
 * entry expires. Expired entries are not removed but replaced on the next query for the same key.
 */
package de.brilaro.vfs;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CachedNavigationTree is by design only ueseful if there is one single writer (or exclusive read) to the
 * underlying delegate. It has an short expire living and caches the results of all non-destructive operations.
 */
public class CachedNavigationTree<E> implements NavigationTree<E> {
   private CachedItem<E> cacheRoot;
   /**
    * How long an entry answers queries; after that the delegate is asked again.
    */
   private long lifeTimeMilliseconds = 2000;
   private ConcurrentHashMap<E, CachedItem<List<E>>> cacheChildren;
   private ConcurrentHashMap<E, CachedItem<E>> cacheParent;
   private ConcurrentHashMap<E, CachedItem<Boolean>> cacheIsContainer;
   private ConcurrentHashMap<PairedKey<E, String>, CachedItem<E>> cacheChildOf;
   private final NavigationTree<E> delegate;

   public CachedNavigationTree(NavigationTree<E> delegate) {
      this.delegate = delegate;
      // ConcurrentHashMap rejects null keys and values; results are wrapped in CachedItem so null
      // results can be cached, but a null pivot fails on lookup.
      cacheChildren = new ConcurrentHashMap<>(256, 0.9f, 1);
      cacheParent = new ConcurrentHashMap<>(256, 0.9f, 1);
      cacheIsContainer = new ConcurrentHashMap<>(256, 0.9f, 1);
      cacheChildOf = new ConcurrentHashMap<>(256, 0.9f, 1);
   }

   @Override
   public E getRoot() throws Exception, FileSystemException {
      // Read into a local first so the validity check and the returned item come from the same
      // entry.
      CachedItem<E> cache = cacheRoot;
      if (isValid(cache)) {
         return cache.getItem();
      }
      cacheRoot = new CachedItem<>(System.currentTimeMillis(), delegate.getRoot());
      return cacheRoot.getItem();
   }

   @Override
   public List<E> getChildren(E pivot) throws Exception, FileSystemException {
      CachedItem<List<E>> cache = cacheChildren.get(pivot);
      if (isValid(cache)) {
         return cache.getItem();
      }
      // Two threads may both miss and both query the delegate; the later put wins.
      cache = new CachedItem<>(System.currentTimeMillis(), delegate.getChildren(pivot));
      cacheChildren.put(pivot, cache);
      return cache.getItem();
   }

   @Override
   public E getParent(E pivot) throws Exception, FileSystemException {
      CachedItem<E> cache = cacheParent.get(pivot);
      if (isValid(cache)) {
         return cache.getItem();
      }
      cache = new CachedItem<>(System.currentTimeMillis(), delegate.getParent(pivot));
      cacheParent.put(pivot, cache);
      return cache.getItem();
   }

   @Override
   public boolean isContainer(E pivot) throws Exception, FileSystemException {
      CachedItem<Boolean> cache = cacheIsContainer.get(pivot);
      if (isValid(cache)) {
         return cache.getItem();
      }
      cache = new CachedItem<>(System.currentTimeMillis(), delegate.isContainer(pivot));
      cacheIsContainer.put(pivot, cache);
      return cache.getItem();
   }

   @Override
   public boolean hasChild(E pivot, String id) throws Exception, FileSystemException {
    // Routed through getChild, so it shares that cache and its cached nulls.
    return getChild(pivot, id) != null;
   }

   @Override
   public E getChild(E pivot, String id) throws Exception, FileSystemException {
      // The pivot and id pair forms the key, relying on PairedKey equality.
      PairedKey<E, String> k = new PairedKey<E, String>(pivot, id);
      CachedItem<E> cache = cacheChildOf.get(k);
      if (isValid(cache)) {
         return cache.getItem();
      }
      cache = new CachedItem<>(System.currentTimeMillis(), delegate.getChild(pivot, id));
      cacheChildOf.put(k, cache);
      return cache.getItem();
   }

   /**
    * Assumes that the cached item is always a valid value, even if it is
    * null.
    */
   private boolean isValid(CachedItem<?> cached) {
      if (cached == null) {
         return false;
      }
      // Example: cachedAt 1000 with lifetime 2000 stays valid while the clock reads below 3000; at
      // exactly 3000 it is refreshed.
      return (cached.cachedAt + lifeTimeMilliseconds) > System.currentTimeMillis();
   }

   @SuppressWarnings("unused")
   public static class CachedItem<E> {
      private final long cachedAt;
      private final E item;

      public CachedItem(long cachedAt, E item) {
         this.cachedAt = cachedAt;
         this.item = item;
      }

      public long getCachedAt() {
         return cachedAt;
      }

      public E getItem() {
         return item;
      }

   }

   @SuppressWarnings("unused")
   public static class PairedKey<A, B> {
      private final A a;
      private final B b;

      public PairedKey(A a, B b) {
         this.a = a;
         this.b = b;
      }

      public A getA() {
         return a;
      }

      public B getB() {
         return b;
      }

      @Override
      public int hashCode() {
         // Null-safe over both parts and consistent with equals, as map keys require.
         final int prime = 31;
         int result = 1;
         result = prime * result + ((a == null) ? 0 : a.hashCode());
         result = prime * result + ((b == null) ? 0 : b.hashCode());
         return result;
      }

      @Override
      public boolean equals(Object obj) {
         if (this == obj) {
            return true;
         }
         if (obj == null) {
            return false;
         }
         // Exact class comparison means an instance of a subclass never equals a plain PairedKey.
         if (getClass() != obj.getClass()) {
            return false;
         }
         PairedKey other = (PairedKey) obj;
         if (a == null) {
            if (other.a != null) {
               return false;
            }
         }
         else if (!a.equals(other.a)) {
            return false;
         }
         if (b == null) {
            if (other.b != null) {
               return false;
            }
         }
         else if (!b.equals(other.b)) {
            return false;
         }
         return true;
      }
   }
}
