/*
 * Stores one page of PlantdoctorReportItem objects read from a ksoap2 reply, plus its paging
 * counters. The constructor runs parseSoabObject, which fills pageIndex, pageSize, totalCount and
 * totalPages from named properties and then builds a PlantdoctorReportItem for each child of
 * Items. No parsing happens after construction; getters only read the stored values.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PaginatedPlantdoctorReportItems implements Serializable{
	
	private static final long serialVersionUID = -6697043247540968366L;
	
	private int pageIndex;
	private int pageSize;
	private int totalCount;
	private int totalPages;
	
	private List<PlantdoctorReportItem> items = new ArrayList<PlantdoctorReportItem>();
	
	public PaginatedPlantdoctorReportItems(SoapObject result) throws IOException{
		parseSoabObject(result);
	}

	private void parseSoabObject(SoapObject result) throws IOException {
		
		// A null reply leaves all counters at 0 and no items.
		if(result == null)
			return;
		
		try {
			// Only ClassCastException is caught, so non-numeric text throws NumberFormatException,
			// while a value that is not a SoapPrimitive leaves 0.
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
		
		// Items must be present and a SoapObject, since nothing guards this cast.
		SoapObject soapDetail = (SoapObject)result.getProperty("Items");
		
		// Children are read by index from 0 up to getPropertyCount() - 1, keeping their order.
		for(int i = 0; i < soapDetail.getPropertyCount(); i++)
			this.items.add(new PlantdoctorReportItem((SoapObject)soapDetail.getProperty(i)));		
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
	public List<PlantdoctorReportItem> getItems() {
		return items;
	}
	
}
