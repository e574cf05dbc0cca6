/*
 * Wraps one page of a SOAP listing as GardenworldItem objects with its paging counters.
 * parseSoabObject, called only from the constructor, first reads the four integer counters, each
 * guarded on its own, and then maps every child of Items to a GardenworldItem in order. The
 * finished object is read through plain getters.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PaginatedGardenworldItems implements Serializable{
	
	private static final long serialVersionUID = -6697043247540968366L;
	
	private int pageIndex;
	private int pageSize;
	private int totalCount;
	private int totalPages;
	
	private List<GardenworldItem> items = new ArrayList<GardenworldItem>();
	
	public PaginatedGardenworldItems(SoapObject result) throws IOException{
		parseSoabObject(result);
	}

	private void parseSoabObject(SoapObject result) throws IOException{

		// A null reply gives a page with zero counters and no items.
		if(result == null)
			return;
		
		try {
			// The cast fails for a non-primitive value, which the catch turns into 0; non-numeric
			// text still throws NumberFormatException out of the constructor.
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
		
		// Items gets no guard: it must exist and be a SoapObject whose children are all
		// SoapObjects.
		SoapObject soapDetail = (SoapObject)result.getProperty("Items");
		
		for(int i = 0; i < soapDetail.getPropertyCount(); i++)
			this.items.add(new GardenworldItem((SoapObject)soapDetail.getProperty(i)));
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
	 * Returns the stored list, not a copy.
	 */
	public List<GardenworldItem> getItems() {
		return items;
	}
	
}
