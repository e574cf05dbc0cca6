/*
 * Splits one SOAP response into a list of promotions and a list of products, with each child
 * converted by its own model class in response order. Both lists are created before parsing, and
 * promotions are read before products.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class PaginatedPromotionItems {
	private List<PromotionItem> promotions;
	private List<ProductItem> products;

	public PaginatedPromotionItems(SoapObject soapObject) throws IOException {
		this.promotions = new ArrayList<PromotionItem>();
		this.products = new ArrayList<ProductItem>();
		parseSoapObject(soapObject);
	}

	/**
	 * Expects a non-null object with both Promotions and Products children; there is no null check
	 * and no catch here, so any cast or conversion error leaves the constructor.
	 */
	private void parseSoapObject(SoapObject soapObject) throws IOException {
		// 1. Promotions
		SoapObject promotionItems = (SoapObject) soapObject
				.getProperty("Promotions");
		for (int i = 0; i < promotionItems.getPropertyCount(); i++) {
			SoapObject item = (SoapObject) promotionItems.getProperty(i);
			this.promotions.add(new PromotionItem(item));
		}

		// 2. Products
		SoapObject productItems = (SoapObject) soapObject
				.getProperty("Products");
		for (int i = 0; i < productItems.getPropertyCount(); i++) {
			SoapObject item = (SoapObject) productItems.getProperty(i);
			this.products.add(new ProductItem(item));
		}
	}

	public List<PromotionItem> getPromotions() {
		return this.promotions;
	}

	public List<ProductItem> getProducts() {
		return this.products;
	}
}
