/*
 * Holds one page of plant groups returned by a SOAP call. Each child of Items becomes a
 * PlantGroup, in order, and the four paging numbers (page size, page index, total count and total
 * pages) are parsed as longs. A null response leaves the list null and all numbers at 0. A number
 * whose value is not a SOAP primitive also falls back to 0.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlantGroups {

	/**
	 * Null when the response has no Items container; otherwise it holds one entry per child and
	 * may be empty.
	 */
	private List<PlantGroup> plantGroups = null;

	private long pageSize;

	private long pageIndex;

	private long totalCount;

	private long totalPages;

	public PlantGroups(SoapObject soapObject) throws IOException {
		this.parseSoapObject(soapObject);
	}

	private void parseSoapObject(SoapObject soapObject) throws IOException {
		if (soapObject == null) {
			return;
		}

		SoapObject xItems = (SoapObject) soapObject.getProperty("Items");

		if (xItems != null) {
			plantGroups = new ArrayList<PlantGroup>();
			// Each child is cast to SoapObject and passed to PlantGroup, which parses it during
			// construction.
			for (int i = 0; i < xItems.getPropertyCount(); i++) {
				SoapObject xPlantItem = (SoapObject) xItems.getProperty(i);
				plantGroups.add(new PlantGroup(xPlantItem));
			}
		}

		try {
			SoapPrimitive xPageSize = (SoapPrimitive) soapObject
					.getProperty("PageSize");
			if (xPageSize != null) {
				// Long.valueOf accepts plain decimal text such as 20. Other text throws
				// NumberFormatException, which this block does not catch.
				pageSize = Long.valueOf(xPageSize.toString());
			}
		} catch (ClassCastException e) {
			pageSize = 0;
		}

		try {
			SoapPrimitive xPageIndex = (SoapPrimitive) soapObject
					.getProperty("PageIndex");
			if (xPageIndex != null) {
				pageIndex = Long.valueOf(xPageIndex.toString());
			}
		} catch (ClassCastException e) {
			pageIndex = 0;
		}

		try {
			SoapPrimitive xTotalCount = (SoapPrimitive) soapObject
					.getProperty("TotalCount");
			if (xTotalCount != null) {
				totalCount = Long.valueOf(xTotalCount.toString());
			}
		} catch (ClassCastException e) {
			totalCount = 0;
		}

		try {
			SoapPrimitive xTotalPages = (SoapPrimitive) soapObject
					.getProperty("TotalPages");
			if (xTotalPages != null) {
				totalPages = Long.valueOf(xTotalPages.toString());
			}
		} catch (ClassCastException e) {
			totalPages = 0;
		}
	}

	/**
	 * @return the plantGroups
	 */
	public List<PlantGroup> getPlantGroups() {
		return plantGroups;
	}

	/**
	 * @return the pageSize
	 */
	public long getPageSize() {
		return pageSize;
	}

	/**
	 * @return the pageIndex
	 */
	public long getPageIndex() {
		return pageIndex;
	}

	/**
	 * @return the totalCount
	 */
	public long getTotalCount() {
		return totalCount;
	}

	/**
	 * @return the totalPages
	 */
	public long getTotalPages() {
		return totalPages;
	}

}
