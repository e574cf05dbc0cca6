/*
 * Holds one page of PlantInstruction objects, built either from a paged ksoap2 reply or from a
 * list already in memory. The reply constructor creates an empty list and lets parseSoabObject
 * fill the four counters and append one PlantInstruction per child of Items. The list constructor
 * takes pageIndex and pageSize from the caller and derives totalCount and totalPages from the list
 * itself. Both paths leave the object read through getters only.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PaginatedPlantInstructions implements Serializable{
	
	private static final long serialVersionUID = -6697043247540968366L;
	
	private int pageIndex;
	private int pageSize;
	private int totalCount;
	private int totalPages;
	
	/**
	 * Not initialised here, unlike similar pages: each constructor supplies the list.
	 */
	private List<PlantInstruction> plantInstructionItems;
	
	public PaginatedPlantInstructions(SoapObject result) throws IOException{
		// Must come before parsing, because parseSoabObject appends into this list; a null reply
		// still leaves it empty rather than null.
		plantInstructionItems = new ArrayList<PlantInstruction>();
		parseSoabObject(result);
	}
	
	/**
	 * The given list is stored by reference, so later changes to it show through
	 * getPlantInstructions while totalCount and totalPages keep the values computed here.
	 */
	public PaginatedPlantInstructions(int pageIndex, int pageSize, List<PlantInstruction> newPlantInstructionItems){

		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.plantInstructionItems = newPlantInstructionItems;
		// totalCount is the size of the given list. totalPages counts a partial last page, as the
		// server's TotalPages does: 25 items at page size 10 give 3. A pageSize of 0 throws
		// ArithmeticException.
		this.totalCount = newPlantInstructionItems.size();
		this.totalPages = (totalCount + this.pageSize - 1) / this.pageSize;
	}
	
	private void parseSoabObject(SoapObject result) throws IOException {
		
		// A null reply returns with counters at 0 and the list created by the constructor still
		// empty.
		if(result == null)
			return;
		
		try {
			// Each counter is read separately; a null or non-primitive value leaves 0, and
			// non-numeric text throws NumberFormatException.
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

		// Items must be present and a SoapObject; it is read without a guard.
		SoapObject soapDetail = (SoapObject)result.getProperty("Items");
		
		for(int i = 0; i < soapDetail.getPropertyCount(); i++)
			this.plantInstructionItems.add(new PlantInstruction((SoapObject)soapDetail.getProperty(i)));		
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
	 * Returns the stored list itself, which for the second constructor is the caller's own list.
	 */
	public List<PlantInstruction> getPlantInstructions() {
		return plantInstructionItems;
	}
	
}
