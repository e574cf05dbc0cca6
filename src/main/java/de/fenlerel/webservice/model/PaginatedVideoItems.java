/*
 * Converts one page of a SOAP video listing into VideoItem objects plus page index, page size,
 * total count and total pages. Null input is allowed and leaves an empty list, created at field
 * initialization, and zero counters. Every counter is parsed from its primitive's text inside its
 * own try, so a wrongly typed one becomes 0 without skipping the others. Each child of Items
 * becomes a VideoItem in response order.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PaginatedVideoItems implements Serializable {
	private static final long serialVersionUID = -6697043247540968366L;

	private int pageIndex;
	private int pageSize;
	private int totalCount;
	private int totalPages;
	private List<VideoItem> videoItems = new ArrayList<VideoItem>();

	public PaginatedVideoItems(SoapObject soapObject) throws IOException {
		parseSoabObject(soapObject);
	}

	private void parseSoabObject(SoapObject soapObject) throws IOException {
		if (soapObject == null)
			return;
		try {
			SoapPrimitive pi = (SoapPrimitive) soapObject
					.getProperty("PageIndex");
			// For example, text 3 gives 3; text that is not a decimal int throws
			// NumberFormatException, which is not caught.
			if (pi != null)
				this.pageIndex = Integer.valueOf(pi.toString());
		} catch (ClassCastException e) {
			this.pageIndex = 0;
		}

		try {
			SoapPrimitive ps = (SoapPrimitive) soapObject
					.getProperty("PageSize");
			if (ps != null)
				this.pageSize = Integer.valueOf(ps.toString());
		} catch (ClassCastException e) {
			this.pageSize = 0;
		}

		try {
			SoapPrimitive tc = (SoapPrimitive) soapObject
					.getProperty("TotalCount");
			if (tc != null)
				this.totalCount = Integer.valueOf(tc.toString());
		} catch (ClassCastException e) {
			this.totalCount = 0;
		}

		try {
			SoapPrimitive tp = (SoapPrimitive) soapObject
					.getProperty("TotalPages");
			if (tp != null)
				this.totalPages = Integer.valueOf(tp.toString());
		} catch (ClassCastException e) {
			this.totalPages = 0;
		}

		SoapObject soapItems = (SoapObject) soapObject
				.getProperty("Items");
		// The loop runs once per child of Items, so an Items object with no children gives an
		// empty list.
		for (int i = 0; i < soapItems.getPropertyCount(); i++) {
			SoapObject it = (SoapObject) soapItems.getProperty(i);
			this.videoItems.add(new VideoItem(it));
		}
	}

	public int getPageIndex() {
		return this.pageIndex;
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public int getTotalCount() {
		return this.totalCount;
	}

	public int getTotalPages() {
		return this.totalPages;
	}

	/**
	 * Hands out the internal list rather than a copy.
	 */
	public List<VideoItem> getVideoItems() {
		return this.videoItems;
	}
}
