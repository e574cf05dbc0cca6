/*
 * Reads a paged SOAP reply into CustomerGardenItem objects and the four paging counters that
 * describe the page. The constructor delegates to parseSoabObject, which sets pageIndex, pageSize,
 * totalCount and totalPages from same-named properties and then converts each child of Items. It
 * declares ParseException besides IOException, so callers must handle both.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PaginatedCustomerGardenItems implements Serializable{
	
	private static final long serialVersionUID = -6697043247540968366L;
	
	private int pageIndex;
	private int pageSize;
	private int totalCount;
	private int totalPages;
	
	private List<CustomerGardenItem> customerGardenItem = new ArrayList<CustomerGardenItem>();
	
	public PaginatedCustomerGardenItems(SoapObject result) throws IOException, ParseException{
		parseSoabObject(result);
	}
	
	private void parseSoabObject(SoapObject result) throws IOException, ParseException {
		
		// Returning early keeps all counters at 0 and the list empty.
		if(result == null)
			return;
		
		try {
			// A null counter keeps the default 0, as does a value that is not a SoapPrimitive; a
			// TotalCount of "45" gives totalCount 45.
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
		
		// Items must be present: no null check or catch wraps this cast or the loop below.
		SoapObject soapDetail = (SoapObject)result.getProperty("Items");
		
		for(int i = 0; i < soapDetail.getPropertyCount(); i++)
			this.customerGardenItem.add(new CustomerGardenItem((SoapObject)soapDetail.getProperty(i)));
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
	 * Gives callers the live list; adding to it changes this page.
	 */
	public List<CustomerGardenItem> getCustomerGardenItems() {
		return customerGardenItem;
	}
	
}
