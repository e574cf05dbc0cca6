/*
 * Builds one page of LeafletItem objects from a paged ksoap2 reply and keeps its paging counters.
 * The constructor calls parseSoabObject, which reads four integer counters from the reply and then
 * turns every child of Items into a LeafletItem. All state is set during construction and read
 * back through getters.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PaginatedLeafletItems implements Serializable{
	
	private static final long serialVersionUID = -6697043247540968366L;
	
	private int pageIndex;
	private int pageSize;
	private int totalCount;
	private int totalPages;
	
	private List<LeafletItem> leafletItems = new ArrayList<LeafletItem>();
	
	public PaginatedLeafletItems(SoapObject result) throws IOException{
		parseSoabObject(result);
	}
	
	private void parseSoabObject(SoapObject result) throws IOException {
		
		// A null reply means zero counters and an empty list.
		if(result == null)
			return;
		
		try {
			// Only a ClassCastException is caught; the fallback to 0 covers a value that is not a
			// SoapPrimitive, while non-numeric text ends construction with NumberFormatException.
			SoapPrimitive pageIndexProperty = (SoapPrimitive)result.getProperty("PageIndex");
			if(pageIndexProperty != null)
				this.pageIndex = Integer.valueOf(pageIndexProperty.toString());
		} catch(ClassCastException e) {
			this.pageIndex = 0;
		}		
		
		try {
			SoapPrimitive pageSizeProperty = (SoapPrimitive)result.getProperty("PageSize");
			if(pageSizeProperty != null)
				this.pageSize = Integer.valueOf(pageSizeProperty.toString());
		} catch(ClassCastException e) {
			this.pageSize = 0;
		}		

		try {
			SoapPrimitive totalCountProperty = (SoapPrimitive)result.getProperty("TotalCount");
			if(totalCountProperty != null)
				this.totalCount = Integer.valueOf(totalCountProperty.toString());
		} catch(ClassCastException e) {
			this.totalCount = 0;
		}		
		
		try {
			SoapPrimitive totalPagesProperty = (SoapPrimitive)result.getProperty("TotalPages");
			if(totalPagesProperty != null)
				this.totalPages = Integer.valueOf(totalPagesProperty.toString());
		} catch(ClassCastException e) {
			this.totalPages = 0;
		}
		
		// Items must exist and be a SoapObject; it is not guarded like the counters.
		SoapObject soapDetail = (SoapObject)result.getProperty("Items");
		
		// Appends in index order, so a reply with three children gives a list of three in the same
		// order.
		for(int i = 0; i < soapDetail.getPropertyCount(); i++)
			this.leafletItems.add(new LeafletItem((SoapObject)soapDetail.getProperty(i)));		
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getTotalPages() {
		return totalPages;
	}

	/**
	 * Returns the list held by this page, not a copy.
	 */
	public List<LeafletItem> getLeafletItems() {
		return leafletItems;
	}
	
}
