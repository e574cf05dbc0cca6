/*
 * Collects one page of JournalisticContributionItem objects from a ksoap2 reply, along with where
 * the page sits in the full result. The constructor runs parseSoabObject, which reads PageIndex,
 * PageSize, TotalCount and TotalPages into int fields and then builds one item per child of the
 * Items node. Nothing is parsed lazily; all work happens during construction.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PaginatedJournalisticContributionItems implements Serializable{
	
	private static final long serialVersionUID = -6697043247540968366L;
	
	private int pageIndex;
	private int pageSize;
	private int totalCount;
	private int totalPages;
	
	private List<JournalisticContributionItem> journalisticContributionItems = new ArrayList<JournalisticContributionItem>();
	
	public PaginatedJournalisticContributionItems(SoapObject result) throws IOException {
		parseSoabObject(result);
	}

	private void parseSoabObject(SoapObject result) throws IOException {
		
		// When no reply is given, the fields keep their defaults: 0 for the counters and an empty
		// list.
		if(result == null)
			return;
		
		try {
			// Each counter has its own try, so a bad PageIndex does not block PageSize; a null
			// property is skipped and a PageIndex of "0" leaves the same 0 as absence.
			SoapPrimitive pageIndexProperty = (SoapPrimitive)result.getProperty("PageIndex");
			if(pageIndexProperty != null)
				this.pageIndex= Integer.valueOf(pageIndexProperty.toString());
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
		
		// Items is read without a null check or catch, so it must be present and a SoapObject.
		SoapObject soapDetail = (SoapObject)result.getProperty("Items");
		
		// Items are added in child index order, so the list follows the reply's order.
		for(int i = 0; i < soapDetail.getPropertyCount(); i++)
			this.journalisticContributionItems.add(new JournalisticContributionItem((SoapObject)soapDetail.getProperty(i)));		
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
	 * Hands out the internal list; callers share it with this object.
	 */
	public List<JournalisticContributionItem> getJournalisticContributionItems() {
		return journalisticContributionItems;
	}
	
}
