/*
 * Turns one paged SOAP reply into a list of CachedItem objects plus its paging counters. The
 * constructor passes the reply to parseSoabObject, which reads PageIndex, PageSize, TotalCount and
 * TotalPages, then wraps each child of Items in a CachedItem in reply order. After construction
 * the object is only read through its getters.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PaginatedCachedItems implements Serializable{
	
	private static final long serialVersionUID = -6697043247540968366L;
	
	private int pageIndex;
	private int pageSize;
	private int totalCount;
	private int totalPages;
	
	private List<CachedItem> items = new ArrayList<CachedItem>();
	
	public PaginatedCachedItems(SoapObject result) throws IOException{
		parseSoabObject(result);
	}
	
	private void parseSoabObject(SoapObject result) throws IOException {
		
		// A null reply leaves every counter at 0 and the item list empty.
		if(result == null)
			return;
		
		try {
			// Each counter is read in its own try block, so one bad value does not stop the
			// others: a null or non-primitive value leaves 0, and text such as "2" becomes 2.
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
		
		SoapObject soapDetail = (SoapObject)result.getProperty("Items");
		
		// Items has no guard, unlike the counters; an empty Items node yields an empty list.
		for(int i = 0; i < soapDetail.getPropertyCount(); i++)
			this.items.add(new CachedItem((SoapObject)soapDetail.getProperty(i)));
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
	 * Returns the field itself, so a caller's changes to the list alter this page.
	 */
	public List<CachedItem> getItems() {
		return items;
	}
	
}
