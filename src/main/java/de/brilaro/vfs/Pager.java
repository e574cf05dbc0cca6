package de.brilaro.vfs;

import de.brilaro.core.collections.CloseableList;

import java.util.ArrayList;
import java.util.List;

/**
 * A Pager can be retrieved as filesystem result set and is able to fetch the page contents as virtual data objects.
 */
public class Pager {
   private final VirtualFileSystem vfs;
   private final CloseableList<VFSURI> resultSet;
   private final int results;

   public Pager(VirtualFileSystem vfs, CloseableList<VFSURI> resultSet) {
      this.vfs = vfs;
      this.resultSet = resultSet;
      // The size is read once, so later changes to the result set are not reflected.
      results = this.resultSet.size();
   }

   public Page getPage(int pageNumber, int pageSize) {
      // Pages are zero-based: page 2 of size 10 covers entries 20 to 29. A page past the end comes
      // back empty because end is then not above start.
      int start = pageNumber * pageSize;
      int end = Math.min(results, start + pageSize);
      List<VirtualDataObject> content = new ArrayList<>(Math.max(0, end - start));
      for (int i = start; i < end; i++) {
         content.add(vfs.wrap(resultSet.get(i)));
      }
      return new Page(content, pageNumber, pageSize);
   }

   public int getSize() {
      return results;
   }

   public void close() {
      resultSet.close();
   }
}
