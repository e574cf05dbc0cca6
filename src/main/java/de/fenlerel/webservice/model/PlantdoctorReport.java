/*
 * Parses a plant-doctor report from a SOAP object. BaseItem's constructor runs on the object
 * first. parseSoapObject then reads title, subtitle, section and plant as text, wraps the
 * "Paragraphs" child in a Paragraphs object, and turns each child of "Products" into a ProductItem
 * in index order. The getters return the parsed values with no further processing.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlantdoctorReport extends BaseItem {

	private static final long serialVersionUID = 721477250553656024L;
	private String title = null;
	private String subTitle = null;
	private Paragraphs paragraphs = null;
	private List<ProductItem> products = null;
	private String section;
	private String plant;
	
	
	public PlantdoctorReport(SoapObject soapObject) throws IOException {
		super(soapObject);
		parseSoapObject(soapObject);
	}
	
	private void parseSoapObject(SoapObject soapObject) throws IOException {
		
		// Title
		try {
			// All four text fields follow one pattern. A primitive value is stored as its string,
			// a null property leaves the field null, and a value of another type is caught as
			// ClassCastException and stored as "".
			SoapPrimitive soapPrimitive = (SoapPrimitive)soapObject.getProperty("Title");
			if(soapPrimitive != null) {
				this.title = soapPrimitive.toString();
			}
		} catch(ClassCastException e) {
			this.title = "";
		}

		// SubTitle
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive)soapObject.getProperty("SubTitle");
			if(soapPrimitive != null) {
				this.subTitle = soapPrimitive.toString();
			}
		} catch(ClassCastException e) {
			this.subTitle = "";
		}

		// Paragraphs
		SoapObject soapObject2 = (SoapObject)soapObject.getProperty("Paragraphs");
		// Paragraphs and Products must be nested objects. Their casts sit outside any try, so a
		// primitive value here throws ClassCastException out of the constructor.
		if(soapObject2 != null) {
			this.paragraphs = new Paragraphs(soapObject2);
		}
	
		// Products
		soapObject2 = (SoapObject)soapObject.getProperty("Products");
		// products stays null when the property is null. Otherwise it gets one ProductItem per
		// child, and an empty list when there are no children.
		if(soapObject2 != null) {
			this.products = new ArrayList<ProductItem>();
			for(int i = 0; i < soapObject2.getPropertyCount(); i++) {
				SoapObject soapObject3 = (SoapObject)soapObject2.getProperty(i);
				this.products.add(new ProductItem(soapObject3));
			}
		}
		
		// Section
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive)soapObject.getProperty("Section");
			if(soapPrimitive != null) {
				this.section = soapPrimitive.toString();
			}
		} catch(ClassCastException e) {
			this.section = "";
		}
		
		// Plant
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive)soapObject.getProperty("Plant");
			if(soapPrimitive != null) {
				this.plant = soapPrimitive.toString();
			}
		} catch(ClassCastException e) {
			this.plant = "";
		}
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public Paragraphs getParagraphs() {
		return paragraphs;
	}

	public List<ProductItem> getProducts() {
		return products;
	}

	public String getSection() {
		return section;
	}

	public String getPlant() {
		return plant;
	}

}
