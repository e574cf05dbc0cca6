package de.brilaro.vfs;

import java.util.List;

/**
 * One page of a {@link Pager}.
 */
public class Page {
    private final List<VirtualDataObject> content;
    private final int pageNumber;
    private final int pageSize;

    public Page(List<VirtualDataObject> content, int pageNumber, int pageSize) {
        this.content = content;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    /**
     * The objects of this page, fewer than the page size on the last page, none beyond it.
     */
    public List<VirtualDataObject> getContent() {
        return content;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }
}
