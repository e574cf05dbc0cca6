/*
 * Reads a SOAP page of video categories: four int paging counters and a list of VideoCategory,
 * built one per child of Items. The list exists from field initialization, so a null input returns
 * at once with an empty list and zeroed counters. A counter that is absent keeps 0, one that is
 * not a primitive is set to 0, and the remaining counters are still read because each has its own
 * try. Order in the list follows the children of Items.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PaginatedVideoCategories implements Serializable {
	private static final long serialVersionUID = -6697043247540968366L;

	private int pageIndex;
	private int pageSize;
	private int totalCount;
	private int totalPages;
	private List<VideoCategory> videoCatories = new ArrayList<VideoCategory>();

	public PaginatedVideoCategories(SoapObject soapObject) throws IOException {
		parseSoabObject(soapObject);
	}

	private void parseSoabObject(SoapObject soapObject) throws IOException {
		if (soapObject == null)
			return;
		try {
			SoapPrimitive pi = (SoapPrimitive) soapObject
					.getProperty("PageIndex");
			// Only ClassCastException is handled; non-decimal text throws NumberFormatException
			// out of the constructor.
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
		for (int i = 0; i < soapItems.getPropertyCount(); i++) {
			SoapObject it = (SoapObject) soapItems.getProperty(i);
			this.videoCatories.add(new VideoCategory(it));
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
	 * Returns the internal list itself, so edits by the caller change this page.
	 */
	public List<VideoCategory> getVideoCatories() {
		return this.videoCatories;
	}
}
