/*
 * Builds a page of RecipeItem objects and its paging counters from a SOAP result. The field
 * initializer creates the recipe list first, so a null result leaves an empty list with all
 * counters at 0. The four counters are read as primitives, each in its own try, and default to 0
 * when missing or of another type. The loop then wraps every child of Items in a RecipeItem,
 * keeping response order.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PaginatedRecipeItems implements Serializable {
	private static final long serialVersionUID = -6697043247540968366L;

	private int pageIndex;
	private int pageSize;
	private int totalCount;
	private int totalPages;
	private List<RecipeItem> recipeItems = new ArrayList<RecipeItem>();

	public PaginatedRecipeItems(SoapObject soapObject) throws IOException {
		parseSoabObject(soapObject);
	}

	private void parseSoabObject(SoapObject soapObject) throws IOException {
		if (soapObject == null)
			return;
		try {
			SoapPrimitive pi = (SoapPrimitive) soapObject
					.getProperty("PageIndex");
			// Text such as 12 becomes 12; non-numeric text raises NumberFormatException, which
			// this catch does not handle.
			if (pi != null)
				this.pageIndex = Integer.valueOf(pi.toString());
		} catch (ClassCastException e) {
			this.pageIndex = 0;
		}

		try {
			SoapPrimitive ps = (SoapPrimitive) soapObject
					.getProperty("PageSize");
			if (ps != null)
				this.pageSize = Integer.valueOf(ps.toString());
		} catch (ClassCastException e) {
			this.pageSize = 0;
		}

		try {
			SoapPrimitive tc = (SoapPrimitive) soapObject
					.getProperty("TotalCount");
			if (tc != null)
				this.totalCount = Integer.valueOf(tc.toString());
		} catch (ClassCastException e) {
			this.totalCount = 0;
		}

		try {
			SoapPrimitive tp = (SoapPrimitive) soapObject
					.getProperty("TotalPages");
			if (tp != null)
				this.totalPages = Integer.valueOf(tp.toString());
		} catch (ClassCastException e) {
			this.totalPages = 0;
		}

		SoapObject soapItems = (SoapObject) soapObject
				.getProperty("Items");
		for (int i = 0; i < soapItems.getPropertyCount(); i++) {
			SoapObject it = (SoapObject) soapItems.getProperty(i);
			this.recipeItems.add(new RecipeItem(it));
		}
	}

	public int getPageIndex() {
		return this.pageIndex;
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public int getTotalCount() {
		return this.totalCount;
	}

	public int getTotalPages() {
		return this.totalPages;
	}

	/**
	 * Returns this same list, not a copy.
	 */
	public List<RecipeItem> getRecipeItems() {
		return this.recipeItems;
	}
}
