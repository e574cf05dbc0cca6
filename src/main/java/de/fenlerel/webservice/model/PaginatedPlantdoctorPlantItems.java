/*
 * Turns a paged SOAP reply into a list of PlantdoctorPlantItem objects and the four paging
 * counters. The constructor passes the reply to parseSoabObject, which reads PageIndex, PageSize,
 * TotalCount and TotalPages, each guarded on its own, and then converts every child of Items in
 * order. The result is read back through getters once constructed.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PaginatedPlantdoctorPlantItems implements Serializable{
	
	private static final long serialVersionUID = -6697043247540968366L;
	
	private int pageIndex;
	private int pageSize;
	private int totalCount;
	private int totalPages;
	
	private List<PlantdoctorPlantItem> items = new ArrayList<PlantdoctorPlantItem>();
	
	public PaginatedPlantdoctorPlantItems(SoapObject result) throws IOException{
		parseSoabObject(result);
	}

	private void parseSoabObject(SoapObject result) throws IOException {
		
		// A null reply keeps zero counters and an empty list.
		if(result == null)
			return;
		
		try {
			// A failed cast to SoapPrimitive falls back to 0; a null value skips the assignment
			// and keeps the same 0; "12" would give 12.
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
		
		// Items is required: no null check or catch surrounds it.
		SoapObject soapDetail = (SoapObject)result.getProperty("Items");
		
		// Each child must be a SoapObject, and the list keeps the children's index order.
		for(int i = 0; i < soapDetail.getPropertyCount(); i++)
			this.items.add(new PlantdoctorPlantItem((SoapObject)soapDetail.getProperty(i)));		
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
	 * Returns the internal list, so callers share it with this page.
	 */
	public List<PlantdoctorPlantItem> getItems() {
		return items;
	}
	
}
