/*
 * Parses a promotion as a ProductItem, then reads its own "PriceNormal" and a nested "Product".
 * Any blank name or description and any missing price is then filled from that nested product.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;

public class PromotionItem extends ProductItem {

	private static final long serialVersionUID = 2100945899427877925L;
	private Amount priceNormal = null;
	private ProductItem product;
	
	public PromotionItem(SoapObject soapObject) throws IOException {
		super(soapObject);
		parseSoapObject(soapObject);
	}
	
	private void parseSoapObject(SoapObject soapObject) throws IOException {
		// Price Normal
		SoapObject soapObject2 = (SoapObject)soapObject.getProperty("PriceNormal");
		if(soapObject2 != null) {
			this.priceNormal = new Amount(soapObject2);
		}
		// Product
		soapObject2 = (SoapObject)soapObject.getProperty("Product");
		this.product = new ProductItem(soapObject2);
		if(this.product != null) {
			// Empty strings count as missing here, so the "" that ProductItem stores for an absent
			// Text is replaced by the nested product's description.
			if(this.description == null || this.description.length() == 0) {
				this.description = product.getDescription();
			}
			if(this.name == null || this.name.length() == 0) {
				this.name = product.getName();
			}
			if(this.priceCurrent == null) {
				this.priceCurrent = product.getPriceCurrent();
			}
			// A missing normal price falls back to the nested product's current price, not to this
			// promotion's own priceCurrent.
			if(this.priceNormal == null) {
				this.priceNormal = product.getPriceCurrent();
			}
			if(this.priceUnit == null) {
				this.priceUnit = product.getPriceUnit();
			}
		}
		
	}

	public Amount getPriceNormal() {
		return priceNormal;
	}

	public ProductItem getProduct() {
		return product;
	}
}
