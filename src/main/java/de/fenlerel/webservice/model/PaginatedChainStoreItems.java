/*
 * Holds one page of ChainStoreItem objects read from a ksoap2 SoapObject, together with the page's
 * position and totals. Construction runs parseSoabObject once: it fills the four integer counters
 * from named properties, then builds one ChainStoreItem per child of the Items node. The class has
 * no setters, so values change only through the list the getter hands out.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PaginatedChainStoreItems implements Serializable{
	
	private static final long serialVersionUID = -6697043247540968366L;
	
	private int pageIndex;
	private int pageSize;
	private int totalCount;
	private int totalPages;
	
	private List<ChainStoreItem> chainStoreItems = new ArrayList<ChainStoreItem>();
	
	public PaginatedChainStoreItems(SoapObject result) throws IOException{
		parseSoabObject(result);
	}
	
	private void parseSoabObject(SoapObject result) throws IOException {
		
		// With no reply, the page stays empty with zero counters.
		if(result == null)
			return;
		
		try {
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
		
		// Children are taken by index from 0 to getPropertyCount() - 1, so list order matches the
		// reply; each child must be a SoapObject.
		for(int i = 0; i < soapDetail.getPropertyCount(); i++)
			this.chainStoreItems.add(new ChainStoreItem((SoapObject)soapDetail.getProperty(i)));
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
	 * The returned list is the field itself, not a copy.
	 */
	public List<ChainStoreItem> getChainStoreItems() {
		return chainStoreItems;
	}
	
}
